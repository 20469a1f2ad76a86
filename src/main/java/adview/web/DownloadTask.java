package adview.web;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * One request of the download service, run off the main thread: type 0 downloads an APK (with a
 * progress notification), 1 sends a request and keeps its answer, 2 downloads the framework package
 * (a zip archive) and unpacks it into the ad unit's folder. The result goes to the handler: what
 * 100008 on success, else the HTTP status or -1 (408 on a timeout), with the request in its data.
 */
public class DownloadTask extends AsyncTask<Object, Integer, Message> {
	private final Handler handler;
	private final String url;
	private final int requestType;
	private final String appName;
	private final String requestAction;
	private final int requestNum;
	private final Context context;
	private final String adunitId;
	private String savePath;
	private String fileName;
	private String requestMethodName = "GET";
	private String content;
	private NotificationManager notificationManager;
	private Notification.Builder notice;

	public DownloadTask(Handler handler, String url, int requestType, String appName, String requestAction,
			int requestNum, Context context, String adunitId) {
		this.handler = handler;
		this.url = url;
		this.requestType = requestType;
		this.appName = appName;
		this.requestAction = requestAction;
		this.requestNum = requestNum;
		this.context = context;
		this.adunitId = adunitId;
		// Only the framework gets its target here. An APK (type 0) needs initDownload or the
		// setters before it runs, else savePath stays null.
		if (requestType == 2) {
			savePath = AppInstaller.getAdDir(context, adunitId);
			fileName = "fw.zip";
		}
	}

	/** An APK goes to the SDK's download folder under the url's file name unless told otherwise. */
	public void initDownload() {
		savePath = ServerUrls2.downloadDir;
		// Example: a url ending in /dl/game.apk gives game.apk.
		fileName = url.substring(url.lastIndexOf('/') + 1);
	}

	public String getSavePath() {
		return savePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setRequestMethodName(String requestMethodName) {
		this.requestMethodName = requestMethodName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Only type 0 shows a notification. It is keyed by the url's hash so that progress updates and
	 * the final cancel find it again; other types ignore these arguments.
	 */
	public void execute(Notification notification, NotificationManager manager, PendingIntent intent, Context context) {
		if (requestType == 0) {
			notificationManager = manager;
			notice = new Notification.Builder(context).setSmallIcon(notification.icon).setContentTitle(appName)
					.setContentIntent(intent).setOngoing(true).setProgress(100, 0, false);
			manager.notify(url.hashCode(), notice.build());
		}
		execute();
	}

	@Override
	protected Message doInBackground(Object... params) {
		// The request's fields go into the message first, so every outcome, failures too, carries
		// them back to the handler.
		Message msg = new Message();
		Bundle data = msg.getData();
		data.putInt("requestType", requestType);
		data.putString("requestAction", requestAction);
		data.putString("content", content);
		data.putString("writecontent", content);
		data.putString("appName", appName);
		data.putString("fileName", fileName);
		data.putString("requestMethodName", requestMethodName);
		data.putString("savePath", savePath);
		data.putString("url", url);
		data.putInt("requestNum", requestNum);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Each limit is 30 s, one for connecting and one for every read; a timeout lands in
			// the 408 branch.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod(requestMethodName);
			// setDoOutput must come before getOutputStream; the body is sent as UTF-8.
			if (content != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(content.getBytes("UTF-8"));
				out.close();
			}
			msg.what = conn.getResponseCode();
			// Any status but 200 ends here, with that status as what and no body read.
			if (msg.what != HttpURLConnection.HTTP_OK) {
				data.putString("error", "HTTP " + msg.what);
				return msg;
			}
			InputStream in = conn.getInputStream();
			try {
				if (requestType == 1) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					copy(in, body, -1);
					data.putString("responseContent", body.toString("UTF-8"));
				} else {
					File dir = new File(savePath);
					dir.mkdirs();
					File file = new File(dir, fileName);
					OutputStream out = new FileOutputStream(file);
					try {
						// getContentLength is -1 when the server sends no length; then no progress
						// is published.
						copy(in, out, conn.getContentLength());
					} finally {
						out.close();
					}
					if (requestType == 2) {
						// The archive is deleted after unpacking, so only its contents stay in the
						// folder.
						unzip(file, dir);
						file.delete();
					}
				}
			} finally {
				in.close();
			}
			// Reached only when everything above succeeded; a failure while unpacking leaves -1.
			msg.what = 100008;
		} catch (SocketTimeoutException e) {
			msg.what = 408;
			data.putString("error", e.toString());
		} catch (IOException e) {
			Logger.logException(e);
			msg.what = -1;
			data.putString("error", e.toString());
		}
		return msg;
	}

	private void copy(InputStream in, OutputStream out, int length) throws IOException {
		byte[] buffer = new byte[8192];
		int done = 0;
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
			done += n;
			if (length > 0) {
				// Example: 4096 of 8192 bytes gives 50.
				publishProgress(done * 100 / length);
			}
		}
	}

	private static void unzip(File zip, File dir) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			for (ZipEntry e; (e = in.getNextEntry()) != null;) {
				File f = new File(dir, e.getName());
				if (e.isDirectory()) {
					f.mkdirs();
					continue;
				}
				// An entry's parent folders may come later in the archive or not at all, so they
				// are made here.
				f.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(f);
				try {
					byte[] buffer = new byte[8192];
					// read returns only the current entry's bytes and -1 at its end.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// notice is set only for type 0, so progress from other types shows nowhere.
		if (notice != null) {
			notificationManager.notify(url.hashCode(), notice.setProgress(100, values[0], false)
					.setContentText(values[0] + "%").build());
		}
	}

	@Override
	protected void onPostExecute(Message msg) {
		if (notice != null) {
			// The progress notification is removed before the result is delivered, on success or
			// failure.
			notificationManager.cancel(url.hashCode());
		}
		handler.sendMessage(msg);
	}
}
