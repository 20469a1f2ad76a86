package app.mobile.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.mobile.controller.NetworkController;

/** Tells the page's network bridge that the connection changed. */
public class NetworkChangeReceiver extends BroadcastReceiver {
	private final NetworkController controller;

	public NetworkChangeReceiver(NetworkController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is not read: every broadcast is passed on.
		controller.onNetworkChanged();
	}
}
