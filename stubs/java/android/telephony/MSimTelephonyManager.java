// Stand-in for the dual-SIM ROM class android.telephony.MSimTelephonyManager (absent from android-all): per-slot SIM state that a test sets, as a dual-SIM phone holds it.
package android.telephony;

public class MSimTelephonyManager {
	private final String[] subscriberIds;
	private int dataSubscription;

	/** One IMSI per slot; null is an empty slot. */
	public MSimTelephonyManager(String... subscriberIds) {
		this.subscriberIds = subscriberIds;
	}

	public String getSubscriberId(int slot) {
		return slot < subscriberIds.length ? subscriberIds[slot] : null;
	}

	public int getSimState(int slot) {
		return getSubscriberId(slot) == null ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY;
	}

	/** The slot that carries mobile data. */
	public int getPreferredDataSubscription() {
		return dataSubscription;
	}

	public void setPreferredDataSubscription(int slot) {
		dataSubscription = slot;
	}
}
