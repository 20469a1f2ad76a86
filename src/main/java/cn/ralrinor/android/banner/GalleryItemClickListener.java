/*
 * Opens the image viewer when a gallery thumbnail is tapped. It starts the resolved ad activity
 * with action "T", the tapped position and the comma-separated image string split into an array;
 * e.g. "a.png,b.png" gives two entries.
 */
package cn.ralrinor.android.banner;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.common.AdActivityResolver;
import cn.ralrinor.android.appwall.widget.gallery.GalleryItemView;
import cn.ralrinor.android.appwall.widget.gallery.ItemClickListener;

class GalleryItemClickListener implements ItemClickListener {

	final BannerAppDetailView page;

	GalleryItemClickListener(BannerAppDetailView page) {
		this.page = page;

	}

	@Override
	public void onItemClick(GalleryItemView view, View v, int position, long id) {
		Intent intent = new Intent(page.context, AdActivityResolver
				.getAdActivityClass());
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when page.context is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("T");
		intent.putExtra("Position", position);
		intent.putExtra("Images", page.adInfo.getImage().split(","));
		page.context.startActivity(intent);
	}

}
