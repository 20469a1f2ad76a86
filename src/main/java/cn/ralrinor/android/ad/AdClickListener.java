/*
 * Turns a tap on an ad view into the action that the ad's click URL prefix names, following the
 * clickType fixed at construction. onClick sends types 0, 2 and 3 through dispatchClick, which
 * picks a handler by the ad's runtime class, and sends type 1 through launchAd, which hands every
 * prefix on to AdActivity2. With type 2, a banner tap adds a full-size AdActionView overlay to the
 * container. The sibling listeners serve that overlay's button and background taps through this
 * object's package-private context and container. Events go out through AdTaskLauncher.sendEvent,
 * and any exception thrown during a click is caught and dropped.
 */
package cn.ralrinor.android.ad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import cn.ralrinor.android.ads.AdActivity2;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdPopup;
import cn.ralrinor.android.model.AdRecord;
import cn.ralrinor.android.model.NativeAd;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.LocaleStrings;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageUtils;
import cn.ralrinor.android.view.AdActionView;
import cn.ralrinor.android.view.AdDialog;

import java.io.File;

public class AdClickListener implements OnClickListener {
	private AdBase adData = null;
	/**
	 * The dismiss listeners read this to remove the overlay they were built for.
	 */
	final ViewGroup container;
	/**
	 * Package-private so the sibling listeners can start activities and send events with the same
	 * context.
	 */
	Context context = null;
	/**
	 * 0 acts at once, 2 shows an overlay for banners, 3 opens an AdDialog for banner downloads and
	 * 1 goes through launchAd. Any other value makes onClick do nothing.
	 */
	private final int clickType;

	public AdClickListener(Context context, ViewGroup container, AdBase adItem, int clickType) {
		adData = adItem;
		this.context = context;
		this.clickType = clickType;
		this.container = container;
	}

	/**
	 * The three instanceof checks are independent, and an ad of none of these types is ignored. An
	 * exception from a handler is swallowed here, so a failed launch ends the click silently.
	 */
	private void dispatchClick(Context context, View view, int clickType) {
		try {
			if (adData instanceof AdPopup) {
				handleBannerClick((AdPopup) adData);
			}
			if (adData instanceof NativeAd) {
				handleNativeAdClick((NativeAd) adData);
			}
			if (adData instanceof AdRecord) {
				handleScreenAdClick((AdRecord) adData);
			}

		} catch (Exception e) {
		}

	}

	// Click URLs carry a four-character scheme prefix: web:, scr:, dow:, tel: or wal:
	private void handleBannerClick(AdPopup adItem) {
		// Banner ads take their URL from getClickUrl, while the other two ad types use getOw2. A
		// null or empty URL is only logged and sends no event.
		String url = adItem.getClickUrl();
		String rsd = adItem.getRsd();
		String adid = adItem.getId();
		if (TextUtils.isEmpty(url)) {
			Logger.d("IAD", "no click url");
		} else {
			Logger.info("IAD", "clickurl is:" + url);
			// This branch passes the URL on with its prefix still attached, so AdActivity2
			// receives "web:" plus the address. With clickType 3 this branch does nothing.
			if (url.startsWith("web:") || url.startsWith("scr:")) {

				
				// Type 2 does not navigate. It sends event code 2 and covers the container with an
				// overlay: the button opens the page (event 1), and a background tap removes the
				// overlay (event 3).
				if (clickType == 2) {
					AdTaskLauncher.sendEvent(context, adItem, 2);
					// The prefix is stripped only to check that an address follows it. "web:"
					// alone gives "" and shows no overlay, though event 2 has already been sent.
					final String webUrl = url.substring(4);
					if (!TextUtils.isEmpty(webUrl)) {
						LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						AdActionView adV = new AdActionView(context);
						adV.getActionButton().setText("访问网页");
						adV.getActionButton().setOnClickListener(new AdOpenClickListener(this, adItem, url, rsd, adid));
						container.addView(adV, lps);
						adV.setOnClickListener(new DismissWebClickListener(this, adV, adItem));
					}
				} else if (clickType == 0) {
					AdTaskLauncher.sendEvent(context, adItem, 1);
					// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context
					// is not an Activity.
					Intent intent = AdActivity2.createIntent(context);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("A");
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("rsd", rsd);
					bundle.putString("adid", adid);
					intent.putExtras(bundle);
					context.startActivity(intent);

				}

			} else

			if (url.startsWith("dow:")) {
				if (clickType == 2) {
					AdTaskLauncher.sendEvent(context, adItem, 2);
					final String downloadUrl = url.substring(4);
					if (!TextUtils.isEmpty(downloadUrl)) {
						LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						AdActionView adV = new AdActionView(context);
						// Takes the text after the last slash as the file name and splits off an
						// extension only when a dot comes after that slash. "files/app.apk" gives
						// dot 9, extension ".apk" and name "app", joined back to "app.apk". In
						// "v1.2/app" the last dot comes before the slash, so dot is the length 8,
						// the extension is "" and the name is "app".
						int dot = downloadUrl.lastIndexOf(".") > downloadUrl.lastIndexOf("/") ? downloadUrl.lastIndexOf(".") : downloadUrl.length();
						String fileExt = downloadUrl.substring(dot, downloadUrl.length());
						String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, dot);
						fileName += fileExt;
						File file = null;
						// A failure to resolve the cache file is ignored and treated like an
						// absent file, so the button shows the first-download label.
						try {
							file = FileUtils.getCacheFile(context, fileName);
						} catch (Exception e) {

						}
						if (file == null || !file.exists()) {
							adV.getActionButton().setText(LocaleStrings.getString("freedow"));
						} else {
							if (file.exists()) {
								adV.getActionButton().setText(LocaleStrings.getString("download_again"));
							}
						}

						// Unlike the web and tel overlays, the download button gets the URL with
						// its prefix already removed.
						adV.getActionButton().setOnClickListener(new DownloadClickListener(this, adItem, downloadUrl));
						container.addView(adV, lps);
						adV.setOnClickListener(new DismissDownloadClickListener(this, adV, adItem));
					}

				} else if (clickType == 3) {
					// Type 3 skips the overlay and shows an AdDialog for the address without its
					// prefix.
					AdTaskLauncher.sendEvent(context, adItem, 2);

					final String webUrl = url.substring(4);

					new AdDialog(context, adItem, webUrl).show();

				} else if (clickType == 0) {
					AdTaskLauncher.sendEvent(context, adItem, 1);
					final String downloadUrl = url.substring(4);
					if (!TextUtils.isEmpty(downloadUrl)) {
						PackageUtils.downloadAndInstallApk(context, adItem, downloadUrl);

					}
					// Once a direct download starts, the container stops taking clicks; the tel
					// and wal branches make it clickable again.
					container.setClickable(false);

				}
			} else if (url.startsWith("tel:")) {

				if (clickType == 2) {
					AdTaskLauncher.sendEvent(context, adItem, 2);
					final String webUrl = url.substring(4);
					if (!TextUtils.isEmpty(webUrl)) {
						LayoutParams lps = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
						AdActionView adV = new AdActionView(context);
						adV.getActionButton().setText("拨打");
						// Gets the prefixed URL because DialClickListener strips the four
						// characters itself.
						adV.getActionButton().setOnClickListener(new DialClickListener(this, adItem, url));
						container.addView(adV, lps);
						adV.setOnClickListener(new DismissTelClickListener(this, adV, adItem));
					}
				} else if (clickType == 0) {
					AdTaskLauncher.sendEvent(context, adItem, 1);
					final String dialUrl = url.substring(4);
					AppUtils.dialPhone(context, dialUrl);
					container.setClickable(true);
				}
			} else if (url.startsWith("wal:")) {
				// The wal prefix ignores clickType, so types 0, 2 and 3 all send event 1 and open
				// AdActivity2 at once. The intent carries action "E", the bare address and the ad
				// id, but no rsd.
				AdTaskLauncher.sendEvent(context, adItem, 1);
				// Builds an explicit Intent on the application context instead of using
				// AdActivity2.createIntent.
				Intent intent = new Intent(context.getApplicationContext(), AdActivity2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("E");
				Bundle bundle = new Bundle();
				bundle.putString("url", url.substring(4));
				bundle.putString("adid", adid);
				intent.putExtras(bundle);
				context.startActivity(intent);
				container.setClickable(true);
			}
		}

	}

	/**
	 * Native ads have no overlay or dialog mode, so each recognised prefix acts at once whatever
	 * the clickType. Event 1 and the exposure callback then follow for any non-empty URL, even one
	 * with an unknown prefix.
	 */
	private void handleNativeAdClick(NativeAd adItem) {
		try {
			String url = adItem.getOw2();
			String rsd = adItem.getRsd();
			String adid = adItem.getId();

			if (TextUtils.isEmpty(url)) {
				Logger.d("IAD", "no click url");
			} else {
				Logger.info("IAD", "clickurl is:" + url);
				if (url.startsWith("web:") || url.startsWith("scr:")) {

					Intent intent = AdActivity2.createIntent(context);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("A");
					Bundle bundle = new Bundle();
					bundle.putString("url", url);
					bundle.putString("rsd", rsd);
					bundle.putString("adid", adid);
					intent.putExtras(bundle);
					context.startActivity(intent);

				} else

				if (url.startsWith("dow:")) {
					final String downloadUrl = url.substring(4);
					if (!TextUtils.isEmpty(downloadUrl)) {
						PackageUtils.downloadAndInstallApk(context, adItem, downloadUrl);
					}
					container.setClickable(false);
				} else if (url.startsWith("tel:")) {
					final String dialUrl = url.substring(4);
					AppUtils.dialPhone(context, dialUrl);
					container.setClickable(true);
				} else if (url.startsWith("wal:")) {
					Intent intent = new Intent(context.getApplicationContext(), AdActivity2.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("E");
					Bundle bundle = new Bundle();
					bundle.putString("url", url.substring(4));
					bundle.putString("adid", adid);
					intent.putExtras(bundle);
					context.startActivity(intent);
					container.setClickable(true);
				}

				// Sent after the action, so a throwing startActivity or download skips both this
				// event and the callback.
				AdTaskLauncher.sendEvent(context, adItem, 1);

				if (ExposureCallbackHolder.getInstance().getCallback() != null) {
					// The callback receives AppUtils.md5 of the ad id, not the id itself, and is
					// skipped while ExposureCallbackHolder holds none.
					ExposureCallbackHolder.getInstance().getCallback().report(AppUtils.md5(adItem.getId()));
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Screen ads act like native ads, but they download only when clickType is 0 and report to
	 * ClickCallbackHolder. There is no catch here, so exceptions go up to dispatchClick.
	 */
	private void handleScreenAdClick(AdRecord adItem) {
		String url = adItem.getOw2();
		String rsd = adItem.getRsd();
		String adid = adItem.getId();
		if (TextUtils.isEmpty(url)) {
			Logger.d("IAD", "no click url");
		} else {
			Logger.info("IAD", "clickurl is:" + url);
			if (url.startsWith("web:") || url.startsWith("scr:")) {

				Intent intent = AdActivity2.createIntent(context);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("A");
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("rsd", rsd);
				bundle.putString("adid", adid);
				intent.putExtras(bundle);
				context.startActivity(intent);

			} else

			if (url.startsWith("dow:")) {
				if (clickType == 0) {
					final String downloadUrl = url.substring(4);
					if (!TextUtils.isEmpty(downloadUrl)) {
						PackageUtils.downloadAndInstallApk(context, adItem, downloadUrl);
					}
					container.setClickable(false);
				}
			} else if (url.startsWith("tel:")) {
				final String dialUrl = url.substring(4);
				AppUtils.dialPhone(context, dialUrl);
				container.setClickable(true);
			} else if (url.startsWith("wal:")) {
				Intent intent = new Intent(context.getApplicationContext(), AdActivity2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("E");
				Bundle bundle = new Bundle();
				bundle.putString("url", url.substring(4));
				bundle.putString("adid", adid);
				intent.putExtras(bundle);
				context.startActivity(intent);
				container.setClickable(true);
			}

			// Runs for every non-empty URL, including a dow: URL that was skipped because
			// clickType is not 0.
			AdTaskLauncher.sendEvent(context, adItem, 1);
			if (ClickCallbackHolder.getInstance().getCallback() != null) {
				ClickCallbackHolder.getInstance().getCallback().report(AppUtils.md5(adItem.getId()));
			}

		}

	}

	/**
	 * For clickType 1 this hands every action to AdActivity2 and sends no event itself: action A
	 * for web or scr, B for dow, C for tel and E for wal. Only wal strips its prefix from the url
	 * extra. An ad of none of the three types keeps the empty strings, matches no prefix and still
	 * starts AdActivity2 with no action or extras. A null URL throws at startsWith, and the catch
	 * then starts nothing.
	 */
	public void launchAd(Context context) {
		try {
			String url = "";
			String rsd = "";
			String adid = "";
			if (adData instanceof AdPopup) {
				AdPopup adItem = (AdPopup) adData;
				url = adItem.getClickUrl();
				rsd = adItem.getRsd();
				adid = adItem.getId();
			}
			if (adData instanceof NativeAd) {
				NativeAd adItem = (NativeAd) adData;
				url = adItem.getOw2();
				rsd = adItem.getRsd();
				adid = adItem.getId();
			}

			if (adData instanceof AdRecord) {
				AdRecord adItem = (AdRecord) adData;
				url = adItem.getOw2();
				rsd = adItem.getRsd();
				adid = adItem.getId();
			}
			Intent intent = AdActivity2.createIntent(context);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (url.startsWith("web:") || url.startsWith("scr:")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("A");
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("rsd", rsd);
				bundle.putString("adid", adid);
				intent.putExtras(bundle);
			} else if (url.startsWith("dow:")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("B");
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("rsd", rsd);
				bundle.putString("adid", adid);
				intent.putExtras(bundle);
			} else if (url.startsWith("tel:")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("C");
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("rsd", rsd);
				bundle.putString("adid", adid);
				intent.putExtras(bundle);
			} else if (url.startsWith("wal:")) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("E");
				Bundle bundle = new Bundle();
				bundle.putString("url", url.substring(4));
				bundle.putString("adid", adid);
				bundle.putString("rsd", rsd);
				intent.putExtras(bundle);
			}
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * Uses the context given at construction, not the context of the tapped view.
	 */
	@Override
	public void onClick(View v) {

		try {
			if (clickType == 0 || clickType == 2 || clickType == 3) {
				dispatchClick(context, v, clickType);
			}
			if (clickType == 1) {
				launchAd(context);
			}
		} catch (Exception e) {

		}
	}

}
