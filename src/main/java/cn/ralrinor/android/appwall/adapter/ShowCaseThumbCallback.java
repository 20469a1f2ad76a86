package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.ralrinor.android.util.ImageCallback;
import cn.ralrinor.android.view.AnimatedImageView;

/**
 * Image callback for ShowCaseAdapter. It sets the loaded bitmap as the view's background rather
 * than its image.
 */
class ShowCaseThumbCallback
  implements ImageCallback
{
	final ShowCaseAdapter adapter;
	private final String tag;
	
  ShowCaseThumbCallback(ShowCaseAdapter showCaseAdapter,String str)
  {
	adapter = showCaseAdapter;
    tag = str;
  }
  
  @Override
  public void onBitmapLoaded(ImageView paramImageView, Bitmap paramBitmap)
  {
    try
    {
      // The cast assumes any view tagged with this path is an AnimatedImageView. A mismatch throws
      // and is swallowed.
      AnimatedImageView localAnimatedImageView = (AnimatedImageView)adapter.gallery.findViewWithTag(tag);
      if (localAnimatedImageView != null)
        localAnimatedImageView.setBackgroundDrawable(new BitmapDrawable(paramBitmap));
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
