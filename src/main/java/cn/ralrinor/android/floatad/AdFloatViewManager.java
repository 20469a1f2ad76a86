package cn.ralrinor.android.floatad;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.ralrinor.android.a.uu;
import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.InterstitialSize;
import cn.ralrinor.android.ads.AdLoader;
import cn.ralrinor.android.ads.InterstitialAdManager;
import cn.ralrinor.android.floatad.ui.FloatAdView;
import cn.ralrinor.android.model.FloatAd;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.ConnectionUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageUtils;

import java.util.Hashtable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdFloatViewManager {
	static boolean stopped;
	private static AdFloatViewManager instance = null;
	NotificationManager notificationManager;
	PowerManager powerManager;
	int notificationId = 100000;
	private static Hashtable apkCache;
	private FloatAdView floatView;
	private AdListener adListener;
	Context context;
	AdLoader adRequester;
	InterstitialAdManager adStore;
	private boolean adShowing = false;
	private int floatX = -1;
	private int floatY = -1;
	boolean screenOn;
	private boolean floatViewEnabled;
	String adSize;
	Hashtable downloads;
	ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(2);
	boolean eventSynced, initialized;
	SyncEventTask syncEventTask;
	private EventReceiver eventReceiver;
	private PackageEventReceiver packageReceiver;
	private AdFloatViewManager() {
		apkCache = new Hashtable(5);
	}
	
	private int parseIntOrDefault(String value,int defaultValue){
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
		}
		return defaultValue;
	}
	public static String getAdSize(Context ctx, InterstitialSize size) {
		String tag = "300S250";
		try {
			switch (size) { 
			case SIZE_300X250:
				tag = "300S250";
				break;
			case SIZE_600X500:
				tag = "600S500";
				break; 
			case FULL_SCREEN:
				tag = DeviceInfo.getScreenWidth(ctx) + "S" + DeviceInfo.getScreenHeight(ctx);
			}
		} catch (Exception e) {
		}
		return tag;
	}
	
	

	void notifyListener(int what, int arg1) {
		if (adListener == null) {
			return;
		}
		switch (what) {
		case 0:
			adListener.onReceiveSuccess();
			break;
		case 1:
			adListener.onReceiveFail(arg1);
			break;
		case 2:
			adListener.onPresentScreen();
			break;
		case 3:
			adListener.onDismissScreen();
			break;
		case 4:
			adListener.onAdSwitch();
			break;
		}
	}

	private void startAdService(Context context) {
		int period = AppInfo.getFloatInterval(context);
		
		Logger.debug("", "startAdService----------->period=" + period);
		adRequester = new AdLoader(context);
		stopped = false;
		if (period == -9) {
			scheduler.schedule(new PullAdTask(this), 0, TimeUnit.SECONDS);
		} else {
			scheduler.scheduleAtFixedRate(new PullAdTask(this), 0, period, TimeUnit.SECONDS);
		}
	}

	void showAd(FloatAd ad) {
		Logger.debug("", "AdFloatViewManager--------------showAd-" + adShowing);
		if (!adShowing) {
			int width=300,height=250;
			int index = adSize.indexOf('S');
			if(index!=-1){
				width = parseIntOrDefault(adSize.substring(0, index), 300);
				height = parseIntOrDefault(adSize.substring(index+1), 250);
			};
			Logger.debug("", width+"<---------showAd------------>"+height);
			floatView = FloatAdView
					.create(context, ad, adListener, width, height, floatX,
							floatY);
			floatView.enable(floatViewEnabled);
			adShowing = true;
		}
	}

	final boolean isAppInstalled(FloatAd ad) {
		String pname = ad.getPname();
		// 如果pname未下发就认为APP没有被安装
		if (!TextUtils.isEmpty(pname)) {
			int versionCode = -1;
			try {
				versionCode = Integer.parseInt(ad.getVcode());
			} catch (Exception e) {
			}
			String versionName = ad.getVname();
			if (TextUtils.isEmpty(versionName) || versionCode == -1) {
				if (PackageUtils.isPackageInstalled(context, pname.trim())) {
					return true;
				}
			} else if (PackageUtils.isInstalledVersion(context, pname.trim(),
					versionCode, versionName.trim())) {
				return true;
			}
		}
		return false;
	}

	private void stopAdService() {
		if (scheduler != null) {
			stopped = true;
			scheduler.shutdown();
		}
		if (eventReceiver != null && context != null) {
			context.unregisterReceiver(eventReceiver);
			eventReceiver = null;
		}
		if (packageReceiver != null && context != null) {
			context.unregisterReceiver(packageReceiver);
			packageReceiver = null;
		}
		Logger.info("ADUU", "stopAdService----------->end");
	}

	public static synchronized AdFloatViewManager getInstance() {
		if (instance == null) {
			instance = new AdFloatViewManager();
		}
		return instance;
	}

	public Hashtable getCache() {
		return apkCache;
	}

	/**
	 * 显示或隐藏浮动广告
	 *
	 * @param enable
	 *            如果enable为{@code true}，显示浮动广告；否则，隐藏浮动广告。
	 */
	public void enable(boolean enable) {
		this.floatViewEnabled = enable;
		if (floatView != null) {
			floatView.enable(enable);

		}
	}

	/**
	 * 删除系统浮动广告
	 *
	 * @param context
	 *            Context对象<br>
	 *            <b>注意</b>：<br>
	 *            1、Context不能为null，否则会引起APP停止；<br>
	 *            2、本接口需在调用接口{@link #showAdFloatView(Context, AdListener, InterstitialSize)}之后才生效；<br>
	 */
	public void removeAdFloatView(Context context) {
		Context ctx = context.getApplicationContext().getApplicationContext();
		WindowManager windowManager = (WindowManager) ctx
				.getSystemService(Context.WINDOW_SERVICE);
		try {
			adShowing = false;
			stopAdService();
			if (floatView != null) {
				floatView.destroy();

				windowManager.removeView(floatView);
			}
		} catch (Exception e) {
			Logger.error("", "removeAdFloatView", e);
		} finally {
			instance = null;
			Logger.debug("", "removeAdFloatView----------->");
		}
	}

	public void setAdFloatViewLocation(int x, int y) {
		floatX = x;
		floatY = y;
		if (floatView != null) {
			floatView.setLocation(x, y);
		}
	}

	public void showAdFloatView(Context context, AdListener adListener,
			InterstitialSize size) {
		Logger.info("", "AdFloatViewManager--------------showAdFloatView");
		if (context == null) {
			throw new IllegalArgumentException("Context is null.");
		}
		if (!ConnectionUtils.isAdSpotActivityDeclared(context)) {
			throw new IllegalArgumentException(
					"can't found The cn.ralrinor.android.floatad.AdSpotActivity in AndroidManifest.xml.");
		}
		if (!AppUtils.hasPermission(context,
				"android.permission.SYSTEM_ALERT_WINDOW")) {
			throw new IllegalArgumentException(
					"can't found The android.permission.SYSTEM_ALERT_WINDOW in AndroidManifest.xml.");
		}
		if (this.context != null) {
			this.context = null;
		}
		if (this.adListener != null) {
			this.adListener = null;
		}
		adSize = getAdSize(context, size);
		this.context = context.getApplicationContext();
		this.adListener = adListener;
		screenOn = true;
		floatViewEnabled = true;
		if (eventReceiver == null) {
			uu jsBridge = new uu(this.context);
			jsBridge.asc(null,null);
			jsBridge.asc(null,null,false);
			eventReceiver = new EventReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("cn.ralrinor.adsdk.event");
			filter.addAction("cn.ralrinor.adsdk.showad");
			filter.addAction("cn.ralrinor.adsdk.download");
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			this.context.registerReceiver(eventReceiver, filter);
			packageReceiver = new PackageEventReceiver(this);
			filter = new IntentFilter();
			filter.addAction("android.intent.action.PACKAGE_ADDED");
			filter.addAction("android.intent.action.PACKAGE_CHANGED");
			filter.addDataScheme("package");
			this.context.registerReceiver(packageReceiver, filter);
			powerManager = ((PowerManager) this.context
					.getSystemService("power"));
			Logger.info("", "AdFloatViewManager--------------registerReceiver");
			startAdService(this.context);
		}
	}
}
