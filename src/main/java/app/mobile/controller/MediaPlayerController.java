/*
 * Plays a video or audio clip for an ad web view, either inline on top of the activity's content
 * frame or by launching the LMActionHandler activity for fullscreen. playVideo and playAudio
 * resolve the URL, set the mode flag and post a message carrying the JSON options to the
 * PlayerHandler. openPlayer parses those options into the fields, then either hands them to the
 * fullscreen activity as intent extras or builds the inline views and starts playback.
 * cleanupViews later removes the inline views and restores the volume. Results go back to the page
 * as a JavaScript change event.
 */
package app.mobile.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import adview.web.AdWebView;
import adview.web.AdListener2;
import adview.web.CompletionListener;
import adview.web.DelayedStartThread;
import adview.web.ErrorListener;
import adview.web.ImmobView;
import adview.web.Logger;
import adview.web.PlayerHandler;
import adview.web.PreparedListener;
import adview.web.ServerUrls2;
import adview.web.action.LMActionHandler;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MediaPlayerController extends BaseController {

	/**
	 * Id given to the inline LinearLayout so cleanupViews can find it again from the root view.
	 */
	private int layoutId = 0x01;
	/**
	 * Id that cleanupViews looks up and detaches; nothing shown here assigns it to a view.
	 */
	private int frameId = 0x32;
	private boolean autoPlay = true;
	private boolean controls = false;
	private boolean loop = false;
	/**
	 * -1 means no size was given; attachVideoView turns it into FILL_PARENT.
	 */
	private int width = -1;
	private int height = -1;
	/**
	 * A negative left or top means no position, so the layout is centered and the controller gets
	 * no padding.
	 */
	private int left = 0;
	private int top = 0;
	private boolean fullscreen = false;
	private boolean exitOnStop = true;
	public String strUrl = "";
	private AdWebView adWebView;
	private boolean mute = false;
	private int paddingTop = 0;
	private int paddingLeft = 0;
	private VideoView videoView;
	private FrameLayout contentFrame = null;
	/**
	 * Passed to the fullscreen activity as "time", and restart seeks to it, so it is 5000 ms.
	 */
	private long startTime = 5000l;
	private int elapsedTime = 0;
	/**
	 * Music-stream volume captured by muteAudio; it is only valid after muteAudio has run.
	 */
	private int savedVolume;
	private MediaController mediaController;
	/**
	 * -1 until pause runs, so restart does nothing for a player that was never paused.
	 */
	private int pausedPosition = -1;
	private PlayerHandler handler;
	private boolean playing = false;
	/**
	 * Set by playVideo to true and by playAudio to false before the handler message is posted.
	 */
	public boolean mode; // true为video false 为 audio
	private ImmobView adObject;

	/**
	 * These static accessors let other classes read or set private state when they hold an
	 * instance.
	 */
	public static Context getContext(MediaPlayerController mPC) {
		return mPC.context;
	}

	public static VideoView getVideoView(MediaPlayerController mPC) {
		return mPC.videoView;
	}

	public static AdWebView getAdWebView(MediaPlayerController mPC) {
		return mPC.adWebView;
	}

	/**
	 * Creates the VideoView and handler once, and later plays reuse them; the view is built on the
	 * web view's context.
	 */
	public MediaPlayerController(AdWebView adView, Context context) {
		super(adView, context);

		this.adWebView=adView;
		videoView = new VideoView(adView.getContext());
		handler = new PlayerHandler(this);
	}

	public MediaPlayerController(AdWebView adView, Context context,
			ImmobView adObject) {
			super(adView, context);
		this.adObject = adObject;
		adListener = adListener;
		this.adWebView = adView;

		videoView = new VideoView(adWebView.getContext());
		handler = new PlayerHandler(this);
	}

	public static int getFrameId(MediaPlayerController mPC) {
		return mPC.frameId;
	}

	public static boolean isControls(MediaPlayerController mPC) {
		return mPC.controls;
	}

	public static boolean isLoop(MediaPlayerController mPC) {
		return mPC.loop;
	}

	public static int getTop(MediaPlayerController mPC) {
		return mPC.top;
	}

	public static boolean isExitOnStop(MediaPlayerController mPC) {
		return mPC.exitOnStop;
	}

	public static MediaController getMediaController(MediaPlayerController mPC) {
		return mPC.mediaController;
	}

	public static void setPaddingTop(MediaPlayerController mPC, int paddingTop) {
		mPC.paddingTop = paddingTop;
	}

	public static int getPaddingTop(MediaPlayerController mPC) {
		return mPC.paddingTop;
	}

	public static int getPaddingLeft(MediaPlayerController mPC) {
		return mPC.paddingLeft;
	}

	public static PlayerHandler getHandler(MediaPlayerController mPC) {
		return mPC.handler;
	}

	public static FrameLayout getContentFrame(MediaPlayerController mPC) {
		return mPC.contentFrame;
	}

	public static long getStartTime(MediaPlayerController mPC) {
		return mPC.startTime;
	}

	public static void setElapsedTime(MediaPlayerController mPC, int time) {
		mPC.elapsedTime = time;
	}

	private AdListener2 adListener;

	public void setLMAdListener(AdListener2 listener) {
		adListener = listener;
	}

	public void setLmmobView(ImmobView adObject) {
		this.adObject = adObject;
	}

	/**
	 * An unset width or height (-1) makes both FILL_PARENT, so a half-given size still fills the
	 * parent. The layout fills the content frame and the video sits inside it. The video is
	 * removed from any earlier parent first, because a view can have only one parent.
	 */
	private void attachVideoView() {

		if (width == -1 || height == -1) {
			width = LayoutParams.FILL_PARENT;
			height = LayoutParams.FILL_PARENT;
		}
		FrameLayout.LayoutParams vlp = new FrameLayout.LayoutParams(width,
				height);
		videoView.setLayoutParams(vlp);
		videoView.setId(10);
		LinearLayout linearlayout = new LinearLayout(adWebView.getContext());
		linearlayout.setId(layoutId);

		// Only video is positioned; audio keeps an unpadded layout with its 1x1 view.
		if (mode) {
			applyLayoutPosition(linearlayout);
		}

		contentFrame = (FrameLayout) adWebView.getRootView().findViewById(
				android.R.id.content);
		contentFrame.addView(linearlayout, new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		paddingLeft = linearlayout.getPaddingLeft();
		paddingTop = linearlayout.getPaddingTop();
		ViewGroup parent = (ViewGroup) videoView.getParent();
		if (parent != null) {
			parent.removeView(videoView);
		}
		linearlayout.addView(videoView);
		adWebView.setVisibility(View.VISIBLE);
	}

	/**
	 * Offsets are measured from the web view's on-screen origin, clamped at 0. With left 20, top
	 * 30, the web view at (0,100), a screen height of 800 and a controller height of 0, the
	 * padding is left 20 and bottom 800-130-0 = 670. This pins the controller's bottom edge to the
	 * requested top line.
	 */
	private void applyControllerPadding(MediaController mC) {
		if (left < 0 || top < 0) {
			return;
		}
		int[] webViewLocation = new int[2];
		adWebView.getLocationOnScreen(webViewLocation);
		int left = webViewLocation[0];
		int top = webViewLocation[1];
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		mC.setPadding((this.left + left < 0 ? 0 : this.left + left), 0, 0,
				getScreenHeight() - (this.top + top) - mC.getHeight());

	}

	/**
	 * Same origin rule as applyControllerPadding: with left 20, top 30 and the web view at
	 * (0,100), the padding becomes (20,130).
	 */
	private void applyLayoutPosition(LinearLayout linearlayout) {
		if (left < 0 || top < 0) {
			linearlayout.setGravity(Gravity.CENTER);
			return;
		}
		int[] webViewLocation = new int[2];
		adWebView.getLocationOnScreen(webViewLocation);
		int left = webViewLocation[0];
		int top = webViewLocation[1];
		if (left < 0) {
			left = 0;
		}
		if (top < 0) {
			top = 0;
		}
		linearlayout.setPadding((this.left + left < 0 ? 0 : this.left + left),
				(this.top + top < 0 ? 0 : this.top + top), 0, 0);
	}

	/**
	 * A URL whose "://" is missing or at index 0 is treated as a file in the app's ad data folder.
	 * For example, "clip.mp4" becomes dataDirPrefix + package + "/immob" + adUnitID + "/clip.mp4".
	 * The call returns without playing if that file does not exist or its canonical path leaves
	 * the folder, such as "../x".
	 */
	public void playVideo(String strUrl, String options) {
		Logger.debug("ppppppppppppppppppppppppppppppp", options + "===");
		if (strUrl != null) {
			if(strUrl.indexOf("://")<=0){
				String path = "immob"+ImmobView.adUnitID + "/";
				
				path = ServerUrls2.dataDirPrefix 
						+ context.getApplicationInfo().packageName + "/" + path;
				strUrl = path + strUrl;
				if(fileExists(strUrl) == false || isInsideFolder(path, strUrl) == false)
					return;
			}
			// The stop message (what 2) is queued before the play message (what 1), so the handler
			// handles them in that order.
			if (videoView.isPlaying() || playing) {
				videoView.stopPlayback();
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
			playing = true;
			this.strUrl = strUrl;
			mode = true;
			Bundle data = new Bundle();
			data.putString("properties", options);
			Message msg = new Message();
			msg.what = 1;
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Same flow as playVideo, except that mode becomes false and no debug log is written.
	 */
	public void playAudio(String strUrl, String options) {
		if (strUrl != null) {
			if(strUrl.indexOf("://")<=0){
				String path = "immob"+ImmobView.adUnitID + "/";
				
				path = ServerUrls2.dataDirPrefix 
						+ context.getApplicationInfo().packageName + "/" + path;
				strUrl = path + strUrl;
				if(fileExists(strUrl) == false || isInsideFolder(path, strUrl) == false)
					return;
			}
			if (videoView.isPlaying() || playing) {
				videoView.stopPlayback();
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			}
			playing = true;
			this.strUrl = strUrl;
			mode = false;
			Bundle data = new Bundle();
			data.putString("properties", options);
			Message msg = new Message();
			msg.what = 1;
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	public static void openPlayerJson(MediaPlayerController mPC,
			String propertiesOfJson) {
		mPC.openPlayer(propertiesOfJson);
	}

	/**
	 * An empty or null options string leaves the fields as earlier parses or the defaults set
	 * them.
	 */
	private void openPlayer(String propertiesOfJson) {
		// 解析所有的参数
		Logger.debug("LMPlayerController", "json is " + propertiesOfJson);
		if (propertiesOfJson != null && !"".equals(propertiesOfJson))
			parseOptions(propertiesOfJson);

		if (fullscreen) {
			// 全屏状态
			if (LMActionHandler.lmWebView == null) {
				LMActionHandler.lmWebView = adWebView;
			}

			if (LMActionHandler.lmAdListener == null) {
				LMActionHandler.lmAdListener = adListener;
			}

			if (LMActionHandler.lmmobView == null) {
				LMActionHandler.lmmobView = adObject;
			}

			Bundle data = new Bundle();
			data.putString("url", strUrl);
			data.putBoolean("autoPlay", autoPlay);
			data.putBoolean("controls", controls);
			data.putBoolean("loop", loop);
			data.putBoolean("mute", mute);
			data.putBoolean("mode", mode);
			data.putLong("time", startTime);
			data.putBoolean("isexit", exitOnStop);

			adWebView.setVisibility(View.VISIBLE);
			// 调用全屏的控制器
			Intent i = new Intent(adWebView.getContext(), LMActionHandler.class);
			i.putExtras(data);
			adWebView.getContext().startActivity(i);

		} else {

			// Audio still needs a VideoView to play, so it is shrunk to 1x1 pixels.
			if (!mode) {
				width = 1;
				height = 1;
			}
			// Muting is limited to video so it matches the condition in cleanupViews that restores
			// the volume.
			if (mute && mode)
				this.muteAudio();

			attachVideoView();

			setVideoSource(strUrl);
			if (controls)
				attachMediaController();
			// The listeners are set before start so that prepare, error and completion events are
			// not missed.
			videoView.setOnPreparedListener(new PreparedListener(this));
			videoView.setOnErrorListener(new ErrorListener(this));
			videoView.setOnCompletionListener(new CompletionListener(this));

			if (autoPlay) {
				startVideo();

				if (mode) {
					DelayedStartThread dST = new DelayedStartThread(this);
					dST.start();
				}

			}
			// Runs right after start on the inline path, so it reports whatever elapsedTime
			// currently holds.
			this.onClose();
		}
	}

	/**
	 * 向页面报告已播放的时间。
	 */
	public void onClose() {
		// With mode true and elapsedTime 1200, this builds
		// window.immobview.fireChangeEvent({"video":{ "elapsetime": 1200}}).
		String script = "window.immobview.fireChangeEvent({\""
				+ (mode ? "video" : "audio")
				+ "\":{ \"elapsetime\": "
				+ elapsedTime + "}})";
		adWebView.injectJavaScript(script);
	}

	public static void cleanupViewsOf(MediaPlayerController mPC) {
		mPC.cleanupViews();
	}

	/**
	 * Each view is looked up by its id, so a call made after the views are gone just skips them.
	 * Clearing playing lets the next play skip the stop step.
	 */
	private void cleanupViews() {

		LinearLayout linearlayout = (LinearLayout) adWebView.getRootView()
				.findViewById(layoutId);
		if (linearlayout != null) {
			linearlayout.removeView(videoView);
			ViewGroup parent = (ViewGroup) linearlayout.getParent();
			parent.removeView(linearlayout);
		}
		FrameLayout frameLayout = (FrameLayout) adWebView.getRootView()
				.findViewById(frameId);
		if (frameLayout != null) {
			ViewGroup parent = (ViewGroup) frameLayout.getParent();
			if (parent != null) {
				parent.removeView(frameLayout);
			}
		}
		adWebView.setVisibility(View.VISIBLE);
		if (mute && mode)
			this.restoreVolume();
		playing = false;
	}

	/**
	 * Any exception from parsing the URI or setting it is printed and swallowed, which leaves the
	 * view without a new source.
	 */
	private void setVideoSource(String source) {

		try {
			Uri uri = Uri.parse(source);
			Logger.debug("uriuriuriuriuri============", ""+uri);

			videoView.setVideoURI(uri);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * In audio mode the video view is 1x1, so the controller is padded to the requested position
	 * instead.
	 */
	private void attachMediaController() {

		mediaController = new MediaController(videoView.getContext());
		videoView.setMediaController(mediaController);
		if(!mode){
			applyControllerPadding(mediaController);
		}
		videoView.requestFocus();

	}

	private void muteAudio() {
		AudioManager amanager = (AudioManager) adWebView.getContext()
				.getSystemService(Context.AUDIO_SERVICE);
		// The volume is read before it is zeroed; restoreVolume writes back this value.
		savedVolume = amanager.getStreamVolume(AudioManager.STREAM_MUSIC);
		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
				AudioManager.FLAG_PLAY_SOUND);
	}

	private void restoreVolume() {
		AudioManager amanager = (AudioManager) adWebView.getContext()
				.getSystemService(Context.AUDIO_SERVICE);

		amanager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume,
				AudioManager.FLAG_PLAY_SOUND);

	}

	public static void startPlaybackOf(MediaPlayerController mPC) {
		mPC.startVideo();
	}

	private void startVideo() {
		videoView.start();

	}

	/**
	 * context must be an Activity. Any other Context fails the cast.
	 */
	private int getScreenHeight() {
		if (context == null) {
			throw new RuntimeException("the arguments is null");
		}
	
		return ((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
	}

	/**
	 * Keys that are absent or null keep their current values, except that position resets top,
	 * left, width and height to -1. The string "true" or "false" for position does the same, and
	 * "{"top":"10"}" sets top to 10 and the rest to -1. A non-object value or a failed cast is
	 * caught below, skipping the remaining keys. Note that "audio" true means mute.
	 */
	private void parseOptions(String optionsJson) {
		JSONObject jsonObject;
		JSONObject jsonObject_position;

		JSONTokener jsonParser = new JSONTokener(optionsJson);
		try {
			jsonObject = (JSONObject) jsonParser.nextValue();

			if (!jsonObject.isNull("audio")) {

				mute = jsonObject.getBoolean("audio");
			}

			if (!jsonObject.isNull("autoplay")) {
				autoPlay = jsonObject.getBoolean("autoplay");
			}
			if (!jsonObject.isNull("controls")) {
				controls = jsonObject.getBoolean("controls");
			}
			if (!jsonObject.isNull("loop")) {
				loop = jsonObject.getBoolean("loop");
			}

			if (!jsonObject.isNull("position")) {
				String position = jsonObject.getString("position");
				if ("true".equals(position) || "false".equals(position)) {
					top = -1;
					left = -1;
					width = -1;
					height = -1;
				}else{
					jsonObject_position = jsonObject.getJSONObject("position");
					if (jsonObject_position != null) {
						top = readIntOption(jsonObject_position, "top");
						left = readIntOption(jsonObject_position, "left");
						width = readIntOption(jsonObject_position, "width");
						height = readIntOption(jsonObject_position, "height");
					} else {
						top = -1;
						left = -1;
						width = -1;
						height = -1;
					}
				}
			} else {
				top = -1;
				left = -1;
				width = -1;
				height = -1;
			}

			// A value matches only after trimming and lowercasing, so " FullScreen " yields true;
			// a missing key yields false.
			fullscreen = readBooleanOption(jsonObject, "startStyle",
					"fullscreen");

			exitOnStop = readBooleanOption(jsonObject, "stopStyle", "exit");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Logger.debug("mute", String.valueOf(mute));
		Logger.debug("autoPlay", String.valueOf(autoPlay));
		Logger.debug("controls", String.valueOf(controls));
		Logger.debug("loop", String.valueOf(loop));
		Logger.debug("top", String.valueOf(top));
		Logger.debug("left", String.valueOf(left));
		Logger.debug("width", String.valueOf(width));
		Logger.debug("height", String.valueOf(height));
		Logger.debug("isfullscreen", String.valueOf(fullscreen));
		Logger.debug("isexit", String.valueOf(exitOnStop));
	}

	

	/**
	 * The position is stored before pausing; its only use here is as the flag that restart checks.
	 */
	public void pause() {
		if(videoView!= null){
			pausedPosition = videoView.getCurrentPosition();
		
			videoView.pause();
		}
	}

	
	/**
	 * Fullscreen playback is excluded because the LMActionHandler activity runs it.
	 */
	public void restart() {
		if (videoView != null && pausedPosition != -1 && !fullscreen) {
			videoView.seekTo((int)startTime);
			videoView.start();
		}
	}
	
	private boolean readBooleanOption(JSONObject jsonObject, String name,
			String val) {
		boolean returnVal = false;
		if (!jsonObject.isNull(name)) {
			try {
				String strPlay = jsonObject.getString(name);
				if (strPlay != null) {
					strPlay = strPlay.trim().toLowerCase();
					returnVal = strPlay.equals(val);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return returnVal;
	}

	/**
	 * Missing, null or empty values give -1, which the layout code reads as unset. A non-numeric
	 * string makes parseInt throw NumberFormatException, which this catch does not cover and
	 * parseOptions does catch.
	 */
	private int readIntOption(JSONObject jsonObject, String name) {
		int returnVal = -1;
		try {
			if (!jsonObject.isNull(name)) {
				String val = jsonObject.getString(name);
				if (val != null && !"".equals(val)) {
					returnVal = Integer.parseInt(val);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return returnVal;
	}
	
	private boolean fileExists(String strFile) {   
	     return new File(strFile).exists();
	}

	/**
	 * The separator is appended so that a sibling such as "immob12x" does not pass as inside
	 * "immob12"; IO failure counts as outside.
	 */
	private boolean isInsideFolder(String folder, String strFile) {
		try {
			String base = new File(folder).getCanonicalPath() + File.separator;
			return new File(strFile).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
}
