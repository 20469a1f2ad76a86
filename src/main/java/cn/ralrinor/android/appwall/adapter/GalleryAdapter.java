/*
 * Turns a list of TitleHolder entries, whose value is an image URL, into GalleryView items. Each
 * item's first child is its image. While the image is loading, a centred ProgressBar is added
 * after the image and ScaledThumbCallback is given that bar for when the bitmap arrives. A bitmap
 * that is already available is shown at once, at a height of 200 dp, and no bar is attached.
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
import cn.ralrinor.android.appwall.item.AppGalleryItemView;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ImageLoader;
import cn.ralrinor.android.util.Logger;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	List items;
	Context context;
	private ImageLoader imageLoader;
	GalleryView gallery;

	public GalleryAdapter(Context context, List items, GalleryView gallery) {
		this.gallery = gallery;
		this.context = context;
		this.items = items;
		this.imageLoader = new ImageLoader(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			View itemView;
			IconHolder iconHolder;
			if (convertView == null) {
				itemView = new AppGalleryItemView(context);
				// Gallery.LayoutParams give the item its content width and the gallery's full
				// height.
				itemView.setLayoutParams(new android.widget.Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
				iconHolder = new IconHolder(itemView);
				itemView.setTag(iconHolder);
			} else {
				iconHolder = (IconHolder) convertView.getTag();
				itemView = convertView;
				// The spinner of its last bind goes; the image is its first child.
				((AppGalleryItemView) itemView).removeViews(1, ((AppGalleryItemView) itemView).getChildCount() - 1);
			}

			// 显示初始化
			ImageView imageView = iconHolder.getIcon();

			TitleHolder titleHolder = (TitleHolder) getItem(position);
			String url = titleHolder.getValue();
			imageView.setTag(url);

			imageView.setImageBitmap(null);
			// Gives the image 8 dp of left padding, converted to pixels for the screen.
			imageView.setPadding(AppUtils.dpToPx(this.context, 8), 0, 0, 0);

			// A bar is made on every bind, but it is attached only when no bitmap is ready.
			ProgressBar progressBar = new ProgressBar(this.context);
			Bitmap bitmap = this.imageLoader.load(imageView,
					url, new ScaledThumbCallback(this, url, progressBar));

			if (bitmap == null) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.CENTER_IN_PARENT);
				((AppGalleryItemView) itemView).addView(progressBar, lp);
			} else {
				progressBar.setVisibility(View.GONE);
				imageView.setImageBitmap(bitmap);
				// The image is 200 dp tall and keeps the bitmap's aspect ratio. A 300 by 150
				// bitmap gives 300*200/150 = 400 dp wide. Integer division truncates, so 100 by
				// 300 gives 66 dp.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						AppUtils.dpToPx(
								this.context,
								bitmap.getWidth() * 200 / bitmap.getHeight()),
						AppUtils.dpToPx(this.context, 200));
				imageView.setLayoutParams(lp);
			}

			Logger.info("alignGalleryToLeft", position + "");
			convertView = itemView;
		} catch (Exception e) {
		}
		// Returns the original convertView if binding threw before the assignment.
		return convertView;
	}
}
