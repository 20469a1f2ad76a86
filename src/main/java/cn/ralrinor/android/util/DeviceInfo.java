/*
 * Gathers device, telephony, network and display facts through static methods that share no state,
 * reading Android system services, Build fields and sysfs files. Each public method stands alone
 * and may be called in any order. Most of them catch every exception and return null, 0 or false
 * instead, so a missing permission or absent service shows up only as that fallback.
 * getScreenDensity and the private readFile let exceptions reach the caller.
 */
package cn.ralrinor.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class DeviceInfo {

	/**
	 * Returns the first non-loopback address in the order the system lists interfaces, whatever
	 * its family. IPv4 text comes back as is. Anything else is treated as IPv6: it is uppercased
	 * and cut at '%' to drop the zone, so "fe80::1%wlan0" becomes "FE80::1". No address, or any
	 * exception, gives null.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ip = inetAddress.getHostAddress().toUpperCase();
						boolean isIPv4 = InetAddressUtils.isIPv4Address(ip);
						if (isIPv4) {
							return ip;
						} else {
							if (!isIPv4) {
								int delim = ip.indexOf('%'); // drop ip6 zone
																// suffix
								return delim < 0 ? ip.toUpperCase()
										: ip.substring(0, delim).toUpperCase();
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		} 
		return null;
	}

	@SuppressLint("NewApi")
	public static String getCellInfo(Context context) {
		// Produces "cellId_lac_mcc_mnc", writing "null" for any part left at 0. A GSM cell with
		// lac 4120, cid 12345 and operator "31026" gives "12345_4120_310_26". An operator ending
		// in "00" parses to mnc 0, so that part shows "null".
		String cellinfo = null;
		try {
			int lac = 0;
			int cellId = 0;
			int mcc = 0;
			int mnc = 0;
			StringBuffer sb = new StringBuffer();
			try {
				TelephonyManager mTelNet = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				CellLocation location = mTelNet.getCellLocation();
				if (location instanceof GsmCellLocation) {
					lac = ((GsmCellLocation) location).getLac();
					cellId = ((GsmCellLocation) location).getCid();
					// The operator string is read as three MCC digits followed by two MNC digits.
					// A string shorter than five characters throws here or on the next statement.
					// By then lac and cellId are already set, so they survive while the unparsed
					// parts stay 0.
					mcc = Integer.valueOf(mTelNet.getNetworkOperator()
							.substring(0, 3));
					mnc = Integer.valueOf(mTelNet.getNetworkOperator()
							.substring(3, 5));
				}
				// For a CDMA location the network id fills the lac slot, the base station id fills
				// the cell slot and the system id fills the mnc slot. The MCC still comes from the
				// operator string.
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) { // 2.0以上的版本
					if (location instanceof CdmaCellLocation) {
						lac = ((CdmaCellLocation) location).getNetworkId();
						cellId = ((CdmaCellLocation) location)
								.getBaseStationId();
						mcc = Integer.valueOf(mTelNet.getNetworkOperator()
								.substring(0, 3));
						mnc = ((CdmaCellLocation) location).getSystemId();
					}
				}
			} catch (Exception e) {
			}
			if (cellId != 0)
				sb.append(cellId).append("_");
			else
				sb.append("null").append("_");

			if (lac != 0)
				sb.append(lac).append("_");
			else
				sb.append("null").append("_");

			if (mcc != 0)
				sb.append(mcc).append("_");
			else
				sb.append("null").append("_");

			if (mnc != 0)
				sb.append(mnc);
			else
				sb.append("null");
			cellinfo = sb.toString();
		} catch (Exception ex) {
		}
		return cellinfo;
	}

	/**
	 * Reads the whole file as text in 1024-char chunks. An IOException propagates so getMacAddress
	 * can try the next interface.
	 */
	private static String readFile(String file) throws IOException {
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(file));
		char[] buf = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(buf)) != -1) {
			String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
		}
		reader.close();
		return fileData.toString();
	}

	/**
	 * Tries the wlan0 sysfs address file and falls back to eth0 only when reading wlan0 throws.
	 * trim drops the trailing line break, and null is returned if both reads fail.
	 */
	public static String getMacAddress() {
		String macSerial = null;
		try {
			String sRc = readFile("/sys/class/net/" + "wlan0" + "/address");
			macSerial = sRc.toUpperCase().trim();
		} catch (IOException ex) {
			try {
				String sRc = readFile("/sys/class/net/" + "eth0"
						+ "/address");
				macSerial = sRc.toUpperCase().trim();
			} catch (IOException ee) {
			}
		}
		return macSerial;
	}

	/**
	 * This method has no try block, unlike its neighbours, so a failure in the resources lookup
	 * reaches the caller.
	 */
	public static String getScreenDensity(Context context) {
		String density = null;
		density = String.valueOf(context.getResources().getDisplayMetrics().density);
		return density;
	}
	
	public static String getBuildId(Context context) {
		String buildId = null;
		try {
			buildId = Build.ID;
		} catch (Exception ex) {
		}
		return buildId;
	}
	
	public static String getDeviceId(Context context) {
		String deviceId = null;
		try {
			TelephonyManager phoneManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = phoneManager.getDeviceId();
		} catch (Exception ex) {
		}
		return deviceId;
	}

	public static String getSubscriberId(Context context) {
		String subscriberId = null;
		try {
			TelephonyManager phoneManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			subscriberId = phoneManager.getSubscriberId();
		} catch (Exception ex) {
		}
		return subscriberId;
	}

	public static String getDeviceModel(Context context) {
		String model = null;
		try {
			model = android.os.Build.BRAND + "--" + android.os.Build.MODEL;
		} catch (Exception ex) {
		}
		return model;
	}

	public static String getSystemVersion(Context context) {
		String systemVersion = null;
		try {
			systemVersion = Build.VERSION.SDK + "-" + Build.VERSION.RELEASE;
		} catch (Exception ex) {
		}
		return systemVersion;
	}

	/**
	 * Width and height in pixels are joined by "S", so a 1080 by 1920 display gives "1080S1920".
	 */
	public static String getScreenSizeString(Context context) {
		String screenSize = null;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getApplicationContext().getResources()
					.getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			screenSize = String.valueOf(screenWidth) + "S"
					+ String.valueOf(screenHeight);
		} catch (Exception ex) {
		}
		return screenSize;
	}

	public static int getScreenWidth(Context context) {
		int screenWidth = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getApplicationContext().getResources()
					.getDisplayMetrics();
			screenWidth = dm.widthPixels;
		} catch (Exception ex) {
		}
		return screenWidth;
	}
	
	public static int getScreenHeight(Context context) {
		int screenHeight = 0;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getApplicationContext().getResources()
					.getDisplayMetrics();
			screenHeight = dm.heightPixels;
		} catch (Exception ex) {
		}
		return screenHeight;
	}

	public static String getDisplayInfo(Context context) {
		String info = null;
		try {
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getApplicationContext().getResources()
					.getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			float density = dm.density;
			float xdpi = dm.xdpi;
			float ydpi = dm.ydpi;
			info = "";
			info += "The absolute width:" + String.valueOf(screenWidth)
					+ "pixels\n";
			info += "The absolute heightin:" + String.valueOf(screenHeight)
					+ "pixels\n";
			info += "The logical density of the display.:"
					+ String.valueOf(density) + "\n";
			info += "X dimension :" + String.valueOf(xdpi)
					+ "pixels per inch\n";
			info += "Y dimension :" + String.valueOf(ydpi)
					+ "pixels per inch\n";
		} catch (Exception ex) {
		}
		return info;
	}

	/**
	 * Returns true only when an active network exists and reports itself connected. No manager, no
	 * active network or an exception all give false.
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean ret = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					return true;
				}
			}
		} catch (Exception ex) {
		}
		return ret;
	}

	/**
	 * An empty operator string is turned into null, the same as a failure.
	 */
	public static String getSimOperator(Context context) {
		try {
			TelephonyManager phoneManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String simoperator = phoneManager.getSimOperator();
			if (simoperator.length() > 0)
				return simoperator;
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * Compares the SIM operator code against two fixed codes. A null operator makes equals throw,
	 * and the catch turns that into false. Each comparison calls getSimOperator again, so the
	 * service may be queried twice.
	 */
	public static boolean isChinaMobileSim(Context context) {
		try {
			if (getSimOperator(context).equals("46000")
					|| getSimOperator(context).equals("46002"))
				return true;
			else
				return false;
		} catch (Exception ex) {
		}
		return false;
	}

	/**
	 * Gives "wifi" for a Wi-Fi network and the mobile subtype number as text for a mobile network.
	 * Any other type gives null. With no active network the getType call throws, and the catch
	 * also yields null.
	 */
	public static String getNetworkType(Context context) {
		String netWorkTypeString = null;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo localNetworkInfo = cm.getActiveNetworkInfo();
			if (localNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) // wifi
				netWorkTypeString = "wifi";
			else if (localNetworkInfo != null
					&& localNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
				netWorkTypeString = String.valueOf(localNetworkInfo
						.getSubtype()); // 网络类型
		} catch (Exception ex) {
		}
		return netWorkTypeString;
	}
}
