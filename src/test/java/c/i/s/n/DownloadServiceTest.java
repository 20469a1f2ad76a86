package c.i.s.n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adview.web.ActionUtil;
import adview.web.AppInstaller;
import adview.web.DownloadDao;
import adview.web.ServerUrls2;
import app.mobile.sdk.IntentHelper;
import standin.ScoreWallServer;

/**
 * DownloadService's downloads, requests, retries and framework unpacking, run against the
 * score-wall server.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private Application app;
	private ScoreWallServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = ScoreWallServer.startForApp();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper (its clock too) while the service's tasks work, until the condition holds. */
	public static void runUntil(BooleanSupplier done) throws InterruptedException {
		// At most 200 rounds. Each advances the looper's clock by 1 s and sleeps 150 ms for the
		// service's threads: about 30 s of real time and 200 s of looper time.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(150);
		}
		// Fails the test if the condition never held within the rounds.
		assertTrue(done.getAsBoolean());
	}

	private Intent request(int type, String url, String method, String action) {
		Intent intent = new Intent(app, DownloadService.class);
		// Every request made here belongs to ad unit "u1".
		IntentHelper.setPropertity(intent, url, type, null, method, action, "u1", null);
		return intent;
	}

	private boolean broadcast(String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void apkIsDownloadedRecordedAndInstalled() throws Exception {
		// no save path given, as the ad page asks: the APK goes to the SDK's download folder
		Intent intent = request(0, server.url() + "/apk/com.example.offer.apk", "GET", null);
		intent.putExtra("packageName", "com.example.offer").putExtra("displayname", "Offer");
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		String state = ActionUtil.getDownloadStateAction(app, "u1");
		// A state-3 broadcast marks the download as finished.
		runUntil(() -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> state.equals(i.getAction()) && i.getIntExtra("state", 0) == 3));

		// The APK lands in ServerUrls2.downloadDir, byte for byte the server's file.
		File apk = new File(ServerUrls2.downloadDir, "com.example.offer.apk");
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/scorewall/apk/com.example.offer.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		assertEquals(3, DownloadDao.getInstance(app).findByPackageName("com.example.offer").getDownloadStatus());
		Intent install = shadowOf(app).getNextStartedActivity();
		// The install intent carries the APK MIME type and points at the saved file.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	@Test
	public void requestAnswerIsBroadcastWithItsAction() throws Exception {
		server.turnOff("u1");
		Intent intent = request(1, ServerUrls2.getStatUrl() + "?adunitid=u1", "GET", "requestIsTurnOffAd");
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		String action = ActionUtil.getTurnOffAction(app, "u1");
		runUntil(() -> broadcast(action));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The answer is the last broadcast sent.
		assertEquals("{\"status\":false}", sent.get(sent.size() - 1).getStringExtra("responseContent"));
	}

	@Test
	public void failingRequestIsRetriedThreeTimesThenReported() throws Exception {
		// The path fails on every try: one request plus three retries makes four, after which the
		// error broadcast goes out with a null unit.
		Intent intent = request(1, server.url() + "/score/nothing", "POST", "requestReportInstall");
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		runUntil(() -> broadcast(ActionUtil.getRequestErrorAction(app, null)));
		assertEquals(4, server.requests("/score/nothing").size());
		// A failed request never sends its own action.
		assertTrue(!broadcast(ActionUtil.getReportInstallAction(app)));
	}

	@Test
	public void frameworkIsUnpackedIntoTheAdFolder() throws Exception {
		Intent intent = request(2, ServerUrls2.getFwUrl(), "GET", "requestFrameWork");
		Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
		runUntil(() -> broadcast(ActionUtil.getFrameworkSuccessAction(app, "u1")));
		assertEquals(new String(Files.readAllBytes(new File("stubs/data/scorewall/fw/conf.data").toPath())),
				AppInstaller.readFileContent(AppInstaller.getAdDir(app, "u1") + "/conf.data"));
		// The framework state reads -1 straight after unpacking.
		assertEquals(-1, app.getSharedPreferences("AdProperties", Context.MODE_PRIVATE).getInt("fwstate_u1", 0));
	}
}
