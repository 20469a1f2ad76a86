// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXImageObject (only the members used).
package com.tencent.mm.sdk.openapi;

public class WXImageObject {

	public String imagePath;

	public void setImagePath(String path) {
		imagePath = path;
	}
}
