package cn.ralrinor.android.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRecordHelperTest {

	@Test
	public void installRecordsRoundTripThroughTheDatabaseOneRowPerAd() {
		Context context = RuntimeEnvironment.getApplication();
		DatabaseManager db = DatabaseManager.getInstance(context);
		db.openDatabase();
		ContentValues app = new ContentValues();
		app.put("adid", 7);
		app.put("appname", "Game");
		app.put("pkgname", "com.example.game");
		app.put("vcode", 3);
		app.put("vname", "1.2");
		app.put("adtime", "20261212");
		db.insertRow("AdAppInfo", null, app);

		AdRecordHelper.saveRecord(context, 7, 2);
		AdRecordHelper.saveRecord(context, 9, 2); // no app row: listed nowhere
		assertEquals("7,com.example.game,3,1.2,2;", AdRecordHelper.getRecordsSummary(context));

		db.openDatabase();
		AdRecordHelper.saveRecord(context, 7, 3);
		assertEquals("7,com.example.game,3,1.2,3;", AdRecordHelper.getRecordsSummary(context));
	}
}
