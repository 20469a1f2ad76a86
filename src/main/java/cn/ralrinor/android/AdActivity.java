package cn.ralrinor.android;

import android.os.Bundle;

import cn.ralrinor.android.appwall.activity.AppWallActivity;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.PackageUtils;

/**
 * The SDK's ad activity: its screens are chosen by the one-letter intent action, A D E F H J K in
 * AdActivity2, O P R S T U V in AppWallActivity, and here B (download the "dow:" url) and C (dial
 * the "tel:" number).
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
			}
		} catch (Exception e) {
			finish();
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
