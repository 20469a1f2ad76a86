/*
 * Builds the white, vertically stacked view of an interstitial app ad from one AdDetail, and picks
 * one of three layouts from the ad's getMoreApp value. Each layout shows the same header of icon,
 * name, size and short memo, plus an install button. Sizes and margins are design units times
 * scale, the ratio of the requested pixel width to 300. The related-apps layout also creates an
 * AppGalleryView and passes an AdMessageHandler to InterstitialAdManager.loadAppWallAsync; when
 * that handler gets a what-0 message with a list, it calls showApps. The click listeners in this
 * package read appInfo, context and hostContext straight from the container.
 */
package cn.ralrinor.android.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.adapter.AppIconAdapter;
import cn.ralrinor.android.appwall.handler.AdItemClickListener;
import cn.ralrinor.android.appwall.util.ButtonDrawables;
import cn.ralrinor.android.appwall.widget.AppGalleryView;
import cn.ralrinor.android.ads.InterstitialAdManager;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.NinePatchUtils;

import java.util.List;

public class InterstitialAppAdContainer extends LinearLayout {
	ImageView iconView;
	RelativeLayout.LayoutParams iconParams;
	TextView nameView;
	RelativeLayout.LayoutParams nameParams;
	TextView categoryView;
	RelativeLayout.LayoutParams categoryParams;
	TextView sizeView;
	RelativeLayout.LayoutParams sizeParams;
	/**
	 * Pixels per design unit: layouts are drawn for a 300-unit wide ad, so each size is written as
	 * units * scale and truncated to int.
	 */
	private float scale;
	/**
	 * The constructor overwrites both with the dpToPx results before any layout runs, so the 300
	 * and 250 initial values are not used for sizing.
	 */
	int width = 300, height = 250;
	/**
	 * hostContext and context both hold the constructor's Context; the listeners and showApps pass
	 * hostContext to the download and adapter calls, while views are built from context.
	 */
	Context hostContext;
	private InterstitialAdManager adLoader;
	/**
	 * Created in the constructor before any layout runs, so layoutWithRelatedApps can pass it to
	 * loadAppWallAsync right away.
	 */
	private AdMessageHandler messageHandler;

	TextView descriptionView;
	RelativeLayout.LayoutParams descriptionParams;
	TextView introLabelView;
	RelativeLayout.LayoutParams introLabelParams;
	Button installButton;
	RelativeLayout.LayoutParams installParams;
	RelativeLayout topPanel;
	RelativeLayout.LayoutParams topPanelParams;
	RelativeLayout descriptionPanel;
	RelativeLayout.LayoutParams descriptionPanelParams;
	RelativeLayout buttonPanel;
	RelativeLayout.LayoutParams buttonPanelParams;
	RelativeLayout extraPanel;
	RelativeLayout.LayoutParams extraPanelParams;

	/**
	 * The ad being shown; each layout reads its text and icon from it, and the click listeners
	 * read its id and download URL.
	 */
	AdDetail appInfo;
	Context context;
	/**
	 * Only layoutWithRelatedApps assigns this, and showApps dereferences it, so showApps must only
	 * run for an ad whose getMoreApp is "1".
	 */
	private AppGalleryView adListView;

	/**
	 * imageWidth and imageHeight are in dp and are converted to pixels here; only the width drives
	 * scale.
	 */
	public InterstitialAppAdContainer(Context context, AdDetail appInfo, int imageWidth,
			int imageHeight) {
		super(context);// 必须先调用父类的构造；
		setBackgroundColor(Color.WHITE);
		hostContext = context;
		// The loader and the handler are built before the layout call below because
		// layoutWithRelatedApps uses both at once.
		adLoader = new InterstitialAdManager(hostContext);
		messageHandler = new AdMessageHandler(this);
		this.setOrientation(VERTICAL);
		this.appInfo = appInfo;
		this.context = context;

		width = AppUtils.dpToPx(context, imageWidth);
		height = AppUtils.dpToPx(context, imageHeight);
		// For example, if dpToPx turns imageWidth into 600 px, scale is 2.0 and the 60-unit icon
		// becomes 120 px square; the float divisor avoids integer division, which would give 0 for
		// any width under 300 px.
		scale = width / 300f;

		// The three checks are separate ifs, but their conditions exclude each other, so at most
		// one layout runs. A null, empty or "0" value gives the plain layout, "1" the related-apps
		// layout and "2" the app-wall-button layout; any other value, such as "3", adds no
		// children and leaves an empty white container.
		if (TextUtils.isEmpty(appInfo.getMoreApp()) || appInfo.getMoreApp().toString().equals("0"))
			layout();
		if ("1".equals(appInfo.getMoreApp()))
			layoutWithRelatedApps();
		if ("2".equals(appInfo.getMoreApp()))
			layoutWithAppWallButton();

	}

	/**
	 * Plain layout: a header, then a panel with the intro label and three lines of detail text,
	 * then a button panel holding the install button; the button panel is MATCH_PARENT tall, so it
	 * takes the height left under the first two.
	 */
	private void layout() {
		iconView = new ImageView(context);
		iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameView = new TextView(context);
		nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		categoryView = new TextView(context);
		categoryParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sizeView = new TextView(context);
		sizeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		descriptionView = new TextView(context);
		descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		introLabelView = new TextView(context);
		introLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The ids 101, 102 and 103 let RelativeLayout rules refer to siblings: name and category
		// sit RIGHT_OF 101, size sits RIGHT_OF 102, category sits BELOW 102, and the detail text
		// sits BELOW 103.
		iconView.setId(101);
		iconView.setImageBitmap(ImageLoader2.getBitmap(context, appInfo.getIcon()));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.height = (int) (60 * scale);
		iconParams.width = (int) (60 * scale);
		iconParams.leftMargin = (int) (10 * scale);
		iconParams.rightMargin = (int) (10 * scale);
		iconParams.topMargin = (int) (15 * scale);
		iconParams.bottomMargin = (int) (15 * scale);

		nameView.setText(appInfo.getAppName());
		nameView.setLines(1);
		nameView.setId(102);
		nameView.setTextColor(Color.BLACK);
		// TextView.setTextSize(float) reads its argument as sp, so the scaled pixel size goes
		// through AppUtils.convertPxToDp first; at scale 2.0 the 18-unit name asks for 36 px.
		nameView.setTextSize(AppUtils.convertPxToDp(context,
				18 * scale));
		// Caps the name at 150 units so the size label placed RIGHT_OF it keeps room in the
		// 300-unit width; with one line set, longer names are clipped.
		nameView.setMaxWidth((int) (150 * scale));
		nameParams.addRule(RelativeLayout.RIGHT_OF, 101);
		nameParams.topMargin = (int) (15 * scale);
		nameParams.rightMargin = (int) (10 * scale);

		sizeView.setText("(" + appInfo.getSize() + ")");
		sizeView.setLines(1);
		sizeView.setTextColor(Color.GRAY);
		sizeView.setTextSize(AppUtils.convertPxToDp(context,
				14 * scale));
		sizeParams.topMargin = (int) (20 * scale);
		sizeParams.rightMargin = (int) (10 * scale);
		sizeParams.addRule(RelativeLayout.RIGHT_OF, 102);

		categoryView.setText(appInfo.getSimpleMemo());
		categoryView.setTextColor(Color.GRAY);
		categoryView.setTextSize(AppUtils.convertPxToDp(context,
				14 * scale));
		categoryView.setLines(1);
		categoryParams.topMargin = (int) (10 * scale);
		categoryParams.addRule(RelativeLayout.RIGHT_OF, 101);
		categoryParams.addRule(RelativeLayout.BELOW, 102);
		categoryParams.rightMargin = (int) (10 * scale);

		topPanel = new RelativeLayout(context);
		// Fixed 90-unit header: the 60-unit icon plus its 15-unit top and bottom margins.
		topPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (90 * scale));
		descriptionPanel = new RelativeLayout(context);
		descriptionPanelParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonPanel = new RelativeLayout(context);
		buttonPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		introLabelView.setText("软件介绍：");
		introLabelView.setId(103);
		introLabelView.setTextColor(Color.BLACK);
		introLabelView.setTextSize(AppUtils.convertPxToDp(context,
				14 * scale));
		introLabelParams.topMargin = (int) (5 * scale);
		introLabelParams.leftMargin = (int) (10 * scale);// 左
		introLabelParams.rightMargin = (int) (10 * scale);
		descriptionView.setText(appInfo.getDetail());
		descriptionView.setTextColor(Color.GRAY);
		descriptionView.setTextSize(AppUtils.convertPxToDp(context,
				14 * scale));
		descriptionView.setLines(3);
		// setLines(3) fixes the detail box at three lines whatever the text length: longer text is
		// clipped and shorter text leaves blank lines.
		descriptionView.setPadding(0, 0, 0, (int) (10 * scale));
		descriptionParams.leftMargin = (int) (10 * scale);
		descriptionParams.rightMargin = (int) (10 * scale);
		descriptionParams.bottomMargin = (int) (10 * scale);
		descriptionParams.topMargin = (int) (2 * scale);
		descriptionParams.addRule(RelativeLayout.BELOW, 103);
		installButton = new Button(context);
		installButton.setText("立即安装");
		installButton.setTextColor(Color.WHITE);
		installButton.setTextSize(AppUtils.convertPxToDp(context, 18 * scale));
		installButton.setPadding(0, 0, 0, 0);
		// This layout's install button uses TrackedInstallClickListener, which swallows exceptions
		// thrown during the click work.
		installButton.setOnClickListener(new TrackedInstallClickListener(this));
		installButton.setBackgroundDrawable(ButtonDrawables.createDownloadBackground(context));
		installParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		installParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		installParams.height = (int) (40 * scale);// 立即安装按钮的高度
		installParams.leftMargin = (int) (10 * scale);
		installParams.rightMargin = (int) (10 * scale);
		extraPanel = new RelativeLayout(context);
		extraPanel.setBackgroundColor(Color.WHITE);
		extraPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		topPanel.addView(iconView, iconParams);// 左上图标
		topPanel.addView(nameView, nameParams);// app 的名字
		topPanel.addView(sizeView, sizeParams);
		topPanel.addView(categoryView, categoryParams);
		// The order of addView inside this RelativeLayout does not matter; placement comes from
		// the BELOW 103 rule.
		descriptionPanel.addView(descriptionView, descriptionParams);
		descriptionPanel.addView(introLabelView, introLabelParams);
		buttonPanel.setBackgroundColor(Color.WHITE);
		buttonPanel.addView(installButton, installParams);

	    // Each nine-patch background loads in its own try, so a missing or unreadable asset only
	    // leaves that one panel without it and the ad still builds; the button panel keeps its
	    // white color in that case.
	    try {
	        topPanel.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/interstitial_bg.9.png"));
	    } catch (Exception e) {
	    }
		try {
	        descriptionPanel.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/interstitial_bg.9.png"));
	    } catch (Exception e) {
	    }
		try {
			buttonPanel.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/interstitial_bg.9.png"));
		} catch (Exception e) {
		}
		// Children of this vertical LinearLayout stack in addView order: header, description, then
		// the button panel.
		this.addView(topPanel, topPanelParams);
		this.addView(descriptionPanel, descriptionPanelParams);
		this.addView(buttonPanel, buttonPanelParams);
	}
	
	/**
	 * Related-apps layout (getMoreApp "1"): a header, an install button with 20-unit margins above
	 * and below, then an extra panel holding an AppGalleryView that showApps fills later. This
	 * layout builds no description panel.
	 */
	private void layoutWithRelatedApps() {
		iconView = new ImageView(context);
		iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameView = new TextView(context);
		nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sizeView = new TextView(context);
		sizeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT);
		categoryView = new TextView(context);
		categoryParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT);

		iconView.setId(101);
		iconView.setImageBitmap(ImageLoader2.getBitmap(context, appInfo.getIcon()));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.height = (int) (60 * scale);
		iconParams.width = (int) (60 * scale);
		iconParams.leftMargin = (int) (10 * scale);
		iconParams.rightMargin = (int) (10 * scale);
		iconParams.topMargin=(int)(15*scale);
		iconParams.bottomMargin=(int)(15*scale);
		nameView.setText(appInfo.getAppName());
		nameView.setId(102);
		nameView.setLines(1);
		nameView.setTextColor(Color.BLACK);
		nameView.setTextSize(AppUtils.convertPxToDp(context,
				18 * scale));
		nameView.setMaxWidth((int) (150 * scale));
		nameParams.addRule(RelativeLayout.RIGHT_OF, 101);
		nameParams.topMargin = (int) (15 * scale);
		nameParams.rightMargin = (int) (10 * scale);

		sizeView.setText("(" + appInfo.getSize() + ")");
		sizeView.setLines(1);
		sizeView.setTextColor(Color.GRAY);
		sizeView.setTextSize(AppUtils.convertPxToDp(context,
				14 * scale));
		sizeParams.topMargin = (int) (20 * scale);
		sizeParams.rightMargin = (int) (10 * scale);
		sizeParams.addRule(RelativeLayout.RIGHT_OF, 102);

		categoryView.setText(appInfo.getSimpleMemo());
		categoryView.setTextColor(Color.GRAY);
		categoryView.setTextSize(AppUtils.convertPxToDp(context,
				14 * scale));
		categoryView.setLines(1);
		categoryParams.topMargin = (int) (10 * scale);
		categoryParams.addRule(RelativeLayout.RIGHT_OF, 101);
		categoryParams.addRule(RelativeLayout.BELOW, 102);
		categoryParams.rightMargin = (int) (10 * scale);

		topPanel = new RelativeLayout(context);
		topPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int) (90 * scale));

		buttonPanel = new RelativeLayout(context);
		buttonPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,	LayoutParams.WRAP_CONTENT);

		installButton = new Button(context);
		installButton.setText("立即安装");
		installButton.setTextColor(Color.WHITE);
		installButton.setTextSize(AppUtils.convertPxToDp(context,
				18 * scale));
		installButton.setPadding(0, 0, 0, 0);
		// Uses InstallClickListener2, which runs the same click steps as the other install
		// listeners without catching exceptions.
		installButton.setOnClickListener(new InstallClickListener2(this));
		installButton.setBackgroundDrawable(ButtonDrawables
				.createDownloadBackground(context));
		installParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		installParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		installParams.height = (int) (40 * scale);// 立即安装按钮的高度
		installParams.leftMargin = (int) (10 * scale);
		installParams.rightMargin = (int) (10 * scale);
		installParams.topMargin = (int) (20 * scale);
		installParams.bottomMargin = (int) (20 * scale);

		extraPanel = new RelativeLayout(context);
		extraPanel.setBackgroundColor(Color.WHITE);
		extraPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		// adListView is assigned before the load starts, so showApps has a view to bind to once
		// the handler delivers the list.
		adListView = new AppGalleryView(context, null);
		// Integer.parseInt throws NumberFormatException for an id that is not a decimal integer,
		// and that exception leaves this constructor uncaught.
		adLoader.loadAppWallAsync(messageHandler, null, Integer.parseInt(appInfo.getId()));
		//初始化轮播框
		RelativeLayout.LayoutParams adListViewParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (90 * scale));
		adListViewParam.addRule(RelativeLayout.CENTER_VERTICAL);
		adListViewParam.leftMargin = (int) (10 * scale);
		adListViewParam.rightMargin = (int) (10 * scale);
		extraPanel.addView(adListView, adListViewParam);
		buttonPanel.setBackgroundColor(Color.WHITE);

		topPanel.addView(iconView, iconParams);// 左上图标
		topPanel.addView(nameView, nameParams);// app 的名字
		topPanel.addView(sizeView, sizeParams);
		topPanel.addView(categoryView, categoryParams);
		buttonPanel.addView(installButton, installParams);

		try {
			topPanel.setBackgroundDrawable(NinePatchUtils	.loadNinePatchDrawable(context,"aduu_res/interstitial_bg.9.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			buttonPanel.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context,	"aduu_res/interstitial_bg.9.png"));
		} catch (Exception e) {
		}
		try {
			extraPanel.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context,	"aduu_res/interstitial_bg.9.png"));
		} catch (Exception e) {
		}
		// extraPanel is added last with MATCH_PARENT height, so the gallery's panel takes the
		// space left under the header and the button.
		this.addView(topPanel, topPanelParams);
		this.addView(buttonPanel, buttonPanelParams);
		this.addView(extraPanel, extraPanelParams);
	}

	/**
	 * App-wall-button layout (getMoreApp "2"): like the plain layout but with an 85-unit header,
	 * two detail lines and a wrap-content button panel, followed by an extra panel whose button
	 * opens the app wall.
	 */
	private void layoutWithAppWallButton() {
		iconView = new ImageView(context);
		iconParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameView = new TextView(context);
		nameParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT);
		categoryView = new TextView(context);
		categoryParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT);
		sizeView = new TextView(context);
		sizeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		descriptionView = new TextView(context);
		descriptionParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		introLabelView = new TextView(context);
		introLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		iconView.setId(101);
		iconView.setImageBitmap(ImageLoader2.getBitmap(context, appInfo.getIcon()));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.height = (int) (60 * scale);
		iconParams.width = (int) (60 * scale);
		iconParams.leftMargin = (int) (10 * scale);
		iconParams.rightMargin = (int) (10 * scale);
		iconParams.topMargin = (int) (15 * scale);
		iconParams.bottomMargin = (int) (10 * scale);

		nameView.setText(appInfo.getAppName());
		nameView.setId(102);
		nameView.setLines(1);
		nameView.setTextColor(Color.BLACK);
		nameView.setTextSize(AppUtils.convertPxToDp(context,
				18 * scale));
		nameView.setMaxWidth((int) (150 * scale));
		nameParams.addRule(RelativeLayout.RIGHT_OF, 101);
		nameParams.topMargin = (int) (15 * scale);
		nameParams.rightMargin = (int) (10 * scale);

		sizeView.setText("(" + appInfo.getSize() + ")");
		sizeView.setLines(1);
		sizeView.setTextColor(Color.GRAY);
		sizeView.setTextSize(AppUtils.convertPxToDp(context,
				14 * scale));
		sizeParams.topMargin = (int) (20 * scale);
		sizeParams.rightMargin = (int) (10 * scale);
		sizeParams.addRule(RelativeLayout.RIGHT_OF, 102);

		categoryView.setText(appInfo.getSimpleMemo());
		categoryView.setTextColor(Color.GRAY);
		categoryView.setTextSize(AppUtils.convertPxToDp(context,
				14 * scale));
		categoryView.setLines(1);
		categoryParams.topMargin = (int) (10 * scale);
		categoryParams.addRule(RelativeLayout.RIGHT_OF, 101);
		categoryParams.addRule(RelativeLayout.BELOW, 102);
		categoryParams.rightMargin = (int) (10 * scale);

		topPanel = new RelativeLayout(context);
		// 85 units: the icon's 60 plus the 15-unit top margin and 10-unit bottom margin set above.
		topPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (85 * scale));
		descriptionPanel = new RelativeLayout(context);
		descriptionPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		buttonPanel = new RelativeLayout(context);
		buttonPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);

		introLabelView.setText("软件介绍：");
		introLabelView.setId(103);
		introLabelView.setTextColor(Color.BLACK);
		introLabelView.setTextSize(AppUtils.convertPxToDp(context, 14 * scale));
		introLabelParams.leftMargin = (int) (10 * scale);
		introLabelParams.rightMargin = (int) (10 * scale);
		introLabelParams.topMargin = (int) (5 * scale);
		descriptionView.setText(appInfo.getDetail());
		descriptionView.setTextColor(Color.GRAY);
		descriptionView.setTextSize(AppUtils.convertPxToDp(context, 14 * scale));
		// Two lines here instead of three, with 5-unit padding and margins, which leaves room for
		// the extra panel below.
		descriptionView.setLines(2);
		descriptionView.setPadding(0, 0, 0, (int) (5 * scale));
		descriptionParams.leftMargin = (int) (10 * scale);
		descriptionParams.rightMargin = (int) (10 * scale);
		descriptionParams.bottomMargin = (int) (5 * scale);
		descriptionParams.addRule(RelativeLayout.BELOW, 103);

		installButton = new Button(context);
		installButton.setText("立即安装");
		installButton.setTextColor(Color.WHITE);
		installButton.setTextSize(AppUtils.convertPxToDp(context,
				18 * scale));
		installButton.setPadding(0, 0, 0, 0);
		// InstallButtonClickListener runs the install steps without catching exceptions.
		installButton.setOnClickListener(new InstallButtonClickListener(this));
		installButton.setBackgroundDrawable(ButtonDrawables
				.createDownloadBackground(context));
		installParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		installParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		installParams.height = (int) (40 * scale);// 立即安装按钮的高度
		installParams.leftMargin = (int) (10 * scale);
		installParams.rightMargin = (int) (10 * scale);
		installParams.topMargin = (int) (10* scale);
		installParams.bottomMargin = (int) (10 * scale);

		//extra 进入广告墙。
		extraPanel = new RelativeLayout(context);
		extraPanel.setBackgroundColor(Color.WHITE);
		extraPanelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// This button is local and is not kept in a field; AppWallOpenClickListener only needs the
		// container's context.
		Button button = new Button(context);
		button.setText("点击进入应用推荐");
		button.setTextColor(Color.BLACK);
		button.setTextSize(AppUtils.convertPxToDp(context, 16 * scale));
		button.setPadding(0, 0, 0, 0);
		button.setBackgroundDrawable(ButtonDrawables .createGridViewBackground(context));
		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,	LayoutParams.WRAP_CONTENT);
		button.setOnClickListener(new AppWallOpenClickListener(this));
		buttonParams.height = (int) (40 * scale);
		buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		buttonParams.leftMargin = (int) (10 * scale);
		buttonParams.rightMargin = (int) (10 * scale);
		extraPanel.addView(button, buttonParams);

		topPanel.addView(iconView, iconParams);// 左上图标
		topPanel.addView(nameView, nameParams);// app 的名字
		topPanel.addView(sizeView, sizeParams);
		topPanel.addView(categoryView, categoryParams);
		descriptionPanel.addView(descriptionView, descriptionParams);
		descriptionPanel.addView(introLabelView, introLabelParams);
		buttonPanel.addView(installButton, installParams);// 中间安装

		try {
			topPanel.setBackgroundDrawable(NinePatchUtils
					.loadNinePatchDrawable(context,
							"aduu_res/interstitial_bg.9.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			descriptionPanel.setBackgroundDrawable(NinePatchUtils	.loadNinePatchDrawable(context,"aduu_res/interstitial_bg.9.png"));
		} catch (Exception e) {

		}

		try {
			extraPanel.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/interstitial_bg.9.png"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			buttonPanel.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context,	"aduu_res/interstitial_bg.9.png"));
		} catch (Exception e) {

		}
		// Four children in order: header, description, install-button panel, and the MATCH_PARENT
		// extra panel that takes the rest of the height.
		this.addView(topPanel, topPanelParams);
		this.addView(descriptionPanel, descriptionPanelParams);
		this.addView(buttonPanel, buttonPanelParams);
		this.addView(extraPanel, extraPanelParams);
	}
   /**
    * AdMessageHandler calls this with the raw list from a what-0 message. It binds a new
    * AppIconAdapter to adListView and sets an item-click listener built from
    * adLoader.getWallResult(), so it relies on layoutWithRelatedApps having created adListView.
    */
   public void showApps(List apks) {
		// Logs width, height, scale and the 70-unit size in px and in dp; at scale 2.0 the pixel
		// value printed is 140.0.
		Logger.log("InterstitialAppAdContainer", width+"--"+height+"--"+scale+"-"+70*scale+"--"+AppUtils.pxToDp(context, 70*scale));
		// Item width and height are 90 units, converted from pixels to dp by AppUtils.pxToDp,
		// which matches the gallery's 90-unit height.
		adListView.bindAdapter(new AppIconAdapter(hostContext,
				apks, adListView, AppUtils.pxToDp(context, 90 * scale), AppUtils.pxToDp(context, 90 * scale)));
		// getWallResult is read when showApps runs, which is after the load in
		// layoutWithRelatedApps has started.
		adListView.setOnItemClickListener(new AdItemClickListener(hostContext, adLoader.getWallResult(),
				 null));
	}



}
