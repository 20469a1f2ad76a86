package adview.web;

import android.content.Context;

/** Asks for the host list again once the network is back. */
public class RequestTask implements NetworkListener {
	private final Context context;
	private final String cid;
	private final int reqNum;

	public RequestTask(Context context, String cid, int reqNum) {
		this.context = context;
		this.cid = cid;
		this.reqNum = reqNum;
	}

	@Override
	public void networkChange(int netType, String key) {
		// Only the network coming back sends the host list request again.
		if (netType == 1) {
			SessionTracker.sendRequestGetSL(context, cid, reqNum);
		}
	}
}
