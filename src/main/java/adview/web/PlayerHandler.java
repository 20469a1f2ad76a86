package adview.web;

import android.os.Handler;
import android.os.Message;

import app.mobile.controller.MediaPlayerController;

/** The player's main-thread work: 1 opens the player with the message's "properties", 2 removes it. */
public class PlayerHandler extends Handler {
	private final MediaPlayerController player;

	public PlayerHandler(MediaPlayerController player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other what is ignored and not passed to super.
		if (msg.what == 1) {
			MediaPlayerController.openPlayerJson(player, msg.getData().getString("properties"));
		} else if (msg.what == 2) {
			MediaPlayerController.cleanupViewsOf(player);
		}
	}
}
