// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.SendMessageToWX (only the members used).
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	/** Sends a message to a chat (WXSceneSession) or to the timeline (WXSceneTimeline). */
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}
	}
}
