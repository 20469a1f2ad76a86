/*
 * Fills a GridView with one LabelItemView per AppEntry, showing its title, subtitle and icon. Each
 * item view keeps an AppLabelHolder in its tag for reuse. The icon view is tagged with the entry's
 * image URL, so GridThumbCallback, given this adapter, can look up the view through gridView when
 * a delayed image arrives.
 */
package cn.ralrinor.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.data.AppEntry;
import cn.ralrinor.android.appwall.holder.AppLabelHolder;
import cn.ralrinor.android.appwall.item.LabelItemView;
import cn.ralrinor.android.util.ImageLoader;
import cn.ralrinor.android.util.Logger;

import java.util.List;

public class GridAdapter
  extends BaseAdapter
{
	private Context context;
	private ImageLoader imageLoader;
  private List items;
  /**
   * Package-private because GridThumbCallback searches it by tag.
   */
  GridView gridView;
  
  public GridAdapter(Context context, List entries, GridView gridview)
  {
	gridView = gridview;
    this.context = context;
    items = entries;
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
	  View itemView;
	  try {
		  if (convertView == null) {
			  itemView = new LabelItemView(context);
			  // The holder goes into the tag only when the view is created; recycled views already
			  // carry it, so the cast below works on both paths.
			  itemView.setTag(new AppLabelHolder(itemView));
		  } else {
			  itemView = convertView;
		  }
		  AppLabelHolder holder = (AppLabelHolder)itemView.getTag();
		  ImageView imageView = holder.getIcon();
		  TextView titleView = holder.getTitle();
		  TextView subtitleView = holder.getSubtitle();
		  AppEntry entry = (AppEntry)getItem(position);
		  final String path = entry.getImageUrl();
		  titleView.setText(entry.getTitle());
		  subtitleView.setText(entry.getSubtitle());
		  // A recycled view gets the new URL as its tag, so a late image for its old entry no
		  // longer finds it. Clearing the bitmap hides the old icon until the new one is set.
		  imageView.setTag(path);
		  imageView.setImageBitmap(null);
		  Bitmap bitmap = imageLoader.load(imageView, path, new GridThumbCallback(this, path));
		  if (bitmap != null) {
			  RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			  params.addRule(RelativeLayout.CENTER_IN_PARENT);
			  imageView.setImageBitmap(bitmap);
			  imageView.setLayoutParams(params);
		  }
		  Logger.info("alignGalleryToLeft", position+"");
		  convertView = itemView;
	} catch (Exception e) {
	}

    // After an exception, convertView is returned as passed in, which is null for a new item.
    return convertView;
  }
}
