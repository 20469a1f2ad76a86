package cn.ralrinor.android.floatad;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class DownloadTask extends Thread {
	final AdFloatViewManager manager;
	private String downloadUrl;
	private String trackingId;
	private String downloadKey;
	private AdBase adInfo;

	public DownloadTask(AdFloatViewManager manager, String trackingId,
			String downloadKey, String downloadUrl) {
		this.manager = manager;
		this.trackingId = trackingId;
		this.downloadKey = downloadKey; // rsd
		this.downloadUrl = downloadUrl;
		setName(getClass().getName());
		adInfo = new AdBase();
		adInfo.setId(trackingId);
		adInfo.setRsd(downloadKey);
	}

	private void installApk(File apkFile, long max) {
		if (apkFile != null && apkFile.isFile() && max == apkFile.length()) {
			String packageName = FileUtils.getApkPackageName(manager.context,
					apkFile.getAbsolutePath());
			// 检验是否是一个有效的安装包
			if (!TextUtils.isEmpty(packageName)) {
				AdTaskLauncher.sendEvent(manager.context, adInfo, 5);
				AdFloatViewManager.getInstance().getCache()
						.put(packageName, adInfo);
				FileUtils.openFile(manager.context, apkFile);
			} else {
				Logger.debug("",
						"installApk------------>It's an invalid apk file.");
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void downloadFile(String fileName, long max, InputStream input,
			FileOutputStream output) throws IOException {
		if (manager.notificationManager == null) {
			manager.notificationManager = ((NotificationManager) manager.context
					.getSystemService(Context.NOTIFICATION_SERVICE));
		}
		Notification notification = new Notification(
				android.R.drawable.stat_sys_download, fileName,
				System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		PendingIntent pendingIntent = PendingIntent.getActivity(manager.context,
				0, null, 0);
		updateNotification(fileName, "0%", true, notification, pendingIntent);
		int len = 0;
		byte[] buffer = new byte[1024];
		long currTime = 0;
		int totalLen = 0;
		NumberFormat np = NumberFormat.getPercentInstance();
		double max2 = max;
		while ((len = input.read(buffer)) != -1 && !AdFloatViewManager.stopped) {
			if (currTime == 0) {
				currTime = System.currentTimeMillis();
			}
			output.write(buffer, 0, len);
			totalLen += len;
			Logger.debug("", max + "------downloading-------------" + totalLen);
			// 每隔500毫秒刷新通知栏
			if ((System.currentTimeMillis() - currTime) >= 500) {
				updateNotification(fileName,
						np.format(totalLen / max2),
						false, notification, pendingIntent);
				currTime = 0;
			}
		}
		if (output != null) {
			output.flush();
		}
	}

	private void updateNotification(String fileName, String percent,
			boolean needDefaults, Notification notification,
			PendingIntent pendingIntent) {
		try {
			if (needDefaults) {
				notification.defaults = Notification.DEFAULT_ALL;
			} else {
				notification.defaults = 0;
			}
			StringBuffer buffer = new StringBuffer(
					"正在下载中...".length()+percent.length());
			buffer.append("正在下载中...").append(percent);
			notification.setLatestEventInfo(
					manager.context, fileName, buffer.toString(), pendingIntent);
			manager.notificationManager.notify(manager.notificationId,
					notification);
		} catch (Exception e) {
			Logger.error("", "putNotify", e);
		}
	}

	@Override
	public void run() {
		Logger.debug("", "DownloadTask---------------running");
		HttpClient client = null;
		InputStream input = null;
		FileOutputStream output = null;
		boolean first;
		// one check and put for all the downloads' threads, so a key is downloaded by one at a time
		synchronized (manager) {
			if (manager.downloads == null) {
				manager.downloads = new Hashtable<String, Thread>(3);
			}
			first = !manager.downloads.containsKey(downloadKey);
			if (first) {
				manager.downloads.put(downloadKey, this);
			}
		}
		if (first) {
			try {
				AdTaskLauncher.sendEvent(manager.context, adInfo, 2);
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
				HttpConnectionParams.setSoTimeout(httpParams, 30000);
				client = new DefaultHttpClient(httpParams);
				HttpEntity entity = client.execute(new HttpGet(downloadUrl))
						.getEntity();
				long max = entity.getContentLength();
				if (max != -1) {
					input = entity.getContent();
					if (input != null) {
						int index = downloadUrl.lastIndexOf('/');
						String fileName = downloadUrl.substring(index + 1);
						StringBuffer buffer = new StringBuffer(
								"aduucache".length() + 1 + fileName.length());
						buffer.append("aduucache").append('/').append(fileName);
						File targetFile = new File(Environment
								.getExternalStorageDirectory(), buffer
								.toString());
						targetFile.getParentFile().mkdirs();
						output = new FileOutputStream(targetFile);
						downloadFile(fileName, max, input, output);
						AdTaskLauncher.sendEvent(manager.context, adInfo, 4);
						installApk(targetFile, max);
					}
				}
			} catch (Exception e) {
				Logger.error("", "run", e);
				AdTaskLauncher.sendEvent(manager.context, adInfo, 3);
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
				if (client != null) {
					try {
						client.getConnectionManager().shutdown();
					} catch (Exception e) {
					}
				}
				// the notification manager is only created once a download has started
				if (manager.notificationManager != null) {
					manager.notificationManager.cancel(manager.notificationId);
				}
				manager.downloads.remove(downloadKey);
			}
		}
		Logger.debug("", "DownloadTask---------------end");
	}
}
