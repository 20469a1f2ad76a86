// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.BaseResp (only the members used).
package com.tencent.mm.sdk.openapi;

public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
	/** The transaction of the request this answers. */
	public String transaction;
}
