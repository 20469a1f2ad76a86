package com.Zalbelio.FashionGuess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.ralrinor.android.AdActivity;

import com.Zalbelio.FashionGuess.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXApp;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AdServer;

/** The game screen as the system starts it, driven through the static methods the native game calls. */
@RunWith(RobolectricTestRunner.class)
public class FashionGuessTest {
	private FashionGuess game;

	@Before
	public void setUp() throws Exception {
		AdServer.start();
		// WXApp's lists are static and shared by all tests.
		WXApp.registered.clear();
		WXApp.requests.clear();
		game = Robolectric.buildActivity(FashionGuess.class).setup().get();
	}

	/** The picture the native game writes before a share, of the given size, noise with alpha if asked. */
	static void writePicture(FashionGuess game, int width, int height, boolean noise) throws Exception {
		// Seeded random ARGB noise compresses poorly, so its PNG thumbnail is too big; the plain
		// gradient is saved as a JPEG.
		BufferedImage image = new BufferedImage(width, height,
				noise ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Random random = new Random(1);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// Red follows x and green follows y; from x = 256 on, red wraps (300 gives 44), as
				// the higher bits fall into the alpha byte already set.
				image.setRGB(x, y, noise ? random.nextInt() : 0xff000000 | x << 16 | y << 8);
			}
		}
		// The game reads Print.jpg by name, so the noise PNG goes under that name too.
		ImageIO.write(image, noise ? "png" : "jpg", new File(game.getFilesDir(), "Print.jpg"));
	}

	/**
	 * The static methods post their work to the main looper, so each call is followed by idle().
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsTheGlViewWithHiddenBannerAndRegistersWeChat() {
		ViewGroup content = game.findViewById(android.R.id.content);
		// The GL view comes first and the banner's layout second, so the banner draws on top of
		// the game.
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(content.getChildAt(1) instanceof RelativeLayout);
		assertEquals(View.INVISIBLE, game.mAdContainer.getVisibility());
		assertEquals(WXEntryActivity.APP_ID, WXApp.registered.get(0));
	}

	@Test
	public void bannerShowsAndHides() {
		FashionGuess.ShowBannerAdv(true);
		idle();
		assertEquals(View.VISIBLE, game.mAdContainer.getVisibility());
		FashionGuess.ShowBannerAdv(false);
		idle();
		assertEquals(View.INVISIBLE, game.mAdContainer.getVisibility());
	}

	@Test
	public void interstitialShowsWhenReadyElseLoads() throws Exception {
		// The first call finds no interstitial ready and only starts loading it.
		FashionGuess.s_ShowInterstitialAd_SelBigLevel();
		for (int i = 0; i < 300 && !game.mInterstitialAd.isInterstitialAdReady(); i++) {
			idle();
			Thread.sleep(100);
		}
		assertTrue(game.mInterstitialAd.isInterstitialAdReady());
		// Loading alone starts no activity.
		assertNull(shadowOf(game).getNextStartedActivity());
		FashionGuess.s_ShowInterstitialAd_SelBigLevel();
		idle();
		// peek does not consume the intent, so getNextStartedActivity can still read it below.
		for (int i = 0; i < 300 && shadowOf(game).peekNextStartedActivity() == null; i++) {
			Thread.sleep(100);
		}
		Intent shown = shadowOf(game).getNextStartedActivity();
		assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("I", shown.getAction());
	}

	@Test
	public void scoreWallOpensAdwallActivity() {
		FashionGuess.SelScoreWall();
		idle();
		assertEquals(AdwallActivity.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareSendsThePictureWithThumbnailToChatOrTimeline() throws Exception {
		writePicture(game, 320, 240, false);
		// weixin() shares to a chat and friends() to the timeline, in that order of requests.
		FashionGuess.weixin();
		idle();
		FashionGuess.friends();
		idle();
		assertEquals(2, WXApp.requests.size());
		SendMessageToWX.Req chat = (SendMessageToWX.Req) WXApp.requests.get(0);
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertEquals(new File(game.getFilesDir(), "Print.jpg").getPath(), chat.message.mediaObject.imagePath);
		assertTrue(chat.transaction.startsWith("img"));
		BufferedImage thumb = ImageIO.read(new java.io.ByteArrayInputStream(chat.message.thumbData));
		// A 320x240 picture gives a 100x100 thumbnail.
		assertEquals(100, thumb.getWidth());
		assertEquals(100, thumb.getHeight());
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXApp.requests.get(1)).scene);
	}

	@Test
	public void shareWithoutPictureOrWithTooBigThumbnailSendsNothing() throws Exception {
		// No picture has been written yet.
		FashionGuess.weixin();
		idle();
		assertEquals("图片不存在", ShadowToast.getTextOfLatestToast());
		// Even at 100x100, the noise picture gives a thumbnail that is refused as too big.
		writePicture(game, 100, 100, true);
		FashionGuess.friends();
		idle();
		assertEquals("您分享的图片过大", ShadowToast.getTextOfLatestToast());
		assertTrue(WXApp.requests.isEmpty());
	}
}
