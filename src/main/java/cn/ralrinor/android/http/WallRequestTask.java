package cn.ralrinor.android.http;

import android.content.Context;

/**
 * Runnable that sends one wall event through AdManager2.evtAdWall.
 */
class WallRequestTask implements Runnable {
	private final Context context;
	private final String key;
	private final String value;
	private final String sign;
	private final int type;

	WallRequestTask(Context context, String key, String value,
			String sign, int type) {
		this.context = context;
		this.key = key;
		this.value = value;
		this.sign = sign;
		this.type = type;
	}

	@Override
	public void run() {
		// A false result triggers one more call, whose result is ignored.
		if(!AdManager2.getInstance(context).evtAdWall(key, value, sign, type)){
			AdManager2.getInstance(context).evtAdWall(key, value, sign, type);
		}
	}
}
