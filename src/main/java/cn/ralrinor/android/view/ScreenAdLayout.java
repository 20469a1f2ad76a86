package cn.ralrinor.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.ad.AdClickListener;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdRecord;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.Logger;

import java.util.Timer;

public class ScreenAdLayout extends RelativeLayout
{

	Context context = null;
	private final ImageView adImage;
	final Button exitButton;
	final LayoutParams exitParams;

	final ImageView[] frames = new ImageView[5];
	Timer timer = null;
	Handler handler = null;
	private Bitmap frameBitmap = null;
	Bitmap frameAltBitmap = null;
	int frameIndex = 0;

	private AdRecord adData = null;

	private final LayoutParams imageParams;
	private int screenHeight;
	private int screenWidth;

	public ScreenAdLayout(Context ctx, AdRecord ad, final AdListener listener)
	{
		super(ctx);
		this.context = ctx;
		exitButton = new Button(this.context);
		imageParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		adImage = new ImageView(this.context);
		adData = ad;
		screenHeight = DeviceInfo.getScreenHeight(this.context);
		screenWidth = DeviceInfo.getScreenWidth(this.context);

		this.setBackgroundColor(Color.BLACK);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		imageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		if (TextUtils.isEmpty(ad.getImageUrl()))
		{
			adImage.setImageBitmap(ImageLoader2.getBitmap(ctx, "p_bm"));
		}
		else
		{
			adImage.setImageBitmap(ImageLoader2.getBitmap(ctx, ad.getImageUrl()));
		}

		try
		{
			frameBitmap = ImageLoader2.loadFromAssetOrPath(this.context, "aduu_res/__sdk_dw.png", true);
			frameAltBitmap = ImageLoader2.loadFromAssetOrPath(this.context, "aduu_res/__sdk_db.png", true);
		} catch (Exception e)
		{
		}

		this.addView(adImage, imageParams);

		this.setOnClickListener(new AdClickListener(ctx, this, this.adData, 0));
		this.setFocusable(true);
		this.setClickable(true);

		TableLayout table = new TableLayout(ctx);
		table.setGravity(Gravity.CENTER);

		TableRow row = new TableRow(ctx);
		TableRow.LayoutParams rowParam = new TableRow.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < frames.length; i++)
		{
			frames[i] = new ImageView(ctx);
			if (frameBitmap != null)
				frames[i].setImageBitmap(frameBitmap);
			row.addView(frames[i], rowParam);
		}
		TableLayout.LayoutParams tl = new TableLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		tl.setMargins(0, 5, 0, 0);
		table.addView(row, tl);

		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp4.setMargins(0, 0, 0, 30);
		this.addView(table, lp4);

		exitParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		exitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		exitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		exitParams.rightMargin = 5;
		exitParams.topMargin = 5;
		exitParams.width = AppUtils.dpToPx(ctx, 30.0f);
		exitParams.height = AppUtils.dpToPx(ctx, 30.0f);
		exitButton.setBackgroundDrawable(new BitmapDrawable(ImageLoader2.loadFromAssetOrPath(ctx,
				"aduu_res/exit.png", true)));

		// the exit button appears after a short delay
		new Handler().postDelayed(new ShowExitRunnable(this), 3000);

		exitButton.setOnClickListener(new ExitClickListener(this));
		AdTaskLauncher.sendAd(ctx, ad);
		this.setVisibility(View.VISIBLE);
		handler = new FrameCycleHandler(this);
	}

	protected void startTimer()
	{
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.schedule(
				new FrameCycleTask(this),
				1,
				(AppInfo.getSpotTime(context) * 1000) / frames.length);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);
		Logger.log("onWindowVisibilityChanged", "visibility:" + visibility);

		if (visibility == View.VISIBLE)
		{
			startTimer();
		}
		else
		{
			if (timer != null)
				timer.cancel();
			timer = null;
			Logger.log("onWindowVisibilityChanged", "Cancel the timer.");
		}
	}

}
