/*
 * Opens the ad activity for a tapped image in ShowCaseDetailView's gallery, passing the tapped
 * position and the detail's image list split on commas. ShowCaseDetailView installs this listener
 * in bindGallery.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.appwall.widget.gallery.GalleryItemView;
import cn.ralrinor.android.appwall.widget.gallery.ItemClickListener;
import cn.ralrinor.android.common.AdActivityResolver;

class GalleryItemOpenListener
  implements ItemClickListener
{
	final ShowCaseDetailView view;
  
  GalleryItemOpenListener(ShowCaseDetailView appDetailView)
  {
	view = appDetailView;
  }
  
  @Override
  public void onItemClick(GalleryItemView parent, View itemView, int position, long id)
  {
	  // Any failure, such as a null image string or a failed start, is caught and the tap is
	  // ignored.
	  try {
		  Intent intent = new Intent(view.context, AdActivityResolver.getAdActivityClass());
		  // NEW_TASK lets a non-Activity context start the activity.
		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  intent.setAction("T");
		  intent.putExtra("Position", position);
		  intent.putExtra("Images", view.data.getImage().split(","));
		  view.context.startActivity(intent);
	} catch (Exception e) {
	}
  }
}
