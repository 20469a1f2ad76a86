package adview.web;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** The device profile that the SDK reports and sizes its views with; filled by init. */
public class DeviceInfo {
	/**
	 * Both stay 1 until init runs, so until then dp sizes equal pixel sizes.
	 */
	public static float screenDensity = 1f;
	public static float density = 1f;
	/** Screen size in pixels. */
	public static int screenWidth;
	public static int screenHeight;
	/** Screen size in dp. */
	public static int screenWidthDp;
	public static int screenHeightDp;
	public static String macAndImei;
	public static String macAddress = "";
	public static String imei = "";
	public static String imsi = "";
	public static String brand;
	public static String model;
	public static String platform = "android";
	/** The web view's user agent. */
	public static String userAgent;
	/** Feature flags, 1 when the device has it: location, wifi, accelerometer, proximity, light. */
	public static int locationFlag;
	public static int wifiFlag;
	public static int accelerometerFlag;
	public static int proximityFlag;
	public static int lightSensorFlag;

	public static void init(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		screenDensity = density = dm.density;
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// Example: 1080 px at density 3.0 gives 360 dp.
		screenWidthDp = Math.round(screenWidth / density);
		screenHeightDp = Math.round(screenHeight / density);
		brand = Build.BRAND;
		model = Build.MODEL;
		// Each probe has its own try, so a missing service or permission leaves only its own
		// fields at "".
		try {
			WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
					.getConnectionInfo();
			// macAddress keeps "" when there is no wifi info.
			if (info != null && info.getMacAddress() != null) {
				macAddress = info.getMacAddress();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// valueOf turns a null id into "", so macAndImei never contains "null".
			imei = valueOf(tm.getDeviceId());
			imsi = valueOf(tm.getSubscriberId());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set only after both probes. ImmobView runs init while this is still null.
		macAndImei = macAddress + imei;
		PackageManager pm = context.getPackageManager();
		locationFlag = pm.hasSystemFeature(PackageManager.FEATURE_LOCATION) ? 1 : 0;
		wifiFlag = pm.hasSystemFeature(PackageManager.FEATURE_WIFI) ? 1 : 0;
		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelerometerFlag = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null ? 1 : 0;
		proximityFlag = sm.getDefaultSensor(Sensor.TYPE_PROXIMITY) != null ? 1 : 0;
		lightSensorFlag = sm.getDefaultSensor(Sensor.TYPE_LIGHT) != null ? 1 : 0;
	}

	private static String valueOf(String s) {
		return s == null ? "" : s;
	}

	/** Base64 of the text, in one line; "" for none. */
	public static String toEncoded(String text) {
		if (text == null) {
			return "";
		}
		// getBytes uses the platform charset. NO_WRAP drops the line breaks that the default flags
		// insert every 76 characters.
		return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
	}

	/** The screen's rotation in degrees: 0, 90, 180 or 270. */
	public static int getOrientation(Context context) {
		// getRotation returns 0 to 3 (the Surface.ROTATION_ constants), so ROTATION_90 (1) gives
		// 90.
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
	}
}
