package cn.ralrinor.android.appwall.widget.gallery;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

/**
 * The screenshot gallery of the detail pages and the viewer.
 */
public class GalleryView extends GalleryItemView {
	public GalleryView(Context context) {
		super(context);
	}

	/**
	 * The listener gets this gallery as its parent; the AdapterView passed by the platform is
	 * dropped.
	 */
	public void setOnItemClickListener(final ItemClickListener listener) {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(GalleryView.this, view, position, id);
			}
		});
	}
}
