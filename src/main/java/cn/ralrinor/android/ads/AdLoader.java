/*
 * Prefetches ad images and HTML zip packages into the local cache and applies the server
 * configuration returned by an init request. applyConfig takes the map from AdManager2's init,
 * copies its flags into AdSettings, offers an update dialog on the first successful call in the
 * process, then starts the cache cleaner and, when info upload is enabled, the periodic upload
 * task. cacheByType sends an AdBase to a per-type prefetch routine, while cacheAd handles a
 * FloatAd, whose icon may be a zip of icon files. A zip is stored as the md5 of its URL plus
 * ".zip" and extracted into a sibling directory named by that md5. A directory that holds no .html
 * file is extracted again. The public entry points catch their exceptions, so a failed step just
 * leaves that asset uncached.
 */
package cn.ralrinor.android.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.ralrinor.android.common.AdSettings;
import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.model.AdPopup;
import cn.ralrinor.android.model.AdRecord;
import cn.ralrinor.android.model.ExtendedAd;
import cn.ralrinor.android.model.FloatAd;
import cn.ralrinor.android.model.NativeAd;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.BitmapCache;
import cn.ralrinor.android.util.ConnectionUtils;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.SdkInitChecker;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class AdLoader {
	/**
	 * Package-private so the tasks in this package can read it; ImageLoader2 preloads and
	 * listHtmlFiles use this context, not the one passed to the cache methods.
	 */
	Context context;

	/**
	 * Static, so it is shared by every AdLoader in the process; it is cleared only after init
	 * returns, so a failed init leaves the update check for the next call.
	 */
	private static boolean firstApply = true;

	public AdLoader(Context context) {
		this.context = context;
		
	}

	/**
	 * Only the icon is prefetched; nothing else of the detail is cached.
	 */
	private void cacheAppAd(Context context, AdDetail adBase) {
		try {
			String icon = adBase.getIcon();
			if (!TextUtils.isEmpty(icon))
				ImageLoader2.preload(this.context, icon);
		} catch (Exception e) {
			return;
		}
	}

	private void cachePopupAd(Context context, AdPopup adBase) {
		try {
			// Popups without a show mode are skipped entirely.
			if (adBase.getShowMode()==null) {
				return;
			}
			String leftImage = adBase.getLeftImage();
			String rightImage = adBase.getRightImage();
			String bannerBackground = adBase.getBannerBackground();
			String picture = adBase.getPicture();
			String bannerImage = adBase.getBannerImage();
			String url = adBase.getUrl();
			if (!TextUtils.isEmpty(leftImage))
				ImageLoader2.preload(this.context, leftImage);
			if (!TextUtils.isEmpty(rightImage))
				ImageLoader2.preload(this.context, rightImage);
			if (!TextUtils.isEmpty(bannerBackground))
				ImageLoader2.preload(this.context, bannerBackground);
			if (!TextUtils.isEmpty(picture)) {
				String cacheName = AppUtils.md5(picture);
				// A gif is downloaded as raw bytes under its bare md5 name, and only while that
				// file is missing or empty; every other image goes through the image loader.
				if (picture.endsWith(".gif")||picture.endsWith(".Gif")||picture.endsWith(".GIF")) {
					if (FileUtils.getCacheFile(context, cacheName)==null||FileUtils.getCacheFile(context, cacheName).length()==0) {
						FileUtils.downloadFile(context, picture, FileUtils.getCacheFile(context, cacheName));//只处理一次gif吧
					} 
				} else {
					ImageLoader2.preload(this.context, picture);
				}
				
			}
			if (!TextUtils.isEmpty(bannerImage)) {
				ImageLoader2.preload(this.context, bannerImage);
			}
			if (!TextUtils.isEmpty(url)) {
				String pack = AppUtils.md5(url);
				Logger.debug("check", url);
				// Only a URL ending in .zip, .Zip or .ZIP is handled; the archive is cached as
				// md5(url).zip and extracted to a directory named md5(url) beside it.
				if (url.endsWith(".zip")||url.endsWith(".Zip")||url.endsWith(".ZIP")) {
					Logger.debug("check", url);
					File file = FileUtils.getCacheFile(context, pack+".zip");
					if (file==null||file.length()==0) {
						FileUtils.downloadFile(context, url, file);
						Logger.debug("check", "file == null || file.length() == 0"+url);
						// isFile guards against a download that produced no file; extraction is
						// skipped when the target directory already exists.
						if (file.isFile()) {
							File file3 = new File(file.getParent() + "/" + pack + "/");
							if (!file3.exists())
								try {
									FileUtils.unzip(file, file.getParent() + "/" + pack + "/");
								} catch (IOException e) {
								}
						}

						// A directory that exists but has no .html page, for example after a
						// partial extraction, is filled again from the archive; listHtmlFiles
						// hashes the same URL, so it looks in this directory.
						if (file.isFile()) {
							File file2 = new File(file.getParent() + "/" + pack + "/");
							if (file2.exists()) {
								String[] htmfiles = listHtmlFiles(url);
								if (htmfiles == null || htmfiles.length == 0) {
									try {
										FileUtils.unzip(file, file.getParent() + "/" + pack + "/");
									} catch (IOException e) {
									}
								}
							}
						}
					}
					else {
						// With the archive already cached, no download happens and only the
						// re-extraction check runs.
						if (file.isFile()) {
							File file2 = new File(file.getParent() + "/" + pack + "/");
							if (file2.exists()) {
								String[] htmfiles = listHtmlFiles(url);
								if (htmfiles == null || htmfiles.length == 0) {
									try {
										FileUtils.unzip(file, file.getParent() + "/" + pack + "/");
									} catch (IOException e) {
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	private void cacheNativeAd(Context context, NativeAd adBase) {
		try {
			// Same steps as cachePopupAd over the native ad's fields; the title is preloaded as an
			// image and spos2 follows the gif-or-image rule.
			if (adBase.getSmode()==null) {
				return;
			}
			String icon = adBase.getIcon();
			String banner = adBase.getTitle();
			String bg = adBase.getBg();
			String cc = adBase.getSpos2();
			String dd = adBase.getImageUrl();
			String url = adBase.getUrl();
			if (!TextUtils.isEmpty(icon))
				ImageLoader2.preload(this.context, icon);
			if (!TextUtils.isEmpty(banner))
				ImageLoader2.preload(this.context, banner);
			if (!TextUtils.isEmpty(bg))
				ImageLoader2.preload(this.context, bg);
			if (!TextUtils.isEmpty(cc)) {
				String cacheName = AppUtils.md5(cc);
				if (cc.endsWith(".gif")||cc.endsWith(".Gif")||cc.endsWith(".GIF")) {
					if (FileUtils.getCacheFile(context, cacheName)==null||FileUtils.getCacheFile(context, cacheName).length()==0) {
						FileUtils.downloadFile(context, cc, FileUtils.getCacheFile(context, cacheName));  //只处理一次gif吧
					} 
				} else {
					ImageLoader2.preload(this.context, cc);
				}
				
			}
			if (!TextUtils.isEmpty(dd))
				ImageLoader2.preload(this.context, dd);
			if (!TextUtils.isEmpty(url)) {
				String pack = AppUtils.md5(url);
				Logger.debug("check", url);
				if (url.endsWith(".zip")||url.endsWith(".Zip")||url.endsWith(".ZIP")) {
					Logger.debug("check", url);
					File file = FileUtils.getCacheFile(context, pack+".zip");
					if (file==null||file.length()==0) {
						FileUtils.downloadFile(context, url, file);
						Logger.debug("check", "file == null || file.length() == 0"+url);
						if (file.isFile()) {
							File file3 = new File(file.getParent() + "/" + pack + "/");
							if (!file3.exists())
								try {
									FileUtils.unzip(file, file.getParent() + "/" + pack + "/");
								} catch (IOException e) {
								}
						}

						if (file.isFile()) {
							File file2 = new File(file.getParent() + "/" + pack + "/");
							if (file2.exists()) {
								String[] htmfiles = listHtmlFiles(url);
								if (htmfiles == null || htmfiles.length == 0) {
									try {
										FileUtils.unzip(file, file.getParent() + "/" + pack + "/");
									} catch (IOException e) {
									}
								}
							}
						}
					}
					else {
						if (file.isFile()) {
							File file2 = new File(file.getParent() + "/" + pack + "/");
							if (file2.exists()) {
								String[] htmfiles = listHtmlFiles(url);
								if (htmfiles == null || htmfiles.length == 0) {
									try {
										FileUtils.unzip(file, file.getParent() + "/" + pack + "/");
									} catch (IOException e) {
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			return;
		}

	}

	private void cacheExtendedAd(Context context, ExtendedAd adBase) {
		try {
			String url = adBase.getUrl();

			if (!TextUtils.isEmpty(url))
				ImageLoader2.preload(this.context, url);
		} catch (Exception e) {
			return;
		}
	}

	void cacheScreenAd(Context context, AdRecord adBase) {
		try {
			// canShow needs the bp image and ScreenAdLayout shows the i image
			for (String url : new String[] { adBase.getUrl(), adBase.getBp(), adBase.getImageUrl() }) {
				if (!TextUtils.isEmpty(url))
					ImageLoader2.preload(this.context, url);
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Downloads and extracts a zip URL; blank input, a name with no dot, or any suffix other than
	 * .zip (checked ignoring case) returns without doing anything.
	 */
	private void unzipCachedFile(Context context, String file) throws IOException {
		if (file == null || file.trim().length() <= 0) {
			return;
		}
		String pack = AppUtils.md5(file);
		int idx = file.lastIndexOf('.');
		if (idx == -1) {
			return;
		}
		String ex = file.substring(idx);
		if (ex != null && ex.equalsIgnoreCase(".zip")) {
			StringBuffer sb = new StringBuffer(pack.length() + ".zip".length());
			sb.append(pack).append(".zip");
			File f = FileUtils.getCacheFile(context, sb.toString());
			String parent = f.getParent();
			StringBuffer buffer = new StringBuffer(parent.length() + 2 + pack.length());
			// Target directory is parent/md5/, the same path listHtmlFiles and fetchIconPaths
			// build from the same URL.
			buffer.append(parent).append('/').append(pack).append('/');
			// 解压到特定目录
			if (f == null || f.length() == 0) {
				Logger.debug("","cacheFileForZip----------->file is null");
				FileUtils.downloadFile(context, file, f);
				File file2 = new File(buffer.toString());
				// 未解压
				if (f.isFile() && !file2.exists()) {
					FileUtils.unzip(f, buffer.toString());
				}else {
					Logger.debug("","cacheFileForZip----------->unZipFiles 1 null" );
				}
				// 目录破损，压缩包完好
				if (f.isFile() && file2.exists()) {
					// The URL, not the local file, is passed, because listHtmlFiles hashes it to
					// find the directory.
					String[] htmfiles = listHtmlFiles(file);
					if (htmfiles == null || htmfiles.length == 0) {
						FileUtils.unzip(f, buffer.toString());
					} else {
						Logger.debug("","cacheFileForZip----------->unZipFiles 2 null" );
					}
				}else {
					Logger.debug("","cacheFileForZip----------->unZipFiles 3 null" );
				}
			} else {
				Logger.debug("","cacheFileForZip----------->file is not null");
				if (f.isFile()) {
					File file2 = new File(buffer.toString());
					if (file2.exists()) {
						String[] htmfiles = listHtmlFiles(file);
						if (htmfiles == null || htmfiles.length == 0) {
							FileUtils.unzip(f, buffer.toString());
						}
					}
				}
			}
		}
	}

	// 自定义广告的图标
	private void fetchIconPaths(Context context, String url, FloatAd floatAd) {
		// Scans the extracted directory for files whose base name is static, dyna or launcher (any
		// extension, ignoring case) and stores their names in the ad's cache URL. Example: a
		// directory holding static.png and dyna.gif yields "<dir>/,static.png,dyna.gif".
		String pack = AppUtils.md5(url);
		StringBuffer sb = new StringBuffer(pack.length() + ".zip".length());
		sb.append(pack).append(".zip");
		String parent = FileUtils.getCacheFile(context, sb.toString()).getParent();
		StringBuffer buffer = new StringBuffer(parent.length() + 2 + pack.length());
		buffer.append(parent).append('/').append(pack).append('/');
		File file = new File(buffer.toString());
		if (file == null) {
			return;
		}
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		String[] icons = new String[3];
		int count = 0;
		// Stops after three matches; a repeated base name such as static.png and STATIC.jpg
		// overwrites its slot but still adds to the count.
		for (int i = 0, n = files.length; i < n && count < 3; i++) {
			File f = files[i];
			if (f == null) {
				continue;
			}
			String name = f.getName();
			Logger.debug("", "fetchIconName------------->" + name);
			if (!TextUtils.isEmpty(name)) {
				// 去文件后缀名 png jpeg...
				int idx = name.lastIndexOf('.');
				if (idx == -1) {
					continue;
				}
				String nameNoExStr = name.substring(0, idx);
				if (nameNoExStr.equalsIgnoreCase("static")) {
					icons[0] = name;
					count++;
				} else if (nameNoExStr.equalsIgnoreCase("dyna")) {
					icons[1] = name;
					count++;
				} else if (nameNoExStr.equalsIgnoreCase("launcher")) {
					icons[2] = name;
					count++;
				}
			}
		}
		// debug信息
		for (int j = 0; j < count; j++) {
			Logger.debug("", "fetchIconName----------->" + (icons[j] == null ? "null" : icons[j]));
		}
		// Both the static and the dyna icon are required; without them the cache URL is left
		// unchanged.
		if (icons[0] == null || icons[1] == null) {
			return;
		}
		int packCount = 3;
		StringBuffer bufferPack = null;
		// The launcher icon is optional, so the list holds two names when it is absent.
		if (icons[2] == null) {
			packCount = 2;
			bufferPack = new StringBuffer(buffer.length() + icons[0].length() + icons[1].length() + 3);
		} else {
			bufferPack = new StringBuffer(buffer.length() + icons[0].length() + icons[1].length() + icons[2].length() + 3);
		}
		bufferPack.append(buffer).append(',');
		// 这里加','来方便使用string.split来拆分
		for (int i = 0; i < packCount; i++) {
			bufferPack.append(icons[i]);
			if (i != packCount - 1) {
				bufferPack.append(',');
			}
		}
		floatAd.setCacheUrl(bufferPack.toString());
	}

	/**
	 * Looks the bitmap up in memory, then on disk, then over the network, saving a downloaded
	 * bitmap to disk.
	 */
	private void cacheBitmap(Context context, String url, String cacheUrl, FloatAd floatAd) {
		Logger.debug("", url + "--------cacheImage-----" + cacheUrl);
		if (url != null && url.trim().length() > 0) {
			Bitmap bitmap = null;
			bitmap = BitmapCache.getInstance().get(url);
			if (bitmap == null) {
				bitmap = ImageLoader2.loadFromDiskCache(context, url);
			}
			if (bitmap == null) {
				bitmap = ImageLoader2.loadFromUrl(context, url);
				ImageLoader2.saveBitmapToFile(context, bitmap, url);
				Logger.debug("", url + "--------saveBitmap 1-----"+(bitmap==null));		
			}
			Logger.debug("", url + "--------saveBitmap 3-----"+ (bitmap==null));
			if (bitmap != null) {
				// cacheUrl is a fixed label such as "icon_bm" or "p_bm", so each slot has one key
				// and a new float ad's bitmap replaces the previous one.
				cacheUrl = AppUtils.md5(cacheUrl);				
				Logger.debug("","removeCacheBitmap--------");
				BitmapCache.getInstance().remove(cacheUrl);
				Logger.debug("","setBitmapCache--------");
				floatAd.cacheBitmap(cacheUrl, bitmap);
				Logger.debug("","end--------");
			}
		}
	}

	public void applyConfig() {
		Map<String, String> initMap = null;
		try {
			// If init throws, nothing below runs and no setting is changed.
			initMap = AdManager2.getInstance(context).init();
			if (firstApply) {
				firstApply = false;
				try {
					// The dialog is offered only for needUpdate "1" together with a non-empty
					// downUrl.
					if (!TextUtils.isEmpty(initMap.get("needUpdate")) && initMap.get("needUpdate").equals("1") && initMap.get("downUrl").length() > 0 && initMap.get("downUrl") != null) {
						Logger.debug("init", initMap.get("downUrl"));
						Logger.debug("init", initMap.get("updateWord"));
						showUpdateDialog(context, initMap.get("downUrl"), initMap.get("updateWord"));
					}
				} catch (Exception e) {
				}

			}
		} catch (Exception e) {
			return;
		}

		try {
			// "1" turns the feature on and starts the background check when no connection is
			// available; any other non-empty value turns it off; an absent key leaves it as it
			// was.
			if (!TextUtils.isEmpty(initMap.get("needCrbt"))) {
				if (initMap.get("needCrbt").equals("1")) {
					Logger.debug("init", ConnectionUtils.isAvailable(context) + "---" + initMap.get("needCrbt"));
					AdSettings.setCrbtNeeded(true);
					if (!ConnectionUtils.isAvailable(context)) {
						SdkInitChecker.startBackgroundCheck(context);
					}
				} else {
					AdSettings.setCrbtNeeded(false);
				}
			}
		} catch (Exception e1) {
		}

		try {
			if (!TextUtils.isEmpty(initMap.get("wallStyle"))) {
				Logger.debug("init", "---" + initMap.get("wallStyle"));
				// Only "1" and "2" change the layout mode; other values are ignored.
				if (initMap.get("wallStyle").equals("1")) {
					AdSettings.setLayoutMode(context, 1);
				} else if (initMap.get("wallStyle").equals("2")) {
					AdSettings.setLayoutMode(context, 2);
				}
			}
		} catch (Exception e) {
		}

		try {
			// Five positional characters, each switching one setting: '0' off, '1' on, anything
			// else unchanged. Example "10110": banner on, F off, app wall on, interstitial on, H
			// off. A shorter string throws at the first missing position, so the earlier positions
			// stay applied and the later ones are skipped.
			String adValid = initMap.get("adValid");
			if (!TextUtils.isEmpty(adValid)) {
				if(adValid.subSequence(0, 1).equals("0")){
					AdSettings.setBannerEnabled(false);
				}else if(adValid.subSequence(0, 1).equals("1")){
					AdSettings.setBannerEnabled(true);
				}if(adValid.subSequence(1, 2).equals("0")){
					AdSettings.setFlagF(false);
				}else if(adValid.subSequence(1, 2).equals("1")){
					AdSettings.setFlagF(true);
				}if(adValid.subSequence(2, 3).equals("0")){
					AdSettings.setAppWallEnabled(false);
				}else if(adValid.subSequence(2, 3).equals("1")){
					AdSettings.setAppWallEnabled(true);
				}if(adValid.subSequence(3, 4).equals("0")){
					AdSettings.setInterstitialEnabled(false);
				}else if(adValid.subSequence(3, 4).equals("1")){
					AdSettings.setInterstitialEnabled(true);
				}if(adValid.subSequence(4, 5).equals("0")){
					AdSettings.setFlagH(false);
				}else if(adValid.subSequence(4, 5).equals("1")){
					AdSettings.setFlagH(true);
				}
			}
		} catch (Exception e) {
		}
		try {
			// Like the next two keys, only "0" or "1" changes the setting; other values leave it
			// unchanged.
			if (!TextUtils.isEmpty(initMap.get("wifiAutoDown"))) {			
					Logger.debug("init", "---" + initMap.get("wifiAutoDown"));
					if (initMap.get("wifiAutoDown").equals("0")) {
						AdSettings.setWifiAutoDown(false);			
					}else if (initMap.get("wifiAutoDown").equals("1")) {
						AdSettings.setWifiAutoDown(true);			
					}
			}
		} catch (Exception e1) {
		}
		try {
			if (!TextUtils.isEmpty(initMap.get("noWifiPush"))) {			
					Logger.debug("init", "---" + initMap.get("noWifiPush"));
					if (initMap.get("noWifiPush").equals("0")) {
						AdSettings.setNoWifiPush(false);			
					}else if (initMap.get("noWifiPush").equals("1")) {
						AdSettings.setNoWifiPush(true);			
					}
			}
		} catch (Exception e1) {
		}
		try {
			if (!TextUtils.isEmpty(initMap.get("upApp"))) {			
					
					if (initMap.get("upApp").equals("0")) {
						AdSettings.setInfoUploadEnabled(false);			
					}else if (initMap.get("upApp").equals("1")) {
						AdSettings.setInfoUploadEnabled(true);			
					}
			}
		} catch (Exception e1) {
		}
		try {
			// The cleaner always starts; the upload task starts only when the upApp value just
			// applied, or the earlier setting, enables info upload.
			new Thread(new CacheCleanerTask(this)).start();

			if (AdSettings.isInfoUploadEnabled()) {
				new Thread(new UpdateCheckTask(this)).start();
			}

		} catch (Exception e2) {
			return;
		}

	}

	public void cacheByType(Context context, AdBase adBase) {
		if (adBase == null)
			return;
		try {
			// The checks are independent, so an object matching several types is cached by each
			// matching routine.
			if (adBase instanceof AdPopup) {
				cachePopupAd(context, (AdPopup) adBase);
			}
			if (adBase instanceof NativeAd) {
				cacheNativeAd(context, (NativeAd) adBase);
			}
			if (adBase instanceof AdRecord) {
				cacheScreenAd(context, (AdRecord) adBase);
			}
			if (adBase instanceof ExtendedAd) {
				cacheExtendedAd(context, (ExtendedAd) adBase);
			}
			if (adBase instanceof AdDetail) {
				cacheAppAd(context, (AdDetail) adBase);
			}
		} catch (Exception e) {
			return;
		}
	}

	public void cacheAd(Context context, FloatAd floatAd) {
		// 缓存zip file,zip包存为cacheUrl,icon_bm,p_bm
		try {
			// Float ads without an smode are skipped.
			if (floatAd != null&&floatAd.getSmode()!=null) {
				String icon = floatAd.getIcon();
				Logger.debug("", "cacheAd_icon------------->" + icon);
				// The icon name must be longer than four characters after trimming; a zip icon is
				// extracted and its icon paths recorded, and any other name is cached as the
				// "icon_bm" bitmap.
				if (icon != null && icon.trim().length() > 4) {
					int idx = icon.lastIndexOf('.');
					if (idx != -1) {
						if (icon.substring(idx).equalsIgnoreCase(".zip")) {
							 // 为zip
							 unzipCachedFile(context, icon);
							 fetchIconPaths(context, icon, floatAd);
							 }else {
							  // 不为zip,缓存图片,图标
								 cacheBitmap(context, icon, "icon_bm", floatAd);
							 }
					}
				}
				// 大图
				String image = floatAd.getSpos2();
				if (image == null || image.length() <= 0)
					;
				else {
					String cacheName = AppUtils.md5(image);
					int idx = image.lastIndexOf('.');
					boolean isUnCache=false;
					if (idx == -1) {
						
					} else {
						// Unlike the popup and native routines, the gif is saved as md5 plus
						// ".gif" and is never decoded into a bitmap; a name with no dot falls
						// through to the bitmap path.
						if (image.substring(idx).equalsIgnoreCase(".gif")) {
							StringBuffer sb = new StringBuffer(cacheName.length() + ".gif".length());
							sb.append(cacheName).append(".gif");
							File f = FileUtils.getCacheFile(context, sb.toString());
							if (f == null || f.length() == 0) {
								FileUtils.downloadFile(context, image, f);
							}
							isUnCache=true;
						}

					}
					if (!isUnCache) {
						cacheBitmap(context, image, "p_bm", floatAd);
					}
				}
				// The ad's landing URL is extracted too when it is a zip.
				unzipCachedFile(context, floatAd.getUrl());

			}
		} catch (Exception e) {
			Logger.error("", "cacheAd", e);
		}
	}

	protected void showUpdateDialog(final Context context, final String downUrl, final String updateWord) {
		// applyConfig runs on a worker thread: the dialog is built and shown on the main thread
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				try {
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(updateWord);
					builder.setTitle("升级");
					// The upgrade button opens the download address; the cancel button only closes
					// the dialog.
					builder.setNegativeButton("升级", new UpgradeClickListener(AdLoader.this, context, downUrl));
					builder.setNeutralButton("取消", new DismissClickListener(AdLoader.this));
					builder.create().show();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Returns the .html names in the directory extracted for the URL, or null on any failure; the
	 * cache file named by the bare hash is used only for its parent directory.
	 */
	public String[] listHtmlFiles(String url) {
		String[] packA = null;
		try {
			String pack = AppUtils.md5(url);
			packA = FileUtils.listFilesWithSuffix(FileUtils.getCacheFile(context, pack).getParent() + "/" + pack + "/", ".html");
		} catch (Exception e) {
		}
		return packA;
	}



}
