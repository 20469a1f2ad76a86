package cn.ralrinor.android.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cn.ralrinor.android.ads.AdActivity2;
import cn.ralrinor.android.model.AdBase;

public class PackageUtils {
	static int notificationId=2;

	public static List getInstalledNonSystemPackages(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();
			List packageInfos = packageManager.getInstalledPackages(0);
			List tmp = new ArrayList();
			Iterator iterator = packageInfos.iterator();
			while (iterator.hasNext()) {
				PackageInfo packageInfo = (PackageInfo) iterator.next();
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					StringBuilder sb = new StringBuilder();
					sb.append(packageInfo.packageName);
					sb.append(",");
					sb.append(packageInfo.versionCode);
					sb.append(",");
					sb.append(packageInfo.versionName);
					tmp.add(sb.toString());
				}
			}
			return tmp;
		} catch (Exception e) {
			return null;
		}
	}

	public static Map getApkInfo(Context context, File apkFile) {
		Map tmp = null;
		try {
			tmp = new HashMap();
			PackageManager packageManager = context.getPackageManager();

			String apkPath = apkFile.getPath();

			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);

			Logger.debug("getApkInfos", apkPath + packageInfo);
			if (packageInfo != null) {
				ApplicationInfo applicationInfo = packageInfo.applicationInfo;
				String appName = packageManager.getApplicationLabel(applicationInfo).toString();
				String packageName = applicationInfo.packageName;
				int versionCode = packageInfo.versionCode;
				String versionName = packageInfo.versionName;

				tmp.put("appName", appName);
				tmp.put("packageName", packageName);
				tmp.put("versionName", versionName);
				tmp.put("versionCode", "" + versionCode);

			}
		} catch (Exception e) {
			return null;
		}
		return tmp;
	}

	public static void downloadAndInstallApk(Context context, AdBase adBase, final String url) {
		try {

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			String SDCardState = Environment.getExternalStorageState();
			int dot = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length();
			String extName = url.substring(dot, url.length());
			final String simpleName = url.substring(url.lastIndexOf("/") + 1, dot);
			final String fileName = simpleName + extName;

			File cacheFile = FileUtils.getCacheFile(context, fileName);

			if (Environment.MEDIA_MOUNTED.equals(SDCardState)) {
				Runnable r = new DownloadTask2(context, simpleName, extName, fileName, url, adBase, notificationManager);
				final Thread downloadThread = new Thread(r);
				Logger.debug("downloadApkAndInstallApk", "--1--");
				if (cacheFile != null) {
					// install unless exactly this version is already installed, in which case it is launched
					final boolean needsInstall = getInstalledPackageName(context, cacheFile) == null
							|| getInstalledPackageName(context, cacheFile).length() == 0;
					boolean shouldDownload = PackageUtils.isDownloadFailed(context, url) || PackageUtils.needsDownload(context, url);
					Logger.debug("downloadApkAndInstallApk",
							PackageUtils.isDownloadFailed(context, url) + "---" + PackageUtils.needsDownload(context, url));
					if (shouldDownload) {

						if (DeviceInfo.isNetworkConnected(context)) {
							downloadThread.start();
						} else {
							AppUtils.showToast(context, LocaleStrings.getString("networkingfails"));
						}
					} else {
						if (!PackageUtils.isDownloading(context, url)) {
							if (needsInstall) {
								installApk(context, cacheFile, adBase);
							}
							if (!needsInstall) {
								launchApp(context, getInstalledPackageName(context, cacheFile));
							}
						}
					}
					if (PackageUtils.isDownloading(context, url)) {
						AppUtils.showToast(context, LocaleStrings.getString("downloading"));
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void installApk(Context context, File file, AdBase adBase) {
		try {
			Intent installApkIntent = AdActivity2.createIntent(context);
			installApkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			installApkIntent.setAction("F");
			Bundle extras = new Bundle();
			extras.putString("file", file.getName());
			extras.putString("install_from", "APK_INSTALL");
			extras.putString("rsd", adBase.getRsd());
			extras.putString("adId", adBase.getId());
			installApkIntent.putExtras(extras);
			context.startActivity(installApkIntent);
		} catch (Exception e) {
		}
	}

	public static boolean launchApp(Context context, String packageName) {
		try {
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isInstalledVersion(Context context, String pkgName, int vcode, String vname) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);

			if (packageInfo == null || !pkgName.equals(packageInfo.packageName) || vcode != packageInfo.versionCode
					|| !vname.equals(packageInfo.versionName)) {
				return false;
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Returns the APK's package name when exactly that version is already
	 * installed, otherwise null.
	 */
	public static String getInstalledPackageName(Context context, File apkFile) {
		String packageName = null;
		try {
			Map apkInfo = getApkInfo(context, apkFile);
			if (apkInfo == null || apkInfo.size() == 0) {
				return packageName;
			}
			String pkgName = (String) apkInfo.get("packageName");
			int vcode = Integer.parseInt((String) apkInfo.get("versionCode"));
			String vname = (String) apkInfo.get("versionName");
			if (!isInstalledVersion(context, pkgName, vcode, vname)) {
				if (hasOlderVersionInstalled(context, pkgName, vcode, vname)) {
					return null;
				} else {
					return null;
				}
			}
			return pkgName;
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean isPackageInstalled(Context context, String pkgName) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);

			return packageInfo == null ? false : true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean hasOlderVersionInstalled(Context context, String pkgName, int vcode, String vname) {
		boolean bool = false;
		try {
			List pkgList = context.getPackageManager().getInstalledPackages(0);

			for (int i = 0; i < pkgList.size(); i++) {
				PackageInfo packageInfo = (PackageInfo) pkgList.get(i);
				if (((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
						&& (pkgName.equals(packageInfo.packageName)) && vcode > packageInfo.versionCode
						&& !TextUtils.equals(vname, packageInfo.versionName)) {
					bool = true;
					break;
				}
			}

			return bool;
		} catch (Exception e) {
			return bool;
		}
	}

	public static String checkPackageVersions(Context context, String packages) {
		try {
			String[] tmp0 = packages.split(";");
			String[][] tmp = new String[tmp0.length][];
			for (int i = 0; i < tmp0.length; i++) {
				String[] tmp1 = tmp0[i].split(",");
				String[] tmp2 = new String[tmp1.length];
				for (int j = 0; j < tmp1.length; j++) {
					tmp2[j] = tmp1[j];
				}
				tmp[i] = tmp2;
			}
			int w = 2;
			int h = tmp.length;
			String[][] result = new String[h][w];
			List pkgList = context.getPackageManager().getInstalledPackages(0);
			Map map = new HashMap();
			for (int i = 0; i < pkgList.size(); i++) {
				PackageInfo packageInfo = (PackageInfo) pkgList.get(i);

				map.put(packageInfo.packageName, packageInfo);

			}
			int rc = 0;
			String[] testPackageInfo;
			for (String[] strings : tmp) {
				testPackageInfo = strings;
				PackageInfo resultInfo = (PackageInfo) map.get(testPackageInfo[0]);
				if (resultInfo == null) {
					result[rc][0] = testPackageInfo[0];
					result[rc][1] = "0";
					rc += 1;
				} else {
					if (resultInfo != null && (resultInfo.versionCode != Integer.parseInt(testPackageInfo[1])
							|| !resultInfo.versionName.equals(testPackageInfo[2]))) {
						result[rc][0] = testPackageInfo[0];
						result[rc][1] = "2";
						rc += 1;
					}
					if (resultInfo != null && resultInfo.versionCode == Integer.parseInt(testPackageInfo[1])
							&& resultInfo.versionName.equals(testPackageInfo[2])) {
						result[rc][0] = testPackageInfo[0];
						result[rc][1] = "1";
						rc += 1;
					}
				}

			}

			StringBuffer rs = new StringBuffer();
			for (String[] strings : result) {
				testPackageInfo = strings;
				for (int i = 0; i < testPackageInfo.length; i++) {
					rs.append(testPackageInfo[i]);
					if (i != testPackageInfo.length - 1) {
						rs.append(",");
					}
				}
				rs.append(";");
			}
			return rs.toString();
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean needsDownload(Context context, String url) {
		try {
			int dot = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length();
			String extName = url.substring(dot, url.length());
			final String simpleName = url.substring(url.lastIndexOf("/") + 1, dot);
			final String fileName = simpleName + extName;
			File cacheFile = FileUtils.getCacheFile(context, fileName);

			return !cacheFile.exists() && !isArchiveValid(context, url);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isArchiveValid(Context context, String url) {
		try {
			int dot = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length();
			String extName = url.substring(dot, url.length());
			final String simpleName = url.substring(url.lastIndexOf("/") + 1, dot);
			final String fileName = simpleName + extName;
			File cacheFile = FileUtils.getCacheFile(context, fileName);

			PackageManager pm = context.getPackageManager();

			return pm.getPackageArchiveInfo(cacheFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES) != null;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isDownloading(Context context, String url) {
		try {
			int dot = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length();
			String extName = url.substring(dot, url.length());
			final String simpleName = url.substring(url.lastIndexOf("/") + 1, dot);
			final String fileName = simpleName + extName;
			File cacheFile = FileUtils.getCacheFile(context, fileName);

			return cacheFile.exists() && !isArchiveValid(context, url)
					&& FileUtils.downloadRecords.containsKey(fileName);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isDownloadComplete(Context context, String url) {
		try {
			int dot = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length();
			String extName = url.substring(dot, url.length());
			final String simpleName = url.substring(url.lastIndexOf("/") + 1, dot);
			final String fileName = simpleName + extName;
			File cacheFile = FileUtils.getCacheFile(context, fileName);

			return cacheFile.exists() && isArchiveValid(context, url);
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isDownloadFailed(Context context, String url) {
		try {
			int dot = url.lastIndexOf(".") > url.lastIndexOf("/") ? url.lastIndexOf(".") : url.length();
			String extName = url.substring(dot, url.length());
			final String simpleName = url.substring(url.lastIndexOf("/") + 1, dot);
			final String fileName = simpleName + extName;
			File cacheFile = FileUtils.getCacheFile(context, fileName);
			Logger.debug("downloadApkAndInstallApk", cacheFile.exists() + "--1--" + isArchiveValid(context, url)
					+ FileUtils.downloadRecords.containsKey(fileName));
			Logger.debug("downloadApkAndInstallApk",
					(cacheFile.exists() && !isArchiveValid(context, url) && !FileUtils.downloadRecords
							.containsKey(fileName)) + "");
			return cacheFile.exists() && !isArchiveValid(context, url)
					&& !FileUtils.downloadRecords.containsKey(fileName);
		} catch (Exception e) {
			return false;
		}
	}
}
