/*
 * Fills a ListView of AppListItemView rows in the same way as the grid adapter. Each row shows
 * title, subtitle and detail text, an icon loaded by ImageLoader, and one action button. Rows for
 * apps that are not installed get a download or install label, chosen by whether the file named in
 * the URL is in the cache, together with a ListInstallClickListener. Installed apps get an open
 * label with a ListOpenAppClickListener. The constructor registers a ListDataChangeListener with
 * the AppWallView.
 */
package cn.ralrinor.android.appwall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.data.AppInfo;
import cn.ralrinor.android.appwall.holder.AppListItemHolder;
import cn.ralrinor.android.appwall.item.AppListItemView;
import cn.ralrinor.android.appwall.item.AppWallView;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.ImageLoader;
import cn.ralrinor.android.util.Logger;

import java.io.File;

/**
 * ListView中填充应用列表显示的ListAdapter
 */
public class ListAppAdapter extends AppWallAdapter {
	AbsListView listView;
	Context context;
	private ImageLoader imageLoader;
	/**
	 * The tab lists that the click listeners index by row position.
	 */
	AppWallView dataSource;

	public ListAppAdapter(Context context, AbsListView listView,
			AppWallView appWallView) {

		this.listView = listView;
		this.context = context;
		this.appContext = context;
		this.imageLoader = new ImageLoader(context);
		this.dataSource = appWallView;
		this.dataSource
				.addListener(new ListDataChangeListener(this));
	}

	/**
	 * Empties the shared items list and redraws the list, so getCount returns 0.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			View itemView = convertView;
			AppListItemHolder holder;
			if (itemView == null) {
				// Rows are built as AppListItemView only when the view is a ListView.
				if ((this.listView instanceof ListView))
					itemView = new AppListItemView(this.context);
				holder = new AppListItemHolder(itemView);
				itemView.setTag(holder);
			} else {
				holder = (AppListItemHolder) itemView
						.getTag(); // 界面加载的时候在这里获取ViewHolder的值
			}
			// 显示初始化
			ImageView imageView = holder.getIcon();
			Button button = holder.getButton();
			TextView title = holder.getTitle();
			TextView subtitle = holder.getSubtitle();
			TextView detail = holder.getDetail();

			AppInfo appInfo = (AppInfo) getItem(position);

			String iconUrl = appInfo.getIconUrl(); // 获取icon地址
			String downloadUrl = appInfo.getDownloadUrl();
			String titleText = appInfo.getTitle();
			String detailText = appInfo.getDetail();
			String sizeText = appInfo.getSize();
			String packageName = appInfo.getPackageName(); // 获取packageName
			boolean installed = appInfo.isInstalled();

			title.setText(titleText);
			subtitle.setText(detailText);
			detail.setText(sizeText);
			// Tagging with the URL and clearing the old bitmap keep a recycled row from showing
			// its previous icon until ListImageCallback finds it by this tag.
			imageView.setTag(iconUrl);
			imageView.setImageBitmap(null);

			{
				// An empty package name is handled like a missing install, because there is
				// nothing to launch.
				if ((TextUtils.isEmpty(packageName)) || (!installed)) {
					// The cache file name comes from the URL's last path part plus its extension.
					// For example "/x/game.apk" gives "game.apk"; a last part with no dot has no
					// extension.
					int dot = downloadUrl.lastIndexOf(".") > downloadUrl.lastIndexOf("/")
							? downloadUrl.lastIndexOf(".") : downloadUrl.length();
					String extension = downloadUrl.substring(dot, downloadUrl.length());
					String baseName = downloadUrl.substring(downloadUrl.lastIndexOf("/")+1,
							dot);
					// baseName plus extension always equals everything after the last slash. A URL
					// ending in a slash gives an empty name.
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
					button.setOnClickListener(new ListInstallClickListener(this,
							downloadUrl, position));
				} else {
					button.setText("打开运行");
					button.setOnClickListener(new ListOpenAppClickListener(
							this, packageName));
				}
			}

			// A ready bitmap comes back at once; otherwise ListImageCallback sets it later on the
			// view tagged with iconUrl.
			Bitmap bitmap = this.imageLoader.load(imageView,
					iconUrl, new ListImageCallback(this, iconUrl));

			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
			Logger.info("alignGalleryToLeft", position + "");

			convertView = itemView;
		} catch (Exception e) {
		}
		// Returns the original convertView if binding threw before the assignment.
		return convertView;
	}

}
