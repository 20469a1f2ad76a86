// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPIEventHandler.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
