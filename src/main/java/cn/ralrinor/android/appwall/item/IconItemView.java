package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.widget.Gallery;

/**
 * One full-screen page of the screenshot viewer.
 */
public class IconItemView extends IconView {
	public IconItemView(Context context) {
		super(context);
		// A Gallery only accepts its own LayoutParams type, and each page fills the whole gallery.
		setLayoutParams(new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
