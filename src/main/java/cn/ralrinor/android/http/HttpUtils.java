package cn.ralrinor.android.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;

/** Opens the SDK's HTTP connections (images and files the ad server hands out). */
public class HttpUtils {

	public static HttpURLConnection openConnection(Context context, String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}
}
