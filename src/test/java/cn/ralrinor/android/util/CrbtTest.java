package cn.ralrinor.android.util;

import static org.junit.Assert.*;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The page's calls on "CrbtJS" on a phone without a SIM. */
@RunWith(RobolectricTestRunner.class)
public class CrbtTest {
	@Test
	public void thePageReadsTheAppFactsAndTheInitAnswer() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Built with null as its second argument.
		crbt bridge = new crbt(activity, null);
		assertEquals(activity.getPackageName(), bridge.getPackageName());
		// Without a SIM the IMSI is an empty string, not null.
		assertEquals("", bridge.getIMSI());
		assertEquals("4", new JSONObject(bridge.initCmmEnv()).getString("code"));
		assertFalse(bridge.initCheck());
	}
}
