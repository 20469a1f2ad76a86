package app.mobile.controller;

import android.content.Context;
import android.os.Build;

import adview.web.AppInstaller;
import adview.web.DeviceInfo;
import adview.web.ImmobView;
import adview.web.JsonUtils;

import java.util.TimeZone;

/** The page's bridge LMSDKControllerBridge: the device and SDK profile. */
public class DeviceAccessor {
	/**
	 * The SDK version the page reads through getSDKVersion.
	 */
	public static final String SDK_VERSION = "1.1";

	/** Neither the context nor the view is kept: the calls read DeviceInfo, or take the context they need. */
	public DeviceAccessor(Context context) {
	}

	/**
	 * Does nothing. The ad unit id is read from ImmobView.adUnitID instead.
	 */
	public void setLmmobView(ImmobView lmmobView) {
	}

	/** The web view's user agent, which AdWebView keeps in DeviceInfo. */
	public String getUA() {
		return DeviceInfo.userAgent;
	}

	public String getTimeZone() {
		return TimeZone.getDefault().getID();
	}

	public String getMAC() {
		return DeviceInfo.macAddress;
	}

	public String getIMEI() {
		return DeviceInfo.imei;
	}

	public String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getADUnitID() {
		return ImmobView.adUnitID;
	}

	public String getSDKVersion() {
		return SDK_VERSION;
	}

	/** The device key the framework was given: "seckey" of the ad folder's conf.data, else "". */
	public String getSeckey(Context context, String mac, String imei) {
		// mac and imei are not used. The key comes only from the ad folder's conf.data.
		return JsonUtils.getSecKey(AppInstaller.readFileContent(AppInstaller.getAdDir(context, ImmobView.adUnitID) + "/conf.data"));
	}
}
