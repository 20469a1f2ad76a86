package adview.web;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.FrameLayout;

import app.mobile.sdk.IntentHelper;
import c.i.s.n.DownloadService;

import java.io.File;
import java.util.Hashtable;

/**
 * The score-wall view: a frame holding the rich-media AdWebView that shows the ad framework page
 * from the ad unit's folder, which DownloadService fetches when it is not there yet.
 */
public class ImmobView extends FrameLayout {
	/** The framework's entry page in the ad folder. */
	public static final String ENTRY_PAGE = "index.html";
	/** onFailedToReceiveAd's code when the framework could not be fetched. */
	public static final int ERROR_FRAMEWORK = 1;
	/**
	 * This is static, so the last view created sets it for all views, and the receivers read it
	 * when they fire.
	 */
	public static String adUnitID;
	private final String logTag = "ImmobView";
	private final AdWebView webView;
	private AdListener2 adListener;
	private final Hashtable<String, String> userInfo = new Hashtable<String, String>();
	private int adtype;
	private BroadcastReceiver receiver;
	/** Hands the ad unit's download states (1 started, 2 queued, 3 done, 4 failed) on to the page. */
	private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			// A missing state arrives as "0".
			webView.adwallchange(String.valueOf(intent.getIntExtra("state", 0)), intent.getStringExtra("packageName"));
		}
	};

	public ImmobView(Context context, String adUnitID) {
		super(context);
		ImmobView.adUnitID = adUnitID;
		// DeviceInfo is filled once per process; macAndImei is null only before init.
		if (DeviceInfo.macAndImei == null) {
			DeviceInfo.init(context);
		}
		ServerUrls2.initUrls();
		webView = new AdWebView(context, adUnitID);
		webView.setLmmobView(this);
		webView.getScriptManager().setLmmobView(this);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The actions carry the ad unit, so this view hears only its own unit's downloads.
		IntentFilter filter = new IntentFilter(ActionUtil.getStateAction(context, adUnitID));
		filter.addAction(ActionUtil.getFailedAction(context, adUnitID));
		context.registerReceiver(downloadReceiver, filter);
	}

	public void setAdListener(AdListener2 listener) {
		adListener = listener;
		webView.setLmadListener(listener);
	}

	public AdListener2 getLmAdListener() {
		return adListener;
	}

	/** Shows the framework page, or fetches the framework first. */
	public void display() {
		String dir = AppInstaller.getAdDir(getContext(), adUnitID);
		// Both files must exist; if either is missing, the whole framework is fetched again.
		if (new File(dir, "conf.data").isFile() && new File(dir, ENTRY_PAGE).isFile()) {
			loadFramework(dir);
		} else {
			reinstallFramework();
		}
	}

	private void loadFramework(String dir) {
		try {
			// A missing or unreadable conf.data keeps the previous ad type and still shows the
			// page.
			AdConfig config = JsonUtils.loadDataFromFile(new File(dir, "conf.data"));
			if (config != null) {
				adtype = config.getType();
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		webView.setInitJSAble(true);
		webView.loadUrl("file://" + dir + "/" + ENTRY_PAGE);
		// onAdReceived fires as soon as the load starts, not when the page has finished.
		if (adListener != null) {
			adListener.onAdReceived(this);
		}
	}

	/** Asks DownloadService for the framework and shows it once it has arrived. */
	public void reinstallFramework() {
		Context context = getContext();
		// Drops a receiver left by an earlier fetch, so only one waits at a time.
		unregister();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				// A single answer ends the wait, success or error.
				unregister();
				if (ActionUtil.getFrameworkSuccessAction(c, adUnitID).equals(intent.getAction())) {
					loadFramework(AppInstaller.getAdDir(c, adUnitID));
				} else {
					Logger.warn(logTag, "framework not received: " + intent.getStringExtra("responseContent"));
					if (adListener != null) {
						adListener.onFailedToReceiveAd(ImmobView.this, ERROR_FRAMEWORK);
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter(ActionUtil.getFrameworkSuccessAction(context, adUnitID));
		filter.addAction(ActionUtil.getRequestErrorAction(context, adUnitID));
		context.registerReceiver(receiver, filter);
		// 1 marks the framework as loading.
		saveFwState(1);
		Intent intent = new Intent(context, DownloadService.class);
		// Type 2 is DownloadTask's framework download into the ad unit's folder.
		IntentHelper.setPropertity(intent, ServerUrls2.getFwUrl(), 2, null, "GET", "requestFrameWork", adUnitID, null);
		context.startService(intent);
	}

	private void unregister() {
		if (receiver != null) {
			getContext().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/** The framework's state in prefs "AdProperties": 1 loading, -1 downloaded, 2 page shown. */
	public void saveFwState(int state) {
		// Kept per ad unit; commit writes synchronously on the calling thread.
		getContext().getSharedPreferences("AdProperties", Context.MODE_PRIVATE).edit()
				.putInt("fwstate_" + adUnitID, state).commit();
	}

	/** The page's init time, its script state and whether an ad came: told by the web view, read by no one. */
	public void setInitTime(long time) {
	}

	public Hashtable<String, String> getUserInfo() {
		return userInfo;
	}

	public int getAdtype() {
		return adtype;
	}

	public void setJsInited(boolean inited) {
	}

	public void setAdR(boolean received) {
	}

	public void showAlert(String msg) {
		new AlertDialog.Builder(getContext()).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
	}

	public void onPause() {
		webView.onPause();
		// The page's video player pauses and resumes with the view.
		webView.getScriptManager().mLMPlayerController.pause();
	}

	public void onResume() {
		webView.onResume();
		webView.getScriptManager().mLMPlayerController.restart();
	}

	public void destroy() {
		// Both receivers were registered on the view's context and would outlive the view unless
		// unregistered here.
		unregister();
		getContext().unregisterReceiver(downloadReceiver);
		webView.getScriptManager().stopAllListeners();
		// The web view is detached before it is destroyed.
		removeAllViews();
		webView.destroy();
	}
}
