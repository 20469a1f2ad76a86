/*
 * Runnable that reports one event of a given type for an ad through AdManager2.evtAd.
 */
package cn.ralrinor.android.http;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.Logger;

class EventTask implements Runnable {
	private final AdBase model;
	private final int type;
	private final Context context;

	EventTask(AdBase ad, int type, Context context) {
		this.model = ad;
		this.type = type;
		this.context = context;
	}
	@Override
	public void run() {
		if (model != null) {
			String rsd = model.getRsd();
			// Ads with a null or empty rsd are dropped with no request and no log line.
			if(!TextUtils.isEmpty(rsd)){
				Logger.info("EvtManager.evtAd", type+"-----"+model.toString());
				
				// A false result triggers exactly one retry with the same arguments; the retry's
				// result is ignored.
				if(! AdManager2.getInstance(context).evtAd(model, type)){
					AdManager2.getInstance(context).evtAd(model, type);
				}
				
			}
		}
		
	}
	
}
