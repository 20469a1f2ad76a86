package adview.web;

import android.content.Context;

import org.json.JSONException;

/**
 * Takes the host list (getsl) answer: stores the hosts, uses them, and for a session start
 * (request 10009) starts the session. Without an answer the session starts on the hosts at hand.
 */
public class RequestParams implements RequestCallback {
	private Context context;
	private int requestNum;

	public void setContext(Context context) {
		this.context = context;
	}

	public void setRequestNum(int requestNum) {
		this.requestNum = requestNum;
	}

	@Override
	public void requestSuccess(Object obj, String adId, Object extra) {
		try {
			// A parse error skips storing and switching hosts, but the session still starts.
			SessionTracker.saveLocalUrlData(context, JsonUtils.parseLmmobUrls(String.valueOf(obj)));
			SessionTracker.setUrl(context);
		} catch (JSONException e) {
			Logger.logException(e);
		}
		startSession();
	}

	@Override
	public void requestFailed(int errCode, int requestTimes, String url, Object extra, String adId) {
		Logger.warn("RequestParams", "getsl failed: " + HttpRequest.getErrorMessage(errCode));
		startSession();
	}

	private void startSession() {
		// For any other request number, the answer only refreshes the hosts. The context must be
		// set before the request ends.
		if (requestNum == 10009) {
			SessionTracker.startSession(context);
		}
	}
}
