/*
 * Holds the URL and the spinner created by one ScreenshotViewerAdapter bind. When the image is
 * delivered, it looks up the gallery view tagged with that URL instead of keeping a reference to
 * the image view.
 */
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
	/**
	 * The spinner belongs to a single bind; a later bind of the same item view removes its layout
	 * and makes a new one.
	 */
	private final ProgressBar progressBar;
	final ScreenshotViewerAdapter adapter;
  
  ProgressThumbCallback(ScreenshotViewerAdapter viewerAdapter,String path, ProgressBar progressBar)
  {
	adapter = viewerAdapter;
    tag = path;
    this.progressBar = progressBar;
  }
  
  @Override
  public void onBitmapLoaded(ImageView imageView, Bitmap bitmap)
  {
    try
    {
      ImageView taggedView = (ImageView)adapter.gallery.findViewWithTag(tag);
      // When no view matches, as after the item is rebound to another URL, nothing changes,
      // including the spinner.
      if (taggedView != null)
      {
        taggedView.setImageBitmap(bitmap);
        progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Centred, matching the immediate-hit layout in ScreenshotViewerAdapter.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        taggedView.setLayoutParams(params);
      }
      return;
    }
    catch (Exception e)
    {
    }
  }
}
