/*
 * Builds a banner row from an ad model. The constructor only stores the ad and its size, and
 * render() picks a layout by the ad's runtime type. A popup ad gets a title and subtitle column
 * between optional 50dp left and right images; a native ad gets an icon and text scaled from the
 * item size. Both binders take the background from the configured color, else the downloaded
 * bitmap, else black, then apply an optional alpha, attach an AdClickListener and pass the ad to
 * AdTaskLauncher.sendAd. The color and alpha setters take effect only if called before render().
 */
package cn.ralrinor.android.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.ad.AdClickListener;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdPopup;
import cn.ralrinor.android.model.NativeAd;
import cn.ralrinor.android.view.MarqueeTextView;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.Logger;

/**
 * Implements banner 
 */
public class ImageTextView extends RelativeLayout {
	/**
	 *  Background
	 */
	private boolean hasBackground;
	/**
	 *  Density
	 */
	private float density;
	/**
	 *  Banner title
	 */
	private MarqueeTextView titleView=null;
	
	/**
	 *  Banner subtitle
	 */
	private MarqueeTextView subtitleView=null;
	
	/**
	 *  Present left image
	 */
	private ImageView leftImageView=null;
	/**
	 *  Present right image
	 */
	private ImageView rightImageView=null;
	
	/**
	 *  Text layout
	 */
	private LinearLayout textLayout=null;
	
	/**
	 *  Image height
	 */
	private int imageHeight=0;
	/**
	 *  Image width
	 */
	private int imageWidth=0;
	
	/**
	 * Banner info
	 */
	private AdBase item=null;
	
	/**
	 * The setter's value is overwritten in bindPopupAd/bindNativeAd by the ad's own color code.
	 */
	private String titleColorValue=null;
	
	/**
	 * Color string parsed with Color.parseColor, e.g. "#FF0000". When it is null, empty or
	 * unparseable, the background falls back to the bitmap or to black.
	 */
	private String backgroundColorValue=null;
	
	/**
	 * Decimal alpha passed to the background drawable's setAlpha, which takes 0 to 255. A value
	 * that is not an integer is ignored.
	 */
	private String alphaValue=null;
	
	private Context context;
	
	private String subtitle;
	private Bitmap leftImage;
	private Bitmap backgroundBitmap;
	private Bitmap rightImage;
	
	/**
	 * Item size, defaulting to 320 by 50 and replaced by the constructor. Only bindNativeAd reads
	 * these, to scale text, the subtitle offset and the icon.
	 */
	int itemWidth=320;
	int itemHeight=50;
	
	@SuppressWarnings("deprecation")
	public ImageTextView(Context context,AdBase bannerInfo,int width,int height) {
		super(context);
		// A null ad hides the view and leaves item and context null. render() then binds nothing,
		// because neither instanceof check passes on null.
		if(bannerInfo==null)
			this.setVisibility(View.GONE);
		else
		{
			this.item=bannerInfo;
			this.context=context;
			this.itemWidth=width;
			this.itemHeight=height;
		}
	}
	
	/**
	 *  Binds banner info
	 */
	private void bindPopupAd(AdPopup bannerInfo)
	{
		// Views are created fresh on every call, and removeAllViews() below drops the earlier
		// children. A repeated render() therefore replaces the layout, although each call also
		// sends the ad again.
		rightImageView=new ImageView(context);
		leftImageView=new ImageView(context);
		titleView=new MarqueeTextView(context);
		subtitleView=new MarqueeTextView(context);
		leftImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		rightImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		density=context.getResources().getDisplayMetrics().density;
		// A 50dp square is used for both side images, matching the 50dp side margins of the text
		// column below.
		imageHeight=AppUtils.dpToPx(context, 50);
		imageWidth=imageHeight;
		// Each of these may be null and is checked later. A null background bitmap leads to black,
		// and a null side image is omitted, together with the right margin it would need.
		backgroundBitmap=ImageLoader2.getBitmap(context, bannerInfo.getBannerBackground());
		leftImage=ImageLoader2.getBitmap(context, bannerInfo.getLeftImage());
		rightImage=ImageLoader2.getBitmap(context, bannerInfo.getRightImage());
		subtitle=bannerInfo.getSubtitle();
		
		hasBackground=false;
		// A parsed background color wins over the background bitmap. A bad color string is
		// swallowed, and the bitmap or black is used instead.
		if(backgroundColorValue!=null&&backgroundColorValue.length()>0)
			try
			{
				setBackgroundColor(Color.parseColor(backgroundColorValue));
				hasBackground=true;
			} catch (Exception e) 
			{
				 
			}
		if(!hasBackground)
		{
			if(backgroundBitmap!=null)
			{
				setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
			}else 
				setBackgroundColor(Color.BLACK);
		}
		// getBackground() is non-null here, because one of the branches above always set a
		// background.
		if(alphaValue!=null&&alphaValue.length()>0)
			try
			{
				getBackground().setAlpha(Integer.parseInt(alphaValue));
			} 
			catch (Exception e) 
			{
			}
		
		textLayout=new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
	 
		RelativeLayout.LayoutParams contentParams=new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(ALIGN_PARENT_TOP);
		// The text column keeps 50dp on the left for the left image even when there is none. It
		// reserves the right 50dp only when a right image exists.
		contentParams.leftMargin=AppUtils.dpToPx(context, 50);
		if(rightImage!=null)
			contentParams.rightMargin=AppUtils.dpToPx(context, 50);
		contentParams.topMargin=AppUtils.dpToPx(context, 2);
		titleView=new MarqueeTextView(context);
		titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		
		// Title color codes: 0 black, 1 white, 2 red, 3 blue
		int titleColor=Color.BLACK;
		// Null or unknown codes leave the title black.
		titleColorValue=bannerInfo.getTitleColor();
		if("0".equals(titleColorValue))
			titleColor=Color.BLACK;
		if("1".equals(titleColorValue))
			titleColor=Color.WHITE;
		if("2".equals(titleColorValue))
			titleColor=Color.RED;
		if("3".equals(titleColorValue))
			titleColor=Color.BLUE;
		titleView.setTextColor(titleColor);
		// With no subtitle, the single title line gets the larger 20dp text. With a subtitle, the
		// title shrinks to 15dp and the subtitle below is set at 18dp.
		if(subtitle==null||subtitle.length()==0)
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		else
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		
		LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		titleView.setLayoutParams(textParams);
		titleView.setMarqueeText(bannerInfo.getTitle());
		
		// Cleared right before the new children are added, so rendering again does not stack
		// copies.
		removeAllViews();
		textLayout.addView(titleView);
		if(subtitle!=null&&subtitle.length()>0)
		{
			subtitleView=new MarqueeTextView(context);
			subtitleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			subtitleView.setTextColor(titleColor);
			subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			LinearLayout.LayoutParams subtitleParams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			subtitleView.setLayoutParams(subtitleParams);
			subtitleView.setMarqueeText(subtitle);
			textLayout.addView(subtitleView);
		}
		this.addView(textLayout,contentParams);
		
		if(leftImage!=null)
		{
			leftImageView.setImageBitmap(leftImage);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_LEFT);
			params.addRule(CENTER_VERTICAL);
			params.height=imageHeight;
			params.width=imageWidth;
			addView(leftImageView,params);
		}
		if(rightImage!=null)
		{
			rightImageView.setImageBitmap(rightImage);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_RIGHT);
			params.addRule(CENTER_VERTICAL);
			params.height=imageHeight;
			params.width=imageWidth;
			addView(rightImageView,params);
		}
		// getShowPos() must be non-null here. Only showPos "1" together with reconfirm "1" uses
		// AdClickListener mode 2; every other combination uses mode 0.
		if(bannerInfo.getShowPos().equals("1")) 
		{
			if(TextUtils.isEmpty(bannerInfo.getReconfirm()))
				this.setOnClickListener(new AdClickListener(context, this,bannerInfo,0));
			else if(bannerInfo.getReconfirm().equals("1"))
				this.setOnClickListener(new AdClickListener(context, this,bannerInfo,2));
			else
				this.setOnClickListener(new AdClickListener(context, this,bannerInfo,0));
		}else this.setOnClickListener(new AdClickListener(context, this,bannerInfo,0));
		this.setFocusable(true);
		this.setClickable(true);
		AdTaskLauncher.sendAd(context, bannerInfo);
	}
	
	/**
	 *  Binds banner info
	 */
	private void bindNativeAd(NativeAd bannerInfo)
	{
		// Native variant: it has only a left icon and no right image, and its text sizes are
		// derived from itemHeight instead of fixed dp values.
		leftImageView=new ImageView(context);
		titleView=new MarqueeTextView(context);
		leftImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		density=context.getResources().getDisplayMetrics().density;
		imageHeight=AppUtils.dpToPx(context, 50);
		imageWidth=imageHeight;
		backgroundBitmap=ImageLoader2.getBitmap(context, bannerInfo.getBg());
		leftImage=ImageLoader2.getBitmap(context, bannerInfo.getIcon());
		subtitle=bannerInfo.getSubtitle();
		hasBackground=false;
		if(backgroundColorValue!=null&&backgroundColorValue.length()>0)
			try
			{
				setBackgroundColor(Color.parseColor(backgroundColorValue));
				hasBackground=true;
			} catch (Exception e) 
			{
				 
			}
		if(!hasBackground)
		{
			if(backgroundBitmap!=null)
			{
				setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
			}else 
				setBackgroundColor(Color.BLACK);
		}
		if(alphaValue!=null&&alphaValue.length()>0)
			try
			{
				getBackground().setAlpha(Integer.parseInt(alphaValue));
			} 
			catch (Exception e) 
			{
			
			}
		
		textLayout=new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
	 
		RelativeLayout.LayoutParams contentParams=new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(ALIGN_PARENT_TOP);
		// Unlike the popup layout, no 50dp gap is kept on the left for the icon.
		contentParams.leftMargin=AppUtils.dpToPx(context, 2);
		contentParams.topMargin=AppUtils.dpToPx(context, 2);
		titleView=new MarqueeTextView(context);
		titleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
		
		int titleColor=Color.BLACK;
		titleColorValue=bannerInfo.getStc();
		if("0".equals(titleColorValue))
			titleColor=Color.BLACK;
		if("1".equals(titleColorValue))
			titleColor=Color.WHITE;
		if("2".equals(titleColorValue))
			titleColor=Color.RED;
		if("3".equals(titleColorValue))
			titleColor=Color.BLUE;
		titleView.setTextColor(titleColor);
		// Sizes are integer fractions of itemHeight in dp. With the default 50, a lone title is
		// 50/10 = 5dp and a title with a subtitle is 50/14 = 3dp; with 100 they are 10 and 7.
		if(subtitle==null||subtitle.length()==0)
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemHeight/10);
		else
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemHeight/14);
		
		LinearLayout.LayoutParams textParams=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		titleView.setLayoutParams(textParams);
		titleView.setMarqueeText(bannerInfo.getTitle());
		
		removeAllViews();
		textLayout.addView(titleView);
		
		if(subtitle!=null&&subtitle.length()>0)
		{
			// The subtitle is a plain TextView added directly to this layout, not to the text
			// column. It is placed by a top margin of itemWidth/4 raw pixels, which is 80px for
			// width 320. Its size is itemHeight/20 dp, e.g. 2 for height 50.
			TextView subtitleView=new TextView(context);
			subtitleView.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
			subtitleView.setTextColor(titleColor);
			subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, itemHeight/20);
			RelativeLayout.LayoutParams subtitleParams=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			subtitleParams.topMargin=itemWidth/4;
			subtitleParams.leftMargin=AppUtils.dpToPx(context, 2);
			subtitleView.setLayoutParams(subtitleParams);
			subtitleView.setText(subtitle);
			this.addView(subtitleView);
		}
		this.addView(textLayout,contentParams);
		
		if(leftImage!=null)
		{
			leftImageView.setImageBitmap(leftImage);
			RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(ALIGN_PARENT_TOP);
			params.addRule(ALIGN_PARENT_LEFT);
			params.addRule(CENTER_VERTICAL);
			// The icon is a square of itemWidth/4 pixels, e.g. 80 by 80 for width 320, rather than
			// the 50dp imageHeight computed above.
			params.height=itemWidth/4;
			params.width=itemWidth/4;
			addView(leftImageView,params);
		}
		// There is no reconfirm check here: native ads always use AdClickListener mode 0.
		this.setOnClickListener(new AdClickListener(context, this,bannerInfo,0));
		this.setFocusable(true);
		this.setClickable(true);
		AdTaskLauncher.sendAd(context, bannerInfo);
	}

	/**
	 * Dispatches on the runtime type of the stored ad. Any exception thrown while binding is
	 * swallowed, leaving whatever views were added before it.
	 */
	public void render() {
		Logger.debug("DDD",itemWidth+"x"+itemHeight);
		try
		{
			if(item instanceof NativeAd)
				bindNativeAd((NativeAd)item);
			if(item instanceof AdPopup)
				bindPopupAd((AdPopup)item);
		}
		catch (Exception e) 
		{
	 
		}
	}
	
	public void setTitleColorValue(String titleColorValue) {
		this.titleColorValue = titleColorValue;
	}

	/**
	 * Read only by the two binders, so it must be set before render().
	 */
	public void setBackgroundColorValue(String backgroundColorValue) {
		this.backgroundColorValue = backgroundColorValue;
	}

	public void setAlphaValue(String alphaValue) {
		this.alphaValue = alphaValue;
	}

}
