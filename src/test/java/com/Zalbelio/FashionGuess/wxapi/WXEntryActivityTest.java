package com.Zalbelio.FashionGuess.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.Zalbelio.FashionGuess.FashionGuess;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXApp;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.AdServer;

/** WeChat's answer to the game's share, as WeChat hands it back by starting WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private FashionGuess game;
	private BaseReq share;

	@Before
	public void setUp() throws Exception {
		AdServer.start();
		WXApp.requests.clear();
		game = Robolectric.buildActivity(FashionGuess.class).setup().get();
		// A plain 64x64 picture, so weixin() has something to share and queues a request.
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(game.getFilesDir(), "Print.jpg"));
		FashionGuess.weixin();
		shadowOf(Looper.getMainLooper()).idle();
		share = WXApp.requests.get(0);
	}

	private Activity answer(int errCode) {
		// WXApp.answer builds the intent WeChat uses to hand back its reply.
		return Robolectric.buildActivity(WXEntryActivity.class, WXApp.answer(game, share, errCode)).setup().get();
	}

	/**
	 * Each reward the native game gets logs one line under this tag.
	 */
	private static int coinLogs() {
		return ShadowLog.getLogsForTag("cocos2dcpp").size();
	}

	@Test
	public void sentShareRewardsTheGame() {
		Activity entry = answer(BaseResp.ErrCode.ERR_OK);
		assertEquals("分享成功 奖励30金币", ShadowToast.getTextOfLatestToast());
		// Only ERR_OK gives coins.
		assertTrue(ShadowLog.getLogsForTag("cocos2dcpp").get(0).msg.startsWith("WeiXinSendAdd: +30 coins"));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void otherAnswersOnlyShowTheirToast() {
		// -1 falls to the default toast.
		int[] codes = { BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED, -1 };
		String[] toasts = { "分享取消", "ERR_AUTH_DENIED", "default" };
		for (int i = 0; i < codes.length; i++) {
			Activity entry = answer(codes[i]);
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			assertTrue(entry.isFinishing());
		}
		// None of these answers reaches the native game.
		assertEquals(0, coinLogs());
	}
}
