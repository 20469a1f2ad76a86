/*
 * Opens the full-screen image viewer when a screenshot is tapped. It starts the activity class
 * from AdActivityResolver with a fixed action, the tapped position, and the ad's comma-separated
 * image string split into an array. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.common.AdActivityResolver;
import cn.ralrinor.android.appwall.widget.gallery.GalleryItemView;
import cn.ralrinor.android.appwall.widget.gallery.ItemClickListener;

class GalleryItemClickListener2 implements ItemClickListener {
final AppDetailView owner;
GalleryItemClickListener2(AppDetailView owner) {
	this.owner = owner;
}
	@Override
	public void onItemClick(GalleryItemView adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(owner.context, AdActivityResolver.getAdActivityClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("T");
		intent.putExtra("Position", position);
		intent.putExtra("Images", owner.appInfo.getImage().split(","));
		owner.context.startActivity(intent);
	}
}
