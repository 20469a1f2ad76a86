/*
 * Lays out the card under the detail header: a 50dp icon at left, a bold white marquee title and a
 * lighter summary beside it, a fixed-size download button at top right, and a thin grey line along
 * the bottom. Everything is built once in the constructor from the given strings. AppDetailView
 * later reaches the button through getDownloadButton to set its text and click listener.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.appwall.util.ButtonDrawables;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.NinePatchUtils;
import cn.ralrinor.android.view.MarqueeTextView;

/**
 *  上面的应用信息卡片，包括头像，标题，简介，以及下载按钮
 */
public class AppInfoCard extends RelativeLayout {
	ImageView icon;
	MarqueeTextView titleView;
	MarqueeTextView summaryView;
	LayoutParams iconParams, titleParams, summaryParams;
	
	LinearLayout divider;
	LayoutParams dividerParams;
	
	Button downloadButton;
	LayoutParams buttonParams;
	
	boolean visible = true;
	
	@SuppressWarnings("deprecation")
	public AppInfoCard (Context context, AdBase appInfo, String iconPath,
			String title, String summary, String downloadUrl) {
		super(context);
		
		// A failed background load is caught here on its own, so the card is still built without
		// it.
		try {
			this.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/appinfotitle_bg.9.png"));
		} catch (Exception ex) {

		}

		icon = new ImageView(context);
		// Ids 101 and 102 are what the RIGHT_OF and BELOW rules below refer to.
		icon.setId(101);
		icon.setImageBitmap(ImageLoader2.getBitmap(context, iconPath));

		titleView = new MarqueeTextView(context);
		titleView.setId(102);
		titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		titleView.setTextColor(Color.WHITE);
		TextPaint tp = titleView.getPaint();
		// Draws a black shadow with a 2dp radius, offset 2dp right and 1dp down; the summary gets
		// the same shadow.
		tp.setShadowLayer(AppUtils.dpToPx(context, 2f),
				AppUtils.dpToPx(context, 2f),
				AppUtils.dpToPx(context, 1f), Color.BLACK);
		tp.setFakeBoldText(true);
		titleView.setMarqueeText(title);

		summaryView = new MarqueeTextView(context);
		summaryView.setId(103);
		summaryView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		summaryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		summaryView.setTextColor(Color.parseColor("#e0e0e0"));
		summaryView.setMarqueeText(summary);
		TextPaint sp = summaryView.getPaint();
		sp.setShadowLayer(AppUtils.dpToPx(context, 2f),
				AppUtils.dpToPx(context, 2f),
				AppUtils.dpToPx(context, 1f), Color.BLACK);
		sp.setFakeBoldText(true);

		titleParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		summaryParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		// The icon is a fixed 50dp square, vertically centred with 15dp on the left; its 5dp right
		// margin plus the text's 5dp left margin leave 10dp between icon and text.
		iconParams.height = AppUtils.dpToPx(context, 50);
		iconParams.width = AppUtils.dpToPx(context, 50);
		iconParams.leftMargin = AppUtils.dpToPx(context, 15);
		iconParams.bottomMargin = AppUtils.dpToPx(context, 5);
		iconParams.topMargin = AppUtils.dpToPx(context, 5);
		iconParams.rightMargin = AppUtils.dpToPx(context, 5);

		iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);

		titleParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		titleParams.topMargin = AppUtils.dpToPx(context, 10);
		titleParams.leftMargin = AppUtils.dpToPx(context, 5);
		// The 120dp right margin clears the button: 90dp wide plus its 15dp margin is 105dp, which
		// leaves 15dp between title and button.
		titleParams.rightMargin = AppUtils.dpToPx(context, 120);

		summaryParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
		summaryParams.addRule(RelativeLayout.BELOW, titleView.getId());
		summaryParams.topMargin = AppUtils.dpToPx(context, 5);
		summaryParams.bottomMargin = AppUtils.dpToPx(context, 5);
		summaryParams.leftMargin = AppUtils.dpToPx(context, 5);
		summaryParams.rightMargin = AppUtils.dpToPx(context, 15);

		// new divider
		divider = new LinearLayout(context);
		divider.setBackgroundColor(Color.parseColor("#c0c0c0")); 
		dividerParams = new LayoutParams(
				LayoutParams.FILL_PARENT, 4);
		dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// new download button
		downloadButton = new Button(context);
		downloadButton.setBackgroundDrawable(ButtonDrawables.createDownloadBackground(context));
		downloadButton.setText("免费下载");
		downloadButton.setTextColor(Color.WHITE);
		downloadButton.setTextSize(16);
		// This shares id 103 with the summary; no rule in this card refers to 103.
		downloadButton.setId(103);
		downloadButton.setPadding(0, 0, 0, 0);
		downloadButton.setFocusable(false);

		buttonParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Fixed at 90 by 25 dp in the top right corner, 10dp down and 15dp in from the edge.
		buttonParams.height = AppUtils.dpToPx(context, 25);
		buttonParams.width = AppUtils.dpToPx(context, 90);
		buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonParams.topMargin = AppUtils.dpToPx(context, 10);
		buttonParams.rightMargin = AppUtils.dpToPx(context, 15);

		// Children are drawn in this order, so the divider added last paints over anything
		// reaching the bottom edge.
		addView(icon, iconParams);
		addView(titleView, titleParams);
		addView(summaryView, summaryParams);
		addView(downloadButton, buttonParams);
		addView(divider, dividerParams);
	}

	public MarqueeTextView getTitleView() {
		return titleView;
	}
	
	/**
	 * AppDetailView uses this to change the label and set the click listener after construction.
	 */
	public Button getDownloadButton() {
		return downloadButton;
	}
}
