/*
 * Handles callbacks from the WeChat SDK in a short-lived activity. On creation or on a new intent
 * it passes the intent to the API object, which calls back onReq or onResp. Any incoming request
 * just closes the activity. A response shows a toast for its error code, credits the game through
 * the static main object only on success, then closes the activity.
 */
package com.Zalbelio.FashionGuess.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.Zalbelio.FashionGuess.FashionGuess;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	public static final String APP_ID = "YOUR_WX_APP_ID";
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onNewIntent reuses this field, so it is created and registered here before the first
		// intent is dispatched.
		api = WXAPIFactory.createWXAPI(this, APP_ID, false);
		api.registerApp(APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent() returning the newest intent, the same one passed to
		// handleIntent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			finish();
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// Only a successful share grants the reward, through the static game reference, which
			// must already be set when the response arrives.
			FashionGuess.g_FashionGuessMain.WeiXinSendAdd(1);
			result = "分享成功 奖励30金币";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "分享取消";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "ERR_AUTH_DENIED";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		default:
			result = "default";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			break;
		}

		// Every branch falls through to here, so the activity closes whatever the error code.
		finish();
	}
}
