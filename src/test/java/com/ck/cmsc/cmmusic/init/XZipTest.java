package com.ck.cmsc.cmmusic.init;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XZipTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		File dir = new File("/data/data/" + context.getPackageName());
		dir.mkdirs();
		new File(dir, "cmsc.si").delete();
		new File(dir, "cmsc1.si").delete();
	}

	@Test
	public void cachedImsiReadsBackAndMissingFileReadsMinusOne() {
		assertEquals("-1", XZip.fromZIP(context));
		XZip.toZIP(context, "460001234567890");
		assertEquals("460001234567890", XZip.fromZIP(context));
		assertEquals("-1", XZip.fromZIP(context, 1));
		XZip.toZIP(context, "460021111111111", 1);
		assertEquals("460021111111111", XZip.fromZIP(context, 1));
	}
}
