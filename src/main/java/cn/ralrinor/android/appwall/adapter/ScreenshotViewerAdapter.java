/*
 * Supplies a GalleryView with one IconItemView per entry, where each entry's value is an image
 * path. Each bind tags the icon view with that path, asks ImageLoader for the bitmap and passes a
 * ProgressThumbCallback holding a fresh spinner. On an immediate hit the image is shown centred.
 * Otherwise a centred spinner layout is appended, and the callback finds the view through gallery
 * by tag and hides the spinner.
 */
package cn.ralrinor.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.data.TitleHolder;
import cn.ralrinor.android.appwall.holder.IconHolder;
import cn.ralrinor.android.appwall.item.IconItemView;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.util.ImageLoader;
import cn.ralrinor.android.util.Logger;

import java.util.List;

public class ScreenshotViewerAdapter
  extends BaseAdapter
{
  private Context context;
  private ImageLoader imageLoader;
  /**
   * Raw list whose elements getView casts to TitleHolder.
   */
  List items;
  /**
   * Package-private so ProgressThumbCallback can search it by tag.
   */
  GalleryView gallery;
  
  public ScreenshotViewerAdapter(Context context, List images, GalleryView view)
  {
	gallery = view;
    this.context = context;
    items = images;
    imageLoader = new ImageLoader(context);
  }

  @Override
  public int getCount()
  {
    return items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return items.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
	  try {
		  View itemView;
		  IconHolder iconHolder;
		  if (convertView == null)
		  {
			  itemView = new IconItemView(context);
			  iconHolder = new IconHolder(itemView);
			  itemView.setTag(iconHolder);
		  } else {
			  iconHolder = (IconHolder) convertView.getTag();
			  itemView = convertView;
			  // The spinner layout of its last bind goes; the image is its first child.
			  ((IconItemView) itemView).removeViews(1, ((IconItemView) itemView).getChildCount() - 1);
		  }
		  ImageView imageView = iconHolder.getIcon();
		  final String path = ((TitleHolder) getItem(position)).getValue();
		  // Retagging a recycled view makes a pending callback for its old path miss it. Clearing
		  // the bitmap keeps the previous image from showing until the new one is set.
		  imageView.setTag(path);
		  imageView.setImageBitmap(null);
		  // A new spinner per bind keeps each callback tied to the spinner of its own bind.
		  ProgressBar progressBar = new ProgressBar(context);
		  Bitmap bitmap = imageLoader.load(imageView, path, new ProgressThumbCallback(this, path, progressBar));
		  // On a miss, a new spinner layout is added to the item.
		  if (bitmap == null) {
			  RelativeLayout layout = new RelativeLayout(context);
			  layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			  RelativeLayout.LayoutParams paramsLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			  paramsLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
			  layout.addView(progressBar, paramsLayout);
			  ((IconItemView) itemView).addView(layout);
		  } else {
			  progressBar.setVisibility(View.GONE);
			  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			  params.addRule(RelativeLayout.CENTER_IN_PARENT);
			  imageView.setImageBitmap(bitmap);
			  imageView.setLayoutParams(params);
		  }
		  Logger.info("alignGalleryToLeft", position+"");
		  convertView = itemView;
	} catch (Exception e) {
	}

    // If any step throws, convertView is returned as passed in, which is null on first creation.
    return convertView;
  }
}
