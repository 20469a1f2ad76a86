package cn.ralrinor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NinePatchUtilsTest {

	@Test
	public void rawNinePatchAssetStretchesWithTheMarkedPadding() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A raw .9.png asset still carries its border marks, which loadNinePatchDrawable reads
		// into stretch areas and padding.
		Drawable d = NinePatchUtils.loadNinePatchDrawable(app, "aduu_res/banner_bg.9.png");
		assertTrue(d instanceof NinePatchDrawable);
		Rect padding = new Rect();
		d.getPadding(padding);
		assertEquals(3, padding.left); // content marks start 3 px into the 24-px image
		assertEquals(3, padding.right); // and end 3 px before its edges, both ways
		assertEquals(3, padding.top);
		assertEquals(3, padding.bottom);
	}

	@Test
	public void stringsFollowTheLocaleWithEnglishForOthers() {
		// setDefault changes the locale for the whole JVM, so the last line puts it back to US.
		Locale.setDefault(Locale.CHINA);
		assertEquals("正在下载", LocaleStrings.getString("downloading"));
		Locale.setDefault(Locale.TAIWAN);
		assertEquals("正在下載", LocaleStrings.getString("downloading"));
		// Only China and Taiwan get Chinese: zh-HK falls back to English.
		Locale.setDefault(new Locale("zh", "HK"));
		assertEquals("Downloading", LocaleStrings.getString("downloading"));
		Locale.setDefault(Locale.US);
	}
}
