package com.qc.cmsc.cmmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.cmsc.cmmusic.R;
import com.ck.cmsc.cmmusic.init.InitCmmTest;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Both init screens: tap init or check and read the answer in tv. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * This reuses InitCmmTest's setUp and tearDown. Its static server and folder are the ones this
	 * test reads.
	 */
	private final InitCmmTest phone = new InitCmmTest();

	@Before
	public void setUp() throws Exception {
		phone.setUp();
	}

	@After
	public void tearDown() throws Exception {
		phone.tearDown();
	}

	private static String tap(Activity activity, int button) throws Exception {
		TextView tv = activity.findViewById(R.id.tv);
		// Emptying tv makes await wait for this tap's answer, not the previous one.
		tv.setText("");
		activity.findViewById(button).performClick();
		String answer = InitCmmTest.await(() -> tv.getText().length() > 0 ? tv.getText().toString() : null);
		// The worker thread that answered ends.
		for (Thread worker : Thread.getAllStackTraces().keySet()) {
			// Workers are found by a stack frame that names MainActivity$T. Each must finish
			// within 5 s of answering.
			if (Arrays.toString(worker.getStackTrace()).contains("MainActivity$T")) {
				worker.join(5000);
				assertFalse(worker.isAlive());
			}
		}
		return answer;
	}

	@Test
	public void initRegistersTheSimBySms() throws Exception {
		Activity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals("code: 0\r\ndesc: registered", tap(activity, R.id.button1));
		// The check answer uses a full-width colon; the text must match exactly.
		assertEquals("check： true", tap(activity, R.id.button2));
	}

	@Test
	public void checkAsksTheServerAndSendsNoSms() throws Exception {
		Activity activity = Robolectric.setupActivity(com.cmsc.cmmusic.MainActivity.class);
		// Without a cache, check has to ask the server, and it says false until the server has the
		// IMSI's message.
		InitCmmTest.clearCache(activity);
		assertEquals("check： false", tap(activity, R.id.button2));
		InitCmmTest.server.sms("1065800000", "CMO_S=" + InitCmmTest.IMSI);
		assertEquals("check： true", tap(activity, R.id.button2));
		// Check never sends an SMS, whether it answers false or true.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}
}
