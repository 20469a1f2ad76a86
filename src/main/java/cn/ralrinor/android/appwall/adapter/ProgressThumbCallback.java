package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.ImageCallback;

/**
 * Image callback for ScreenshotViewerAdapter. It hides that item's spinner and centres the image
 * to fill its parent.
 */
class ProgressThumbCallback
  implements ImageCallback
{
	private final String tag;
	private final ProgressBar progressBar;
	final ScreenshotViewerAdapter adapter;
  
  ProgressThumbCallback(ScreenshotViewerAdapter viewerAdapter,String str, ProgressBar paramProgressBar)
  {
	adapter = viewerAdapter;
    tag = str;
    progressBar = paramProgressBar;
  }
  
  @Override
  public void onBitmapLoaded(ImageView paramImageView, Bitmap paramBitmap)
  {
    try
    {
      // If no view still carries this path, the result is dropped and the spinner stays as it is.
      ImageView localImageView = (ImageView)adapter.gallery.findViewWithTag(tag);
      if (localImageView != null)
      {
        localImageView.setImageBitmap(paramBitmap);
        progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centred, matching the immediate-hit layout in ScreenshotViewerAdapter.
        localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        localImageView.setLayoutParams(localLayoutParams);
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
