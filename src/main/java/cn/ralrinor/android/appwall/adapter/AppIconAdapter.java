/*
 * Turns a list of AppIconItem entries into icon tiles with a title, sized by the thumbnail width
 * and height passed in. getView reuses a recycled tile together with its holder, sets the title
 * and asks ImageLoader for the icon. A bitmap that is ready comes back at once. Otherwise
 * AppIconImageCallback later finds the image inside adapterView by its URL tag and sets it there.
 */
package cn.ralrinor.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.data.AppIconItem;
import cn.ralrinor.android.appwall.holder.AppIconTileHolder;
import cn.ralrinor.android.appwall.item.AppIconTile;
import cn.ralrinor.android.util.ImageLoader;
import cn.ralrinor.android.util.Logger;

import java.util.List;

public class AppIconAdapter extends BaseAdapter {

	private int thumbWidth = 90;
	List items;
	private Context context;
	private ImageLoader imageLoader;
	private int thumbHeight = 90;
	/**
	 * The view that AppIconImageCallback searches for the ImageView tagged with an icon URL.
	 */
	AdapterView adapterView;

	public AppIconAdapter(Context context, List items, AdapterView adapterView,
			int thumbWidth, int thumbHeight) {
		this.adapterView = adapterView;
		this.context = context;
		this.items = items;
		this.imageLoader = new ImageLoader(context);
		this.thumbWidth = thumbWidth;
		this.thumbHeight = thumbHeight;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			View itemView;
			AppIconTileHolder holder;
			if (convertView == null) {
				itemView = new AppIconTile(context, thumbWidth, thumbHeight);
				holder = new AppIconTileHolder(itemView);
				itemView.setTag(holder);
			} else {
				holder = (AppIconTileHolder) convertView.getTag();
				itemView = convertView;
			}
			// 显示初始化
			ImageView imageView = holder.getIcon();
			TextView textView = holder.getTitle();

			AppIconItem appIconItem = (AppIconItem) getItem(position);
			String value = appIconItem.getIconUrl();
			textView.setText(appIconItem.getTitle());
			// Tagging with the URL and clearing the old bitmap keep a recycled tile from showing
			// its previous icon; the callback finds the view by this tag.
			imageView.setTag(value);
			imageView.setImageBitmap(null);

			// A non-null result is a bitmap already available; null means the callback will
			// deliver it later.
			Bitmap bitmap = this.imageLoader.load(imageView,
					value, new AppIconImageCallback(this, value));

			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
			Logger.info("alignGalleryToLeft", position + "");
			convertView = itemView;
		} catch (Exception e) {
		}
		// If anything threw before the assignment, the original convertView is returned, which may
		// be null.
		return convertView;
	}
}
