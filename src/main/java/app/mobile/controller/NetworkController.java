/*
 * Reports connectivity to page script as a coded network type string and injects updates on
 * request. gtNetwork checks the active network through ConnectivityManager and, when that network
 * is not Wi-Fi, the radio type through TelephonyManager. startNetworkListener and
 * stopNetworkListener share a reference count so that several activations use one connectivity
 * broadcast receiver, which is built with this controller. onNetworkChanged pushes a fresh value
 * to the page.
 */
package app.mobile.controller;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import adview.web.Logger;
import adview.web.AdWebView;
import app.mobile.sdk.NetworkChangeReceiver;

public class NetworkController extends BaseController {

	/** The connectivity manager. */
	private ConnectivityManager connectivityManager;

	/** The telephony manager. */
	private TelephonyManager telephonyManager;

	/** The receiver. */
	private NetworkChangeReceiver receiver;

	/** The network filter. */
	private IntentFilter networkFilter;

	/** The ref count. */
	private int refCount;

	/**
	 * Instantiates a new network controller.
	 * 
	 * @param view view
	 * @param context context
	 */
	public NetworkController(AdWebView view, Context context) {
		super(view, context);
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 获取当前网络类型
	 *<ul>
	 *-1:无网络
	 *
	 *1:移动网络
	 *
	 *3:WIFI
	 *
	 *4:其他
	 *</ul>
	 * @return String 获取当前网络类型 return -1:无网络 ; 1:移动网络; 3:WIFI; 4:其他;
	 */
	public String gtNetwork() {
		// "4" is the default, used for non-Wi-Fi connections whose radio type is unknown or not
		// listed below.
		String networkType = "4";
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Wi-Fi takes precedence whatever the radio type is.
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			networkType = "3";

			Logger.verbose("CheckNetworkType", "CheckNetworkType_networkType=" + networkType);
		} else {
			// The radio type is read even when there is no active network. For example, a GPRS
			// radio gives "1" here, and the null check below then changes it to "-1".
			int type = telephonyManager.getNetworkType();
			Logger.verbose("LMNetworkController", "LMNetworkController_type=" + type);
			switch (type) {
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				networkType = "4";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				networkType = "1";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				networkType = "1";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
				networkType = "1";
				break;
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				networkType = "1";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				networkType = "1";
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				networkType = "1";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
				networkType = "1";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				networkType = "1";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				networkType = "1";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				networkType = "1";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				networkType = "1";
				break;
			// These newer radio types also map to mobile. Any type not listed keeps the default
			// "4".
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_GSM:
			case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
			case TelephonyManager.NETWORK_TYPE_NR:
				networkType = "1";
				break;
			}

			// No active network always yields "-1", overriding the radio mapping.
			if (activeNetInfo == null) {
				networkType = "-1";
			}
		}

		return networkType;
	}

	public String getNetWorkType() {
		return null;
	}

	/**
	 * Start network listener.
	 */
	public void startNetworkListener() {
		// The receiver and filter are created only when the count is 0, so later starts reuse the
		// same objects.
		if (refCount == 0) { // create the receiver and filter only once
			receiver = new NetworkChangeReceiver(this);
			networkFilter = new IntentFilter();
			networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		}

		refCount++;
		// registerReceiver is called on every start, even when the count was already positive.
		context.registerReceiver(receiver, networkFilter);
	}

	/**
	 * Stop network listener.
	 */
	public void stopNetworkListener() {
		// The receiver is unregistered and dropped only when the count returns to exactly zero.
		refCount--;

		if (refCount == 0) {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
			receiver = null;
			networkFilter = null;
		}
	}

	/**
	 * On network changed.
	 */
	public void onNetworkChanged() {
		// A partial change event that carries only the network field.
		String script = "window.immobview.fireChangeEvent({ network: '" + gtNetwork() + "'});";
		Logger.debug("LMNetworkController_script", script);
		webView.injectJavaScript(script);

	}

	/**
	 * 
	 * @param context
	 */
	public boolean isConnected(Context context) {
		// Uses the passed context, not the field. It returns false when there is no active network
		// or background data is off, and true only for a connected Wi-Fi or mobile network.
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null || !connectivityManager.getBackgroundDataSetting()) {
			return false;
		}
		int netType = networkInfo.getType();
		if (netType == ConnectivityManager.TYPE_WIFI) {
			return networkInfo.isConnected();
		} else if (netType == ConnectivityManager.TYPE_MOBILE) {
			return networkInfo.isConnected();
		} else {
			return false;
		}
	}

	public void stopAllListeners() {
		// Resets the count and unregisters without waiting for balanced stop calls. The receiver
		// and filter fields are left set; a later start rebuilds them because the count is 0.
		refCount = 0;
		try {
			if (receiver != null) {
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("lNetworkBrocastReceiver", "lNetworkBrocastReceiver_stopAllListeners=" + e.getMessage().toString());
		}

	}
}
