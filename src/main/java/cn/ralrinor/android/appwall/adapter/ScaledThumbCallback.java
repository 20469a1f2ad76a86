package cn.ralrinor.android.appwall.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ImageCallback;

/**
 * Image callback for GalleryAdapter thumbnails. It fixes the view height at 200dp and scales the
 * width so the thumbnail keeps the bitmap's aspect ratio.
 */
class ScaledThumbCallback implements ImageCallback
{
	final GalleryAdapter adapter;
	private final ProgressBar progressBar;
	private final String tag;

	ScaledThumbCallback(GalleryAdapter galleryAdapter, String str, ProgressBar paramProgressBar)
	{
		adapter = galleryAdapter;
		tag = str;
		progressBar = paramProgressBar;
	}

	@Override
	public void onBitmapLoaded(ImageView paramImageView, Bitmap paramBitmap)
	{
		try
		{
			// The tag is the image path. Looking the view up by tag skips recycled rows that now
			// show a different path.
			ImageView localImageView = (ImageView)adapter.gallery.findViewWithTag(tag);
			if (localImageView != null)
			{
				localImageView.setImageBitmap(paramBitmap);
				progressBar.setVisibility(View.GONE);
				// height fixed at 200dp, width scaled to the bitmap's aspect ratio
				localImageView.setLayoutParams(new RelativeLayout.LayoutParams(AppUtils.dpToPx(adapter.context, paramBitmap.getWidth() * 200 / paramBitmap.getHeight()), AppUtils.dpToPx(adapter.context, 200.0F)));
			}
			return;
		}
		catch (Exception localException)
		{
		}
	}
}
