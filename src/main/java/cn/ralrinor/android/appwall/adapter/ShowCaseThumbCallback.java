/*
 * Sets a delayed bitmap as the background, not the image, of the AnimatedImageView in
 * ShowCaseAdapter's gallery that is tagged with its path. This matches how the adapter shows an
 * immediate hit.
 */
package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.ralrinor.android.util.ImageCallback;
import cn.ralrinor.android.view.AnimatedImageView;

class ShowCaseThumbCallback
  implements ImageCallback
{
	final ShowCaseAdapter adapter;
	private final String tag;
	
  ShowCaseThumbCallback(ShowCaseAdapter showCaseAdapter,String path)
  {
	adapter = showCaseAdapter;
    tag = path;
  }
  
  @Override
  public void onBitmapLoaded(ImageView imageView, Bitmap bitmap)
  {
    try
    {
      // A tagged view of another type fails the cast and is skipped by the catch.
      AnimatedImageView taggedView = (AnimatedImageView)adapter.gallery.findViewWithTag(tag);
      if (taggedView != null)
        taggedView.setBackgroundDrawable(new BitmapDrawable(bitmap));
      return;
    }
    catch (Exception e)
    {
    }
  }
}
