package cn.ralrinor.android.util;

import android.content.Context;
import android.webkit.WebView;

import com.qc.cmsc.cmmusic.init.GetAppInfoInterface;
import com.qc.cmsc.cmmusic.init.QCInitCmmInterface;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * The JavaScript object "CrbtJS" of the ad pages: the music-service app facts and its env init.
 */
public class crbt {
	private final Context context;

	public crbt(Context context, WebView webView) {
		this.context = context;
	}

	public String getAppid() {
		return GetAppInfoInterface.getAppid(context);
	}

	public String getSign() {
		return GetAppInfoInterface.getSign(context);
	}

	public String getIMSI() {
		return GetAppInfoInterface.getIMSI(context);
	}

	public String getPackageName() {
		return GetAppInfoInterface.getPackageName(context);
	}

	public String getSDKVersion() {
		return GetAppInfoInterface.getSDKVersion();
	}

	public String getNetWork() {
		return GetAppInfoInterface.getNetMode(context);
	}

	/** The init result as a JSON object (code, desc, ...). */
	public String initCmmEnv() {
		Hashtable<String, String> result = QCInitCmmInterface.initCmmEnv(context);
		return result == null ? null : new JSONObject(result).toString();
	}

	public boolean initCheck() {
		return QCInitCmmInterface.initCheck(context);
	}
}
