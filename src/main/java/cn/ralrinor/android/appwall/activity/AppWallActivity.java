/*
 * Picks one of several screens in onCreate from the leading letter of the intent action. It reads
 * that screen's data from the intent extras and hands it to a WallLauncher, and most detail
 * screens then report a display event through AdTaskLauncher. The static adListener hears when the
 * wall or the P detail screen opens and closes. finish resets AppWallManager.isShowing for the
 * wall, which lets showAppWall open it again. Any exception in onCreate or finish is swallowed,
 * leaving the activity with whatever was already set up.
 */
package cn.ralrinor.android.appwall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ralrinor.android.ads.AdActivity2;
import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.AppWallManager;
import cn.ralrinor.android.appwall.item.AppWallView;
import cn.ralrinor.android.appwall.launch.WallLauncher;
import cn.ralrinor.android.appwall.view.AppDetailView;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.model.AdDetail2;
import cn.ralrinor.android.model.AdHolder;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.model.AdSummary;
import cn.ralrinor.android.util.Logger;

/**
 * Hosts several screens chosen by the first letter of the intent action: O wall, P app wall ad
 * detail, R, U, S, V detail views, T image list.
 */
public class AppWallActivity extends AdActivity2 {
	/**
	 * Static and public, so it is set from outside before the activity starts. Every call on it is
	 * null-checked.
	 */
	public static AppWallListener adListener = null;

	private Context activityContext = null;
	private Intent intent2 = null;
	/**
	 * Kept for finish, which chooses its callbacks from this action.
	 */
	private String action2 = null;

	private AppWallView contentView;
	private AppDetailView detailView;
	private WallLauncher launcher;

	public void finish() {
		try {
			super.finish();

			// Unlike onCreate, which checks only the first letter, this compares the whole action,
			// so only an action of exactly O or P sends these callbacks.
			if (this.action2.equals("O")) {
				AppWallManager.isShowing = false;
				if (adListener != null)
					adListener.onAppWallDismissScreen();
			}
			if (this.action2.equals("P") && adListener != null)
				adListener.onAdDismissScreen();
		} catch (Exception e) {
		}
	}

	public void onCreate(Bundle bundle) {
		try {
			super.onCreate(bundle);
			this.activityContext = this;
			intent2 = getIntent();
			action2 = intent2.getAction();
			launcher = new WallLauncher(activityContext);
			if (action2.startsWith("O")) {
				// Marks the wall as showing until finish clears it; AppWallManager.showAppWall
				// does nothing while it is set.
				AppWallManager.isShowing = true;
				Logger.debug("DDD", "APPWALL_MODE_OK......");

				if (intent2 == null) {
					finish();
				}

				int layoutType = this.intent2.getExtras().getInt("layout_type");
				contentView = null;
				// Kept so that onPause and onResume can stop and restart its listeners.
				contentView = launcher.showAppWall(adListener, layoutType);
			} else if (action2.startsWith("P")) {
				Logger.debug("DDD", "APPWALL_APPINFO_MODE_OK......");
				if (intent2 == null) {
					finish();
				}
				AdSummary summary = (AdSummary) intent2.getExtras()
						.getSerializable("AppWallAd");

				Logger.debug("SAD", summary.toString());
				detailView = null;
				// Kept so that onPause can release it and onResume can refresh its install state.
				detailView = launcher.showAppWallAdDetail(summary);
				// The numbers passed to sendEvent tell the screens apart: 71 P, 1 R, 70 U,
				// 69 V.
				AdTaskLauncher.sendEvent(this.activityContext, summary, 71);
				if (adListener != null) {
					adListener.onAdPresentScreen();
				}
			} else if (action2.startsWith("R")) {
				Logger.debug("DDD", "ShowCase_AppInfo_Mode_OK......");
				if (this.intent2 == null)
					finish();
				AdDetail2 appad = (AdDetail2) this.intent2.getExtras()
						.getSerializable("ShowCaseAppAd");
				Logger.debug("SAD", appad.toString());
				launcher.showShowCaseAdDetail(appad);
				AdTaskLauncher.sendEvent(this.activityContext, appad, 1);
			} else if (action2.startsWith("U")) {
				Logger.debug("DDD", "ShowCase_AppInfo_Mode_OK......");
				if (this.intent2 == null)
					finish();

				AdDetail appad = (AdDetail) this.intent2.getExtras()
						.getSerializable("ShowBannerAppAd");
				Logger.debug("SAD", appad.toString());
				launcher.showBannerAdDetail(appad);
				AdTaskLauncher.sendEvent(this.activityContext, appad, 70);
			} else if (action2.startsWith("S")) {
				Logger.debug("DDD", "ShowCase_ADS_Mode_OK......");
				if (this.intent2 == null) {
					finish();
				}

				AdHolder adholder = (AdHolder) this.intent2.getExtras()
						.getSerializable("ShowCase");
				// This screen sends no display event.
				launcher.showShowCase(adholder);
			} else if (action2.startsWith("V")) {
				Logger.debug("DDD", "ShowCase_AppInfo_Mode_OK......");
				if (this.intent2 == null)
					finish();
				AdInfo appinfo = (AdInfo) this.intent2.getExtras()
						.getSerializable("relatapp");
				Logger.debug("SAD", appinfo.toString());
				launcher.showRelatedAppDetail(appinfo);
				AdTaskLauncher.sendEvent(this.activityContext, appinfo, 69);
			} 
			else if (action2.startsWith("T")) 
			{
				String[] images = intent2.getStringArrayExtra("Images");
				Logger.info("SHOW_IMAGES",images.toString());
				// Position defaults to 0 when the extra is missing.
				int position = intent2.getIntExtra("Position", 0);
				launcher.showImages(images, position);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only the O and P screens set these views, so on the other screens only the super call runs.
	 */
	public void onPause() {
		super.onPause();
		if (contentView != null) {
			contentView.hideListeners();
		}
		if (detailView != null) {
			detailView.release();
		}
	}

	/**
	 * Restarts the wall view's listeners and makes the detail view recheck install state after the
	 * pause.
	 */
	public void onResume() {
		super.onResume();
		if (contentView != null) {
			contentView.showListeners();
		}
		if (detailView != null) {
			detailView.refreshInstallState();
		}
	}
}
