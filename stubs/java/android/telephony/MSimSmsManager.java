// Stand-in for the dual-SIM ROM class android.telephony.MSimSmsManager (absent from android-all): keeps the messages sent from each slot, for the run to hand on to the carrier.
package android.telephony;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MSimSmsManager {
	private static final MSimSmsManager DEFAULT = new MSimSmsManager();

	/** Each sent message as {slot, destination, text}. */
	public final List<String[]> sent = Collections.synchronizedList(new ArrayList<String[]>());

	public static MSimSmsManager getDefault() {
		return DEFAULT;
	}

	public void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent, int slot) {
		sent.add(new String[] { String.valueOf(slot), destinationAddress, text });
	}
}
