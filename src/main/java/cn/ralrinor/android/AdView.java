package cn.ralrinor.android;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.ads.AdLoader;
import cn.ralrinor.android.ads.BannerPresenter;
import cn.ralrinor.android.common.AdSettings;
import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.util.Logger;

/**
 * The banner: while it is attached to a window it fetches an ad every AppInfo.getInterval
 * seconds on a worker thread, caches its images, and shows it through the BannerPresenter.
 */
public class AdView extends RelativeLayout {
	/** The ad type of the banner request (AdManager2.requestAd). */
	int adType = 1;
	Context context;
	PowerManager powerManager;
	AdBase adData;

	private AdListener listener;
	private AdViewSize bannerSize = AdViewSize.FIT_SCREEN;
	private String textColorValue = null;
	private String alphaValue = null;
	private boolean closeable = false;
	private boolean running = false;
	private boolean closed = false;
	private boolean hasAd = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdLoader loader;
	private final AdCaller caller = new BannerCaller();
	private final Runnable fetchTask = new Runnable() {
		public void run() {
			new Thread(new Runnable() {
				public void run() {
					fetchAd();
				}
			}).start();
		}
	};

	public AdView(Context context) {
		super(context);
		this.context = context;
		this.loader = new AdLoader(context);
	}

	public void setTextColor(int color) {
		textColorValue = String.format("#%06X", color & 0xFFFFFF);
	}

	public void setBannerSize(AdViewSize size) {
		bannerSize = size;
		requestLayout();
	}

	/** The banner background's alpha, 0 (clear) to 255 (opaque). */
	public void setBackgroundTransparent(int alpha) {
		alphaValue = String.valueOf(alpha);
	}

	/** A closeable banner shows a close button; closing removes it for good. */
	public void setCloseable(boolean closeable) {
		this.closeable = closeable;
	}

	public void setAdViewListener(AdListener listener) {
		this.listener = listener;
	}

	/** True while the banner cannot be seen: hidden, detached, or placed outside the screen. */
	boolean isOffScreen() {
		if (!isShown())
			return true;
		int[] location = new int[2];
		getLocationOnScreen(location);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return location[0] >= dm.widthPixels || location[1] >= dm.heightPixels
				|| location[0] + getWidth() < 0 || location[1] + getHeight() < 0;
	}

	/** Banner size in pixels: FIT_SCREEN spans the screen width at 320x50. */
	private int bannerWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = bannerWidth();
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(width * 50 / 320, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!closed && !running) {
			running = true;
			fetchTask.run();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		running = false;
		handler.removeCallbacks(fetchTask);
	}

	/** Worker thread: request, cache and check an ad, post it to be shown, plan the next one. */
	private void fetchAd() {
		try {
			if (AdSettings.isBannerEnabled()) {
				AdBase ad = AdManager2.getInstance(context).requestAd(adType,
						bannerWidth() + "S" + bannerWidth() * 50 / 320);
				if (ad == null) {
					postFail(0);
				} else if (!ad.isValid(context)) {
					postFail(1);
				} else {
					loader.cacheByType(context, ad);
					if (!ad.canShow(context)) {
						postFail(2);
					} else {
						adData = ad;
						float density = getResources().getDisplayMetrics().density;
						int w = (int) (bannerWidth() / density);
						handler.post(new ShowAdRunnable(this,
								new BannerPresenter(context, w, w * 50 / 320, textColorValue, alphaValue),
								caller));
					}
				}
			}
		} catch (Exception e) {
			Logger.error("AdView", "fetchAd", e);
			postFail(0);
		}
		int interval = AppInfo.getInterval(context);
		if (running && interval != -9)
			handler.postDelayed(fetchTask, interval * 1000L);
	}

	private void postFail(final int code) {
		handler.post(new Runnable() {
			public void run() {
				caller.onAdFailed(code);
			}
		});
	}

	private void close() {
		closed = true;
		running = false;
		handler.removeCallbacks(fetchTask);
		removeAllViews();
		setVisibility(View.GONE);
	}

	/** Puts the presenter's banner in place of the last one and tells the listener. */
	private class BannerCaller implements AdCaller {
		public void onAdShown(View banner) {
			if (closed)
				return;
			removeAllViews();
			addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			if (closeable) {
				TextView closeButton = new TextView(context);
				closeButton.setText("X");
				closeButton.setTypeface(Typeface.DEFAULT_BOLD);
				closeButton.setTextColor(Color.WHITE);
				closeButton.setBackgroundColor(Color.DKGRAY);
				closeButton.setGravity(Gravity.CENTER);
				int pad = (int) (6 * getResources().getDisplayMetrics().density);
				closeButton.setPadding(pad, 0, pad, 0);
				closeButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						close();
					}
				});
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				params.addRule(ALIGN_PARENT_TOP);
				params.addRule(ALIGN_PARENT_RIGHT);
				addView(closeButton, params);
			}
			if (listener != null) {
				if (hasAd)
					listener.onAdSwitch();
				listener.onReceiveSuccess();
			}
			hasAd = true;
		}

		public void onAdFailed(int code) {
			if (listener != null)
				listener.onReceiveFail(code);
		}
	}
}
