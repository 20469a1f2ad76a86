package cn.ralrinor.android.floatad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.ads.InterstitialAdManager;
import cn.ralrinor.android.floatad.ui.FloatAdView;
import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.FloatAd;
import cn.ralrinor.android.model.NativeAd;
import cn.ralrinor.android.util.Logger;

import java.util.Map;

final class PullAdTask implements Runnable {
	final AdFloatViewManager manager;

	PullAdTask(AdFloatViewManager manager) {
		this.manager = manager;
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		if (AdFloatViewManager.stopped) {
			Logger.debug("ADUU", "PullAdTask----------->stopService");
			manager.scheduler.shutdown();
			return;
		}
		long time = System.currentTimeMillis();
		try {
			Logger.debug("ADUU", "PullAdTask----------->running");
			if (!manager.initialized) {
				Map status = AdManager2.getInstance(manager.context).init();
				Logger.debug("", "init-------------->" + (status == null));
				if(status==null){
					return;
				}
				manager.initialized=true;
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
				Logger.debug(
						"",
						"PullAdTask----------->supported to use isScreenOn");
				manager.screenOn = manager.powerManager.isScreenOn();
			}
			if (AdActivity.state == 3 || AdActivity.state == 4) {
				Logger.debug("", "PullAdTask----------->the AdSpotActivity is showing");
			} else { 
				if (FloatAdView.adCache == null || FloatAdView.adCache.size() < 1) {
					if (manager.screenOn) {
						FloatAd ad = (FloatAd) AdManager2.getInstance(manager.context).requestAd(
								6, manager.adSize);
						Logger.debug("ADUU", "PullAdTask----------->requestAd");
						if (ad == null) {
							Logger.debug("ADUU", "PullAdTask----------->ad is null");
							manager.notifyListener(1, 0);
						} else {
							if(manager.isAppInstalled(ad)){
								Logger.debug("ADUU", "PullAdTask----------->that APP has been installed.");
								manager.notifyListener(1, -1);
								return;
							}
							manager.adRequester.cacheAd(manager.context, ad);
							boolean check = ad.checkForFloatAd(manager.context);
							Logger.debug("ADUU", "PullAdTask----------->ad check=" + check);
							if (!check) {
								Logger.debug("ADUU", "PullAdTask----------->ad onReceiveFail");
								manager.notifyListener(1, 2);
							} else { 
								manager.notifyListener(0, 0);
								if (ad.getClickType() == 4) {
									if (manager.adStore == null) {
										manager.adStore = new InterstitialAdManager(manager.context);
									}
									NativeAd nativeAd =new NativeAd();
									nativeAd.setBg(ad.getBg());
									nativeAd.setBp(ad.getBp());
									nativeAd.setImageUrl(ad.getImageUrl());
									nativeAd.setIcon(ad.getIcon());
									nativeAd.setId(ad.getId());
									nativeAd.setOw2(ad.getOw2());
									nativeAd.setSpos2(ad.getSpos2());
									nativeAd.setRsd2(ad.getRsd2());
									nativeAd.setRsd(ad.getRsd());
									nativeAd.setStc(ad.getStc());
									nativeAd.setTitle(ad.getBannerUrl());
									nativeAd.setSubtitle(ad.getTdUrl());
									nativeAd.setSpos(ad.getSpos());
									nativeAd.setSmode(ad.getSmode());
									nativeAd.setOw(ad.getOw());
									nativeAd.setUrl(ad.getUrl());
									manager.adStore.saveInterstitialAd(manager.context, nativeAd);
								}
								Logger.debug("ADUU", "PullAdTask----------->" + ad.getCacheUrl());
								Intent intent = new Intent();
								intent.setAction("cn.ralrinor.adsdk.showad");
								intent.putExtra("cn.ralrinor.adsdk.showad", ad);
								manager.context.sendBroadcast(intent);
								AdTaskLauncher.sendAd(manager.context, ad);
							}
						}
					} else {
						Logger.debug("", "PullAdTask----------->The Phone Screen has been offed");
					}
				} else{
					Logger.debug("", "PullAdTask----------->the adCache had an Ad yet");
				} 
			} 
		} catch (Exception e) {
			Logger.error("", "PullAdTask", e);
		}
		Logger.debug("ADUU", "PullAdTask----------->end_" +
						(System.currentTimeMillis() - time));
	}
}
