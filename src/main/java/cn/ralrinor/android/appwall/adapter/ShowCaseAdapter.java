/*
 * Supplies an AutoFlipGallery with AdPairLayout items, each reused through the PairHolder in its
 * tag. Each entry's value is an image path. Paths ending in .gif, .Gif or .GIF are loaded into the
 * primary AnimatedImageView from a cache file. Any other path goes through ImageLoader into the
 * secondary view's background, and ShowCaseThumbCallback searches gallery by tag when the image
 * comes later.
 */
package cn.ralrinor.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralrinor.android.appwall.data.LabelHolder;
import cn.ralrinor.android.appwall.holder.PairHolder;
import cn.ralrinor.android.appwall.item.AdPairLayout;
import cn.ralrinor.android.appwall.widget.gallery.AutoFlipGallery;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.ImageLoader;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.view.AnimatedImageView;

import java.util.List;

public class ShowCaseAdapter
  extends BaseAdapter
{
  private Context context;
  Handler handler;
  private ImageLoader imageLoader;
  List items;
  /**
   * Package-private so ShowCaseThumbCallback can search it by tag.
   */
  AutoFlipGallery gallery;
  
  public ShowCaseAdapter(Context context, List items2, AutoFlipGallery gallery)
  {
	this.gallery = gallery;
    this.context = context;
    this.handler = new Handler();
    this.items = items2;
    imageLoader = new ImageLoader(context);
  }

  @Override
  public int getCount()
  {
    return items.size();
  }

  @Override
  public Object getItem(int paramInt)
  {
    return items.get(paramInt);
  }

  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup paramViewGroup)
  {
	  View localView;
	  try {
		  if (convertView == null) {
			  localView = new AdPairLayout(context);
			  PairHolder pairHolder = new PairHolder(localView);
			  localView.setTag(pairHolder);
		  } else {
			  localView = convertView;
		  }
		  PairHolder holder = (PairHolder)localView.getTag();
		  AnimatedImageView primaryImage = holder.getPrimaryImage();
		  AnimatedImageView secondaryImage = holder.getSecondaryImage();
		  String path = ((LabelHolder)getItem(position)).getValue();
		  Logger.info("ShowCaseAdGalleryAdapter", path);
		  // Only these three spellings count as GIF: "a.gif" takes the else branch, while "a.gIf"
		  // or "a.png" is handled as a still image.
		  if (!path.endsWith(".gif") && !path.endsWith(".Gif") && !path.endsWith(".GIF")) {
			  Logger.info("ShowCaseAdGalleryAdapter", "JPG,PNG");
			  Bitmap bitmap = imageLoader.load(secondaryImage, path, new ShowCaseThumbCallback(this, path));
			  // On a hit, the background is built from ImageLoader2.getBitmap for the same path,
			  // not from the bitmap returned above.
			  if (bitmap != null)
				  secondaryImage.setBackgroundDrawable(new BitmapDrawable(ImageLoader2.getBitmap(context, path)));
		  } else {
			  Logger.info("ShowCaseAdGalleryAdapter", "GIF");
			  // The cache file is found from AppUtils.md5 of the path, using the gallery's
			  // context.
			  primaryImage.loadImage(FileUtils.getCacheFile(gallery.getContext(), AppUtils.md5(path)));
			  primaryImage.setSpeed(1);
			  primaryImage.stopAnimation();
		  }
		  Logger.info("alignGalleryToLeft", position+"");
		  convertView = localView;
	} catch (Exception e) {
	}

    // After an exception, convertView is returned as passed in.
    return convertView;
  }
}
