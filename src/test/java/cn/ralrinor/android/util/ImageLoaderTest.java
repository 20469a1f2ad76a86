package cn.ralrinor.android.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

	@Test
	public void imageIsFetchedIntoTheMd5FileCacheAndHandedToTheView() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String url = AdServer.start().url() + "/files/icon.png";
		// The disk cache is keyed by the URL's md5, so removing that file forces the first load to
		// fetch from the server.
		FileUtils.getCacheFile(app, AppUtils.md5(url)).delete();
		BitmapCache.getInstance().remove(AppUtils.md5(url)); // the static memory cache outlives the tests that showed this icon
		// Neither cache holds the icon yet.
		assertNull(ImageLoader2.getBitmap(app, url));

		final ImageView view = new ImageView(app);
		final Bitmap[] shown = new Bitmap[1];
		ImageLoader loader = new ImageLoader(app);
		// The first load has nothing cached, so it returns null and hands the bitmap over later
		// through the callback.
		assertNull(loader.load(view, url, new ImageCallback() {
			public void onBitmapLoaded(ImageView image, Bitmap bitmap) {
				image.setImageBitmap(bitmap);
				shown[0] = bitmap;
			}
		}));
		// Poll for up to 400 x 50 ms = 20 s, idling the main looper so a callback posted there can
		// run.
		for (int i = 0; i < 400 && shown[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(shown[0]);
		assertTrue(FileUtils.getCacheFile(app, AppUtils.md5(url)).length() > 0);
		// A second load returns the very same bitmap at once, with no callback.
		assertSame(shown[0], loader.load(view, url, null));

		String missing = AdServer.start().url() + "/files/none.png";
		// A URL the server does not have leaves nothing cached.
		ImageLoader2.preload(app, missing);
		assertNull(ImageLoader2.getBitmap(app, missing));
	}
}
