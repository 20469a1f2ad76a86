package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.ImageCallback;

/**
 * Image callback for GridAdapter. It applies the bitmap only if a view in the grid still carries
 * this path as its tag.
 */
class GridThumbCallback
  implements ImageCallback
{
	final GridAdapter adapter;
	private final String tag;
  
  GridThumbCallback(GridAdapter gridAdapter, String str)
  {
	adapter = gridAdapter;
    tag = str;
  }
  
  @Override
  public void onBitmapLoaded(ImageView paramImageView, Bitmap paramBitmap)
  {
    try
    {
      // Recycled views take on new tags, so a late result for a path that scrolled away finds
      // nothing.
      ImageView localImageView = (ImageView)adapter.gridView.findViewWithTag(tag);
      if (localImageView != null)
      {
        localImageView.setImageBitmap(paramBitmap);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        paramImageView.setLayoutParams(localLayoutParams);
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
