/*
 * Draws a compact banner for an AdDetail: an icon, plus bold marquee title and description text,
 * on a grey border, optionally with a "more" button at the right. The constructor only stores data
 * and converts sizes. show() builds one of the two layouts based on getMoreApp() and then reports
 * the ad. Every size is scaled by density = height in px / 50, so the layout keeps its proportions
 * at any banner height.
 */
package cn.ralrinor.android.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.NinePatchUtils;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.appwall.util.ButtonDrawables;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.view.MarqueeTextView;

public class BannerView extends RelativeLayout {
	// 控件
	ImageView iconView;
	MarqueeTextView titleView;
	MarqueeTextView descView;
	Button moreButton;

	// Layout
	RelativeLayout.LayoutParams iconParams;
	RelativeLayout.LayoutParams titleParams;
	RelativeLayout.LayoutParams descParams;
	RelativeLayout.LayoutParams moreParams;

	RelativeLayout moreContainer;
	RelativeLayout.LayoutParams moreContainerParams;

	RelativeLayout contentLayout;
	RelativeLayout.LayoutParams contentParams;

	// width and height
	int width = 320;
	/**
	 * Both values become pixels in the constructor; the 320 and 50 defaults remain only when the
	 * ad is null.
	 */
	int height = 50;

	// 数据
	AdDetail adInfo = null;
	Context context;
	/**
	 * Scale factor for all margins, sizes and fonts; e.g. h = 50 dp on a 2.0 screen gives 100 px
	 * and density 2.0, and h = 100 dp on a 1.5 screen gives 3.0.
	 */
	private float density;

	public BannerView(Context context, AdDetail ad, int w, int h) {
		super(context);
		// A null ad hides the view and leaves adInfo and context null, which show() and the build
		// methods dereference.
		if (ad == null) {
			this.setVisibility(View.GONE);
			return;
		} else {
			this.adInfo = ad;
			this.context = context;
			this.width = AppUtils.dpToPx(context, w);
			this.height = AppUtils.dpToPx(context, h);
			this.density = this.height / 50f;
		}
	}

	private void buildLayout() {
		// 背景颜色
		this.setBackgroundColor(Color.parseColor("#E0E0E0"));
		// 增加基布局
		contentLayout = new RelativeLayout(context);
		contentParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		// 背景
		contentLayout.setBackgroundDrawable(ButtonDrawables.createBannerBackground(context));
		// The inset of 2 * density on every side exposes the grey background of this view as a
		// border, e.g. 4 px at density 2.
		contentParams.setMargins((int) (2 * density), (int) (2 * density), (int) (2 * density), (int) (2 * density));

		// Icon
		iconView = new ImageView(context);
		iconView.setId(101);
		// The icon is square at 40/50 of the banner height, so it always fills 80% of the height.
		iconParams = new RelativeLayout.LayoutParams((int) (40 * density), (int) (40 * density));
		iconParams.addRule(RelativeLayout.ALIGN_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.leftMargin = (int) (6 * density);
		iconParams.rightMargin = (int) (6 * density);

		// AppName
		titleView = new MarqueeTextView(context);
		titleParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		titleView.setId(102);
		titleView.setTextColor(Color.BLACK);
		// The font is given in pixels scaled by density and then converted with convertPxToDp, so
		// text grows with the banner height like the margins.
		titleView.setTextSize(AppUtils.convertPxToDp(context, 16 * density));
		titleView.setMaxLines(1);
		titleParams.topMargin = (int) (4 * density);
		titleParams.rightMargin = (int) (10 * density);
		// The title sits right of the icon (id 101), and the description below uses id 102 to sit
		// under the title.
		titleParams.addRule(RelativeLayout.RIGHT_OF, 101);

		// Description
		descView = new MarqueeTextView(context);
		descView.setTextSize(AppUtils.convertPxToDp(context, 10 * density));
		descView.setLines(1);
		descView.setTextColor(Color.GRAY);
		iconView.setImageBitmap(ImageLoader2.getBitmap(context, adInfo.getIcon()));
		
		// 将Typeface.SANS_SERIF的字体样式设为粗体
		titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		descView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		
		descParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		descParams.topMargin = (int) (1 * density);
		descParams.rightMargin = (int) (10 * density);
		descParams.addRule(RelativeLayout.RIGHT_OF, 101);
		descParams.addRule(RelativeLayout.BELOW, 102);

		titleView.setMarqueeText(adInfo.getAppName());
		descView.setMarqueeText(adInfo.getSimpleMemo());
		// 添加到布局
		contentLayout.addView(iconView, iconParams);
		contentLayout.addView(titleView, titleParams);
		contentLayout.addView(descView, descParams);
		this.addView(contentLayout, contentParams);

		// 设置Listener
		this.setOnClickListener(new BannerOpenListener(this));
	}

	private void buildLayoutWithMore() {
		// 背景颜色
		this.setBackgroundColor(Color.parseColor("#E0E0E0"));
		// 增加基布局
		contentLayout = new RelativeLayout(context);
		contentParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		// 背景
		contentLayout.setBackgroundDrawable(ButtonDrawables.createBannerBackground(context));
		contentParams.setMargins((int) (2 * density), (int) (2 * density), (int) (2 * density), (int) (2 * density));

		// Icon
		iconView = new ImageView(context);
		iconView.setId(101);
		iconParams = new RelativeLayout.LayoutParams((int) (40 * density), (int) (40 * density));
		iconParams.addRule(RelativeLayout.ALIGN_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.leftMargin = (int) (6 * density);
		iconParams.rightMargin = (int) (6 * density);

		// AppName
		titleView = new MarqueeTextView(context);
		titleParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		titleView.setId(102);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(AppUtils.convertPxToDp(context, 16 * density));
		titleView.setMaxLines(1);
		titleParams.topMargin = (int) (4 * density);
		// The 72 * density right margin matches the width of the more container, so the marquee
		// text never runs under the button.
		titleParams.rightMargin = (int) (72 * density);
		titleParams.addRule(RelativeLayout.RIGHT_OF, 101);

		// Description
		descView = new MarqueeTextView(context);
		descView.setTextSize(AppUtils.convertPxToDp(context, 10 * density));
		descView.setLines(1);
		descView.setTextColor(Color.GRAY);
		iconView.setImageBitmap(ImageLoader2.getBitmap(context, adInfo.getIcon()));
		// 将Typeface.SANS_SERIF的字体样式设为粗体
		titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		descView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		descParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		descParams.topMargin = (int) (1 * density);
		descParams.rightMargin = (int) (72 * density);
		descParams.addRule(RelativeLayout.RIGHT_OF, 101);
		descParams.addRule(RelativeLayout.BELOW, 102);

		titleView.setMarqueeText(adInfo.getAppName());
		descView.setMarqueeText(adInfo.getSimpleMemo());

		// 查看更多Button
		moreContainer = new RelativeLayout(context);
		// The container is 72 * density wide and spans the full banner height in pixels, pinned to
		// the right edge.
		moreContainerParams = new RelativeLayout.LayoutParams((int) (72 * density), height);
		moreContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreContainerParams.setMargins(0, (int) (1 * density), (int) (1 * density), (int) (1 * density));

		// 查看更多
		moreButton = new Button(context);
		moreParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, (int) (30 * density));
		moreParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		moreParams.rightMargin = (int) (6 * density);
		moreParams.leftMargin = (int) (6 * density);

		moreButton.setText("查看更多");
		moreButton.setLines(1);
		moreButton.setGravity(Gravity.CENTER);
		moreButton.setPadding(0, 0, 0, 0);
		moreButton.setTextColor(Color.parseColor("#484848"));
		moreButton.setTextSize(AppUtils.convertPxToDp(context, 12 * density));
		try {
			// If the nine-patch fails to load, the exception is dropped and the button keeps its
			// default background.
			moreButton.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/banner_more.9.png"));
		} catch (Exception e) {
		}

		// 添加到布局
		moreContainer.addView(moreButton, moreParams);
		contentLayout.addView(iconView, iconParams);
		contentLayout.addView(titleView, titleParams);
		contentLayout.addView(descView, descParams);
		contentLayout.addView(moreContainer, moreContainerParams);
		this.addView(contentLayout, contentParams);

		// 设置Listener
		this.setOnClickListener(new BannerMoreListener(this));
		moreButton.setOnClickListener(new AppWallOpenListener(this));
	}

	/**
	 * Picks the layout from getMoreApp(): "2" selects the variant with the button, and any other
	 * value selects the plain one. The ad is reported through sendAd after building.
	 */
	public void show() {
		// The two tests are mutually exclusive, so exactly one layout is built; e.g. "2" gives the
		// more variant, while "1", "" or null give the plain one.
		if (!("2".equals(adInfo.getMoreApp())) || TextUtils.isEmpty(adInfo.getMoreApp())) {
				buildLayout();
		}
		if ("2".equals(adInfo.getMoreApp())) {
			buildLayoutWithMore();
		}
		// The ad is reported only after a layout has been built.
		AdTaskLauncher.sendAd(context, adInfo);
	}

}
