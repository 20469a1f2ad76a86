package cn.ralrinor.android.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebViewClient;

import cn.ralrinor.android.a.uu;
import cn.ralrinor.android.ads.AdLoader;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.NativeAd;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.crbt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {
	/**
	 * JUnit builds a fresh instance for each test, so each test gets its own started activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void thePageLoadsWithBothBridgesAndTheSdkUserAgent() {
		// The phone IDs are readable here, so the user-agent checks below would catch them if they
		// leaked.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460020000000001");
		AdBase ad = new AdBase();
		ad.setId("7");
		// The shadow WebView only records the URL, so nothing needs to listen at this address.
		AdWebView view = new AdWebView(activity, null, "http://127.0.0.1:9/page.html", ad, 2);
		ShadowWebView page = shadowOf(view);
		assertEquals("http://127.0.0.1:9/page.html", page.getLastLoadedUrl());
		// The page calls both bridges by these names.
		assertTrue(page.getJavascriptInterface("AduuJS") instanceof uu);
		assertTrue(page.getJavascriptInterface("CrbtJS") instanceof crbt);
		// uu keeps the last created view in a static field.
		assertSame(view, uu.webView);
		String userAgent = view.getSettings().getUserAgentString();
		assertTrue(userAgent.contains("ADUU-0334; "));
		// every server the page reaches gets the user agent: no phone or network card IDs in it
		assertFalse(userAgent.contains("460020000000001"));
		assertFalse(userAgent.contains("860000000000001"));
		String mac = DeviceInfo.getMacAddress();
		// Robolectric may report no MAC address.
		assertTrue(mac == null || !userAgent.contains(mac));
	}

	@Test
	public void linksToAppsLeaveThePageAndAFailedLoadIsRetriedTwice() {
		final List<String> loads = new ArrayList<>();
		// loadUrl is overridden to count the reloads without loading anything.
		AdWebView view = new AdWebView(activity, null, "http://127.0.0.1:9/page.html", new AdBase(), 2) {
			@Override
			public void loadUrl(String url) {
				loads.add(url);
			}
		};
		WebViewClient client = shadowOf(view).getWebViewClient();
		// A tel: link is taken out of the page and opens the dialer.
		assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
		// Plain http links stay in the page.
		assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:9/next.html"));
		for (int i = 0; i < 3; i++) {
			// -2 is WebViewClient.ERROR_HOST_LOOKUP.
			client.onReceivedError(view, -2, "no host", "http://127.0.0.1:9/page.html");
		}
		// Each of the three errors leads to one loadUrl call.
		assertEquals(3, loads.size());
	}

	@Test
	public void aZipPageLoadsFromItsUnzippedFolder() throws Exception {
		String url = AdServer.start().url() + "/files/page.zip";
		NativeAd ad = new NativeAd();
		ad.setSmode("3");
		ad.setUrl(url);
		AdLoader loader = new AdLoader(activity);
		// Downloads the zip and unzips it into a folder named by the URL's md5, as the asserts
		// below check.
		loader.cacheByType(activity, ad);
		AdWebView view = new AdWebView(activity, null, "file://" + loader.listHtmlFiles(url)[0], ad, 2);
		// Strip the scheme to get the file path back.
		File page = new File(shadowOf(view).getLastLoadedUrl().substring("file://".length()));
		assertEquals("index.html", page.getName());
		assertEquals(AppUtils.md5(url), page.getParentFile().getName());
		assertTrue(page.isFile());
	}
}
