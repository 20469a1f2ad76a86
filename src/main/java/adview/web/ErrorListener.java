package adview.web;

import android.media.MediaPlayer;

import app.mobile.controller.MediaPlayerController;

/** A media error removes the player. */
public class ErrorListener implements MediaPlayer.OnErrorListener {
	private final MediaPlayerController player;

	public ErrorListener(MediaPlayerController player) {
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.warn("LMPlayerController", "media error " + what + "/" + extra + ": " + player.strUrl);
		MediaPlayerController.getHandler(player).sendEmptyMessage(2);
		// True marks the error as handled, so the player does not also call its completion
		// listener.
		return true;
	}
}
