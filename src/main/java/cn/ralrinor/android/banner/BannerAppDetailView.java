/*
 * Builds a full-screen detail page for an AdDetail. The page holds a header, an info card with a
 * download-or-open button, a bottom install button, a scrolling body (gallery, info, description,
 * recommended grid, footer ad) and a corner badge image. Everything is assembled in the
 * constructor. Background threads started there receive the handler, and BannerAppDetailHandler
 * turns message 0 into showGallery and message 1 into showGrid. View ids 1, 2 and 3 link the
 * relative rules: the card sits below id 1, and the scroll body sits below id 3 and above id 2.
 * Any exception during construction is dropped, leaving only the views added by then.
 */
package cn.ralrinor.android.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageUtils;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.appwall.adapter.GalleryAdapter;
import cn.ralrinor.android.appwall.adapter.GridAdapter;
import cn.ralrinor.android.appwall.view.HeaderView;
import cn.ralrinor.android.appwall.view.AppInfoCard;
import cn.ralrinor.android.appwall.view.ExpandableDescription;
import cn.ralrinor.android.appwall.view.AppInfoView;
import cn.ralrinor.android.appwall.view.AdBannerView;
import cn.ralrinor.android.appwall.view.InstallButtonView;
import cn.ralrinor.android.appwall.view.GalleryContainerView;
import cn.ralrinor.android.appwall.view.ImageListParseThread;
import cn.ralrinor.android.appwall.view.AppListLoadThread;
import cn.ralrinor.android.appwall.view.RefreshAppWallView;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.model.AdDetail;

import java.util.ArrayList;

public class BannerAppDetailView extends RelativeLayout {

	// 上方IconView
	HeaderView header = null;
	AppInfoCard topView = null;
	InstallButtonView actionButton = null;
	RelativeLayout.LayoutParams headerParams = null;
	RelativeLayout.LayoutParams topParams = null;
	RelativeLayout.LayoutParams bottomParams = null;
	// 滚动条，用来装载分割线以下的内容
	ScrollView scrollView = null;
	RelativeLayout.LayoutParams scrollParams = null;
	// 装载内容
	LinearLayout contentContainer = null;
	LinearLayout.LayoutParams contentContainerParams = null;
	// 基本信息
	AppInfoView infoView = null;
	LinearLayout.LayoutParams infoParams = null;
	// 说明
	ExpandableDescription descView = null;
	LinearLayout.LayoutParams descParams = null;
	// Gallery
	GalleryContainerView galleryHolder = null;
	LinearLayout.LayoutParams galleryHolderParams = null;
	// Footer
	private AdBannerView footer;
	private RelativeLayout.LayoutParams footerParams;
	// Data
	Context context;
	/**
	 * Public because the click listeners read it back through page.adInfo.
	 */
	public AdDetail adInfo;
	// 用来更新列表和gallery
	@SuppressLint("HandlerLeak")
	Handler handler = new BannerAppDetailHandler(this);

	public BannerAppDetailView(Context ctx, AdDetail appInfo) {
		super(ctx);
		try {
			this.context = ctx;
			this.adInfo = appInfo;
			// 基本布局参数
			this.setBackgroundColor(Color.parseColor("#FFFFFF"));
			// 头部
			header = new HeaderView(ctx, adInfo.getExtraFour());
			// Id 1 is the anchor for the info card's BELOW rule.
			header.setId(1);
			headerParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			headerParams.height = AppUtils.dpToPx(ctx, 50);
			this.addView(header, headerParams);
			// Title AppInfo View
			topView = new AppInfoCard(ctx, adInfo, adInfo.getIcon(), adInfo.getAppName(), adInfo.getCompany(),
					adInfo.getDown());
			// Id 3 is the anchor for both the scroll body and the badge placement.
			topView.setId(3);
			topParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			topParams.addRule(RelativeLayout.BELOW, header.getId());
			topParams.height = AppUtils.dpToPx(ctx, 70);
			this.addView(topView, topParams);
			// 设置安装或是下载
			if (TextUtils.isEmpty(adInfo.getPname()) || !PackageUtils.isPackageInstalled(ctx, adInfo.getPname())) {
				topView.getDownloadButton().setText("免费下载");
				topView.getDownloadButton().setOnClickListener(new DownloadClickListener(this, ctx, appInfo));
			} else {
				topView.getDownloadButton().setText("打开运行");
				topView.getDownloadButton().setOnClickListener(new OpenAppClickListener(this, ctx, appInfo));
			}
			// 底部按钮设置
			actionButton = new InstallButtonView(ctx);
			// Id 2 is referenced by the scroll body's ABOVE rule.
			actionButton.setId(2);
			actionButton.setOnClickListener(new SafeDownloadClickListener(this, ctx, appInfo));
			bottomParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// 已安装时不显示底部按钮
			if (!TextUtils.isEmpty(adInfo.getPname()) && PackageUtils.isPackageInstalled(ctx, adInfo.getPname())) {	
			} else {
				// The bottom button is added only when the package is not installed, which is the
				// exact negation of the check above.
				this.addView(actionButton, bottomParams);
			}

			// 主体部分为ScrollView
			scrollView = new ScrollView(ctx);
			scrollParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			scrollParams.addRule(RelativeLayout.BELOW, 3);
			scrollParams.addRule(RelativeLayout.ABOVE, 2);
			this.addView(scrollView, scrollParams);
			// ScrollView中添加LinearLayout作为内容装载
			contentContainer = new LinearLayout(ctx);
			contentContainer.setOrientation(LinearLayout.VERTICAL);
			contentContainerParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			// 增加Gallery
			galleryHolder = new GalleryContainerView(ctx);
			galleryHolderParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			// The gallery is added only for a non-empty image string, and it is filled only if the
			// network is up now; offline it stays empty.
			if (!TextUtils.isEmpty(adInfo.getImage())) {
				contentContainer.addView(galleryHolder, galleryHolderParams);
				// 在联网状态下开启线程,获得Gallery内容
				if (DeviceInfo.isNetworkConnected(ctx)) {
					try {
						new ImageListParseThread(adInfo.getImage(), handler).start();
					} catch (Exception e) {
					}
				}
			}
			// AppInfoView
			infoView = new AppInfoView(ctx, adInfo.getSize(), adInfo.getVname(), adInfo.getUserNum(), adInfo.getDisTime());
			infoParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			contentContainer.addView(infoView, infoParams);
			// Description
			descView = new ExpandableDescription(ctx, adInfo.getDetail());
			descParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			descParams.bottomMargin = AppUtils.dpToPx(ctx, 10);
			contentContainer.addView(descView, descParams);
			// 推荐列表相关
			gridHolder = new RefreshAppWallView(ctx, Integer.parseInt(adInfo.getId()), handler);
			gridParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			contentContainer.addView(gridHolder, gridParams);
			// 开启线程,进行请求
			if (DeviceInfo.isNetworkConnected(ctx)) {
				// The grid thread gets the grid view, the numeric ad id and the handler, and its
				// results come back as message 1.
				new AppListLoadThread(gridHolder.recommendGrid, Integer.parseInt(adInfo.getId()), ctx, handler).start();
			}
			// Footer增加广告
			footer = new AdBannerView(ctx);
			footerParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			contentContainer.addView(footer, footerParams);
			// 增加控件到ScrollView
			scrollView.addView(contentContainer, contentContainerParams);
			
			//右上角增加Safe标志
			//增加Icon
			ImageView safeIcon = new ImageView(ctx);
			// The badge image is loaded from the asset path "aduu_res/safe.png".
			safeIcon.setBackgroundDrawable(new BitmapDrawable(ImageLoader2.loadFromAssetOrPath(ctx,
					"aduu_res/safe.png", true)));
			RelativeLayout.LayoutParams paramsSafeIcon = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			paramsSafeIcon.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The badge is pinned to the right below the info card, at 35 by 45 dp with a 15 dp
			// right inset.
			paramsSafeIcon.addRule(RelativeLayout.BELOW, 3);
			paramsSafeIcon.rightMargin = AppUtils.dpToPx(ctx, 15);
			paramsSafeIcon.height = AppUtils.dpToPx(ctx, 45);
			paramsSafeIcon.width = AppUtils.dpToPx(ctx, 35);
			this.addView(safeIcon, paramsSafeIcon);
		} catch (Exception e) {
		}
	}

	// 用于显示列表
	private RefreshAppWallView gridHolder;
	private LinearLayout.LayoutParams gridParams;

	/**
	 * Runs on the handler's thread; each call installs a new GridAdapter, replacing any previous
	 * list.
	 */
	protected void showGrid(ArrayList apps) {
		GridView recommendGrid = gridHolder.recommendGrid;
		GridAdapter ga = new GridAdapter(context, apps, recommendGrid);
		recommendGrid.setAdapter(ga);
	}

	// Show gallery With Values
	protected void showGallery(ArrayList apps) {
		// apps is non-null here because the handler only calls this with a non-null payload.
		Logger.debug("DDDD", "--" + apps.size());
		GalleryView gallery = galleryHolder.gallery;
		GalleryAdapter ga = new GalleryAdapter(context, apps, gallery);
		Logger.debug("DDDD", "--" + gallery);
		gallery.setAdapter(ga);
		// Tapping an item opens the image viewer via GalleryItemClickListener, with the tapped
		// position.
		gallery.setOnItemClickListener(new GalleryItemClickListener(this));
	}

}
