/*
 * Runnable that asks the shared AdManager2 instance to show one ad; when showAd returns false it
 * calls showAd once more and ignores that second result.
 */
package cn.ralrinor.android.http;

import android.content.Context;

import cn.ralrinor.android.model.AdBase;

class AdSendTask implements Runnable {
	private final Context context;
	private final AdBase model;

	AdSendTask(Context context, AdBase model) {
		this.context = context;
		this.model = model;
	}

	@Override
	public void run() {
		if (! AdManager2.getInstance(context).showAd(model)){
			AdManager2.getInstance(context).showAd(model);
		}
	}

}
