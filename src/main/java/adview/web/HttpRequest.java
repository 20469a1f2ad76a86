package adview.web;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/** One request to a score-wall host on its own thread; the callback hears the answer or the error. */
public class HttpRequest extends Thread {
	private final String url;
	private final String method;
	private final RequestCallback callback;
	private String params;
	private String adId;
	private int requestNum;

	/**
	 * The context is not kept.
	 */
	public HttpRequest(Context context, String url, String method, RequestCallback callback) {
		this.url = url;
		this.method = method;
		this.callback = callback;
	}

	/** The form-encoded body. */
	public void setParams(String params) {
		this.params = params;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	/** How often the request was tried before. */
	public void setRequestNum(int requestNum) {
		this.requestNum = requestNum;
	}

	@Override
	public void run() {
		int code;
		String answer = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(method);
			// A null or empty params string sends no body at all.
			if (params != null && params.length() > 0) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.close();
			}
			code = conn.getResponseCode();
			// Only a 200 reads the body; any other status goes to requestFailed with that status.
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				in.close();
				answer = body.toString("UTF-8");
			}
		} catch (SocketTimeoutException e) {
			// 408 and -1 are the codes for a timeout and a failed connection, and getErrorMessage
			// knows both.
			code = 408;
		} catch (IOException e) {
			Logger.logException(e);
			code = -1;
		}
		// Exactly one callback runs, and it runs on this thread, not the main thread.
		if (answer != null) {
			callback.requestSuccess(answer, adId, null);
		} else {
			// requestNum and url go back along with the failure.
			callback.requestFailed(code, requestNum, url, null, adId);
		}
	}

	/**
	 * The user-facing text for a failed request's code; an unknown code shows its number.
	 */
	public static String getErrorMessage(int errCode) {
		switch (errCode) {
		case 403:
			return "服务器拒绝请求";
		case 404:
			return "请求的地址不存在";
		case 408:
			return "请求超时";
		case 500:
			return "服务器内部错误";
		case 504:
			return "网关超时";
		case -1:
			return "网络连接失败";
		default:
			return "请求失败(" + errCode + ")";
		}
	}
}
