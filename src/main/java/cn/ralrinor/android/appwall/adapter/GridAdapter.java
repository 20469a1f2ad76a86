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

/**
 * Grid adapter showing an icon, title and subtitle for each AppEntry.
 */
public class GridAdapter
  extends BaseAdapter
{
	private Context context;
	private ImageLoader imageLoader;
  private List items;
  GridView gridView;
  
  public GridAdapter(Context paramContext, List localList, GridView gridview)
  {
	gridView = gridview;
    context = paramContext;
    items = localList;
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
	  // On any exception the original convertView is returned, which may be null.
	  try {
		  if (convertView == null) {
			  localView = new LabelItemView(context);
			  localView.setTag(new AppLabelHolder(localView));
		  } else {
			  localView = convertView;
		  }
		  // The holder is read from the tag in both branches, so new and recycled views are
		  // handled the same way.
		  AppLabelHolder localAppLabelHolder = (AppLabelHolder)localView.getTag();
		  ImageView localImageView = localAppLabelHolder.getIcon();
		  TextView localTextView1 = localAppLabelHolder.getTitle();
		  TextView localTextView2 = localAppLabelHolder.getSubtitle();
		  AppEntry localAppEntry = (AppEntry)getItem(position);
		  final String path = localAppEntry.getImageUrl();
		  localTextView1.setText(localAppEntry.getTitle());
		  localTextView2.setText(localAppEntry.getSubtitle());
		  // The path tag must be set before loading so the callback can find this view by tag.
		  localImageView.setTag(path);
		  // Clears the stale bitmap left on a recycled view.
		  localImageView.setImageBitmap(null);
		  // A null result means the image arrives later through GridThumbCallback. No placeholder
		  // is shown meanwhile.
		  Bitmap bitmap = imageLoader.load(localImageView, path, new GridThumbCallback(this, path));
		  if (bitmap != null) {
			  RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			  localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			  localImageView.setImageBitmap(bitmap);
			  localImageView.setLayoutParams(localLayoutParams);
		  }
		  Logger.info("alignGalleryToLeft", position+"");
		  convertView = localView;
	} catch (Exception e) {
	}

    return convertView;
  }
}
