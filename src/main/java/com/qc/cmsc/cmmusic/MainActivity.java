/*
 * The same two-button flow under another package, which takes its layout resources from
 * com.cmsc.cmmusic.R. Each button shows a progress dialog and starts a worker that calls
 * QCInitCmmInterface. The worker wraps the result in a Message for UIHandler: what 0 carries the
 * init text and what 1 carries the check boolean. The handler closes whichever dialog the last
 * click stored, then shows the result.
 */
package com.qc.cmsc.cmmusic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cmsc.cmmusic.R;
import com.qc.cmsc.cmmusic.init.QCInitCmmInterface;

import java.util.Hashtable;

public class MainActivity extends Activity {
	ProgressDialog dialog;
	Button init;
	Button check;
	TextView tv;

	private UIHandler mUIHandler = new UIHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		init = findViewById(R.id.button1);
		check = findViewById(R.id.button2);
		tv = findViewById(R.id.tv);
		init.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is shown with cancelable false, so the user cannot close it; only
				// UIHandler dismisses it.
				dialog = ProgressDialog.show(MainActivity.this, "正在初始化",
						"请稍候……", true, false);
				new Thread(new Tinit()).start();
			}
		});
		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog = ProgressDialog.show(MainActivity.this, "正在check",
						"请稍候……", true, false);
				new Thread(new Tcheck()).start();
			}
		});
	}

	class Tcheck extends Thread {
		@Override
		public void run() {
			// Gives the worker its own looper; calling quit before loop below makes loop return at
			// once, so the thread can end.
			Looper.prepare();
			super.run();
			boolean b = QCInitCmmInterface.initCheck(MainActivity.this);
			Message m = new Message();
			m.what = 1;
			m.obj = b;
			mUIHandler.sendMessage(m);

			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	class Tinit extends Thread {
		@Override
		public void run() {
			Looper.prepare();
			super.run();
			Hashtable<String, String> h = QCInitCmmInterface.initCmmEnv(MainActivity.this);
			String code = h.get("code");
			String desc = h.get("desc");
			Message m = new Message();
			m.what = 0;
			m.obj = "code: " + code + "\r\ndesc: " + desc;
			mUIHandler.sendMessage(m);

			Looper.myLooper().quit();
			Looper.loop();
		}
	}

	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other what value falls through to default and is ignored.
			switch (msg.what) {
			case 0:
				dialog.dismiss();
				String r = (String) msg.obj;
				tv.setText(r);
				break;
			case 1:
				dialog.dismiss();
				boolean b = (Boolean) msg.obj;
				tv.setText("check： " + b);
				break;
			default:
				break;
			}
		}
	}
}
