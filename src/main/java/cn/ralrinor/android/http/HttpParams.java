/*
 * Builds the name/value parameter lists for the ad service requests. Most builders call
 * buildSignedPrefix to form a signed string, may append request-specific fields to it, add their
 * own pairs, and finish with addCommonParams, which adds that string as q along with sname, cno
 * and sno. getAppParams and getRegParams instead send the app id, timestamp and md5 digest as
 * separate pairs. Each get method catches exceptions and returns null when credentials are missing
 * or any step fails.
 */
package cn.ralrinor.android.http;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.common.AdSettings;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.AdRecordHelper;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageInfoUtils;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HttpParams {
	// Builds the signed "q" value: version, optional type, user id, md5 signature, then id and timestamp.
	private static StringBuilder buildSignedPrefix(Context context,
			boolean publisher, boolean key, Integer type, String rsd) {
		String p = AppInfo.getAppId(context);
		String k = AppInfo.getAppSecret(context);
		String u = AppInfo.getUuid(context);
		// All callers pass publisher true, so an empty app id, secret or uuid makes this return
		// null, which every caller turns into a null parameter list.
		if (publisher && (TextUtils.isEmpty(p) || TextUtils.isEmpty(k) || TextUtils.isEmpty(u))) {
			return null;
		}
		// m is the current time in milliseconds; it is both hashed and appended, so two calls
		// almost never produce the same q.
		String m = String.valueOf(System.currentTimeMillis());
		// This is only an initial capacity; StringBuilder grows as needed, so the estimate does
		// not have to match the final length.
		int length = AdSettings.sdkVersion.length() + u.length() + 32
				+ p.length() + m.length() + 10;
		StringBuilder b = new StringBuilder(length);
		b.append(AdSettings.sdkVersion);
		// type goes right after the version: getAdEvtParams passes 0 and getEvtWallParams its
		// request type, while the other callers pass null and skip it.
		if (type != null) {
			b.append(type.intValue());
		}
		b.append(u);
		// The secret k appears only inside the digest input; when rsd is given, it is hashed
		// between the uuid and the app id.
		if (rsd == null)
			b.append(AppUtils.md5(u + p + k + m));
		else
			b.append(AppUtils.md5(u + rsd + p + k + m));
		// With key true the tail is the id followed by the time, where the id is rsd when given
		// and the app id otherwise; with key false it is the time followed by the app id. Example,
		// rsd null and key true: version + uuid + md5(uuid+appId+secret+time) + appId + time.
		if (key) {
			if (rsd == null)
				b.append(p);
			else
				b.append(rsd);
			b.append(m);
		} else {
			b.append(m);
			b.append(p);
		}
		return b;
	}
	
	
	/**
	 * Uses the time-then-app-id layout with no extra fields; the list ends up as q, sname, cno,
	 * sno.
	 */
	protected static ArrayList getSignParams(Context ctx) {
		try {
			StringBuilder b = buildSignedPrefix(ctx, true, false, null, null);
			if (b != null) {
				ArrayList values = new ArrayList(3);
				addCommonParams(ctx, values, b.toString());
				return values;
			}
		} catch (Exception e) {

		}
		return null;
	}
	/**
	 * Uses the key layout and adds escape=0, the current network type and the ad id ahead of the
	 * common pairs.
	 */
	protected static ArrayList getAdParams(Context ctx, int adId ) {		
		try {
			StringBuilder b = buildSignedPrefix(ctx, true, true, null, null);
			if (b != null) {
				String net = DeviceInfo.getNetworkType(ctx);
				ArrayList values = new ArrayList(4 + 2);
				values.add(new BasicNameValuePair("escape", "0"));
				values.add(new BasicNameValuePair("net", net));
				values.add(new BasicNameValuePair("adid", Integer
						.toString(adId)));
				addCommonParams(ctx, values, b.toString());
				return values;
			}
		} catch (Exception e) {
		}		
		return null;
	}
	
	/**
	 * Same signed layout as getAdParams, with page and apptype sent as decimal strings around
	 * escape and net.
	 */
	protected static ArrayList getWallListParams(Context ctx, int page,
			int apptype) {
		try {
			StringBuilder b = buildSignedPrefix(ctx, true, true, null, null);
			if (b != null) {
				String net = DeviceInfo.getNetworkType(ctx);			
				ArrayList values = new ArrayList(5 + 2);
				values.add(new BasicNameValuePair("page", Integer
						.toString(page)));
				values.add(new BasicNameValuePair("escape", "0"));
				values.add(new BasicNameValuePair("net", net));
				values.add(new BasicNameValuePair("apptype", Integer
						.toString(apptype)));
			
				addCommonParams(ctx, values, b.toString());
				return values;
			}
		} catch (Exception e) {		
		}
		return null;
	}
	
	protected static ArrayList getRequestAdParams(Context ctx, int type,
			String posSize) {
		try {
			StringBuilder b = buildSignedPrefix(ctx, true, true, null, null);
			if (b != null) {
				int w = DeviceInfo.getScreenWidth(ctx);
				int h = DeviceInfo.getScreenHeight(ctx);
				// Type and screen size are appended after the signed tail and are not part of the
				// digest; for example, type 2 on a 720x1280 screen adds "2720S1280".
				b.append(String.valueOf(type));
				b.append(w).append("S").append(h);
				ArrayList values = new ArrayList(6 + 2);
				// A null posSize or null package info throws here; the catch logs the message and
				// the method returns null.
				values.add(new BasicNameValuePair("possize", posSize
						.toString()));
				values.add(new BasicNameValuePair("pname", PackageInfoUtils
						.getPackageName(ctx).toString()));
				values.add(new BasicNameValuePair("vcode", PackageInfoUtils
						.getVersionCode(ctx) + ""));
				values.add(new BasicNameValuePair("vname", PackageInfoUtils
						.getVersionName(ctx).toString()));
				values.add(new BasicNameValuePair("alog", AdRecordHelper
						.getRecordsSummary(ctx)));
				addCommonParams(ctx, values, b.toString());
				Logger.debug("getRequestAdHttpParams", values.toString());
				return values;
			}
		} catch (Exception e) {
			Logger.error("getRequestAdHttpParams", e.getMessage());
		}
		return null;
	}

	protected static ArrayList getTimeParams(Context ctx, long lastTime) {
		try {
			String p = AppInfo.getAppId(ctx);
			// No parameters (null) when the app id is empty or equals debug00001.
			if (TextUtils.isEmpty(p) || p.equals("debug00001")) {
				return null;
			}
			StringBuilder b = buildSignedPrefix(ctx, true, false, null, null);
			if (b != null) {
				// lastTime is appended as decimal digits after the time-then-app-id tail; for
				// example, lastTime 0 adds "0".
				b = b.append(lastTime + "");
				ArrayList values = new ArrayList(3);
				addCommonParams(ctx, values, b.toString());
				return values;
			}
		} catch (Exception e) {
		}
		
		return null;
	}
	
	protected static ArrayList getAdShowParams(Context ctx, AdBase model) {
		
		try {
			// A null model throws here and leads to null. The ad's rsd is hashed and takes the app
			// id's place in q, so the app id is sent separately as pid.
			String rsd = model.getRsd();
			StringBuilder b = buildSignedPrefix(ctx, true, true, null, rsd);
			if (b != null) {
				ArrayList values = new ArrayList(3 + 2);
				String p = AppInfo.getAppId(ctx);
				values.add(new BasicNameValuePair("adid", model.getId()));
				values.add(new BasicNameValuePair("pid", p));
				addCommonParams(ctx, values, b.toString());
				Logger.debug("DDD", b.toString());
				return values;

			}
		} catch (Exception e) {
		}
		return null;
	}

	protected static ArrayList getAdEvtParams(Context ctx, AdBase model,
			int evtType) {
		
		try {
			String rsd = model.getRsd();
			// Passing 0 puts a "0" after the version in q, while the real event type travels in
			// its own type pair.
			StringBuilder b = buildSignedPrefix(ctx, true, true, 0, rsd);
			if (b != null) {
				String p = AppInfo.getAppId(ctx);
				ArrayList values = new ArrayList(4 + 2);
				values.add(new BasicNameValuePair("adid", model.getId()));
				values.add(new BasicNameValuePair("pid", p));
				values.add(new BasicNameValuePair("type", Integer
						.toString(evtType)));
				addCommonParams(ctx, values, b.toString());
			
				return values;

			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Applies the same debug-id and credential checks as getTimeParams; the key is sent as its own
	 * pair rather than inside q.
	 */
	protected static ArrayList getKeyParams(Context ctx, String key) {
		try {
			String p = AppInfo.getAppId(ctx);
			if (TextUtils.isEmpty(p) || p.equals("debug00001")) {
				return null;
			}
			StringBuilder b = buildSignedPrefix(ctx, true, false, null, null);
			if (b != null) {
				ArrayList values = new ArrayList(4);
				values.add(new BasicNameValuePair("key", key));
				addCommonParams(ctx, values, b.toString());
				return values;
			}
		} catch (Exception e) {
		}
		return null;
	}

	protected static ArrayList getKeyValueParams(Context ctx, String key,
			String value) {
		
		try {
			String p = AppInfo.getAppId(ctx);
			if (TextUtils.isEmpty(p) || p.equals("debug00001")) {
				return null;
			}
			StringBuilder b = buildSignedPrefix(ctx, true, false, null, null);
			if (b != null) {
				ArrayList values = new ArrayList(5);
				values.add(new BasicNameValuePair("key", key));
				values.add(new BasicNameValuePair("value", value));
				addCommonParams(ctx, values, b.toString());
			
				return values;
			}
		} catch (Exception e) {
		}
		return null;

	}
	
	protected static ArrayList getEvtWallParams(Context ctx, String key,
			String value, String sign, int reqtype) {
		try {
			// sign fills the rsd slot, so it is hashed and placed in the tail, and reqtype always
			// appears after the version; key, app id and value are then appended outside the
			// digest.
			StringBuilder b = buildSignedPrefix(ctx, true, true, reqtype, sign);
			if (b != null) {
				String p = AppInfo.getAppId(ctx);
				b.append(key).append(p).append(value);
				ArrayList values = new ArrayList(3);
				addCommonParams(ctx, values, b.toString());
				Logger.debug("evtAdWallHttpParams", values.toString());
				return values;    
			}
		} catch (Exception e) {
		}
		return null;

	}
	
	private static void addCommonParams(Context ctx, ArrayList params,
			String cd) {
		// getAppParams passes null, so its list has no q pair; every other caller passes the
		// signed string.
		if (cd != null) {
			params.add(new BasicNameValuePair("q", cd));
		}

		params.add(new BasicNameValuePair("sname", "Adnet-SDK"));
		params.add(new BasicNameValuePair("cno", AppInfo
				.getChannel(ctx)));
		params.add(new BasicNameValuePair("sno", AppInfo
				.getSno(ctx)));
	}
	
	/**
	 * Uses the key layout (id then time) with no extra fields, unlike getSignParams, which puts
	 * the time first.
	 */
	protected static ArrayList getBaseParams(Context ctx) {
		try {
			StringBuilder b = buildSignedPrefix(ctx, true, true, null, null);
			if (b != null) {
				ArrayList values = new ArrayList(3);
				addCommonParams(ctx, values, b.toString());
				return values;
			}
		} catch (Exception e) {

		}
		return null;
	}
	
	/**
	 * Same as getTimeParams but without the debug-id check, so debug00001 still produces
	 * parameters.
	 */
	protected static ArrayList getBaseTimeParams(Context ctx, long lastTime) {
		try {
			StringBuilder b = buildSignedPrefix(ctx, true, false, null, null);
			if (b != null) {
				b = b.append(lastTime + "");
				ArrayList values = new ArrayList(3);
				addCommonParams(ctx, values, b.toString());
				return values;
			}
		} catch (Exception e) {
		}
		
		return null;
	}
	
	protected static ArrayList getAppParams(Context ctx) {
		ArrayList values = null;
		try {
			values = new ArrayList(11);
			String p = AppInfo.getAppId(ctx);
			String k = AppInfo.getAppSecret(ctx);
			String u = AppInfo.getUuid(ctx);
			String m = String.valueOf(System.currentTimeMillis());
			// These device values are read before the credential check, so they are fetched even
			// when the method then returns null.
			String b = DeviceInfo.getBuildId(ctx);
			String d = DeviceInfo.getScreenDensity(ctx);
			String pos =  DeviceInfo.getCellInfo(ctx);
			if(TextUtils.isEmpty(p) || TextUtils.isEmpty(k) || TextUtils.isEmpty(u))
				return null;
			
			//phone info
			values.add(new BasicNameValuePair("b", b));
			values.add(new BasicNameValuePair("d", d));
			values.add(new BasicNameValuePair("pos", pos));
			
			values.add(new BasicNameValuePair("u", u));
			values.add(new BasicNameValuePair("p", p));
			values.add(new BasicNameValuePair("m", m));
			
			// e is md5(uuid + app id + secret + time), the same input buildSignedPrefix hashes
			// when there is no rsd, sent alongside the plain u, p and m it covers.
			values.add(new BasicNameValuePair("e", AppUtils.md5(u + p + k
					+ m)));
			values.add(new BasicNameValuePair("v", AdSettings.sdkVersion));
			values.add(new BasicNameValuePair("appv", PackageInfoUtils
					.getVersionCode(ctx) + ""));
			// With a null cd, this adds only sname, cno and sno.
			addCommonParams(ctx, values, null);
			
		} catch (Exception e) {
			values = null;
		}
		return values;
	}
	protected static ArrayList getRegParams(Context ctx) {
		ArrayList values = null;
		try {
			values = new ArrayList();
			String p = AppInfo.getAppId(ctx);
			String k = AppInfo.getAppSecret(ctx);
			String m = String.valueOf(System.currentTimeMillis());
			// Registration needs no uuid: only the app id and secret are checked, and e is md5(app
			// id + secret + time).
			if(TextUtils.isEmpty(p) || TextUtils.isEmpty(k) )
				return null;
			//device info
			String deviceId = DeviceInfo.getDeviceId(ctx);
			String subscriberId = DeviceInfo.getSubscriberId(ctx);
			String deviceType = DeviceInfo.getDeviceModel(ctx);			
			String deviceOsVersion = DeviceInfo.getSystemVersion(ctx);			
			String screenSize = DeviceInfo.getScreenSizeString(ctx);
			String mac = DeviceInfo.getMacAddress();
			String cno = AppInfo.getChannel(ctx);
			
			values.add(new BasicNameValuePair("v", AdSettings.sdkVersion));
			values.add(new BasicNameValuePair("p", p));
			values.add(new BasicNameValuePair("e", AppUtils.md5(p + k
					+ m)));
			values.add(new BasicNameValuePair("m", m));
			
			// Each device field is sent under its one-letter name only when non-empty; the channel
			// goes out as d here because addCommonParams is not used.
			if (!TextUtils.isEmpty(deviceId)) {
				values.add(new BasicNameValuePair("a", deviceId));
			}
			
			if (!TextUtils.isEmpty(subscriberId)) {
				values.add(new BasicNameValuePair("b", subscriberId));
			}
			if (!TextUtils.isEmpty(deviceType)) {
				values.add(new BasicNameValuePair("c", deviceType));
			}

			if (!TextUtils.isEmpty(cno)) {
				values.add(new BasicNameValuePair("d", cno));
			}			
			if (!TextUtils.isEmpty(deviceOsVersion)) {
				values.add(new BasicNameValuePair("f", deviceOsVersion));
			}
			
			if (!TextUtils.isEmpty(screenSize)) {
				values.add(new BasicNameValuePair("s", screenSize));
			}
			Logger.debug("Reg","MAC================>"+mac);
			if (!TextUtils.isEmpty(mac)) {
				try {
					// Colons are stripped, so "aa:bb" becomes "aabb".
					mac = mac.replace(":", "");
				} catch (Exception e) {
				}
				values.add(new BasicNameValuePair("mac", mac));
			}
			
			// sname is added directly; registration sends no sno, and the channel is carried only
			// as d.
			values.add(new BasicNameValuePair("sname", "Adnet-SDK"));			
		} catch (Exception e) {
			values = null;
		}
		return values;	
	}
}
