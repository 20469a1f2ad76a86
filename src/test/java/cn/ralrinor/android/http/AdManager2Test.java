package cn.ralrinor.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.ralrinor.android.ads.AdLoader;
import cn.ralrinor.android.common.AdSettings;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdContainer;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.model.AdGroup;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.model.AdPopup;
import cn.ralrinor.android.model.AdRecord;
import cn.ralrinor.android.model.AdSummary;
import cn.ralrinor.android.model.FloatAd;
import cn.ralrinor.android.model.NativeAd;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.util.AppUtils;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContextImpl;

import standin.AdServer;

/** AdManager2's jobs against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
	private AdServer server;
	private Context context;
	private AdManager2 manager;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		context = RuntimeEnvironment.getApplication();
		AppInfo.setAppId("app-test");
		AppInfo.setAppSecret("secret");
		newInstall(context); // a uuid an earlier test registered under another app id would shift the server's reading of q
		manager = AdManager2.getInstance(context);
	}

	/** AppInfo caches the uuid in a static, which outlives a test: forget it as a new install would. */
	public static void newInstall(Context context) throws Exception {
		// Clears the stored uuid first, then the static that caches it; the field must keep the
		// name "uuid", or getDeclaredField throws.
		AppInfo.setUuid(context, null);
		Field uuid = AppInfo.class.getDeclaredField("uuid");
		uuid.setAccessible(true);
		uuid.set(null, null);
	}

	/** The uuid registered here for "app-test" is not another test's, nor is the app id. */
	@After
	public void tearDown() throws Exception {
		newInstall(context);
		AppInfo.setAppId("YOUR_APP_ID");
		AppInfo.setAppSecret("YOUR_APP_SECRET");
	}

	/** The reg and init requests the server got after the first given ones. */
	private List<String> since(int requests) {
		List<String> seen = new ArrayList<>(server.requests);
		List<String> found = new ArrayList<>();
		// Only requests after the count taken before; the list only grows, so the start index is
		// in range.
		for (String path : seen.subList(requests, seen.size())) {
			if (path.equals(AdServer.API + "reg") || path.equals(AdServer.API + "init")) {
				// Strips the API prefix, leaving "reg" or "init".
				found.add(path.substring(AdServer.API.length()));
			}
		}
		return found;
	}

	private String uuid() {
		// Registers first when there is no uuid, so a uuid is there afterwards.
		manager.init();
		return AppInfo.getUuid(context);
	}

	@Test
	public void registersFirstThenReadsTheConfig() throws Exception {
		// With no uuid, init has to register before it reads the config.
		newInstall(context);
		int requests = server.requests.size();
		Map config = manager.init();
		// other tests' threads may still send requests: only reg and init are looked at
		assertEquals(Arrays.asList("reg", "init"), since(requests));
		assertTrue(AppInfo.getUuid(context).length() > 10);
		assertEquals("11111", config.get("adValid"));
		assertEquals("1", config.get("wallStyle"));
		assertEquals("0", config.get("upApp"));
		// The uuid is now cached, so a second init sends only init.
		manager.init();
		assertEquals(Arrays.asList("reg", "init", "init"), since(requests));
	}

	/** An app that targets Android 7 or later, which refuses world-readable preferences, registers too. */
	@Test
	public void registersWhenTheAppTargetsAndroid7() throws Exception {
		ShadowContextImpl.reset(); // the preferences are opened anew, as in a new process
		// 24 is the API level of Android 7.0.
		context.getApplicationInfo().targetSdkVersion = 24;
		assertTrue(uuid().length() > 10);
	}

	@Test
	public void unknownUserGetsNoAnswer() throws Exception {
		newInstall(context);
		uuid(); // a registered uuid, which the one set below replaces
		AppInfo.setUuid(context, "not-issued-by-the-server");
		assertNull(manager.init());
		assertNull(manager.requestAd(2, "480S800"));
		AdRecord ad = new AdRecord();
		ad.setId("201");
		ad.setRsd("rsd201");
		assertFalse(manager.showAd(ad));
		// Forgets the uuid that the server does not know, which must not reach a later request.
		newInstall(context);
	}

	@Test
	public void requestsEachAdTypeIntoItsModel() {
		AdRecord screen = (AdRecord) manager.requestAd(2, "480S800");
		assertEquals("Stand-in screen ad", screen.getTitle());
		assertTrue(screen.getBp().endsWith("/files/screen.png"));
		assertTrue(screen.isValid(context));

		// The server has a text ad and an app ad (spos 5) for the banner, and gives them in turn.
		Map<Class<?>, AdBase> banner = new HashMap<>();
		// The server alternates, so two requests get both ads; keyed by class, their order does
		// not matter.
		for (int i = 0; i < 2; i++) {
			AdBase ad = manager.requestAd(1, "480S75");
			banner.put(ad.getClass(), ad);
		}
		AdPopup text = (AdPopup) banner.get(AdPopup.class);
		assertEquals("Stand-in banner", text.getTitle());
		assertEquals("Tap to open the ad page", text.getSubtitle());
		assertTrue(text.getClickUrl().startsWith("web:"));
		assertEquals("102", banner.get(AdDetail.class).getId());

		Map<Class<?>, AdBase> interstitial = new HashMap<>();
		for (int i = 0; i < 2; i++) {
			AdBase ad = manager.requestAd(4, "300S250");
			interstitial.put(ad.getClass(), ad);
		}
		assertEquals("com.example.adapp", ((AdDetail) interstitial.get(AdDetail.class)).getPname());
		NativeAd image = (NativeAd) interstitial.get(NativeAd.class);
		assertEquals("2", image.getSmode());
		assertTrue(image.getSpos2().endsWith("/files/interstitial.png"));

		// Two float ads in turn: a web page and an APK download.
		Map<String, FloatAd> floats = new HashMap<>();
		for (int i = 0; i < 2; i++) {
			FloatAd ad = (FloatAd) manager.requestAd(6, "64S64");
			// Keyed by the four-character prefix of ow2, "web:" or "dow:".
			floats.put(ad.getOw2().substring(0, 4), ad);
		}
		assertTrue(floats.containsKey("dow:"));
		FloatAd floating = floats.get("web:");
		assertEquals(1, floating.getClickType());
		assertTrue(floating.getOw2().startsWith("web:"));
		assertEquals("Stand-in float ad", floating.getBannerUrl());

		// Type 9 gets no ad.
		assertNull(manager.requestAd(9, "1S1"));
	}

	@Test
	public void reportsShowsAndEvents() {
		String uuid = uuid();
		AdRecord ad = (AdRecord) manager.requestAd(2, "480S800");
		assertTrue(manager.showAd(ad));
		assertTrue(manager.evtAd(ad, 1));
		assertTrue(server.events.contains("shw " + uuid + " 201"));
		assertTrue(server.events.contains("evt " + uuid + " 201 1"));
		// An id the server did not give out makes the report fail.
		ad.setId("999");
		assertFalse(manager.evtAd(ad, 1));
	}

	@Test
	public void reportsWallEvents() {
		String uuid = uuid();
		assertTrue(manager.evtAdWall("key7", "value7", "sign7", 6));
		String event = server.events("wallevt " + uuid + " 6 sign7").get(0);
		// The event ends with key, app id and value run together.
		assertTrue(event, event.endsWith("key7app-testvalue7"));
	}

	@Test
	public void pagesTheAppWall() {
		AdGroup first = manager.getAppWall(1, 3);
		assertEquals(3, first.getCount());
		assertEquals(2, first.getList().size());
		assertEquals("wall3", ((AdSummary) first.getList().get(0)).getRsd());
		AdGroup second = manager.getAppWall(2, 3);
		assertEquals(1, second.getList().size());
		assertEquals("Wall app 6", ((AdSummary) second.getList().get(0)).getAppName());
	}

	@Test
	public void listsRelatedApps() {
		AdContainer related = manager.getWallRelated(902);
		assertEquals(2, related.getItems().size());
		assertEquals("904", ((AdInfo) related.getItems().get(0)).getId());
	}

	@Test
	public void sendsDeviceDetailsAndSignsTheMusicListUrl() throws Exception {
		String uuid = uuid();
		// Counted before and after, because earlier requests may already have sent upinfo.
		int sent = server.events("upinfo " + uuid).size();
		manager.upInfo();
		assertEquals(sent + 1, server.events("upinfo " + uuid).size());
		try (InputStream in = new URL(manager.getMusicListUrl()).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains("Music list"));
		}
		// the serial sent is the one saved last
		AppInfo.setSno(context, "sno-1");
		manager.getMusicListUrl();
		AppInfo.setSno(context, "sno-2");
		String url = manager.getMusicListUrl();
		// Cleared so the serial does not reach other tests.
		AppInfo.setSno(context, null);
		assertTrue(url, url.contains("&sno=sno-2"));
	}

	@Test
	public void configFlagsReachAdSettings() {
		server.config.put("adValid", "01111");
		server.config.put("wallStyle", "2");
		// Restored in finally, so later tests see the usual config even if applyConfig throws.
		try {
			new AdLoader(context).applyConfig();
		} finally {
			server.config.put("adValid", "11111");
			server.config.put("wallStyle", "1");
		}
		// Only the first digit of adValid changed, and the banner reads disabled.
		assertFalse(AdSettings.isBannerEnabled());
		assertTrue(AdSettings.getFlagF());
		assertEquals(2, AdSettings.getLayoutMode(context));
		// AdSettings is static; the banner is turned on again for the tests that follow.
		AdSettings.setBannerEnabled(true);
	}

	@Test
	public void signsRequestsWithUuidAppIdAndSecret() {
		String u = uuid();
		String q = ((NameValuePair) HttpParams.getBaseParams(context).get(0)).getValue();
		// m is the last 13 characters; q is "0334", the uuid, md5(uuid + app id + secret + m), the
		// app id, then m.
		String m = q.substring(q.length() - 13);
		assertEquals("0334" + u + AppUtils.md5(u + "app-test" + "secret" + m) + "app-test" + m, q);
	}

	@Test
	public void parserRejectsIncompleteAnswers() {
		String item = "{\"id\":\"1\",\"appName\":\"A\"}";
		assertEquals(1, JsonParser.parseAppWall("{\"c\":\"0\",\"count\":\"1\",\"adList\":[" + item + "]}").getList().size());
		// A list without adList, or with an item that does not parse, is no list at all.
		assertNull(JsonParser.parseAppWall("{\"c\":\"0\",\"count\":\"1\"}"));
		// One item that does not parse voids the whole list.
		assertNull(JsonParser.parseAppWall("{\"c\":\"0\",\"adList\":[" + item + ",{}]}"));
		// An ad needs both rsd and smode.
		assertNull(JsonParser.parseNativeAd("{\"c\":\"0\",\"rsd\":\"r\"}"));
		// "Title<p>" has no subtitle; the float ad's missing numbers take their defaults.
		FloatAd ad = JsonParser.parseLauncherAd("{\"c\":0,\"rsd\":\"r\",\"t\":\"Title<p>\"}");
		assertEquals("Title", ad.getBannerUrl());
		assertNull(ad.getTdUrl());
		assertEquals(-1, ad.getClickType());
	}
}
