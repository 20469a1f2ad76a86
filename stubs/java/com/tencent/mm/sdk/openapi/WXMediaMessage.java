// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXMediaMessage (only the members used).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	public WXImageObject mediaObject;
	public byte[] thumbData;
}
