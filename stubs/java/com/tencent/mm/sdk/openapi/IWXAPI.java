// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (only the members used); WXApp
// implements it.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
