package c.i.s.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adview.web.ActionUtil;
import adview.web.DownloadDao;
import adview.web.DownloadInfo;
import c.i.s.n.DownloadService;
import c.i.s.n.DownloadServiceTest;
import standin.ScoreWallServer;

@RunWith(RobolectricTestRunner.class)
public class AppChangeBrocastreceiverTest {
	private Application app;
	private ScoreWallServer server;
	private final List<Message> heard = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = ScoreWallServer.startForApp();
		// The handler is static, so tearDown sets it back to null to keep it out of other tests.
		AppChangeBrocastreceiver.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a message after handleMessage returns, so a copy is kept.
				heard.add(Message.obtain(msg));
			}
		});
	}

	@After
	public void tearDown() {
		AppChangeBrocastreceiver.setHandler(null);
		server.stop();
	}

	/** The system's broadcast of a new package (Robolectric's manifest receivers match actions only). */
	private void packageAdded(String packageName) {
		new AppChangeBrocastreceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recordedInstallIsMarkedReportedAndStarted() throws Exception {
		DownloadInfo d = new DownloadInfo();
		d.setPackageName("com.example.offer");
		// The track URL carries uid U1, so the install report credits U1 with 30 points.
		d.setTrackUrl(server.url() + "/score/addscore?uid=U1&pkg=com.example.offer");
		DownloadDao.getInstance(app).insert(d);
		ComponentName main = new ComponentName("com.example.offer", "com.example.offer.Main");
		// A launcher activity is registered so that the receiver has something to start for the
		// installed package.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

		packageAdded("com.example.offer");
		// The recorded row moves to status 5 once the install is seen.
		assertEquals(5, DownloadDao.getInstance(app).findByPackageName("com.example.offer").getDownloadStatus());
		assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
		assertEquals("com.example.offer", ((DownloadInfo) heard.get(0).obj).getPackageName());
		assertEquals(100022, heard.get(0).what);

		// The install report goes through DownloadService, which Robolectric only records, so it
		// is started by hand.
		Intent report = shadowOf(app).getNextStartedService();
		Robolectric.buildService(DownloadService.class, report).create().startCommand(0, 1);
		String action = ActionUtil.getReportInstallAction(app);
		DownloadServiceTest.runUntil(() -> lastBroadcast(action) != null);
		assertEquals(30, server.points("U1"));
		assertEquals("{\"status\":true,\"data\":{\"point\":30}}", lastBroadcast(action).getStringExtra("responseContent"));
	}

	private Intent lastBroadcast(String action) {
		// The last matching broadcast wins.
		Intent found = null;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) {
				found = i;
			}
		}
		return found;
	}

	@Test
	public void packageNotRecordedIsIgnoredAndRemovedRowIsDeleted() {
		// A package with no recorded row still posts a message to the handler, but starts nothing.
		packageAdded("com.example.other");
		assertNull(shadowOf(app).getNextStartedService());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("com.example.other", ((DownloadInfo) heard.get(0).obj).getPackageName());

		DownloadInfo d = new DownloadInfo();
		d.setPackageName("com.example.offer");
		DownloadDao.getInstance(app).insert(d);
		// The app-removed broadcast deletes the row named by its packageName extra and posts a
		// second message.
		app.sendBroadcast(new Intent(ActionUtil.getAppRemovedAction(app)).putExtra("packageName", "com.example.offer"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(DownloadDao.getInstance(app).findByPackageName("com.example.offer"));
		assertEquals(2, heard.size());
	}
}
