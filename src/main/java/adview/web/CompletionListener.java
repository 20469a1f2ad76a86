package adview.web;

import android.media.MediaPlayer;

import app.mobile.controller.MediaPlayerController;

/** At the end: tells the page the time played (s) and removes the player if it stops with the media. */
public class CompletionListener implements MediaPlayer.OnCompletionListener {
	private final MediaPlayerController player;

	public CompletionListener(MediaPlayerController player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// getDuration is in ms; for example, 15500 ms reports 15 s, and the remainder is dropped.
		MediaPlayerController.setElapsedTime(player, MediaPlayerController.getVideoView(player).getDuration() / 1000);
		player.onClose();
		if (MediaPlayerController.isExitOnStop(player)) {
			// Message 2 is the same one ErrorListener sends to remove the player.
			MediaPlayerController.getHandler(player).sendEmptyMessage(2);
		}
	}
}
