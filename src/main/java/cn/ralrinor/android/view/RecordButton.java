/*
 * Push-to-talk voice message button. Pressing it starts a VoiceRecorder and shows a full-screen
 * dialog with a volume bar, and sliding the finger above the button marks the recording as
 * cancelled. Releasing it stops the recording and, unless it was cancelled or lasted 1000 or less,
 * uploads the file for adData on a VoiceUploadThread. Work done off the main thread reaches the UI
 * only through integer messages posted to handler, which RecordHandler turns into calls on this
 * button. The stopped and cancelSend flags are reset at each press; stopped keeps stopRecording
 * from acting twice, and cancelSend decides whether the stop discards the recording.
 */
package cn.ralrinor.android.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.VoiceRecorder;

import java.io.File;

/**
 * 录音按钮 录音权限：<uses-permission android:name="android.permission.RECORD_AUDIO"/>
 */
@SuppressWarnings("deprecation")
public class RecordButton extends Button implements View.OnTouchListener {
	Context context;
	/**
	 * Created on the first press and reused for later recordings; deleteRecording and the retry
	 * upload read its current path.
	 */
	VoiceRecorder recorder;
	private Dialog dialog;

	/**
	 * stopped lets stopRecording act only once per press; cancelSend is set by sliding up or by a
	 * cancelled gesture, and it makes the stop discard the recording.
	 */
	private boolean stopped, cancelSend;
	/**
	 * Posted 50 seconds after a press to show the remaining time, and removed from handler when
	 * the recording stops.
	 */
	RecordTimeoutTask timeoutTask;
	/**
	 * A Handler built with no arguments uses the constructing thread's looper, so the view calls
	 * it makes run on that thread.
	 */
	Handler handler = new RecordHandler(this);

	
	private BarGaugeView volumeView;

	private ProgressDialog progressDialog;

	private TextView tipView;
	
	/**
	 * Loaded with the dialog and recycled only when the window goes away while the Activity is
	 * finishing.
	 */
	private Bitmap micBitmap;
	private Bitmap bgBitmap;

	public RecordButton(Context context) {
		super(context);
		init(context, null);
	}

	private void startRecording() {
		// Without the RECORD_AUDIO permission the press only shows a toast; no dialog, recorder or
		// thread is started.
		if (!AppUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
			AppUtils.showToast(context, "无法进行录音");
			return;
		}

		try {
			cancelSend = stopped = false;
			if (timeoutTask != null) {
				timeoutTask = null;
			}
			// A fresh task is made for each press, so stopRecording removes the one tied to this
			// recording.
			timeoutTask = new RecordTimeoutTask(this);
			showRecordDialog();
			if (recorder == null) {
				recorder = new VoiceRecorder(context);
			}
			recorder.startRecording();
			AppUtils.vibrate(context, 100);

			// Started after recorder.startRecording so that the monitor's loop sees the recording
			// state and keeps polling instead of exiting at once.
			new RecordingMonitorThread(this).start();
			// At 50 s the task shows a remaining-time toast; the monitor thread stops the
			// recording at 60 s.
			handler.postDelayed(timeoutTask, 50 * 1000L);
		} catch (Exception e) {
			Logger.error("", getClass().getSimpleName(), e);
			// On failure the recorder is stopped and the dialog hidden, while stopped stays false.
			if (recorder != null) {
				recorder.stopRecording();
			}
			dismissRecordDialog();
		}
	}

	private static final String[] tipTexts = { "手指上滑，取消发送", "松开手指，取消发送" };

	/**
	 * y is measured from the button's top, so a negative y means the finger is above the button.
	 * The tip changes only when cancelSend flips: y = -30 with cancelSend false shows tipTexts[1]
	 * in red and sets it true, and later moves above the button change nothing.
	 */
	private void updateCancelTip(float y) {
		int index = -1, color = 0;
		// Before the dialog is first built, tipView is null and cancelSend is left untouched.
		if (tipView != null) {
			if (y < 0) {
				if (!cancelSend) {
					index = 1;
					color = Color.RED;
				}
				cancelSend = true;
			} else {
				if (cancelSend) {
					index = 0;
					color = Color.WHITE;
				}
				cancelSend = false;
			}
			if (index != -1) {
				tipView.setText(tipTexts[index]);
				tipView.setTextColor(color);
			}
		}
	}

	private void init(Context context, ViewGroup.LayoutParams params) {
		// With no params given, the button spans the parent's full width, wraps its height and is
		// pinned to the bottom of a RelativeLayout parent; the constructor always passes null.
		if (params == null) {
			params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			setLayoutParams(params);
		} else {
			setLayoutParams(params);
		}

		this.context = context;
		setOnTouchListener(this);
		setTextSize(18);
	}

	private void onRecordReleased() {
		stopRecording();
	}

	private void showRecordDialog() {
		try {
			if (dialog != null) {
				// cancelSend is set to true first so that updateCancelTip(0) sees a flip, resets
				// the tip to the first text in white and clears cancelSend.
				cancelSend = true;
				updateCancelTip(0);
				dialog.show();
			} else {
				// The dialog is built only once, and later presses reuse it.
				dialog = new Dialog(context, android.R.style.Theme_Dialog);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER);
				layout.setPadding(20, 20, 20, 20);
				
				bgBitmap = ImageLoader2.loadFromAssetOrPath(context, "aduu_res/record_bg.png", true);
				Logger.debug("","bmbg-----------------"+ (bgBitmap == null) );
				
				// A missing image leaves the background unset rather than failing.
				if(bgBitmap != null)
				{
					layout.setBackgroundDrawable(new BitmapDrawable(bgBitmap));
				}

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				layout.setLayoutParams(params);

				LinearLayout t = new LinearLayout(context);
				ImageView mic = new ImageView(context);
				
				micBitmap = ImageLoader2.loadFromAssetOrPath(context, "aduu_res/mic.png", true);
				Logger.debug("","bmMic-----------------"+ (micBitmap == null) );
				if(micBitmap != null)
				{
					mic.setImageBitmap(micBitmap);
				}
				
				t.addView(mic, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				volumeView = new BarGaugeView(context);
				// The volume bar takes the same size as the microphone image, and wraps its content
				// when the image failed to load.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				if(micBitmap != null)
				{
					Logger.debug("",micBitmap.getWidth()+ "-----------------" + micBitmap.getHeight());
					lp = new LinearLayout.LayoutParams(micBitmap.getWidth(), micBitmap.getHeight());
				}
				t.addView(volumeView, lp);
				layout.addView(t, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				tipView = new TextView(context);
				tipView.setText(tipTexts[0]);
				LinearLayout.LayoutParams lpTip = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lpTip.topMargin = 10;
				layout.addView(tipView, lpTip);

				dialog.setContentView(layout);
				dialog.show();
			}
		} catch (Exception e) {
			Logger.error("", "showTipsDialog", e);
		}
	}

	private void dismissRecordDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Reached both from a touch release and from autoStop. The stopped flag means only the first
	 * call of a press acts.
	 */
	synchronized private void stopRecording() {
		if (stopped)
			return;
		// Nothing happens unless the recorder is recording, whether or not its dialog still shows.
		if (recorder != null && recorder.getState() == 1) {
			stopped = true;
			if (timeoutTask != null) {
				
				handler.removeCallbacks(timeoutTask);
			}
			recorder.stopRecording();
			dismissRecordDialog();
			if (cancelSend) {
				AppUtils.showToast(context, "已经取消");
				return;
			}

			// Recordings of 1000 or less, measured in the same unit as the monitor's 60 * 1000
			// limit, are not uploaded.
			if (recorder.getDuration() <= 1000) {
				AppUtils.showToast(context, "录制时间太短!");
				return;
			}

			// The upload runs off the UI thread. The file stays on disk unless the upload succeeds
			// or the user discards it from the retry dialog.
			new VoiceUploadThread(this, recorder.getPath()).start();
		}
	}

	/**
	 * Message 1 from the monitor thread ends up here, so the time limit stops the recording just
	 * as a release would, and a cancel is still honored.
	 */
	final void autoStop() {
		stopRecording();
	}

	/**
	 * 按当前录音振幅刷新音量条
	 */
	final void updateVolume() {
		// Runs only while the recorder is recording and the dialog is showing. The amplitude maps
		// to 1 to 13 bars through widening bands; for example, 1000 falls between 800 and 1600 and
		// shows 4 bars.
		if (dialog != null && recorder.getState() == 1
				&& dialog.isShowing()) {
			try {
				int amplitude = recorder.getAmplitude();
				if (amplitude < 200) {
					volumeView.setBarCount(1);
				} else if ((amplitude > 200) && (amplitude < 400)) {
					volumeView.setBarCount(2);
				} else if ((amplitude > 400) && (amplitude < 800)) {
					volumeView.setBarCount(3);
				} else if ((amplitude > 800) && (amplitude < 1600)) {
					volumeView.setBarCount(4);
				} else if ((amplitude > 1600) && (amplitude < 3200)) {
					volumeView.setBarCount(5);
				} else if ((amplitude > 3200) && (amplitude < 5000)) {
					volumeView.setBarCount(6);
				} else if ((amplitude > 5000) && (amplitude < 7000)) {
					volumeView.setBarCount(7);
				} else if ((amplitude > 7000) && (amplitude < 10000)) {
					volumeView.setBarCount(8);
				} else if ((amplitude > 10000) && (amplitude < 14000)) {
					volumeView.setBarCount(9);
				} else if ((amplitude > 14000) && (amplitude < 17000)) {
					volumeView.setBarCount(10);
				} else if ((amplitude > 17000) && (amplitude < 20000)) {
					volumeView.setBarCount(11);
				} else if ((amplitude > 20000) && (amplitude < 24000)) {
					volumeView.setBarCount(12);
				} else if ((amplitude > 24000) && (amplitude < 28000)) {
					volumeView.setBarCount(13);
				} else if (amplitude > 28000) {
					volumeView.setBarCount(13);
				}
				
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Shows a fixed 10 as the seconds left, which is the gap between the 50 s timeout and the
	 * monitor's 60 s stop.
	 */
	final void showRemainTime() {
		final String s = "录音时间还剩", msg = "秒";
		StringBuffer sb = new StringBuffer(s.length() + msg.length() + 2);
		sb.append(s).append(10).append(msg).toString();
		AppUtils.showToast(context, sb.toString());
		AppUtils.vibrate(context, 100);
	}

	final void showSendingProgress() {
		// Created on the first message 4 and shown again on later uploads.
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(context, null, "正在发送中...",
					true, false);
		}
		progressDialog.show();
	}

	final void hideSendingProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Shown on message 7 after a failed upload. Retry uploads the same path again, while the
	 * negative button or a cancel deletes the file.
	 */
	final void showRetryDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("温馨提示");
		builder.setMessage("您的留言传送失败，是否重新上传？");
		builder.setNegativeButton("取消", new DiscardClickListener(this));
		builder.setOnCancelListener(new DiscardCancelListener(this));
		builder.setPositiveButton("确定", new RetryClickListener(this));
		builder.create().show();
	}

	/**
	 * recorder is set by this point, because the retry dialog only follows an upload of a
	 * recording it made.
	 */
	final void deleteRecording() {
		File f = new File(recorder.getPath());
		if (f.isFile()) {
			f.delete();
		}
	}

	/**
	 * Must be set before an upload, because VoiceUploadThread reads its rsd and id.
	 */
	AdBase adData;

	public void setAdData(AdBase adData) {
		this.adData = adData;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Returning false also lets Button's own touch handling run.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecording();
			this.setTextColor(Color.BLUE);
			break;
		case MotionEvent.ACTION_MOVE:
			updateCancelTip(ev.getY());
			break;
		case MotionEvent.ACTION_CANCEL:
			// A gesture taken from the button ends the recording unsent.
			cancelSend = true;
		case MotionEvent.ACTION_UP:
			// Both release and cancel arrive here; stopRecording then decides whether to discard
			// the recording, reject it as too short, or upload it.
			onRecordReleased();
			this.setTextColor(Color.BLACK);
			break;
		}
		return false;
	}
	

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Bitmaps are recycled only when the window is gone and the Activity is finishing, so a
		// button that is merely hidden keeps them for the reused dialog.
		if (visibility == RecordButton.GONE && context instanceof Activity && ((Activity)context).isFinishing()) {
			if (micBitmap != null) {
				micBitmap.recycle();
				micBitmap = null;
			}
			
			if (bgBitmap != null) {
				bgBitmap.recycle();
				bgBitmap = null;
			}
		}
	}

}
