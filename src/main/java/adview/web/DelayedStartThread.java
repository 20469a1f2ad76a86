package adview.web;

import android.widget.VideoView;

import app.mobile.controller.MediaPlayerController;

/** Starts the video again if it is not playing once the player's start time (ms) has passed. */
public class DelayedStartThread extends Thread {
	private final MediaPlayerController player;

	public DelayedStartThread(MediaPlayerController player) {
		this.player = player;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(MediaPlayerController.getStartTime(player));
		} catch (InterruptedException e) {
			// An interrupt during the wait cancels the restart.
			return;
		}
		final VideoView video = MediaPlayerController.getVideoView(player);
		// The check and the start run on the player's handler; this thread only waits.
		MediaPlayerController.getHandler(player).post(new Runnable() {
			public void run() {
				// A video already taken off the screen (no parent) is not restarted.
				if (!video.isPlaying() && video.getParent() != null) {
					MediaPlayerController.startPlaybackOf(player);
				}
			}
		});
	}
}
