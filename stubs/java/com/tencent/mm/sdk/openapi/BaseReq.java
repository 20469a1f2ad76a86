// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.BaseReq (only the members used).
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}
