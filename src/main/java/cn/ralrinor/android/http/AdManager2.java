package cn.ralrinor.android.http;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdContainer;
import cn.ralrinor.android.model.AdGroup;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * The ad server's client. Each call posts the HttpParams of its job to its ApiUrls address and
 * hands the answer to JsonParser. The first call without a uuid registers the device ("reg?").
 */
public class AdManager2 {

	private static AdManager2 instance;

	private Context context;

	public static synchronized AdManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new AdManager2();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	/** The server's config (see JsonParser.parseUpdateConfig), or null. */
	public Map init() {
		if (!register()) {
			return null;
		}
		return JsonParser.parseUpdateConfig(post(ApiUrls.initUrl, HttpParams.getBaseParams(context)));
	}

	/**
	 * An ad of the given type: 2 screen (AdRecord), 4 interstitial (AdDetail when its spos is "5",
	 * else NativeAd), 6 float (FloatAd); any other type is the banner (AdDetail when spos is "5",
	 * else AdPopup).
	 */
	public AdBase requestAd(int type, String size) {
		if (!register()) {
			return null;
		}
		String result = post(ApiUrls.reqUrl, HttpParams.getRequestAdParams(context, type, size));
		switch (type) {
		case 2:
			return JsonParser.parseAdRecord(result);
		case 4:
			return isAppAd(result) ? JsonParser.parseBannerAd(result) : JsonParser.parseNativeAd(result);
		case 6:
			return JsonParser.parseLauncherAd(result);
		default:
			return isAppAd(result) ? JsonParser.parseBannerAd(result) : JsonParser.parseTextAd(result);
		}
	}

	private static boolean isAppAd(String result) {
		try {
			return "5".equals(new org.json.JSONObject(result).optString("spos"));
		} catch (Exception e) {
			return false;
		}
	}

	/** Reports that the ad was shown. */
	public boolean showAd(AdBase ad) {
		return register() && JsonParser.isSuccess(post(ApiUrls.shwUrl, HttpParams.getAdShowParams(context, ad)));
	}

	/** Reports an event of the ad (1 click, 2 download start, 3 dismiss, 4 downloaded, 6 installed, ...). */
	public boolean evtAd(AdBase ad, int type) {
		return register()
				&& JsonParser.isSuccess(post(ApiUrls.evtUrl, HttpParams.getAdEvtParams(context, ad, type)));
	}

	/** Reports an app-wall event; key, value and sign go into the signed "q". */
	public boolean evtAdWall(String key, String value, String sign, int type) {
		return register() && JsonParser.isSuccess(
				post(ApiUrls.wallEvtUrl, HttpParams.getEvtWallParams(context, key, value, sign, type)));
	}

	/** Sends the device's details (build, density, cell); the answer is not read. */
	public void upInfo() {
		if (register()) {
			post(ApiUrls.upInfoUrl, HttpParams.getAppParams(context));
		}
	}

	/** The apps related to the ad with this id. */
	public AdContainer getWallRelated(int adId) {
		if (!register()) {
			return null;
		}
		return JsonParser.parseWallRelatedResult(post(ApiUrls.wallRelatListUrl, HttpParams.getAdParams(context, adId)));
	}

	/** One page (from 1) of the app wall; mode is the wall's tab (apptype). */
	public AdGroup getAppWall(int page, int mode) {
		if (!register()) {
			return null;
		}
		return JsonParser.parseAppWall(post(ApiUrls.wallListUrl, HttpParams.getWallListParams(context, page, mode)));
	}

	/** The address of the server's music-list page, signed for this user. */
	public String getMusicListUrl() {
		if (!register()) {
			return null;
		}
		return ApiUrls.buildUrl("musiclist?") + encode(HttpParams.getBaseParams(context));
	}

	/** Registers once: the uuid the server gives is kept by JsonParser.saveUuid. */
	private synchronized boolean register() {
		if (TextUtils.isEmpty(AppInfo.getUuid(context))) {
			JsonParser.saveUuid(context, post(ApiUrls.regUrl, HttpParams.getRegParams(context)));
		}
		return !TextUtils.isEmpty(AppInfo.getUuid(context));
	}

	private static String encode(ArrayList params) {
		StringBuilder b = new StringBuilder();
		try {
			for (Object o : params) {
				NameValuePair pair = (NameValuePair) o;
				if (b.length() > 0) {
					b.append('&');
				}
				b.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					b.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
		} catch (Exception e) {
		}
		return b.toString();
	}

	/** Posts the parameters as a form; the answer's body, or null when there is none. */
	private String post(String url, ArrayList params) {
		if (params == null) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = HttpUtils.openConnection(context, url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(encode(params).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
			String result = body.toString("UTF-8");
			Logger.debug("AdManager2", url + " -> " + result);
			return result;
		} catch (Exception e) {
			Logger.error("AdManager2", url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
