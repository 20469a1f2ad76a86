package cn.ralrinor.android.floatad.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.floatad.listener.AdCallback;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.FloatAd;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;

import java.util.Vector;

/**
 * The float ad: an overlay in the window manager that shows the ad's icon (the animated dyna.* of
 * its icon pack in a GifView, else the static.* image). It is dragged about; a tap opens the ad
 * (a "dow:" ad is downloaded by the float ad's own DownloadTask, the others go to AdLauncher); held
 * for two seconds without moving, it closes until the next ad comes.
 */
public class FloatAdView extends FrameLayout {
	/** An ad that came while the view was disabled, shown once it is enabled; PullAdTask fetches none while it waits. */
	public static final Vector adCache = new Vector(1);
	/** How long (ms) the ad is held, without moving, to close it. */
	private static final int HOLD = 2000;

	Context context;
	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params;
	private final AdListener listener;
	private final AdShowReceiver receiver;
	/**
	 * Bound to the main looper, so the hold runs on the UI thread whatever thread created the
	 * view.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdCallback closeCallback = new DelayedCloseCallback(this);
	private final Runnable hold = new Runnable() {
		public void run() {
			// Set before the close so the ACTION_UP that ends this hold does not also open the ad.
			held = true;
			closeCallback.onComplete();
		}
	};
	private FloatAd ad;
	private boolean enabled = true, moved, held;
	private float downX, downY;
	private int startX, startY;

	private FloatAdView(Context context, AdListener listener, int width, int height, int x, int y) {
		super(context);
		this.context = context;
		this.listener = listener;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams(width, height, WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// no place asked: at the right edge, half way down
		params.x = x < 0 ? DeviceInfo.getScreenWidth(context) - width : x;
		// Any negative value means default. Example: a 1080x1920 screen and a 200x200 view give x
		// 880 and y 860.
		params.y = y < 0 ? (DeviceInfo.getScreenHeight(context) - height) / 2 : y;
		receiver = new AdShowReceiver(this);
		// Registered on the given context; only destroy unregisters it.
		context.registerReceiver(receiver, new IntentFilter("cn.ralrinor.adsdk.showad"));
	}

	/** Adds the overlay (width x height at x, y; -1 for the default place) to the window manager, showing the ad. */
	public static FloatAdView create(Context context, FloatAd ad, AdListener listener, int width, int height,
			int x, int y) {
		FloatAdView view = new FloatAdView(context, listener, width, height, x, y);
		view.windowManager.addView(view, view.params);
		view.showAd(ad, false);
		return view;
	}

	/** Shows the ad now, or keeps it in adCache while disabled; switched when it replaces an earlier ad. */
	void showAd(FloatAd ad, boolean switched) {
		// The cache holds at most one ad, so while disabled only the latest arrival is kept.
		adCache.clear();
		adCache.add(ad);
		if (enabled) {
			present(switched);
		}
	}

	private void present(boolean switched) {
		// Taking the ad out empties the cache, so a later enable does not present it again.
		ad = (FloatAd) adCache.remove(0);
		// the ad's cache URL: its unzipped icon pack folder, static.*, dyna.*[, launcher.*]
		String[] pack = ad.getCacheUrl().split(",");
		removeAllViews();
		// Paths are joined by plain concatenation, so pack[0] must end with a separator; fewer
		// than three entries throws.
		GifView gif = new GifView(context, pack[0] + pack[2]);
		if (gif.getMovieWidth() > 0) {
			addView(gif);
		} else {
			ImageView image = new ImageView(context);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageBitmap(BitmapFactory.decodeFile(pack[0] + pack[1]));
			addView(image, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}
		setVisibility(View.VISIBLE);
		Logger.debug("", "FloatAdView------------>show " + ad.getId());
		if (listener != null) {
			if (switched) {
				listener.onAdSwitch();
			}
			listener.onPresentScreen();
		}
	}

	public void enable(boolean enable) {
		enabled = enable;
		if (!enable) {
			setVisibility(View.GONE);
		} else if (!adCache.isEmpty()) {
			// A cached ad counts as a switch only when another ad is still shown.
			present(ad != null);
		} else if (ad != null) {
			// No new ad: the current one is shown again; after close, ad is null and the view
			// stays hidden.
			setVisibility(View.VISIBLE);
		}
	}

	public void setLocation(int x, int y) {
		params.x = x;
		params.y = y;
		windowManager.updateViewLayout(this, params);
	}

	/** Takes the ad down until the next one comes. */
	public void close() {
		// Only the first close reports onDismissScreen; with ad null, later closes and taps do
		// nothing.
		if (ad != null) {
			ad = null;
			setVisibility(View.GONE);
			if (listener != null) {
				listener.onDismissScreen();
			}
		}
	}

	/** Before the manager removes the overlay: no more ads come to it. */
	public void destroy() {
		handler.removeCallbacks(hold);
		// adCache is static, so this also drops an ad waiting for any other FloatAdView.
		adCache.clear();
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = params.x;
			startY = params.y;
			moved = held = false;
			// Pressing starts the two-second hold; a drag past the touch slop or lifting the
			// finger cancels it.
			handler.postDelayed(hold, HOLD);
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = (int) (event.getRawX() - downX), dy = (int) (event.getRawY() - downY);
			// The sum of absolute offsets is checked against the slop, e.g. slop 16, dx 10, dy 8
			// gives 18, so the drag starts; after that moved stays set.
			if (moved || Math.abs(dx) + Math.abs(dy) > ViewConfiguration.get(context).getScaledTouchSlop()) {
				moved = true;
				handler.removeCallbacks(hold);
				// The offset is measured from the press, not the last move, so rounding does not
				// pile up.
				setLocation(startX + dx, startY + dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			handler.removeCallbacks(hold);
			if (!moved && !held && ad != null) {
				open(ad);
			}
			break;
		}
		return true;
	}

	private void open(FloatAd ad) {
		AdTaskLauncher.sendEvent(context, ad, 1);
		String url = ad.getOw2();
		if (url != null && url.startsWith("dow:")) {
			// to the manager's EventReceiver, under the keys it reads
			Intent intent = new Intent("cn.ralrinor.adsdk.download");
			intent.putExtra("cn.ralrinor.adsdk.showad", ad.getId());
			intent.putExtra("cn.ralrinor.adsdk.download", ad.getRsd());
			// Strips the "dow:" prefix, e.g. "dow:x1" becomes "x1".
			intent.putExtra("cn.ralrinor.adsdk.event", url.substring(4));
			context.sendBroadcast(intent);
		} else {
			AdLauncher.launch(context, ad);
		}
	}
}
