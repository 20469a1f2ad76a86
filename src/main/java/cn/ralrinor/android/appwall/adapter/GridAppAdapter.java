/*
 * Fills a GridView with AppInfo items, using the items list and appContext inherited from
 * AppWallAdapter and the AppWallView as data source. Each cell shows the title, detail and size,
 * an icon loaded through ImageLoader, and one button. For an app that is not installed, the button
 * offers to install a cached file or to download it; for an installed app it offers to open it.
 * The constructor registers a GridDataChangeListener, which reapplies install state and redraws
 * the grid when the data source reports visibility state 0.
 */
package cn.ralrinor.android.appwall.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.data.AppInfo;
import cn.ralrinor.android.appwall.holder.AppGridItemHolder;
import cn.ralrinor.android.appwall.item.AppGridItemView;
import cn.ralrinor.android.appwall.item.AppWallView;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.ImageLoader;
import cn.ralrinor.android.util.Logger;

import java.io.File;

public class GridAppAdapter extends AppWallAdapter {
	AbsListView listView;
	Context context;
	private ImageLoader imageLoader;
	/**
	 * The tab lists that the click listeners index by cell position.
	 */
	AppWallView dataSource;
	@SuppressLint("NewApi")
	public GridAppAdapter(Context context, AbsListView listView,
			AppWallView appWallView) {
		this.listView = listView;
		this.context = context;
		this.appContext = context;
		this.imageLoader = new ImageLoader(context);
		this.dataSource = appWallView;
		this.dataSource
				.addListener(new GridDataChangeListener(this));
	}

	/**
	 * Empties the shared items list and redraws the grid, so getCount returns 0.
	 */
	public void clearItems() {
		this.items.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			View itemView = convertView;
			AppGridItemHolder holder;
			if (itemView == null) {
				if ((this.listView instanceof GridView))
					itemView = new AppGridItemView(this.context);
				holder = new AppGridItemHolder(itemView);
				itemView.setTag(holder);
			} else {
				holder = (AppGridItemHolder) itemView
						.getTag(); 
			}
			// 显示初始化
			ImageView icon = holder.getIcon();
			Button button = holder.getButton();
			TextView titleView = holder.getTitleView();
			TextView detailView = holder.getSubtitleView();
			TextView sizeView = holder.getDetailView();

			// 获取对象
			AppInfo appInfo = (AppInfo) getItem(position);
			String iconUrl = appInfo.getIconUrl(); // 获取icon地址
			String downloadUrl = appInfo.getDownloadUrl();
			String title = appInfo.getTitle();
			String detail = appInfo.getDetail();
			String size = appInfo.getSize();
			String packageName = appInfo.getPackageName();
			boolean installed = appInfo.isInstalled();

			titleView.setText(title);
			detailView.setText(detail);
			sizeView.setText(size);
			// Tagging with the URL and clearing the old bitmap keep a recycled cell from showing
			// its previous icon until GridImageCallback finds it by this tag.
			icon.setTag(iconUrl);
			icon.setImageBitmap(null);

			{
				// An empty package name is handled like a missing install, because there is
				// nothing to launch.
				if ((TextUtils.isEmpty(packageName)) || (!installed)) {
					// A last path part with no dot has no extension.
					int dot = downloadUrl.lastIndexOf(".") > downloadUrl.lastIndexOf("/")
							? downloadUrl.lastIndexOf(".") : downloadUrl.length();
					// With "/a/game.apk", dot is the index of ".apk", so extension is ".apk" and
					// baseName is "game". With "/v1.2/game", the last dot comes before the last
					// slash, so extension is empty.
					String extension = downloadUrl.substring(dot, downloadUrl.length());
					String baseName = downloadUrl.substring(downloadUrl.lastIndexOf("/")+1,
							dot);
					// baseName plus extension always equals everything after the last slash in the
					// URL.
					String fileName = baseName + extension;
					File cacheFile = FileUtils.getCacheFile(this.context,
							fileName);

					String buttonText;
					// A file already in the cache under that name changes the label from download
					// to install.
					if ((cacheFile != null) && (cacheFile.isFile())) {
						buttonText = "免费安装";
					} else {
						buttonText = "免费下载";
					}

					button.setText(buttonText);
					// The position is later used to look up the ad record in the current tab's
					// list in the data source, not in items.
					button.setOnClickListener(new GridInstallClickListener(this,
							downloadUrl, position));
				} else {
					button.setText("打开运行");
					button.setOnClickListener(new GridOpenAppClickListener(
							this, packageName));
				}
			}

			// A ready bitmap comes back at once; otherwise GridImageCallback sets it later on the
			// view tagged with iconUrl.
			Bitmap bitmap = this.imageLoader.load(icon,
					iconUrl, new GridImageCallback(this, iconUrl));

			if (bitmap != null) {
				icon.setImageBitmap(bitmap);
			}
			Logger.info("alignGalleryToLeft", position + "");

			convertView = itemView;
		} catch (Exception e) {
			
		}
		// Returns the original convertView if binding threw before the assignment.
		return convertView;
	}

	
}
