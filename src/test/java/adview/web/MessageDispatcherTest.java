package adview.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.wall.sdk.ScoreListener;
import c.i.s.n.DownloadServiceTest;
import standin.ScoreWallServer;

/**
 * Score queries and spending through MessageDispatcher, with the server holding 30 points for this
 * device's uid.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {
	private Application app;
	private ScoreWallServer server;
	private String uid;
	private final List<String> heard = new ArrayList<>();
	private final ScoreListener listener = new ScoreListener() {
		@Override
		public void onReceiveScore(int code, int point) {
			heard.add("score " + code + " " + point);
		}

		@Override
		public void onReceiveScoreFailed(int code, int point) {
			heard.add("failed " + code + " " + point);
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = ScoreWallServer.startForApp();
		DeviceInfo.init(app);
		uid = ParamBuilder.getUid();
		// an offer installed by this user, as its install report tells the server
		HttpURLConnection report = (HttpURLConnection) new URL(server.url() + "/score/addscore?pkg=com.example.offer&uid="
				+ URLEncoder.encode(uid, "UTF-8")).openConnection();
		report.setRequestMethod("POST");
		// The install report credits this uid with the 30 points the tests start from.
		assertEquals(200, report.getResponseCode());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void await(int answers) throws InterruptedException {
		DownloadServiceTest.runUntil(() -> {
			// Listener callbacks arrive on the main looper, so it is run on every check.
			shadowOf(Looper.getMainLooper()).idle();
			return heard.size() == answers;
		});
	}

	@Test
	public void spendingMoreThanHeldFailsWithCode2() throws Exception {
		// Spending 31 out of 30 fails with code 2 and point 0, and the balance stays at 30.
		MessageDispatcher.reducScore("u1", app, listener, 31, null);
		await(1);
		assertEquals(List.of("failed 2 0"), heard);
		assertEquals(30, server.points(uid));
	}

	@Test
	public void queryErrorFailsWithCode1() throws Exception {
		// With the server stopped, the query cannot connect and fails with code 1.
		server.stop();
		MessageDispatcher.getScore("u1", app, listener, null);
		await(1);
		assertEquals(List.of("failed 1 0"), heard);
	}
}
