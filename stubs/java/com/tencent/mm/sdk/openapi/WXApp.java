// Stand-in for the WeChat app (not rebuilt), as the SDK's IWXAPI reaches it: it keeps the app ids
// registered with it and the requests sent to it. answer() is WeChat handing its result back: the
// intent that starts the app's wxapi.WXEntryActivity, whose handleIntent() reads it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WXApp implements IWXAPI {

	/** The app ids registered with WeChat, and the requests sent to it, in order. */
	public static final List<String> registered = new ArrayList<String>();
	public static final List<BaseReq> requests = new ArrayList<BaseReq>();

	private static final String ERR_CODE = "wx_errCode";
	private static final String TRANSACTION = "wx_transaction";

	@Override
	public boolean registerApp(String appId) {
		registered.add(appId);
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		requests.add(req);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || !intent.hasExtra(ERR_CODE)) {
			return false;
		}
		BaseResp resp = new BaseResp();
		resp.errCode = intent.getIntExtra(ERR_CODE, 0);
		resp.transaction = intent.getStringExtra(TRANSACTION);
		handler.onResp(resp);
		return true;
	}

	/** WeChat's answer to a request of the app in context: the intent that starts its WXEntryActivity. */
	public static Intent answer(Context context, BaseReq req, int errCode) {
		String pkg = context.getPackageName();
		return new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity")
				.putExtra(ERR_CODE, errCode).putExtra(TRANSACTION, req.transaction);
	}
}
