package adview.web.action;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import adview.web.AdListener2;
import adview.web.AdWebView;
import adview.web.ImmobView;

/**
 * The fullscreen player of the page's video and audio (extras url, autoPlay, controls, loop, mute,
 * mode, time, isexit); it tells the page the time played when the media ends.
 */
public class LMActionHandler extends Activity implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener {
	/**
	 * Set by whoever starts this activity, before starting it. Cleared in onDestroy so a finished
	 * player keeps no view or listener.
	 */
	public static AdWebView lmWebView;
	public static AdListener2 lmAdListener;
	public static ImmobView lmmobView;
	private VideoView videoView;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras. Any flag that is absent reads as false.
		extras = getIntent().getExtras();
		videoView = new VideoView(this);
		setContentView(videoView);
		if (extras.getBoolean("controls")) {
			videoView.setMediaController(new MediaController(this));
		}
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setVideoURI(Uri.parse(extras.getString("url")));
		if (extras.getBoolean("autoPlay")) {
			videoView.start();
		}
		if (lmAdListener != null) {
			lmAdListener.onPresentScreen(lmmobView);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Looping and mute are set here because the MediaPlayer only exists once the media is
		// prepared.
		mp.setLooping(extras.getBoolean("loop"));
		if (extras.getBoolean("mute")) {
			mp.setVolume(0f, 0f);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (lmWebView != null) {
			// mode true reports "video", false reports "audio". The time is whole seconds of the
			// duration: 95400 ms gives 95.
			lmWebView.injectJavaScript("window.immobview.fireChangeEvent({\""
					+ (extras.getBoolean("mode") ? "video" : "audio") + "\":{ \"elapsetime\": "
					+ videoView.getDuration() / 1000 + "}})");
		}
		if (extras.getBoolean("isexit")) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		videoView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		lmWebView = null;
		lmAdListener = null;
		lmmobView = null;
	}
}
