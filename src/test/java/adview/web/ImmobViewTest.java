package adview.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWebView;

import adview.web.action.LMActionHandler;
import app.mobile.controller.DisplayController;
import app.mobile.controller.LmControllerManager;
import app.mobile.controller.MediaPlayerController;
import app.mobile.controller.NetworkController;
import app.mobile.controller.PhoneController;
import c.i.s.n.DownloadService;
import c.i.s.n.DownloadServiceTest;
import com.Zalbelio.FashionGuess.AdwallActivity;
import com.Zalbelio.FashionGuess.R;
import standin.ScoreWallServer;

/** The score-wall screen: its framework page, its download, close, links, lifecycle and the page's bridges. */
@RunWith(RobolectricTestRunner.class)
public class ImmobViewTest {
	/** An ad unit of this run's own, so that its ad folder is not another run's. */
	static final String UNIT = "test" + ProcessHandle.current().pid();
	/**
	 * The score-wall server each test talks to; every test starts a fresh one and stops it in
	 * tearDown.
	 */
	private ScoreWallServer server;
	Application app;
	ActivityController<AdwallActivity> screen;
	ImmobView view;
	final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = ScoreWallServer.startForApp();
		app = RuntimeEnvironment.getApplication();
		// A static field, so it is set before show() for the activity to read, and again by every
		// test because all tests share it.
		AdwallActivity.adUnitID = UNIT;
	}

	@After
	public void tearDown() {
		server.stop();
		File dir = new File(AppInstaller.getAdDir(app, UNIT));
		// The folder may not exist when a test never installed or downloaded the framework. Only
		// plain files are removed, so dir.delete() succeeds only if nothing else is left inside.
		for (File f : dir.exists() ? dir.listFiles() : new File[0]) {
			f.delete();
		}
		dir.delete();
	}

	/** Puts the stand-in's framework package into the ad folder, as DownloadService leaves it. */
	static File installFramework(Context context) throws Exception {
		File dir = new File(AppInstaller.getAdDir(context, UNIT));
		dir.mkdirs();
		// The path is relative, so the tests must run with the project root as the working
		// directory.
		for (File f : new File("stubs/data/scorewall/fw").listFiles()) {
			Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return dir;
	}

	/** The score-wall screen, started as FashionGuess starts it; its listener's calls are recorded too. */
	void show() {
		// setup() takes the activity through create, start and resume, so the view exists and has
		// loaded its first page.
		screen = Robolectric.buildActivity(AdwallActivity.class, new Intent(app, AdwallActivity.class)).setup();
		// The ImmobView is the first child of R.id.layout.
		view = (ImmobView) ((LinearLayout) screen.get().findViewById(R.id.layout)).getChildAt(0);
		// The activity's own listener is kept so that a dismiss still reaches it. That is what
		// finishes the screen in closeFromThePageDismissesTheScreen; the other callbacks are only
		// recorded.
		final AdListener2 listener = view.getLmAdListener();
		view.setAdListener(new AdListener2() {
			public void onDismissScreen(ImmobView v) {
				events.add("dismiss");
				listener.onDismissScreen(v);
			}

			public void onLeaveApplication(ImmobView v) {
				events.add("leave");
			}

			public void onPresentScreen(ImmobView v) {
				events.add("present");
			}

			public void onAdReceived(ImmobView v) {
				events.add("received");
			}

			public void onFailedToReceiveAd(ImmobView v, int code) {
				events.add("failed " + code);
			}
		});
	}

	AdWebView web() {
		return (AdWebView) view.getChildAt(0);
	}

	ShadowWebView shadowWeb() {
		return shadowOf((WebView) web());
	}

	Object bridge(String name) {
		return shadowWeb().getJavascriptInterface(name);
	}

	/** The page has loaded: the WebView tells its client. */
	void pageFinished() {
		// Robolectric never finishes a page load by itself, so the client is called by hand. The
		// idle then runs what it posted, such as the init script.
		shadowWeb().getWebViewClient().onPageFinished(web(), shadowWeb().getLastLoadedUrl());
		idle();
	}

	static void idle() {
		// Runs every task already posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void frameworkInTheAdFolderIsShownAndInitialised() throws Exception {
		File dir = installFramework(app);
		show();
		assertEquals("file://" + dir + "/index.html", shadowWeb().getLastLoadedUrl());

		pageFinished();
		String init = shadowWeb().getLastLoadedUrl();
		// Once the page has finished, the last "loaded URL" is the init script rather than the
		// page.
		assertTrue(init, init.startsWith("javascript:window.immobview.fireChangeEvent({ state: 'default'"));
		assertTrue(init, init.contains("'fw':'" + server.url().replace("/", "\\/") + "'"));
		assertTrue(init, init.contains("\"ADUnitID\":\"" + UNIT + "\""));
		assertEquals("[present]", events.toString());
		// The stored framework state reads 2 once the page is shown, against -1 straight after
		// unpacking in DownloadServiceTest.
		assertEquals(2, app.getSharedPreferences("AdProperties", 0).getInt("fwstate_" + UNIT, 0));
	}

	@Test
	public void missingFrameworkIsDownloadedThenShown() throws Exception {
		File dir = new File(AppInstaller.getAdDir(app, UNIT));
		show();
		Intent request = shadowOf(app).getNextStartedService();
		// requestType 2 is the framework fetch, the same type DownloadServiceTest uses to unpack
		// the framework.
		assertEquals(2, request.getIntExtra("requestType", -1));
		assertEquals(ServerUrls2.getFwUrl(), request.getStringExtra("url"));

		// Robolectric only records started services, so the service is built from the recorded
		// intent and given startId 1.
		Robolectric.buildService(DownloadService.class, request).create().startCommand(0, 1);
		DownloadServiceTest.runUntil(() -> events.contains("received"));
		assertEquals("file://" + dir + "/index.html", shadowWeb().getLastLoadedUrl());
		assertFalse(screen.get().isFinishing());
		assertTrue(new File(dir, "index.html").isFile());
	}

	@Test
	public void frameworkThatCannotBeFetchedFailsTheAd() throws Exception {
		// Nothing listens on port 1, so the fetch fails at once.
		ServerUrls2.baseUrl = "http://127.0.0.1:1";
		show();
		Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		DownloadServiceTest.runUntil(() -> events.contains("failed " + ImmobView.ERROR_FRAMEWORK));
		// On failure no page is ever loaded.
		assertEquals(null, shadowWeb().getLastLoadedUrl());
	}

	@Test
	public void closeFromThePageDismissesTheScreen() throws Exception {
		installFramework(app);
		show();
		pageFinished();
		((DisplayController) bridge("LMDisplayControllerBridge")).close();
		idle();
		assertTrue(events.contains("dismiss"));
		// Closing from the default state ends in CLOSE and finishes the screen. Closing from
		// RESIZED or EXPANDED only returns to DEFAULT.
		assertEquals(ViewState.CLOSE, web().getViewState());
		assertTrue(screen.get().isFinishing());
	}

	@Test
	public void openedLinkLeavesForTheBrowser() throws Exception {
		installFramework(app);
		show();
		LmControllerManager manager = (LmControllerManager) bridge("LMCtrMgrBridge");
		manager.open("fw://index.html");
		idle();
		Intent browser = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals("file://" + AppInstaller.getAdDir(app, UNIT) + "/index.html", browser.getStringExtra("url"));

		// With the second argument true, the link goes to the system as ACTION_VIEW instead.
		manager.open(server.url() + "/apk/com.example.offer.apk", true);
		idle();
		Intent system = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, system.getAction());
		assertEquals(server.url() + "/apk/com.example.offer.apk", system.getDataString());
		// Both opens count as leaving. No "present" is recorded because the page never finished
		// loading.
		assertEquals("[leave, leave]", events.toString());
	}

	@Test
	public void lifecycleReachesTheWebView() throws Exception {
		installFramework(app);
		show();
		// The shadow is taken before destroy: afterwards the view has no children (see below), so
		// web() would fail.
		ShadowWebView web = shadowWeb();
		screen.pause();
		assertTrue(web.wasOnPauseCalled());
		screen.resume();
		assertTrue(web.wasOnResumeCalled());
		screen.pause().stop().destroy();
		assertTrue(web.wasDestroyCalled());
		assertEquals(0, view.getChildCount());
	}

	String lastScript() {
		// Scripts are posted, so the looper is run before the last one is read.
		idle();
		return shadowWeb().getLastLoadedUrl();
	}

	@Test
	public void displayBridgeResizesWithinTheMaxSizeOnlyAndExpandCloseRestoresTheDefault() throws Exception {
		installFramework(app);
		show();
		pageFinished();
		DisplayController display = (DisplayController) bridge("LMDisplayControllerBridge");
		// DeviceInfo is static and shared by later tests, so the density is restored in finally.
		float density = DeviceInfo.density;
		DeviceInfo.density = DeviceInfo.screenDensity = 2f;
		try {
			// The widest allowed resize is half the screen width in dp. With screenWidth 480 that
			// is 240: 250 is refused, and 230 is accepted and laid out as 460 px at density 2.
			int maxDp = DeviceInfo.screenWidth / 2;
			display.resize(maxDp + 10, 100);
			assertTrue(lastScript().contains("fireErrorEvent('Maximum size exceeded', 'resize')"));
			assertEquals(ViewState.DEFAULT, web().getViewState());
			display.resize(maxDp - 10, 100);
			idle();
			assertEquals(ViewState.RESIZED, web().getViewState());
			assertEquals((maxDp - 10) * 2, web().getLayoutParams().width);
			// Closing from RESIZED returns to DEFAULT and does not finish the screen.
			display.close();
			idle();
			assertEquals(ViewState.DEFAULT, web().getViewState());
		} finally {
			DeviceInfo.density = DeviceInfo.screenDensity = density;
		}
		// The opacity replaces the colour's own alpha of 00: 0.5 × 255 = 127.5, stored as 0x7f, so
		// the background becomes 0x7fff0000.
		display.setExpandProperties("{\"useBackground\":\"y\",\"backgroundColor\":\"#00ff0000\",\"backgroundOpacity\":0.5}");
		display.expand(null);
		assertTrue(lastScript().contains("state: 'expanded'"));
		assertEquals(0x7fff0000, ((ColorDrawable) view.getBackground()).getColor());
		assertEquals(ViewState.EXPANDED, web().getViewState());
		display.close();
		assertTrue(lastScript().contains("state: 'default'"));
		assertEquals(ViewState.DEFAULT, web().getViewState());
		assertFalse(screen.get().isFinishing());
	}

	@Test
	public void expandPropertiesAreSetByAnObjectOnlyAndReadBackAsJson() throws Exception {
		installFramework(app);
		show();
		pageFinished();
		DisplayController display = (DisplayController) bridge("LMDisplayControllerBridge");
		// "y" is read back as true. lockOrientation, which is never set, reads false. The height
		// given here is not kept; the web view's own height is reported instead.
		display.setExpandProperties("{\"useCustomClose\":\"y\",\"isModal\":true,\"height\":120}");
		display.expand(null, "[1]");
		assertTrue(lastScript().contains("state: 'expanded'"));
		JSONObject props = new JSONObject(display.getExpendProperties());
		assertEquals(true, props.get("useCustomClose"));
		assertEquals(true, props.get("isModal"));
		assertEquals(false, props.get("lockOrientation"));
		assertEquals(web().getLmmobHeight(), props.get("height"));
	}

	@Test
	public void mobileDataOnLteIsReportedAsMobileAndConnected() throws Exception {
		installFramework(app);
		show();
		ConnectivityManager connectivity = (ConnectivityManager) screen.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are detailed state, type, subtype, available and connected.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, true));
		shadowOf(connectivity).setBackgroundDataSetting(true);
		shadowOf((TelephonyManager) screen.get().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		pageFinished();
		assertTrue(shadowWeb().getLastLoadedUrl().contains("network: '1'"));
		assertTrue(((NetworkController) bridge("LMNetworkControllerBridge")).isConnected(app));
	}

	@Test
	public void phoneBridgeHandsOnToThePhone() throws Exception {
		// The permissions are granted before show(), so each bridge call can reach the phone.
		shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE,
				Manifest.permission.VIBRATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_CALENDAR);
		installFramework(app);
		show();
		PhoneController phone = (PhoneController) bridge("LMPhoneControllerBridge");
		phone.sendSMS("10086", "hello");
		assertEquals("hello", shadowOf(app).getNextStartedActivity().getStringExtra("sms_body"));
		phone.makeCall("10086");
		assertEquals("tel:10086", shadowOf(app).getNextStartedActivity().getDataString());
		phone.addCalendarEvent("1000", "title", "notes");
		// The begin time arrives as the string "1000" and is passed on as the long 1000.
		assertEquals(1000L, shadowOf(app).getNextStartedActivity().getLongExtra("beginTime", 0));
		phone.makeCameraSnap("snap");
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app).getNextStartedActivity().getAction());
		phone.vibrate(300);
		assertEquals(300, shadowOf((Vibrator) screen.get().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void locationNetworkAndSensorEventsReachThePage() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		installFramework(app);
		show();
		SensorManager sensors = (SensorManager) screen.get().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		// The sensor is added before "shake" is activated, so getDefaultSensor finds one to listen
		// on.
		shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		LmControllerManager manager = (LmControllerManager) bridge("LMCtrMgrBridge");

		LocationManager locations = (LocationManager) screen.get().getSystemService(Context.LOCATION_SERVICE);
		// Every provider is enabled and fed the same fix, so the fix reaches whichever provider
		// the bridge registers with.
		for (String provider : locations.getAllProviders()) {
			shadowOf(locations).setProviderEnabled(provider, true);
		}
		manager.activate("locationChange");
		for (String provider : locations.getAllProviders()) {
			Location here = new Location(provider);
			here.setLatitude(30.5);
			here.setLongitude(114.25);
			shadowOf(locations).simulateLocation(here);
		}
		assertTrue(lastScript(), lastScript().contains("location: { lat: 30.5, lon: 114.25"));

		manager.activate("networkChange");
		app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		assertTrue(lastScript().startsWith("javascript:window.immobview.fireChangeEvent({ network: '"));

		manager.activate("shake");
		// Two readings jumping from 0 to 30 along x make exactly one shake event.
		for (float x : new float[] { 0f, 30f }) {
			shadowSensors.sendSensorEventToListeners(SensorEventBuilder
					.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { x, 0f, 0f }).build());
		}
		assertEquals("javascript:window.immobview.fireShakeEvent()", lastScript());
		manager.deactivate("shake");
		// Deactivating unregisters the sensor listener.
		assertTrue(shadowSensors.getListeners().isEmpty());
	}

	@Test
	public void playerBridgePlaysInlineOrFullscreen() throws Exception {
		installFramework(app);
		show();
		MediaPlayerController player = (MediaPlayerController) bridge("LMPlayerControllerBridge");
		player.playVideo("http://127.0.0.1/clip.mp4", "{\"autoplay\":false}");
		idle();
		// The inline player is added to the activity with id 10. Fullscreen play removes it and
		// starts LMActionHandler instead.
		VideoView inline = screen.get().findViewById(10);
		assertEquals("http://127.0.0.1/clip.mp4", shadowOf(inline).getVideoURIString());
		assertTrue(lastScript().contains("\"video\":{ \"elapsetime\": 0}"));

		player.playVideo("http://127.0.0.1/clip.mp4", "{\"startStyle\":\"fullscreen\",\"stopStyle\":\"exit\"}");
		idle();
		assertEquals(null, screen.get().findViewById(10));
		Intent fullscreen = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(LMActionHandler.class.getName(), fullscreen.getComponent().getClassName());
		// The fullscreen activity reaches the page and the view through these static fields, which
		// are set before it starts.
		assertEquals(web(), LMActionHandler.lmWebView);
		assertEquals(view, LMActionHandler.lmmobView);

		LMActionHandler player2 = Robolectric.buildActivity(LMActionHandler.class, fullscreen).setup().get();
		assertTrue(events.contains("present"));
		// On completion the player reports the elapsed time to the page and finishes, as stopStyle
		// "exit" asks.
		player2.onCompletion(null);
		assertTrue(lastScript().contains("\"video\":{ \"elapsetime\": "));
		assertTrue(player2.isFinishing());
	}

	@Test
	public void requestBridgeAnswersAndStartsDownloads() throws Exception {
		installFramework(app);
		show();
		LmControllerManager manager = (LmControllerManager) bridge("LMCtrMgrBridge");
		manager.request("installedApps", "");
		assertTrue(lastScript().contains("request: { fn: 'installedApps', data: [{\"app_name\""));

		manager.request("download", "{\"url\":\"" + server.url() + "/apk/com.example.offer.apk\",\"packageName\":\"com.example.offer\",\"name\":\"Offer\"}");
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
		// requestType 0 is the APK download, as in
		// DownloadServiceTest.apkIsDownloadedRecordedAndInstalled.
		assertEquals(0, download.getIntExtra("requestType", -1));
		assertEquals("com.example.offer", download.getStringExtra("packageName"));
		assertEquals(UNIT, download.getStringExtra("adunitid"));
	}

	@Test
	public void downloadStatesReachThePage() throws Exception {
		installFramework(app);
		show();
		pageFinished();
		LmControllerManager manager = (LmControllerManager) bridge("LMCtrMgrBridge");
		for (String pkg : new String[] { "com.example.offer", "com.example.none" }) {
			manager.request("download", "{\"url\":\"" + server.url() + "/apk/" + pkg + ".apk\",\"packageName\":\"" + pkg + "\"}");
			Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
			// The page sees each download end: state 3 for com.example.offer, which the server
			// holds, and state 4 for com.example.none.
			String end = "fireChangeEvent({ state:'" + (pkg.endsWith("offer") ? 3 : 4) + "',packagename:'" + pkg + "'});";
			DownloadServiceTest.runUntil(() -> shadowWeb().getLastLoadedUrl().endsWith(end));
		}
		screen.pause().stop().destroy();
		// Destroying the screen unregisters the download-state receiver for this unit.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ActionUtil.getStateAction(app, UNIT))).isEmpty());
	}
}
