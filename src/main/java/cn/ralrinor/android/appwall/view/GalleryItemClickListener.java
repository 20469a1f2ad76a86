package cn.ralrinor.android.appwall.view;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.appwall.widget.gallery.GalleryItemView;
import cn.ralrinor.android.appwall.widget.gallery.ItemClickListener;
import cn.ralrinor.android.common.AdActivityResolver;

/**
 * Opens the ad activity at the tapped position, passing the comma-separated image list as an
 * array.
 */
class GalleryItemClickListener
  implements ItemClickListener
{
	final RelatedAppDetailView owner;
  
  GalleryItemClickListener(RelatedAppDetailView detailView)
  {
	owner = detailView;
  }
  
  @Override
  public void onItemClick(GalleryItemView paramGalleryItemView, View paramView, int paramInt, long paramLong)
  {
    Intent localIntent = new Intent(owner.context, AdActivityResolver.getAdActivityClass());
    // NEW_TASK is needed when the context is not an Activity.
    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    localIntent.setAction("T");
    localIntent.putExtra("Position", paramInt);
    // A null image string throws here and nothing catches it.
    localIntent.putExtra("Images", owner.appInfo.getImage().split(","));
    owner.context.startActivity(localIntent);
  }
}
