package adview.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import c.i.s.n.DownloadServiceTest;
import standin.ScoreWallServer;

@RunWith(RobolectricTestRunner.class)
public class SessionTrackerTest {
	private Application app;
	private ScoreWallServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = ScoreWallServer.startForApp();
		// granted at install, as the manifest asks (targetSdk 16)
		shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void network(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		// The tracker learns of the change only through this broadcast.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The launch report waits for the network, carries the play time, and the hosts hold for their TTL. */
	@Test
	public void launchIsReportedWhenOnlineAndHostsAreKeptForTheirTtl() throws Exception {
		PlayRecord played = new PlayRecord();
		// This record is reported as "data=1000,6000,2;": start time, elapsed time and start
		// count.
		played.setStartTime(1000);
		played.setElapseTime(6000);
		played.setStartCount(2);
		new PlayTimeDao(app).insert(played);
		network(false);
		SessionTracker.onStart(app, "session");
		// Gives the tracker's background work time to run. While offline it must send nothing.
		Thread.sleep(500);
		assertTrue(server.requests.isEmpty());

		network(true);
		// The play-time table is emptied once the report has gone out.
		DownloadServiceTest.runUntil(() -> new PlayTimeDao(app).findAll().isEmpty());
		assertEquals(1, server.requests("/getsl").size());
		String report = server.requests("/callbackadscore").get(0);
		assertTrue(report, report.contains("&appid=" + app.getPackageName() + "&cid=session&st=0&tm=1&ftr=true&pv=1.1 data=1000,6000,2;"));
		// The first-launch flag is cleared by the first report.
		assertFalse(app.getSharedPreferences("ImmobAdvertiserSDK.First", 0).getBoolean("isFirst_" + app.getPackageName(), true));

		SessionTracker.onStart(app, "session");
		Thread.sleep(500);
		// Within the TTL a second start does not fetch /getsl again.
		assertEquals(1, server.requests("/getsl").size());
		// A ttlTime 1 ms in the past expires the TTL, so the next start fetches the hosts again.
		app.getSharedPreferences("ImmobAdvertiserSDK", 0).edit().putLong("ttlTime", System.currentTimeMillis() - 1).commit();
		SessionTracker.onStart(app, "session");
		DownloadServiceTest.runUntil(() -> server.requests("/getsl").size() == 2);
	}
}
