package com.Zalbelio.FashionGuess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import adview.web.DeviceInfo;
import adview.web.ParamBuilder;
import c.i.s.n.DownloadServiceTest;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.ScoreWallServer;

/** The score wall's coins: leaving the wall turns the points earned there into the game's coins. */
@RunWith(RobolectricTestRunner.class)
public class AdwallActivityTest {
	private ScoreWallServer server;
	private ActivityController<AdwallActivity> wall;

	@Before
	public void setUp() throws Exception {
		// the game's library, loaded by the game screen when the app starts
		System.loadLibrary("cocos2dcpp");
		server = ScoreWallServer.startForApp();
		wall = Robolectric.buildActivity(AdwallActivity.class).setup();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void leaveWall() throws InterruptedException {
		// Pausing the wall is what turns points into coins; the toast marks that the conversion
		// has finished.
		wall.pause();
		DownloadServiceTest.runUntil(() -> ShadowToast.shownToastCount() > 0);
	}

	@Test
	public void earnedPointsBecomeCoinsWhenTheWallIsLeft() throws Exception {
		// getUid must give the same uid the wall sends, so the points land on the user the wall
		// looks up.
		DeviceInfo.init(wall.get());
		// an offer installed from the wall, as its install report tells the server
		HttpURLConnection report = (HttpURLConnection) new URL(server.url() + "/score/addscore?pkg=com.example.offer&uid="
				+ URLEncoder.encode(ParamBuilder.getUid(), "UTF-8")).openConnection();
		report.setRequestMethod("POST");
		assertEquals(200, report.getResponseCode());
		leaveWall();
		assertEquals("恭喜您获得30金币奖励", ShadowToast.getTextOfLatestToast());
		// The coins go to the native game, which logs under the cocos2dcpp tag.
		assertTrue(ShadowLog.getLogsForTag("cocos2dcpp").get(0).msg.startsWith("scoreToCoin: +30 coins"));
		// The converted points are taken off the server.
		assertEquals(0, server.points(ParamBuilder.getUid()));
	}

	@Test
	public void noPointsGiveNoCoins() throws Exception {
		leaveWall();
		assertEquals("小伙伴，努力做任务得金币吧", ShadowToast.getTextOfLatestToast());
		// With no points, the native game is never called.
		assertTrue(ShadowLog.getLogsForTag("cocos2dcpp").isEmpty());
	}
}
