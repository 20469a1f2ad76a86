package cn.ralrinor.android.appwall.item;

import android.content.Context;

/**
 * One screenshot of a detail page's gallery.
 */
public class AppGalleryItemView extends IconView {
	public AppGalleryItemView(Context context) {
		// Behaves exactly as IconView. Only the type differs.
		super(context);
	}
}
