package cn.ralrinor.android.appwall.view;

import android.content.Intent;
import android.view.View;

import cn.ralrinor.android.appwall.widget.gallery.GalleryItemView;
import cn.ralrinor.android.appwall.widget.gallery.ItemClickListener;
import cn.ralrinor.android.common.AdActivityResolver;

/**
 * Opens the image viewer activity at the tapped position with the detail's comma-separated images.
 */
class GalleryItemOpenListener
  implements ItemClickListener
{
	final ShowCaseDetailView view;
  
  GalleryItemOpenListener(ShowCaseDetailView appDetailView)
  {
	view = appDetailView;
  }
  
  @Override
  public void onItemClick(GalleryItemView paramGalleryItemView, View paramView, int paramInt, long paramLong)
  {
	  try {
		  Intent localIntent = new Intent(view.context, AdActivityResolver.getAdActivityClass());
		  // NEW_TASK lets a non-Activity context start the activity.
		  localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  localIntent.setAction("T");
		  localIntent.putExtra("Position", paramInt);
		  // With a null image string, the exception is caught and no activity opens.
		  localIntent.putExtra("Images", view.data.getImage().split(","));
		  view.context.startActivity(localIntent);
	} catch (Exception e) {
	}
  }
}
