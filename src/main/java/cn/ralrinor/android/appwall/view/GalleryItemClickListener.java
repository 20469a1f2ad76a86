/*
 * Opens the ad activity for a tapped gallery image, passing the tapped index and the detail's
 * comma-separated image list. Unlike GalleryItemOpenListener it has no catch, so an exception
 * reaches the caller.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.appwall.widget.gallery.GalleryItemView;
import cn.ralrinor.android.appwall.widget.gallery.ItemClickListener;
import cn.ralrinor.android.common.AdActivityResolver;

class GalleryItemClickListener
  implements ItemClickListener
{
	final RelatedAppDetailView owner;
  
  GalleryItemClickListener(RelatedAppDetailView detailView)
  {
	owner = detailView;
  }
  
  @Override
  public void onItemClick(GalleryItemView parent, View view, int position, long id)
  {
    Intent intent = new Intent(owner.context, AdActivityResolver.getAdActivityClass());
    // NEW_TASK is needed when the context is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction("T");
    intent.putExtra("Position", position);
    // split drops trailing empty strings: "a.jpg,b.jpg," yields two elements, and position 1
    // points at b.jpg.
    intent.putExtra("Images", owner.appInfo.getImage().split(","));
    owner.context.startActivity(intent);
  }
}
