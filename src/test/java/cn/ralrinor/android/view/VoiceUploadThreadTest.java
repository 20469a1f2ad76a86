package cn.ralrinor.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Environment;

import cn.ralrinor.android.http.ApiUrls;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.util.VoiceRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import standin.AdServer;

@RunWith(RobolectricTestRunner.class)
public class VoiceUploadThreadTest {

	@Test
	public void voiceMessageIsPostedAsMultipartAndDeletedOnlyWhenAccepted() throws Exception {
		AdServer server = AdServer.start();
		Application app = RuntimeEnvironment.getApplication();
		AppInfo.setAppId("YOUR_APP_ID"); // the game's, as the uuid AppInfo keeps in a static outlives the test
		AppInfo.setAppSecret("YOUR_APP_SECRET");
		AppInfo.setChannel("channel1");
		RecordButton button = new RecordButton(app);
		AdBase ad = new AdBase();
		ad.setId("102");
		ad.setRsd("r1");
		// The upload takes the ad's id from the button.
		button.setAdData(ad);

		File voice = new File(app.getCacheDir(), "voice.amr");
		FileOutputStream out = new FileOutputStream(voice);
		// An AMR header and two bytes: the upload only needs a file.
		out.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 1, 2 });
		out.close();
		// Events from earlier tests persist on the server, so the new event is looked up past this
		// index.
		int before = server.events("up ").size();
		// run() instead of start() keeps the upload on this thread, so it is done before the
		// asserts.
		new VoiceUploadThread(button, voice.getPath()).run();
		assertTrue(server.events("up ").get(before).startsWith("up 102 "));
		// An accepted upload deletes the file.
		assertFalse(voice.exists());

		// Recreate the file, empty, for the failing upload.
		new FileOutputStream(voice).close();
		String api = ApiUrls.baseUrl;
		ApiUrls.baseUrl = "http://127.0.0.1:1/adif/m/v2/"; // the server cannot be reached
		try {
			new VoiceUploadThread(button, voice.getPath()).run();
		} finally {
			ApiUrls.baseUrl = api;
		}
		// A failed upload keeps the file.
		assertTrue(voice.exists());
	}

	@Test
	public void aRecordingThatCannotStartLeavesTheRecorderIdle() throws Exception {
		VoiceRecorder recorder = new VoiceRecorder(RuntimeEnvironment.getApplication());
		// Without mounted storage, startRecording throws an IOException.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		try {
			recorder.startRecording();
			fail();
		} catch (IOException e) {
		}
		assertEquals(0, recorder.getState()); // so the next press starts again
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With storage mounted again, the same recorder starts and reaches state 1.
		recorder.startRecording();
		assertEquals(1, recorder.getState());
		// Stopping releases the recorder before the test ends.
		recorder.stopRecording();
	}
}
