/*
 * Builds a download button: a 60dp-tall panel with the shared download background, holding a 40dp
 * icon followed by large white bold text. The icon and text sit in a wrapping RelativeLayout that
 * is itself centred in the panel, so the pair stays centred as one group whatever the text width.
 * All building happens in the constructor, and exceptions stop it silently.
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
import cn.ralrinor.android.util.ImageLoader2;

/**
 * 安装按钮子布局
 */
public class InstallButtonView extends RelativeLayout {
	RelativeLayout.LayoutParams rootParams;
	RelativeLayout iconContainer;
	RelativeLayout contentLayout=null;
	ImageView downloadIcon;
	RelativeLayout.LayoutParams iconParams;
	TextView installText;
	RelativeLayout.LayoutParams textParams;
	RelativeLayout.LayoutParams centerParams;
	public InstallButtonView(Context context) {
		super(context);
		try{
			contentLayout = new RelativeLayout(context);
			try{
				// This has its own try, so a failure creating the background only leaves the panel
				// without one, and the rest of the button is still built.
				contentLayout.setBackgroundDrawable(ButtonDrawables.createDownloadBackground(context));
			      
			}catch(Exception e){
				
			}
			
			rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			rootParams.rightMargin = cn.ralrinor.android.util.AppUtils.dpToPx(context, 3);
			rootParams.leftMargin = cn.ralrinor.android.util.AppUtils.dpToPx(context, 3);
			// Width stays FILL_PARENT, but the height given to the constructor is replaced by
			// 60dp. The 3dp margins inset the panel on both sides.
			rootParams.height = cn.ralrinor.android.util.AppUtils.dpToPx(context, 60);
			rootParams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			iconContainer = new RelativeLayout(context);
			downloadIcon = new ImageView(context);
			downloadIcon.setId(101);
			downloadIcon.setImageDrawable(new BitmapDrawable(ImageLoader2.loadFromAssetOrPath(context,"aduu_res/ic_down_normal.png",true)));
			iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			iconParams.width = cn.ralrinor.android.util.AppUtils.dpToPx(context, 40);
			iconParams.height = cn.ralrinor.android.util.AppUtils.dpToPx(context, 40);
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			installText = new TextView(context);
			textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The text is placed right of ID 101, the icon, and both are vertically centred, so
			// the wrapper is as wide as the icon plus the padded text.
			textParams.addRule(RelativeLayout.RIGHT_OF, 101);
			textParams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			installText.setText("免费安装  ");
			installText.setPadding(cn.ralrinor.android.util.AppUtils.dpToPx(context, 10),0,cn.ralrinor.android.util.AppUtils.dpToPx(context, 10),0);
			installText.setTextColor(Color.WHITE);
			installText.setLines(1);
			// Size 24 is in sp, setTextSize's default unit.
			installText.setTextSize(24);
			TextPaint tp = installText.getPaint();
			// The shadow has a 3dp radius, is offset 2dp right and 1dp down, and is dark grey.
			// Fake bold is applied to the same paint.
			tp.setShadowLayer(cn.ralrinor.android.util.AppUtils.dpToPx(context, 3), cn.ralrinor.android.util.AppUtils.dpToPx(context, 2), cn.ralrinor.android.util.AppUtils.dpToPx(context, 1), Color.parseColor("#303030"));
			tp.setFakeBoldText(true);
			
			centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// CENTER_IN_PARENT on the wrapper, not on the icon or text, is what centres the
			// icon-and-text group in the panel.
			centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			this.iconContainer.addView(downloadIcon,iconParams);
			this.iconContainer.addView(this.installText,textParams);
			this.contentLayout.addView(iconContainer,centerParams);
			this.addView(this.contentLayout,rootParams);
		}catch(Exception e){
		}
	}

}
