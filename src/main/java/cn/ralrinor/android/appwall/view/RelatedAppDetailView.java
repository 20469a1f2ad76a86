/*
 * Lays out a detail page for one related app: a header and summary card fixed at the top, an
 * install bar pinned to the bottom when the app is not installed, and a scrolling column between
 * them holding an optional screenshot gallery, size and version info, an expandable description
 * and a banner. The RelativeLayout rules tie the children together through the ids 1 (header), 3
 * (card) and 2 (install bar). Screenshots arrive later: a parse thread passes the image list to
 * the handler, which calls bindGallery. Any exception during construction is swallowed, leaving
 * whatever children were added before it.
 */
package cn.ralrinor.android.appwall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralrinor.android.appwall.adapter.GalleryAdapter;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageUtils;

import java.util.ArrayList;

public class RelatedAppDetailView extends RelativeLayout{
	HeaderView header = null;
	AppInfoCard detail = null;
	InstallButtonView actionBar = null;
	RelativeLayout.LayoutParams headerParams = null, detailParams = null, actionBarParams = null;
	
	ScrollView scrollView = null;
	RelativeLayout.LayoutParams scrollParams = null;
	
	LinearLayout contentLayout = null;	
	LinearLayout.LayoutParams contentParams = null;
	
	AppInfoView infoView = null;
	LinearLayout.LayoutParams infoParams = null;
	
	ExpandableDescription descriptionView = null;
	LinearLayout.LayoutParams descriptionParams = null;
	
	GalleryContainerView galleryView = null;
	LinearLayout.LayoutParams galleryParams = null;
	/**
	 * The handler is created with the view, so it uses the Looper of the thread that runs the
	 * constructor, and bindGallery therefore runs on that thread rather than on the parse thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler=new RelatedAppDetailHandler(this);

	Context context ;
	AdInfo appInfo ;
	public RelatedAppDetailView(Context context, AdInfo appInfo) {
		super(context);

		try{	
			this.context = context ;
			this.appInfo = appInfo;
			setBackgroundColor(Color.parseColor("#FFFFFF"));
		
			
			//头部
			header = new HeaderView(context, appInfo.getAppName());
			// Id 1 is the anchor the summary card is placed BELOW.
			header.setId(1);
			headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// A fixed 50 dp height replaces the WRAP_CONTENT given above.
			headerParams.height = AppUtils.dpToPx(context, 50);
			this.addView(header, headerParams);
						
			
			//概要描述
			detail = new AppInfoCard(context, appInfo, appInfo.getIcon(), appInfo.getShare(), appInfo.getCompany(), appInfo.getDown());
			// Id 3 is the anchor for both the scroll area and the safe badge, which sit directly
			// beneath the card.
			detail.setId(3);
			detailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			detailParams.addRule(RelativeLayout.BELOW, 1);
			detailParams.height = AppUtils.dpToPx(context, 70);
			this.addView(detail, detailParams);	
			
			// The button reads "open and run" and launches the app only when a package name is
			// present and installed; otherwise, including an empty name, it reads "free download".
			if(!TextUtils.isEmpty(appInfo.getPname())&&PackageUtils.isPackageInstalled(context, appInfo.getPname())){
				detail.getDownloadButton().setText("打开运行");
				detail.getDownloadButton().setOnClickListener(new RelatedOpenAppListener(this, context,appInfo));
			}else{
				detail.getDownloadButton().setText("免费下载");
				detail.getDownloadButton().setOnClickListener(new RelatedDownloadListener(this, appInfo,context));
			}
	
			//安装按钮
			actionBar = new InstallButtonView(context);	
			// Id 2 is the anchor for the scroll area's ABOVE rule.
			actionBar.setId(2);
			actionBar.setOnClickListener(new RelatedInstallListener(this, appInfo,context));
			actionBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			actionBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// This condition is the exact negation of the card's, so the bottom install bar
			// appears only when the card offers a download.
			if(TextUtils.isEmpty(appInfo.getPname())||
					!PackageUtils.isPackageInstalled(context, appInfo.getPname())){
				this.addView(actionBar, actionBarParams);
			}
			
			//滚动内容
			scrollView = new ScrollView(context);
			// The MATCH_PARENT height is narrowed by the BELOW-card and ABOVE-install-bar rules to
			// the space between them.
			scrollParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			scrollParams.addRule(RelativeLayout.BELOW, 3);
			scrollParams.addRule(RelativeLayout.ABOVE, 2);
			this.addView(scrollView, scrollParams);	
			
			//内容集合
			contentLayout = new LinearLayout(context);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			
			galleryView = new GalleryContainerView(context);
			galleryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// The gallery is added only when an image string exists, and the parse thread starts
			// only with a network connection, so offline the gallery stays empty.
			if(!TextUtils.isEmpty(appInfo.getImage())){
				contentLayout.addView(galleryView ,galleryParams);	
			
				if(DeviceInfo.isNetworkConnected(context)){
					try{
						//列表线程
						ImageListParseThread thread=new ImageListParseThread(appInfo.getImage(),handler);
						thread.start();
					}catch(Exception e){
					}
				}
			}
			
			//应用信息
			infoView=new AppInfoView(context, appInfo.getSize(),
					appInfo.getVname(), appInfo.getDownNum(), appInfo.getDisTime());
			infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);							
			contentLayout.addView(infoView, infoParams);	
			
			//详情
			descriptionView = new ExpandableDescription(context,appInfo.getDetail());
			descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			descriptionParams.bottomMargin= AppUtils.dpToPx(context, 10);
			contentLayout.addView(descriptionView, descriptionParams);
			
			
			// Added last, so the banner comes after the description at the end of the scrolling
			// column.
			footerView = new AdBannerView(context);
			  footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			  footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			  contentLayout.addView(footerView, footerParams);
			  
			// The column is placed into the scroll view only after all of its children are added.
			scrollView.addView(contentLayout, contentParams);	
			
			
			//SAFE
			ImageView imageSafe=new ImageView(context);
			// The badge is pinned to the right just below the card at a fixed 35 by 45 dp with a
			// 15 dp right margin; because it is added last, it draws over the top of the scroll
			// area.
			android.graphics.Bitmap bitmapS= ImageLoader2.loadFromAssetOrPath(context, "aduu_res/safe.png", true);
			imageSafe.setBackgroundDrawable(new BitmapDrawable(bitmapS));
			RelativeLayout.LayoutParams sp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			sp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			sp.addRule(RelativeLayout.BELOW, 3);
			sp.rightMargin=AppUtils.dpToPx(context, 15);
			sp.height=AppUtils.dpToPx(context, 45);
			sp.width=AppUtils.dpToPx(context, 35);
			
			this.addView(imageSafe, sp);
		}catch(Exception e){
			
		}
	}
	/**
	 * These fields have no initializers, so declaring them after the constructor does not reset
	 * the values the constructor body assigns.
	 */
	private AdBannerView footerView;
	private RelativeLayout.LayoutParams footerParams;

	
	
	  /**
	   * Called from RelatedAppDetailHandler with the parsed image list; a null list never reaches
	   * here, but an empty one builds an empty gallery.
	   */
	  protected void bindGallery(ArrayList list) {
		  // Builds a GalleryAdapter over the list for the gallery inside galleryView and attaches
		  // item clicks; a second call replaces the adapter. The method relies on galleryView
		  // existing, which the constructor ensures before it starts the parse thread.
		  Logger.debug("DDDD","--"+list.size());
		  GalleryView gallery=galleryView.gallery;
		    GalleryAdapter adapter = new GalleryAdapter(context, list,gallery);
		    Logger.debug("DDDD","--"+gallery);
		  gallery.setAdapter(adapter);
		  gallery.setOnItemClickListener(
				  new GalleryItemClickListener(this));
	}
	
}
