package com.ck.cmsc.cmmusic.init;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XZipTest {
	private Context context;

	@Before
	public void setUp() throws IOException {
		context = RuntimeEnvironment.getApplication();
		// The shared setup takes the lock and empties the cache, so the first read finds no file.
		InitCmmTest.takeDeviceFolder(context);
	}

	@After
	public void tearDown() throws IOException {
		InitCmmTest.folder.close();
	}

	@Test
	public void cachedImsiReadsBackAndMissingFileReadsMinusOne() {
		// A missing cache file reads as "-1".
		assertEquals("-1", XZip.fromZIP(context));
		XZip.toZIP(context, "460001234567890");
		assertEquals("460001234567890", XZip.fromZIP(context));
		// The single-SIM cache and each slot's cache are separate files, so writing one leaves
		// slot 1 unread.
		assertEquals("-1", XZip.fromZIP(context, 1));
		XZip.toZIP(context, "460021111111111", 1);
		assertEquals("460021111111111", XZip.fromZIP(context, 1));
	}
}
