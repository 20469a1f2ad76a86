/*
 * Builds the detail page for one app from an AdSummary. The page has a fixed header, an info card
 * with its action button, an optional bottom install bar, and a scroll view holding screenshots,
 * facts, description, related apps and a banner. Screenshot and related-app lists come from loader
 * threads that are given the shared handler, whose messages 0 and 1 reach bindGallery and
 * bindRelatedApps. The button text follows install and cache state, and refreshInstallState
 * re-evaluates it along with the bottom bar.
 */
package cn.ralrinor.android.appwall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralrinor.android.appwall.adapter.GalleryAdapter;
import cn.ralrinor.android.appwall.adapter.GridAdapter;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.model.AdSummary;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 应用详情页面，包括截图，应用名称，大小，版本，下载，安装等完整功能
 */
public class AppDetailView extends RelativeLayout {
	HeaderView header = null;
	AppInfoCard appInfoCard = null;
	InstallButtonView bottomBar = null;
	RelativeLayout.LayoutParams headerParams = null, cardParams = null,
	bottomParams = null;

	ScrollView scrollView = null;
	RelativeLayout.LayoutParams scrollParams = null; 

	LinearLayout contentLayout = null; 
	LinearLayout.LayoutParams contentParams = null;

	AppInfoView featureView = null; 
	LinearLayout.LayoutParams featureParams = null;

	ExpandableDescription descriptionView = null;
	LinearLayout.LayoutParams descriptionParams = null;

	GalleryContainerView galleryView = null;
	LinearLayout.LayoutParams galleryParams = null;

	/**
	 * Built in a field initializer, so it exists before the constructor starts the loader threads
	 * that receive it, and it delivers their results on the constructing thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new AppDetailHandler(this);

	/**
	 * Package-visible so GalleryItemClickListener2 can read context and appInfo when it starts the
	 * image viewer.
	 */
	Context context;
	public AdSummary appInfo;

	public AppDetailView(Context context, AdSummary appInfo) {
		super(context);

		// Any exception below, such as a null download URL or a non-numeric id, silently ends
		// construction and leaves the later sections out.
		try {
			this.context = context;
			this.appInfo = appInfo;

			this.setBackgroundColor(Color.parseColor("#FFFFFF"));

			header = new HeaderView(context, appInfo.getShare());//加载头部view
			// Ids 1 (header), 3 (card) and 2 (bottom bar) are the anchors for the BELOW and ABOVE
			// rules further down, so changing one means updating every rule that names it.
			header.setId(1);
			headerParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			headerParams.height = AppUtils.dpToPx(context, 50);
			this.addView(header, headerParams);

			appInfoCard = new AppInfoCard(context, appInfo, appInfo.getIcon(),
					appInfo.getAppName(), appInfo.getCompany(), appInfo.getDown());//显示应用信息
			appInfoCard.setId(3);
			cardParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			cardParams.addRule(RelativeLayout.BELOW, 1);
			cardParams.height = AppUtils.dpToPx(context, 70);
			this.addView(appInfoCard, cardParams);
			 
			// An installed package turns the card button into a launcher; this branch never sets
			// fileName, so updateButtonState later does nothing for this view.
			if (!TextUtils.isEmpty(appInfo.getPname()) && PackageUtils.isPackageInstalled(context, appInfo.getPname())) { 
				appInfoCard.getDownloadButton().setText("打开运行");
				appInfoCard.getDownloadButton()
						.setOnClickListener(new OpenAppListener(this, appInfo, context));

			} else { 
				// The cache file name is the URL's last path segment. For .../dl/app.apk the last
				// dot follows the last slash, giving ext ".apk" and fileName "app.apk". For
				// .../dl/get the last dot lies in the host, so dot is the length, ext is empty and
				// fileName is "get".
				String downloadURI = appInfo.getDown();
				// A last path part with no dot has no extension.
				int dot = downloadURI.lastIndexOf(".") > downloadURI.lastIndexOf("/")
						? downloadURI.lastIndexOf(".") : downloadURI.length();
				String ext = downloadURI.substring(dot, downloadURI.length());
				String newFileName = downloadURI.substring(
						downloadURI.lastIndexOf("/") + 1,
						dot);				 
				fileName = newFileName + ext;

				// Must follow the fileName assignment, because updateButtonState changes nothing
				// while fileName is null.
				updateButtonState();

				appInfoCard.getDownloadButton().setOnClickListener(new DownloadListener(this, appInfo, context));
			}

			bottomBar = new InstallButtonView(context);//底部按钮view
			bottomBar.setId(2);
			// Built and wired even when it is not added below, so refreshInstallState has a ready
			// bar and params to attach later.
			bottomBar.setOnClickListener(new InstallListener(this, appInfo, context));

			bottomParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			if (TextUtils.isEmpty(appInfo.getPname()) || !PackageUtils.isPackageInstalled(context, appInfo.getPname())) {
				this.addView(bottomBar, bottomParams);
			}

			scrollView = new ScrollView(context);
			scrollParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			scrollParams.addRule(RelativeLayout.BELOW, 3);
			scrollParams.addRule(RelativeLayout.ABOVE, 2);
			this.addView(scrollView, scrollParams);

			contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
 
			galleryView = new GalleryContainerView(context);

			galleryParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
												
			// The gallery is added only when there is an image string, and no loader is started
			// for it while the network is disconnected.
			if (!TextUtils.isEmpty(appInfo.getImage())) { 
				contentLayout.addView(galleryView, galleryParams);
										
				if (DeviceInfo.isNetworkConnected(context)) { 
					Logger.log("DDDD", "--" + appInfo.getImage());
					ImageListParseThread loader = new ImageListParseThread(
							appInfo.getImage(), handler);
					loader.start();
				}
			} 
			 
			featureView = new AppInfoView(context, appInfo.getSize(),
					appInfo.getVname(), appInfo.getDownNum(),
					appInfo.getDisTime());

			featureParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			contentLayout.addView(featureView, featureParams);

			descriptionView = new ExpandableDescription(context,
					appInfo.getDetail());
			descriptionParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

			descriptionParams.bottomMargin = AppUtils.dpToPx(context, 10);

			contentLayout.addView(descriptionView, descriptionParams);

			// Integer.parseInt throws on a non-numeric id; because contentLayout is attached to
			// scrollView only at the end, the whole scrolling section then stays empty.
			relatedAppsView = new RefreshAppWallView(context,
					Integer.parseInt(appInfo.getId()),
					handler);
			relatedAppsParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			contentLayout.addView(relatedAppsView, relatedAppsParams);

			if (DeviceInfo.isNetworkConnected(context)) { 
				// Results return through handler with what 1, which calls bindRelatedApps.
				AppListLoadThread loadThread = new AppListLoadThread(
						relatedAppsView.recommendGrid, Integer
								.parseInt(appInfo.getId()),
						context, handler);
				loadThread.start();
			} 

			footerView = new AdBannerView(context);
			footerParams = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

			contentLayout.addView(footerView, footerParams);

			// Attaching the finished column last means nothing shows in the scroll view unless
			// every section above was built.
			scrollView.addView(contentLayout, contentParams); 
			// The badge sits just below the card at the right, 15dp in and 35 by 45 dp; added
			// after the scroll view, it is drawn over it.
			ImageView safeTip = new ImageView(context);
			
			safeTip.setBackgroundDrawable(new BitmapDrawable(ImageLoader2
					.loadFromAssetOrPath(context, "aduu_res/safe.png",
							true)));
			RelativeLayout.LayoutParams safeParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			safeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			safeParams.addRule(RelativeLayout.BELOW, 3);
			safeParams.rightMargin = AppUtils.dpToPx(context, 15);
			safeParams.height = AppUtils.dpToPx(context, 45);
			safeParams.width = AppUtils.dpToPx(context, 35);
			this.addView(safeTip, safeParams);
			
		} catch (Exception ex) {
		}
	}
	
	public void release() {
	}
	
	private RefreshAppWallView relatedAppsView;
	private LinearLayout.LayoutParams relatedAppsParams;
	private AdBannerView footerView;
	private RelativeLayout.LayoutParams footerParams;
	 
	/**
	 * Called through the handler with the screenshot list. Wraps the list in a GalleryAdapter for
	 * the container's gallery and makes taps open the image viewer; failures are swallowed.
	 */
	protected void bindGallery(ArrayList imageList)
	{ 
		try {
			Logger.log("DDDD", "--" + imageList.size());
			GalleryView gallery = galleryView.gallery;
			
			GalleryAdapter adapter = new GalleryAdapter(context, imageList, gallery);
			
			gallery.setAdapter(adapter);
			
			gallery.setOnItemClickListener(new GalleryItemClickListener2(this));
		} catch (Exception ex) {
		}
	} 

	//设置显示其它
	protected void bindRelatedApps(ArrayList imageList) { 
		// Called through the handler with the related-app list; fills the same grid that was
		// handed to AppListLoadThread and replaces any earlier adapter.
		try {
			GridView grid = relatedAppsView.recommendGrid;
			GridAdapter adapter = new GridAdapter(context, imageList, grid); 
			grid.setAdapter(adapter);
		} catch (Exception ex) {
		}
	}

	/**
	 * Cache file name derived from the download URL in the constructor; stays null when the
	 * package was installed at that time.
	 */
	private String fileName; 
	/**
	 * Picks the card button label in this order: installed package, then a downloaded file present
	 * in the cache, then the download label. Only the text changes, not the click listener set in
	 * the constructor.
	 */
	private void updateButtonState() {
		if (fileName != null) { 
			if (PackageUtils.isPackageInstalled(context, appInfo.getPname())) {
				appInfoCard.getDownloadButton().setText("打开运行");
			} else { 
				File downloadFile = FileUtils.getCacheFile(context, fileName);
				if (downloadFile != null && downloadFile.isFile()) {
					appInfoCard.getDownloadButton().setText("免费安装");
				} else {
					appInfoCard.getDownloadButton().setText("免费下载");
				}
			}
		}
	}
	
	/**
	 * An installed package hides and detaches the bottom bar; otherwise a hidden bar is shown and
	 * re-attached. Nothing happens if construction stopped before the bar's params existed.
	 */
	public void refreshInstallState() {
		if (bottomBar != null && bottomParams != null) {  
			updateButtonState();
						
			if (PackageUtils.isPackageInstalled(context, appInfo.getPname())) {
				bottomBar.setVisibility(View.GONE);
				this.removeView(bottomBar);
                 
			} else {				
				// The visibility test prevents a second addView, since removal sets GONE first. A
				// bar never attached because the package was installed at construction still
				// reports VISIBLE, so it is not attached here.
				if (bottomBar.getVisibility() != View.VISIBLE) {
					bottomBar.setVisibility(View.VISIBLE);
					this.addView(bottomBar, bottomParams);
				}
			} 
		}
	}
}
