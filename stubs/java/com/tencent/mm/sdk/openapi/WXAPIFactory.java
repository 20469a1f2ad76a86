// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory: the API it gives talks to
// WXApp, the stand-in of the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/**
	 * This stub ignores the context, appId and checkSignature; the SDK's API uses them.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApp();
	}
}
