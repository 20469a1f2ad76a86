package cn.ralrinor.android.banner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.AdView;
import cn.ralrinor.android.appwall.item.AppGridView;
import cn.ralrinor.android.util.AppInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;

/** The app detail pages of the banner area, reached as the program reaches them, on the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailPagesTest {
	private AdServer server;
	private Activity host;

	@Before
	public void setUp() throws Exception {
		server = AdServer.start();
		host = Robolectric.buildActivity(Activity.class).setup().get();
		AdManager.init(host, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The ad activity for the intent that the last tap started. */
	private Activity started(String action) {
		Intent intent = shadowOf(host.getApplication()).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
	}

	@Test
	public void bannerAppOpensItsDetailWhoseScreenshotsOpenTheViewer() throws Exception {
		AdView adView = new AdView(host);
		host.addContentView(adView, new ViewGroup.LayoutParams(-1, -2));
		// The server's banners take turns: the app banner comes within two.
		for (int i = 0; i < 3 && find(adView, BannerView.class) == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
			for (int j = 0; j < 100 && adView.getChildCount() == 0; j++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		find(adView, BannerView.class).performClick();
		AppWallView page = find(started("U").getWindow().getDecorView(), AppWallView.class);
		assertEquals("com.example.adapp", page.adInfo.getPname());
		waitFor(() -> server.events("evt").contains("evt " + AppInfo.getUuid(host) + " 102 70"));
		// Its screenshots, then a tap on the second opens the viewer "T" there.
		waitFor(() -> page.galleryHolder.gallery.getAdapter() != null);
		assertEquals(2, page.galleryHolder.gallery.getAdapter().getCount());
		page.galleryHolder.gallery.performItemClick(null, 1, 1);
		Activity viewer = started("T");
		AppGridView images = find(viewer.getWindow().getDecorView(), AppGridView.class);
		assertEquals(2, images.gallery.getAdapter().getCount());
		assertEquals(1, images.gallery.getSelectedItemPosition());
		String shot = server.url() + "/files/shot.png";
		assertArrayEquals(new String[] { shot, shot }, viewer.getIntent().getStringArrayExtra("Images"));
	}
}
