package adview.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device is online (1) or not (0), and waits for the network to come back. */
public class NetMonitor extends BroadcastReceiver {
	private final Context context;
	private NetworkListener listener;
	private String key;
	private boolean listening;

	public NetMonitor(Context context) {
		// The application context, so a registered receiver holds no activity.
		this.context = context.getApplicationContext();
	}

	/** Who hears of the network's return, and the key handed back to it. */
	public void setListener(NetworkListener listener, String key) {
		this.listener = listener;
		this.key = key;
	}

	public int getNetType() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// 1 only for an active network that is connected. A network still connecting, or no
		// network at all, gives 0.
		return info != null && info.isConnected() ? 1 : 0;
	}

	/**
	 * Synchronized with the flag so that the receiver is registered at most once. Unregistering a
	 * receiver that is not registered would throw.
	 */
	public synchronized void startListening() {
		if (!listening) {
			listening = true;
			context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public synchronized void stopListening() {
		if (listening) {
			listening = false;
			context.unregisterReceiver(this);
		}
	}

	/** Once online again, stops listening and tells the listener. */
	@Override
	public void onReceive(Context c, Intent intent) {
		// The listening check drops broadcasts that arrive after stopping. If the device is
		// already online when the first broadcast comes, the listener is told at once.
		if (listening && getNetType() == 1) {
			stopListening();
			if (listener != null) {
				listener.networkChange(1, key);
			}
		}
	}
}
