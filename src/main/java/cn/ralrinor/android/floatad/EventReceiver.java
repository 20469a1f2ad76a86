package cn.ralrinor.android.floatad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralrinor.android.model.FloatAd;
import cn.ralrinor.android.util.Logger;

import java.util.concurrent.TimeUnit;

final class EventReceiver extends BroadcastReceiver {
	final AdFloatViewManager manager;

	EventReceiver(AdFloatViewManager manager) {
		this.manager = manager;		
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Logger.info("", "EventReceiver------->" + action);
		if (action != null) {
			if ("cn.ralrinor.adsdk.event".equals(action)) {
				if (!manager.eventSynced) {
					if (manager.syncEventTask == null) {
						manager.syncEventTask = new SyncEventTask(manager);
					}
					if (!AdFloatViewManager.stopped) {
						manager.scheduler.schedule(manager.syncEventTask, 0, TimeUnit.SECONDS);
					}
				}
			} else if ("cn.ralrinor.adsdk.showad".equals(action)) {
				FloatAd adData = (FloatAd) intent.getSerializableExtra("cn.ralrinor.adsdk.showad");
				if (adData != null) {
					manager.showAd(adData);
				}
			} else if ("cn.ralrinor.adsdk.download".equals(action)) {
				String trackingId =intent.getStringExtra("cn.ralrinor.adsdk.showad");
				String downloadKey =intent.getStringExtra("cn.ralrinor.adsdk.download");
				String downloadUrl =intent.getStringExtra("cn.ralrinor.adsdk.event");
				new DownloadTask(manager, trackingId, downloadKey, downloadUrl).start();				
			} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
				manager.screenOn = true;
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				manager.screenOn = false;
			}
		}
	}
}
