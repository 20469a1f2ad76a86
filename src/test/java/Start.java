import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXApp;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.MusicInitServer;

/**
 * The launcher: starts one activity of the app under Robolectric, as the system would, and prints
 * what its screen shows.
 *
 * mvn -q test -Dtest=Start -Dactivity=com.qc.cmsc.cmmusic.MainActivity [-Dclick=button1,button2]
 *
 * -Dclick taps the views with those ids, one after the other, and prints the screen after each.
 * -Dcall=weixin,ShowBannerAdv:true plays a native game: it saves the screen as files/Print.jpg, as
 * the game does, then calls those static methods of the activity. WeChat's stand-in then answers
 * each request it was sent as sent (ERR_OK), starting the app's WXEntryActivity.
 * A cmmusic screen gets the stand-in init server, and the phone the IMSI -Dimsi.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	private static MusicInitServer musicInit;

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		// The app's data folder on a device; the code writes there by absolute path.
		new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs();
		// The ad SDK's server (cn.ralrinor ApiUrls) stands in on 127.0.0.1.
		standin.AdServer.start();
		// The score-wall hosts (adview.web.ServerUrls2) too.
		standin.ScoreWallServer.startForApp();
		Class<? extends Activity> type = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
		if (type.getName().endsWith("cmmusic.MainActivity")) {
			musicInit = new MusicInitServer("1065000000", "1065800000").use();
			shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setSubscriberId(System.getProperty("imsi"));
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
		Activity activity = controller.get();
		run();
		print(activity);
		String clicks = System.getProperty("click", "");
		for (String id : clicks.split(",")) {
			if (id.isEmpty()) {
				continue;
			}
			System.out.println("== click " + id);
			activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()))
					.performClick();
			run();
			print(activity);
		}
		String calls = System.getProperty("call", "");
		if (!calls.isEmpty()) {
			View screen = activity.getWindow().getDecorView();
			Bitmap shot = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "Print.jpg"))) {
				shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		}
		for (String call : calls.split(",")) {
			if (call.isEmpty()) {
				continue;
			}
			System.out.println("== call " + call);
			String[] nameArg = call.split(":");
			if (nameArg.length > 1) {
				type.getMethod(nameArg[0], boolean.class).invoke(null, Boolean.parseBoolean(nameArg[1]));
			} else {
				type.getMethod(call).invoke(null);
			}
			run();
			print(activity);
			for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null;) {
				System.out.println("== started " + started.getComponent().getClassName());
			}
		}
		for (BaseReq req : new ArrayList<BaseReq>(WXApp.requests)) {
			System.out.println("== WeChat answers " + req.transaction + ": sent");
			Intent answer = WXApp.answer(activity, req, BaseResp.ErrCode.ERR_OK);
			Class<? extends Activity> entry = Class.forName(answer.getComponent().getClassName()).asSubclass(Activity.class);
			print(Robolectric.buildActivity(entry, answer).setup().get());
		}
	}

	/** Runs the main looper for a few seconds, while the app's worker threads do their work. */
	private static void run() throws Exception {
		// a cmmusic screen shows its progress dialog until the init server has answered (up to a minute)
		for (int i = 0; i < 50 || musicInit != null && i < 600 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
			// Android starts the services the app asks for.
			for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
				System.out.println("== service " + service.getComponent().getClassName());
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
						.create().startCommand(0, 1);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
			if (musicInit != null && sms.getLastSentTextMessageParams() != null) {
				// the carrier hands the SMS that the app sent on to the service
				musicInit.sms(sms.getLastSentTextMessageParams().getDestinationAddress(), sms.getLastSentTextMessageParams().getText());
				sms.clearLastSentTextMessageParams();
			}
			Thread.sleep(100);
		}
	}

	private static void print(Activity activity) {
		System.out.println("== screen of " + activity.getClass().getName()
				+ (activity.isFinishing() ? " (finishing)" : ""));
		print(activity.getWindow().getDecorView(), "  ");
		if (ShadowToast.shownToastCount() > 0) {
			System.out.println("== toasts shown: " + ShadowToast.shownToastCount() + ", the latest: "
					+ ShadowToast.getTextOfLatestToast());
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID && view.getId() > 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof WebView) {
			line.append(" ").append(shadowOf((WebView) view).getLastLoadedUrl());
		}
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
