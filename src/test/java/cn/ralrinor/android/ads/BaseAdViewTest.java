package cn.ralrinor.android.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.model.GlobalParams;
import cn.ralrinor.android.receiver.PackageReceiver;
import cn.ralrinor.android.view.AdWebView;
import cn.ralrinor.android.view.InterstitialToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/** The ad activity's web page and install screens, started as the SDK starts them. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdViewTest {

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aFloatingAdShowsItsPageWithTheToolbar() {
		Intent intent = new Intent("A").putExtra("url", "web:http://127.0.0.1:9/page.html").putExtra("rsd", "rsd601")
				.putExtra("adid", "601").putExtra("nr", 1);
		Activity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		View content = activity.findViewById(android.R.id.content);
		AdWebView page = (AdWebView) find(content, AdWebView.class);
		assertEquals("http://127.0.0.1:9/page.html", shadowOf(page).getLastLoadedUrl());
		assertEquals("601", page.getAdInfo().getId());
		assertNotNull(find(content, InterstitialToolbar.class));
	}

	@Test
	public void anInstallIsStartedAndTracked() {
		Intent intent = new Intent("F").putExtra("file", "app.apk").putExtra("install_from", "APK_INSTALL")
				.putExtra("rsd", "rsd901").putExtra("adId", "901");
		Activity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
		assertEquals("APK_INSTALL", GlobalParams.getInstallFrom());
		assertEquals("901", GlobalParams.getAdid());
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(installer.getData().getPath().endsWith("/app.apk"));
		boolean tracked = false;
		for (ShadowApplication.Wrapper r : shadowOf(activity.getApplication()).getRegisteredReceivers()) {
			tracked |= r.broadcastReceiver instanceof PackageReceiver && r.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED);
		}
		assertTrue(tracked);
	}
}
