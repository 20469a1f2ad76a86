/*
 * Delivers a loaded icon to the GridAdapter item whose icon view is tagged with this callback's
 * URL. The view is looked up through the adapter's gridView when the image is delivered, rather
 * than held directly.
 */
package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.ImageCallback;

class GridThumbCallback
  implements ImageCallback
{
	final GridAdapter adapter;
	private final String tag;
  
  GridThumbCallback(GridAdapter gridAdapter, String path)
  {
	adapter = gridAdapter;
    tag = path;
  }
  
  @Override
  public void onBitmapLoaded(ImageView imageView, Bitmap bitmap)
  {
    try
    {
      ImageView taggedView = (ImageView)adapter.gridView.findViewWithTag(tag);
      // Null when no view carries the URL any more, such as after recycling; the bitmap is then
      // dropped.
      if (taggedView != null)
      {
        taggedView.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(params);
      }
      return;
    }
    catch (Exception e)
    {
    }
  }
}
