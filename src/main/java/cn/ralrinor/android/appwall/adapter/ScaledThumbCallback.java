/*
 * Sets a delayed bitmap on the GalleryAdapter view tagged with its URL, hides that bind's spinner
 * and resizes the view to the bitmap's proportions. The adapter's gallery and context are read
 * only when the image arrives.
 */
package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ImageCallback;

class ScaledThumbCallback implements ImageCallback
{
	final GalleryAdapter adapter;
	private final ProgressBar progressBar;
	private final String tag;

	ScaledThumbCallback(GalleryAdapter galleryAdapter, String path, ProgressBar progressBar)
	{
		adapter = galleryAdapter;
		tag = path;
		this.progressBar = progressBar;
	}

	@Override
	public void onBitmapLoaded(ImageView imageView, Bitmap bitmap)
	{
		try
		{
			ImageView taggedView = (ImageView)adapter.gallery.findViewWithTag(tag);
			if (taggedView != null)
			{
				// For a 300x600 bitmap the width is 300*200/600 = 100dp; integer division
				// truncates, so a 250x600 bitmap gives 83dp.
				taggedView.setImageBitmap(bitmap);
				progressBar.setVisibility(View.GONE);
				// height fixed at 200dp, width scaled to the bitmap's aspect ratio
				taggedView.setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.dpToPx(adapter.context, bitmap.getWidth() * 200 / bitmap.getHeight()), AppUtils.dpToPx(adapter.context, 200.0F)));
			}
			return;
		}
		catch (Exception e)
		{
		}
	}
}
