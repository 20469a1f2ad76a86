package cn.ralrinor.android.appwall.widget.gallery;

import android.content.Context;
import android.widget.Gallery;

/**
 * A horizontal gallery of views from an adapter, one item in the centre.
 */
public class GalleryItemView extends Gallery {
	/**
	 * Only the code constructor exists, so this view cannot be inflated from XML.
	 */
	public GalleryItemView(Context context) {
		super(context);
	}
}
