package adview.web;

import android.media.MediaPlayer;

import app.mobile.controller.MediaPlayerController;

/** Once the media is ready: loops it if asked and shows the controls if the page wants them. */
public class PreparedListener implements MediaPlayer.OnPreparedListener {
	private final MediaPlayerController player;

	public PreparedListener(MediaPlayerController player) {
		this.player = player;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The loop flag is read again at each preparation. The controls are shown only when the
		// player has a MediaController.
		mp.setLooping(MediaPlayerController.isLoop(player));
		if (MediaPlayerController.isControls(player) && MediaPlayerController.getMediaController(player) != null) {
			MediaPlayerController.getMediaController(player).show();
		}
	}
}
