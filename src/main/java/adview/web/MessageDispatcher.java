package adview.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;

import org.json.JSONException;

import ads.wall.sdk.ScoreListener;

/**
 * The user's score-wall points on the api host: getScore asks for them (code 1), reducScore spends
 * them (code 2). The listener hears on the main thread: onReceiveScore(code, points) when there are
 * points, else onReceiveScoreFailed(code, points).
 */
public class MessageDispatcher {

	public static void getScore(String adUnitID, Context context, ScoreListener listener,
			Hashtable<String, String> userInfo) {
		ServerUrls2.initUrls();
		send(1, ServerUrls2.getScoreUrl(), adUnitID, context, listener, 0, userInfo);
	}

	public static void reducScore(String adUnitID, Context context, ScoreListener listener, int point,
			Hashtable<String, String> userInfo) {
		ServerUrls2.initUrls();
		send(2, ServerUrls2.getReduceScoreUrl(), adUnitID, context, listener, point, userInfo);
	}

	private static void send(final int code, String url, String adUnitID, Context context,
			final ScoreListener listener, int point, Hashtable<String, String> userInfo) {
		// DeviceInfo.macAndImei is read below to build the uid, so it is filled on the first call
		// that finds it null.
		if (DeviceInfo.macAndImei == null) {
			DeviceInfo.init(context);
		}
		// the user as the ad page knows it: the device, and the account the app names
		String uid = ParamBuilder.getUid();
		// With an "accountname", the uid is the encoded MAC and IMEI with the account name
		// appended, so two accounts on one device send different uids.
		if (userInfo != null && userInfo.get("accountname") != null) {
			uid = DeviceInfo.toEncoded(DeviceInfo.macAndImei + userInfo.get("accountname"));
		}
		// Built here on the main looper so that answer() reaches the listener on the main thread,
		// whatever thread the request calls back on.
		final Handler main = new Handler(Looper.getMainLooper());
		HttpRequest request = new HttpRequest(context, url, "POST", new RequestCallback() {
			@Override
			public void requestSuccess(Object obj, String adId, Object extra) {
				// An answer that fails to parse leaves points at 0, which answer() reports as a
				// failure.
				int points = 0;
				try {
					points = JsonUtils.getPointFromJson(code, String.valueOf(obj));
				} catch (JSONException e) {
					Logger.logException(e);
				}
				answer(main, listener, code, points);
			}

			@Override
			public void requestFailed(int errCode, int requestTimes, String url, Object extra, String adId) {
				Logger.warn("MessageDispatcher", url + ": " + HttpRequest.getErrorMessage(errCode));
				answer(main, listener, code, 0);
			}
		});
		try {
			// The point is sent only when spending (code 2). getScore passes 0, and 0 is left out.
			// Java always supports UTF-8, so the catch is not reached in practice.
			request.setParams("uid=" + URLEncoder.encode(uid, "UTF-8") + "&adunitid=" + URLEncoder.encode(adUnitID, "UTF-8")
					+ (code == 2 ? "&point=" + point : ""));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		request.setAdId(adUnitID);
		request.start();
	}

	private static void answer(Handler main, final ScoreListener listener, final int code, final int points) {
		main.post(new Runnable() {
			@Override
			public void run() {
				// Zero or fewer points counts as failed, even after a successful answer of 0.
				if (points > 0) {
					listener.onReceiveScore(code, points);
				} else {
					listener.onReceiveScoreFailed(code, points);
				}
			}
		});
	}
}
