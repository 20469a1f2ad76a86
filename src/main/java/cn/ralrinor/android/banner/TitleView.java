/*
 * Renders a one-line marquee text banner for a popup ad, combining title and subtitle on a
 * configurable background. The constructor only stores the ad and the application context. The
 * color and alpha setters must be called before render(), which builds the views, attaches an
 * AdClickListener and calls AdTaskLauncher.sendAd.
 */
package cn.ralrinor.android.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.ad.AdClickListener;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdPopup;
import cn.ralrinor.android.view.MarqueeTextView;
import cn.ralrinor.android.util.AppUtils;

public class TitleView extends RelativeLayout {
	private MarqueeTextView titleView=null;
	
	private LinearLayout contentLayout=null;
	
	private AdPopup info=null;
	
	String titleText=null;
	
	private String textColorValue=null;
	
	private String backgroundColorValue=null;
	
	private String alphaValue=null;
	
	private Context context;
 
	@SuppressWarnings("deprecation")
	public TitleView(Context context,AdPopup info) {
		super(context);
		// A null ad hides the view and leaves info null, so render() must not be called in that
		// case.
		if(info==null)
			this.setVisibility(View.GONE);
		else
		{
			this.info=info;
			// Keeps the application context rather than the one passed in; render() and the click
			// listener both use it.
			this.context=context.getApplicationContext();
		}
	}
	
	public void render() {
		titleView=new MarqueeTextView(context);
		// Because of length()>=0 any non-null string is accepted. With no title, the text is the
		// subtitle alone.
		if(info.getTitle()!=null&&info.getTitle().length()>=0)
			titleText=info.getTitle();
		// The subtitle is appended directly after the title with no separator, e.g. "Foo" and
		// "Bar" give "FooBar".
		if(info.getSubtitle()!=null&&info.getSubtitle().length()>=0)
			titleText=titleText==null?info.getSubtitle():titleText+info.getSubtitle();
		boolean hasBackground=false;
		// Unlike ImageTextView, there is no bitmap fallback: a missing or unparseable color gives
		// black.
		if(backgroundColorValue!=null&&backgroundColorValue.length()>0)
			try
			{
				setBackgroundColor(Color.parseColor(backgroundColorValue));
				hasBackground=true;
			} catch (Exception e) 
			{
				 
			}
		if(!hasBackground)
			setBackgroundColor(Color.BLACK);
		if(alphaValue!=null&&alphaValue.length()>0)
			try
			{
				getBackground().setAlpha(Integer.parseInt(alphaValue));
			} 
			catch (Exception e) 
			{
			}
		// The text color is a full color string parsed with Color.parseColor, not the numeric
		// codes ImageTextView uses. It defaults to white when missing or invalid.
		int titleColor=Color.WHITE;
		if(textColorValue!=null&&textColorValue.length()>0)
			try
			{
				titleColor=Color.parseColor(textColorValue);
			} 
			catch (Exception e)
			{
			
			}
		 
		titleView.setTextColor(titleColor);
		
		contentLayout=new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
	 
		RelativeLayout.LayoutParams contentParams=new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentParams.topMargin=AppUtils.dpToPx(context, 2);
		titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(textParams);
		titleView.setMarqueeText(titleText);
		 
		contentLayout.addView(titleView);
		
		// Old children are removed just before the new column is added, so rendering again
		// rebuilds the layout rather than stacking it.
		removeAllViews();
		this.addView(contentLayout,contentParams);
		
		this.setOnClickListener(new AdClickListener(context, this,info,0));
		this.setFocusable(true);
		this.setClickable(true);
		AdTaskLauncher.sendAd(context, info);
	}

	public void setTextColorValue(String textColorValue) {
		this.textColorValue = textColorValue;
	}

	public void setBackgroundColorValue(String backgroundColorValue) {
		this.backgroundColorValue = backgroundColorValue;
	}

	public void setAlphaValue(String alphaValue) {
		this.alphaValue = alphaValue;
	}

	 
}
