/*
 * Opens the full-size image viewer when a screenshot in the detail page's gallery is tapped. It
 * passes the tapped position and the app's comma-separated image string split into an array.
 */
package cn.ralrinor.android.banner;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.common.AdActivityResolver;
import cn.ralrinor.android.appwall.widget.gallery.GalleryItemView;
import cn.ralrinor.android.appwall.widget.gallery.ItemClickListener;

/**
 * Display big images
 */
class ImageClickListener implements ItemClickListener {
	final InterstitialAppDetailView owner;

	ImageClickListener(InterstitialAppDetailView page) {
		owner = page;
	}

	@Override
	public void onItemClick(final GalleryItemView itemView,
			final View view,
			final int position,
			final long id){
		final Intent clickIntent=new Intent(owner.context,AdActivityResolver.getAdActivityClass());
		// This flag lets startActivity run from a context that is not an Activity.
		clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		clickIntent.setAction("T");	
		clickIntent.putExtra("Position", position);
		clickIntent.putExtra("Images", owner.appInfo.getImage().split(","));
		owner.context.startActivity(clickIntent);	
	}
}
