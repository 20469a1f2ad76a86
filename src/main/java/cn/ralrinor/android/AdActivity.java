package cn.ralrinor.android;

import android.os.Bundle;

import cn.ralrinor.android.ads.InterstitialAdView;
import cn.ralrinor.android.appwall.activity.AppWallActivity;
import cn.ralrinor.android.callback.InterstitialCallbackHolder;
import cn.ralrinor.android.callback.ScreenAdCallbackHolder;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdRecord;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.PackageUtils;

/**
 * The SDK's ad activity: its screens are chosen by the one-letter intent action, A D E F H J K in
 * AdActivity2, O P R S T U V in AppWallActivity, and here B (download the "dow:" url), C (dial
 * the "tel:" number), I (an interstitial) and G (a screen ad).
 */
public class AdActivity extends AppWallActivity {
	/** Lifecycle of the current instance: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 0 gone. */
	public static int state = 0;
	private static AdActivity instance = null;
	private String mode = null;

	public static AdActivity getInstance() {
		return instance;
	}

	public String getMode() {
		return mode;
	}

	@Override
	public void onCreate(Bundle bundle) {
		instance = this;
		state = 1;
		mode = getIntent().getAction();
		super.onCreate(bundle);
		try {
			if (mode.startsWith("B")) {
				Bundle extras = getIntent().getExtras();
				AdBase ad = new AdBase();
				ad.setId(extras.getString("adid"));
				ad.setRsd(extras.getString("rsd"));
				PackageUtils.downloadAndInstallApk(this, ad, extras.getString("url").substring(4));
				finish();
			} else if (mode.startsWith("C")) {
				AppUtils.dialPhone(this, getIntent().getExtras().getString("url").substring(4));
				finish();
			} else if (mode.startsWith("I")) {
				Bundle extras = getIntent().getExtras();
				new InterstitialAdView(this).showFloatingAd((AdBase) extras.getSerializable("AD"),
						extras.getInt("width"), extras.getInt("height"), extras.getString("size"),
						extras.getString("borderType"), extras.getInt("borderResId"),
						extras.getInt("closeResId"), InterstitialCallbackHolder.listener);
			} else if (mode.startsWith("G")) {
				new InterstitialAdView(this).showFullScreenAd(
						(AdRecord) getIntent().getSerializableExtra("AD"), ScreenAdCallbackHolder.listener);
			}
		} catch (Exception e) {
			finish();
		}
	}

	/** Closing an interstitial or a screen ad tells its listener, once. */
	@Override
	public void finish() {
		boolean first = !isFinishing();
		super.finish();
		AdListener listener = "I".equals(mode) ? InterstitialCallbackHolder.listener
				: "G".equals(mode) ? ScreenAdCallbackHolder.listener : null;
		if (first && listener != null) {
			listener.onDismissScreen();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		state = 2;
	}

	@Override
	public void onResume() {
		super.onResume();
		state = 3;
	}

	@Override
	public void onPause() {
		super.onPause();
		state = 4;
	}

	@Override
	protected void onStop() {
		super.onStop();
		state = 5;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
			state = 0;
		}
	}
}
