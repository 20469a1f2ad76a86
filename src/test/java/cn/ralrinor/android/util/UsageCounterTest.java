package cn.ralrinor.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageCounterTest {

	@Test
	public void localPointsAddAndSubtractAndAreStoredEnciphered() {
		Application app = RuntimeEnvironment.getApplication();
		// Amounts of 5 are refused both ways and leave the counter at 0.
		assertFalse(UsageCounter.addCounter(app, 5));
		assertFalse(UsageCounter.subtractCounter(app, 5));
		assertEquals(0, UsageCounter.getCounter(app));
		assertTrue(UsageCounter.addCounter(app, 50));
		assertTrue(UsageCounter.subtractCounter(app, 20));
		assertEquals(30, UsageCounter.getCounter(app));
		// These are the preference file and key names the counter writes, as they stand.
		String stored = app.getSharedPreferences("bpmfdtnlgkhjqxyuv", 0).getString("sdfghjkq", null);
		// The stored value is not the plain number, but DesUtil decrypts it back to it.
		assertNotEquals("30", stored);
		assertEquals("30", DesUtil.decrypt(stored));
	}
}
