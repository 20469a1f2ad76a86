/*
 * Builds the feature controllers that an ad web view uses and exposes each one to the page's
 * JavaScript under a fixed bridge name. The constructor creates the controllers and registers the
 * bridges. setLmmobView then supplies the hosting ad view and its listener, which the open, map
 * and alert paths need in order to report events or show messages. init sends the page its
 * starting state as one injected fireChangeEvent script: network, sizes, position in
 * density-independent units, and a block of device and SDK fields. activate and deactivate
 * translate event names into start and stop calls on the location, network and sensor controllers,
 * and stopAllListeners shuts those three down together.
 */
package app.mobile.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.mobile.sdk.RequestDispatcher;
import adview.web.ParamBuilder;
import adview.web.Logger;
import adview.web.AdWebView;
import adview.web.ImmobView;
import adview.web.DeviceInfo;
import adview.web.AdListener2;

import java.util.Hashtable;

public class LmControllerManager extends BaseController {

	/** The log tag. */
	private String logTag = "LMCtrMgr";

	/** The location controller. */
	private LocationController locationController;

	/** The network controller. */
	private NetworkController networkController;

	/** The sensor controller. */
	private SensorController sensorController;

	/** The display controller. */
	private DisplayController displayController;

	/** The phone controller. */
	private PhoneController phoneController;

	/** The sdk controller. */
	private DeviceAccessor sdkController;
	/**
	 * Hosting ad view. It stays null until setLmmobView is called, and while it is null the open,
	 * openMap and showAlert paths skip their listener callbacks and alerts.
	 */
	private ImmobView lmmobView;
	/**
	 * Public, so callers can reach the player controller directly. Page script also reaches it as
	 * LMPlayerControllerBridge.
	 */
	public MediaPlayerController mLMPlayerController;
	/**
	 * Taken from the ad view in setLmmobView or set through setLMadListener. It is notified when
	 * open or openMap moves the user to another activity.
	 */
	private AdListener2 adListener;

	/**
	 * view must be non-null. The check below only guards a log line, and the bridge registration
	 * further down calls the view directly.
	 */
	public LmControllerManager(AdWebView view, Context context) {
		super(view, context);
		Logger.verbose(logTag, "LMCtrMgr(IMWebView view, Context context) -- the view is:" + view);
		if (view != null) {
			Logger.verbose(logTag, "LMCtrMgr(IMWebView view, Context context) -- the webview width is:" + view.getLmmobWidth());
		}
		
		// create controllers
		locationController = new LocationController(view, context);
		networkController = new NetworkController(view, context);
		sensorController = new SensorController(view, context);
		displayController = new DisplayController(view, context);
		phoneController = new PhoneController(view, context);
		sdkController = new DeviceAccessor(context);
		
		
		// Built before any setLmmobView call, so it receives the field's current value, which is
		// null here. setLmmobView passes the real view to it later.
		mLMPlayerController = new MediaPlayerController(view,context,lmmobView);

		// add interface
		view.addJavascriptInterface(phoneController, "LMPhoneControllerBridge");
		view.addJavascriptInterface(locationController, "LMLocationControllerBridge");
		view.addJavascriptInterface(networkController, "LMNetworkControllerBridge");
		view.addJavascriptInterface(displayController, "LMDisplayControllerBridge");
		view.addJavascriptInterface(sensorController, "LMSensorControllerBridge");
		view.addJavascriptInterface(sdkController, "LMSDKControllerBridge");
		view.addJavascriptInterface(mLMPlayerController, "LMPlayerControllerBridge");
	}

	/**
	 * Hands the view to the device accessor and the player controller. The listener is re-read
	 * only when the view is non-null; if the view is null, the previous listener is kept and
	 * passed on again.
	 */
	public void setLmmobView(ImmobView lmmobView) {
		this.lmmobView = lmmobView ;
		if(sdkController != null){
			sdkController.setLmmobView(lmmobView);
		}
		
		if (this.lmmobView != null) {
			adListener = this.lmmobView.getLmAdListener();
		}
		
		mLMPlayerController.setLMAdListener(adListener);
		mLMPlayerController.setLmmobView(lmmobView);
	}
	
	/**
	 * A null argument is ignored, so this method cannot clear a listener that is already set.
	 */
	public void setLMadListener(AdListener2 listener){
		if (listener != null) {
			this.adListener = listener;
			mLMPlayerController.setLMAdListener(adListener);
		}
	}
	
	public void appOriChange() {
		if (sensorController != null) {
			sensorController.appOriChange();
		}
	}

	/**
	 * The uid is DeviceInfo.macAndImei followed by the "accountname" entry of attrList, or an
	 * empty string if that entry is missing. When attrList itself is null, no account part is
	 * added. The encoded uid is stored in ParamBuilder, so later requests carry it.
	 */
	public void init(float deviceDensity, String version, Hashtable attrList) {
		String uid = DeviceInfo.macAndImei;

		Logger.verbose(logTag, "init() -- the uid is:" + uid + ";attrlist:" + attrList);
		if (attrList != null) {
			String accountName = (String) attrList.get("accountname");
			if (accountName == null) {
				accountName = "";
			}
			uid = uid + accountName;
		}

		Logger.verbose(logTag, "init() -- the uid is:" + uid + ";attrlist:" + attrList);

		String uid4Base64 = DeviceInfo.toEncoded(uid);
		Logger.verbose(logTag, "init() -- the uid base64 is:" + uid4Base64);

		// 赋值给ParamBuilder类
		ParamBuilder.setUid(uid4Base64);

		Logger.verbose(logTag, "init() -- the uid urlencode is:" + uid4Base64);

		int lmWidth = 0;
		int lmHeight = 0;

		int lmWebViewWidth = webView.getWidth();
		int lmWebViewHeight = webView.getHeight();

		Logger.verbose(logTag, "init() -- the lmWebView.getLayoutParams().width is:" + lmWebViewWidth + "; the lmWebView.getLayoutParams().height is:" + lmWebViewHeight);

		// Before layout the web view reports width 0, so the ad's declared size is used instead.
		// Only width is tested: a non-zero width paired with height 0 keeps that 0 height.
		if (lmWebViewWidth == 0) {
			lmWidth = webView.getLmmobWidth();
			lmHeight = webView.getLmmobHeight();
		} else {
			lmWidth = lmWebViewWidth;
			lmHeight = lmWebViewHeight;
		}

		Logger.verbose(logTag, "init() -- the lmWebView.getLayoutParams().width is:" + lmWidth + "; the lmWebView.getLayoutParams().height is:" + lmHeight);
		// Converts pixels to density-independent units, rounding half up. At density 2.0, 320 px
		// gives (int)(160 + 0.5) = 160, and 321 px gives (int)(160.5 + 0.5) = 161.
		int lmWidthTmp = (int) (lmWidth / DeviceInfo.screenDensity + 0.5);
		int lmHeightTmp = (int) (lmHeight / DeviceInfo.screenDensity + 0.5);
		Logger.verbose(logTag, "init() -- the lmWebView.getLayoutParams().width is:" + lmWidthTmp + "; the lmWebView.getLayoutParams().height is:"
				+ lmHeightTmp);

		// 设置默认广告位置

		int lmXTmp = webView.getViewX();
		int lmYTmp = webView.getViewY();

		// The view's pixel offsets are converted the same way, so the whole defaultPosition is in
		// density-independent units.
		int lmX = (int) (lmXTmp / DeviceInfo.screenDensity + 0.5);
		int lmY = (int) (lmYTmp / DeviceInfo.screenDensity + 0.5);
		
		// A separate accessor is created here only to compute the key from its own MAC and IMEI
		// reads.
		DeviceAccessor accessor = new DeviceAccessor(context);

		// The script is a JavaScript object literal built by plain concatenation. The getSupports
		// text is spliced in raw, and the immobSDK object carries device, locale and SDK fields
		// read from DeviceInfo and the two accessors.
		String script = "window.immobview.fireChangeEvent({ state: 'default', network: '" + networkController.gtNetwork() + "', size: "
				+ displayController.getSize() + ", maxSize: " + displayController.getMaxSize() + ", screenSize: " + displayController.getScreenSize()
				+ ", defaultPosition: { x:" + lmX + ", y: " + lmY + ", width: " + lmWidthTmp + ", height: " + lmHeightTmp
				+ " }, orientation:" + sensorController.getOrientation() + ",appOrientation:" + DeviceInfo.getOrientation(context) + "," + this.getSupports() + ","
				+ "\"immobSDK\":{\"UA\":\""+sdkController.getUA()+"\",\"TimeZone\":\""+sdkController.getTimeZone()+"\",\"DENSITY\":\""+deviceDensity+"\",\"FWCFG\":\""+version+"\",\"MAC\":\""+DeviceInfo.macAddress+"\",\"IMEI\":\"" +DeviceInfo.imei+"\",\"IMSI\":\""+DeviceInfo.imsi+"\",\"SECKEY\":\""+accessor.getSeckey(context, accessor.getMAC(), accessor.getIMEI())+"\",\"UID\":\""+uid4Base64+"\",\"CEL\":\""+DeviceInfo.locationFlag+"\",\"WBV\":\""+DeviceInfo.wifiFlag+"\",\"ACL\":\""+DeviceInfo.accelerometerFlag+"\",\"PRS\":\""+DeviceInfo.proximityFlag+"\",\"ALS\":\""+DeviceInfo.lightSensorFlag+"\",\"PHONE_BRAND\":\""+DeviceInfo.brand+"\",\"PHONE_MODELS\":\""+DeviceInfo.model+"\",\"PHONE_OS\":\""+DeviceInfo.platform+"\",\"PHONE_VERSION\":\""+sdkController.getOSVersion()+"\",\"ADUnitID\":\""+sdkController.getADUnitID()+"\",\"SDKVersion\":\""+sdkController.getSDKVersion()+"\",}});";

		Logger.debug("LMCtrMgr", "init: the lmView is:" + lmmobView);
		Logger.debug("LMCtrMgr", "init: injection");
		webView.injectJavaScript(script);
	}

	/**
	 * Returns null when there is no web view; otherwise it returns the lowercased text of the
	 * view's state.
	 */
	public String getState() {
		String state = null;
		if (webView != null) {
			state = webView.getViewState().toString().toLowerCase();
		}
		return state;
	}

	/**
	 * With a web view present, the URL is handed to it. Without one, the method first tries the
	 * named browser activity, then a plain ACTION_VIEW that lets the system pick a handler, and
	 * finally shows an alert. onLeaveApplication fires only when the first attempt succeeds.
	 */
	public void open(String url) {
		Logger.info(logTag, "open() -- the url is:" + url);
		
		
		if (webView != null) {
			webView.open(url);
		} else {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
			try {
				context.startActivity(intent);

				if (lmmobView != null && adListener != null) {
					adListener.onLeaveApplication(lmmobView);
				}
			} catch (ActivityNotFoundException e0) {
				Logger.error(e0);
				// This fallback has no class name, so any activity that can view the URI may
				// handle it.
				Intent intent2 = new Intent();
				intent2.setAction(Intent.ACTION_VIEW);
				intent2.setData(uri);
				try {
					context.startActivity(intent2);
				} catch (ActivityNotFoundException e3) {
					Logger.error(e3);
					if (lmmobView != null) {
						lmmobView.showAlert("\u4e0d\u80fd\u6253\u5f00\u6d4f\u89c8\u5668\uff0c\u56e0\u4e3a\u6d4f\u89c8\u5668\u627e\u4e0d\u5230!");
					}
				} catch (Exception e4) {
					// Any other failure of the fallback shows the same alert as a missing handler.
					Logger.error(e4);
					if (lmmobView != null) {
						lmmobView.showAlert("\u4e0d\u80fd\u6253\u5f00\u6d4f\u89c8\u5668\uff0c\u56e0\u4e3a\u6d4f\u89c8\u5668\u627e\u4e0d\u5230!");
					}
				}
			}
		}
	}

	/**
	 * Does nothing when there is no web view.
	 */
	public void open(String url, boolean b) {
		Logger.info(logTag, "open() -- the url is:" + url + ",the b is:" + b + ";  lmAdListener:" + adListener);
		if (webView != null) {
			webView.open(url, b);
		}
	}

	/**
	 * 
	 * @param POI
	 * @param isFullScreen
	 */
	public void openMap(String POI, boolean isFullScreen) {
		// 对POI头尾的空格进行切割处理
		POI = POI.trim();
		// POI must be non-null because it is trimmed first. It is then parsed as a URI for an
		// ACTION_VIEW intent.
		Logger.info(logTag, "openMap() -- poi is:" + POI + "; isFullScreen:" + isFullScreen);
		// Full-screen requests go to whatever activity handles the URI and report onPresentScreen.
		if (isFullScreen) {
			try {
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(POI));
				Logger.info(logTag, "openMap() -- begin start page.... Uri.parse(POI):" + Uri.parse(POI));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

				if (adListener != null && lmmobView != null) {
					adListener.onPresentScreen(lmmobView);
				}
			} catch (ActivityNotFoundException ex) {
				Logger.error(ex);

				if (lmmobView != null) {
					lmmobView.showAlert("\u4e0d\u80fd\u6253\u5f00\u5730\u56fe\uff0c\u56e0\u4e3a\u627e\u4e0d\u5230\u7cfb\u7edf\u8f6f\u4ef6!");
				}
			}
		}
		else {

			// getApplicationInfo throws NameNotFoundException when the maps package is absent,
			// which sends control to the generic-viewer fallback below. When the package exists,
			// its activity is targeted explicitly and onLeaveApplication is reported.
			try {
				// 判断谷歌地图是否存在
				context.getPackageManager().getApplicationInfo("com.google.android.apps.maps", PackageManager.GET_UNINSTALLED_PACKAGES);

				Logger.debug("LMCtrMgr", "DemoActivity the google maps is exist");

				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(POI));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				Logger.info(logTag, "openMap() -- begin start com.google.android.maps.MapsActivity page.... Uri.parse(POI):" + Uri.parse(POI));

				intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
				context.startActivity(intent);

				if (adListener != null && lmmobView != null) {
					adListener.onLeaveApplication(lmmobView);
				}
			} catch (PackageManager.NameNotFoundException e) {
				// Without the maps package the same URI goes to any viewer, reported as
				// onPresentScreen like the full-screen path.
				Logger.error(e);
				// 谷歌地图不存在，直接在手机浏览器打开网页版本；
				try {
					Logger.debug("LMCtrMgr", "DemoActivity the google maps is not exist");
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(POI));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);

					if (adListener != null && lmmobView != null) {
						adListener.onPresentScreen(lmmobView);
					}
				} catch (ActivityNotFoundException ex) {
					Logger.error(ex);

					if (lmmobView != null) {
						lmmobView.showAlert("\u4e0d\u80fd\u6253\u5f00\u5730\u56fe\uff0c\u56e0\u4e3a\u627e\u4e0d\u5230\u7cfb\u7edf\u8f6f\u4ef6!");
					}
				}

			} catch (ActivityNotFoundException ex) {
				// Reached when the package exists but its named activity cannot be started. The
				// alert is shown without retrying through a generic viewer.
				Logger.error(ex);

				if (lmmobView != null) {
					lmmobView.showAlert("\u4e0d\u80fd\u6253\u5f00\u5730\u56fe\uff0c\u56e0\u4e3a\u627e\u4e0d\u5230\u7cfb\u7edf\u8f6f\u4ef6!");
				}
			}

		}

	}

	/**
	 * 
	 * @param function function
	 * @param requestData 请求数据
	 */
	public boolean request(String function, String requestData) {
		// Passes the call to RequestDispatcher together with the context and web view. The method
		// returns false whatever the dispatch does.
		Logger.verbose("LMCtrMgr_request", "JS run request");
		RequestDispatcher.dispatch(function, context, requestData, webView);
		return false;

	}

	/**
	 * event must be non-null. Unknown names are ignored, and both orientation names start the same
	 * listener. Each "networkChange" call raises NetworkController's reference count, so it should
	 * be paired with a deactivate call.
	 */
	public void activate(String event) {
		Logger.info(logTag, "activate() -- event:" + event);
		if (event.equals("networkChange")) {
			networkController.startNetworkListener();
		} else if (event.equals("locationChange")) {
			locationController.startLocationListener();
		} else if (event.equals("headingChange")) {
			sensorController.startHeadingListener();
		} else if (event.equals("tiltChange")) {
			sensorController.startTiltListener();
		} else if (event.equals("shake")) {
			sensorController.startShakeListener();
		} else if (event.equals("orientationChange") || event.equals("appOrientationChange")) {
			sensorController.startOrientation();

		}
	}

	/**
	 * "locationChange" stops every location listener rather than a single one.
	 */
	public void deactivate(String event) {
		if (event.equals("networkChange")) {
			networkController.stopNetworkListener();
		} else if (event.equals("locationChange")) {
			locationController.stopAllListeners();
		} else if (event.equals("headingChange")) {
			sensorController.stopHeadingListener();
		} else if (event.equals("tiltChange")) {
			sensorController.stopTiltListener();
		} else if (event.equals("shake")) {
			sensorController.stopShakeListener();
		} else if (event.equals("orientationChange") || event.equals("appOrientationChange")) {
			sensorController.stopOrientation();
		}
	}

	/**
	 * Stop all listeners.
	 */
	public void stopAllListeners() {
		// Only the location, network and sensor controllers are stopped; the display, phone and
		// player controllers are not touched.
		locationController.stopAllListeners();
		networkController.stopAllListeners();
		sensorController.stopAllListeners();
	}

	public void showAlert(String msg) {
		Logger.debug(logTag, "showAlert() -- the lmView is:" + lmmobView + ";the msg is:" + msg);
		// A message sent before setLmmobView is only logged.
		if (lmmobView != null) {
			lmmobView.showAlert(msg);
		}
	}

}
