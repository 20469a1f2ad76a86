/*
 * Builds a 50dp title bar with a back button on the left, a centred bold title, and a share button
 * on the right made of an icon and a label. The back button finishes the hosting Activity through
 * CloseClickListener. The share button sends the constructor's string through ShareTextListener.
 * All views are attached to titleBar first, and titleBar is added to the header last.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.util.ButtonDrawables;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.NinePatchUtils;

public class HeaderView extends RelativeLayout
{
  RelativeLayout.LayoutParams backParams;
  ImageView backButton;
  RelativeLayout titleBar;
  RelativeLayout.LayoutParams titleBarParams;
  RelativeLayout.LayoutParams shareButtonParams;
  RelativeLayout shareButton;
  RelativeLayout.LayoutParams titleTextParams;
  TextView titleText;
  
  private RelativeLayout.LayoutParams shareTextParams;
  private RelativeLayout.LayoutParams shareIconParams;
  
  ImageView shareIcon;
  TextView shareText;
  
  /**
   * The second argument becomes the share text; ShowCaseDetailView passes the detail's user count
   * here.
   */
  public HeaderView(Context paramContext, String userCount)
  {
    super(paramContext);
    // Because titleBar is added to the header only on the last line, any exception before then
    // leaves the header with no children.
    try
    {
      backButton = new ImageView(paramContext);
      backButton.setOnClickListener(new CloseClickListener(this, paramContext));
      backButton.setBackgroundDrawable(ButtonDrawables.createBackBackground(paramContext));
      // WRAP_CONTENT is overridden by the fixed 35dp by 35dp size set next.
      backParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      backParams.height = AppUtils.dpToPx(paramContext, 35.0F);
      backParams.width = AppUtils.dpToPx(paramContext, 35.0F);
      backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      backParams.addRule(RelativeLayout.CENTER_VERTICAL);
      backParams.leftMargin = AppUtils.dpToPx(paramContext, 15.0F);
      titleText = new TextView(paramContext);
      // The title is fixed text; unlike the share text, it does not come from the constructor.
      titleText.setText("\u7cbe\u54c1\u63a8\u8350");
      titleText.setPadding(AppUtils.dpToPx(paramContext, 10.0F), 0, AppUtils.dpToPx(paramContext, 10.0F), 0);
      titleText.setTextColor(Color.parseColor("#484848"));
      titleText.setLines(1);
      // setTextSize with a bare float uses sp units, so the title follows the user's font scale.
      titleText.setTextSize(24.0F);
      TextPaint localTextPaint = titleText.getPaint();
      // The shadow is 3dp radius, offset 2dp right and 1dp down, in white.
      localTextPaint.setShadowLayer(AppUtils.dpToPx(paramContext, 3.0F), AppUtils.dpToPx(paramContext, 2.0F), AppUtils.dpToPx(paramContext, 1.0F), Color.WHITE);
      localTextPaint.setFakeBoldText(true);
      titleTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      titleBar = new RelativeLayout(paramContext);
      // A separate catch means a missing title_bg.9.png only leaves the bar without a background;
      // the rest is still built.
      try
      {
        titleBar.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(paramContext, "aduu_res/title_bg.9.png"));
      }
      catch (Exception exception)
      {
      }
      // Full width with a fixed 50dp height, the same height ShowCaseDetailView gives the header.
      titleBarParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      titleBarParams.height = AppUtils.dpToPx(paramContext, 50.0F);
      titleBar.addView(backButton, backParams);
      titleBar.addView(titleText, titleTextParams);
      shareButton = new RelativeLayout(paramContext);
      shareButtonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      shareButtonParams.rightMargin = AppUtils.dpToPx(paramContext, 15.0F);
      shareButtonParams.height = AppUtils.dpToPx(paramContext, 30.0F);
      shareButtonParams.width = AppUtils.dpToPx(paramContext, 80.0F);
      shareButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      shareButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
      shareIcon = new ImageView(paramContext);
      // The 24dp icon sits 7dp from the left edge of the 80dp share button, with 3dp between it
      // and the label.
      shareIconParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(paramContext, 24.0F), AppUtils.dpToPx(paramContext, 24.0F));
      shareIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
      shareIconParams.rightMargin = AppUtils.dpToPx(paramContext, 3.0F);
      shareIconParams.leftMargin = AppUtils.dpToPx(paramContext, 7.0F);
      shareIcon.setBackgroundDrawable(new BitmapDrawable(ImageLoader2.loadFromAssetOrPath(paramContext, "aduu_res/ic_action_share.png", true)));
      shareIcon.setId(201);
      shareTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      shareTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
      // RIGHT_OF refers to id 201, so the icon must keep that id.
      shareTextParams.addRule(RelativeLayout.RIGHT_OF, 201);
      shareText = new TextView(paramContext);
      shareText.setText("\u5206\u4eab");
      shareText.setTextSize(16.0F);
      shareText.setTextColor(Color.parseColor("#484848"));
      // The background and the listener go on the share RelativeLayout; the icon and label are not
      // clickable, so taps on them reach it.
      shareButton.setBackgroundDrawable(ButtonDrawables.createShareBarBackground(paramContext));
      shareButton.setOnClickListener(new ShareTextListener(this, userCount));
      shareButton.addView(shareIcon, shareIconParams);
      shareButton.addView(shareText, shareTextParams);
      titleBar.addView(shareButton, shareButtonParams);
      addView(titleBar, titleBarParams);
    }
    catch (Exception e)
    {
    }
  }
}
