/*
 * Builds the detail screen for one AdDetail2: a header at the top, an info card under it, an
 * install bar at the bottom, and a scroll view between them. The scroll view holds an optional
 * image gallery, app facts, an expandable description and a banner. The gallery is filled
 * asynchronously: ImageListParseThread gets the image string and this view's handler, and
 * ShowCaseDetailHandler calls bindGallery with the parsed list. The card's download button and the
 * install bar both start an APK download through their listeners.
 */
package cn.ralrinor.android.appwall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cn.ralrinor.android.appwall.adapter.GalleryAdapter;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;
import cn.ralrinor.android.model.AdDetail2;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;

import java.util.ArrayList;

public class ShowCaseDetailView extends RelativeLayout {
	HeaderView header = null;
	AppInfoCard infoCard = null;
	InstallButtonView installBar = null;
	RelativeLayout.LayoutParams headerParams = null;
	RelativeLayout.LayoutParams infoCardParams = null;
	RelativeLayout.LayoutParams installBarParams = null;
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
	 * Created as a field initializer, so it exists before the constructor body runs and is bound
	 * to the looper of the thread that creates the view.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ShowCaseDetailHandler(this);

	Context context;
	AdDetail2 data;
	private AdBannerView footerView;
	private RelativeLayout.LayoutParams footerParams;

	public ShowCaseDetailView(Context paramContext, AdDetail2 detail) {
		super(paramContext);
		try {
			context = paramContext;
			data = detail;
			setBackgroundColor(Color.parseColor("#FFFFFF"));
			header = new HeaderView(paramContext, data.getUserNum());
			// The ids 1, 2 and 3 serve only as anchors for the RelativeLayout rules below and must
			// stay distinct.
			header.setId(1);
			headerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			headerParams.height = AppUtils.dpToPx(paramContext, 50.0F);
			addView(header, headerParams);
			infoCard = new AppInfoCard(paramContext,detail, detail.getIcon(),
					detail.getAppName(), detail.getCompany(), detail.getDown());
			infoCard.setId(3);
			infoCardParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// BELOW id 1 places the card under the header.
			infoCardParams.addRule(RelativeLayout.BELOW, 1);
			// A fixed 70dp height overrides the WRAP_CONTENT passed above.
			infoCardParams.height = AppUtils.dpToPx(paramContext, 70.0F);
			addView(infoCard, infoCardParams);
			// The card's download button is wired before the install bar exists; both listeners
			// take the same detail and context.
			infoCard.getDownloadButton().setOnClickListener(new ShowCaseDownloadListener(this, detail, paramContext));
			installBar = new InstallButtonView(paramContext);
			installBar.setId(2);
			installBar
					.setOnClickListener(new ShowCaseInstallListener(this, detail, paramContext));
			installBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// Pinned to the bottom; its own height decides how much room is left for the scroll
			// view.
			installBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(installBar, installBarParams);
			scrollView = new ScrollView(paramContext);
			scrollParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// BELOW and ABOVE squeeze the scroll view between the card (id 3) and the install bar
			// (id 2).
			scrollParams.addRule(RelativeLayout.BELOW, 3);
			scrollParams.addRule(RelativeLayout.ABOVE, 2);
			addView(scrollView, scrollParams);
			contentLayout = new LinearLayout(paramContext);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			galleryView = new GalleryContainerView(paramContext);
			galleryParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The gallery is added only when there are images. It is filled later through
			// handler once the list thread finishes.
			if (!TextUtils.isEmpty(data.getImage())) {
				contentLayout.addView(galleryView, galleryParams);
				// Without a network, the gallery container is still added but never filled, since
				// no thread posts to handler.
				if (DeviceInfo.isNetworkConnected(paramContext)) {
					try {
						// A failure to start the thread is caught, so the rest of the screen is
						// still built.
						new ImageListParseThread(data.getImage(), handler).start();
					} catch (Exception e) {
					}
				}
			}
			infoView = new AppInfoView(paramContext,data.getSize(),data.getVname(),data.getDownNum(),data.getDisTime());
			infoParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			contentLayout.addView(infoView, infoParams);
			descriptionView = new ExpandableDescription(paramContext,data.getDetail());
			descriptionParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			descriptionParams.bottomMargin = AppUtils.dpToPx(paramContext, 10.0F);
			contentLayout.addView(descriptionView, descriptionParams);
			footerView = new AdBannerView(paramContext);
			footerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// ALIGN_PARENT_BOTTOM has no effect here because the parent is a LinearLayout; the bar
			// simply follows the description.
			footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			contentLayout.addView(footerView, footerParams);
			// The content column goes into the scroll view only after all its children are added,
			// so an earlier exception leaves the scroll area empty.
			scrollView.addView(contentLayout, contentParams);
		} catch (Exception localException) {
		}
	}

	/**
	 * Called by ShowCaseDetailHandler with the parsed list. It sets a new GalleryAdapter and the
	 * item click listener on galleryView's gallery, and any exception is swallowed.
	 */
	protected void bindGallery(ArrayList paramArrayList) {
		try {
			Logger.debug("DDDD", "--" + paramArrayList.size());
			GalleryView gallery = galleryView.gallery;
			GalleryAdapter adapter = new GalleryAdapter(context,paramArrayList, gallery);
			Logger.debug("DDDD", "--" + gallery);
			gallery.setAdapter(adapter);
			gallery.setOnItemClickListener(new GalleryItemOpenListener(this));
		} catch (Exception localException) {
		}
	}
}
