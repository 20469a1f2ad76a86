/*
 * Uploads one recorded voice file for the button's ad as a multipart POST and reports the outcome
 * through the button's handler. Nothing is sent and no message is posted when the path is empty,
 * the file is missing or unread, or the app id, secret or channel is empty. Otherwise it shows
 * progress (4), then either toasts success (6) and deletes the file on an "ok" result, or asks for
 * a retry (7), and in both cases hides progress (5).
 */
package cn.ralrinor.android.view;

import android.os.Message;
import android.text.TextUtils;

import cn.ralrinor.android.common.AdSettings;
import cn.ralrinor.android.http.ApiUrls;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.FormPart;
import cn.ralrinor.android.util.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class VoiceUploadThread extends Thread {

	final RecordButton owner;
	private String path;

	public VoiceUploadThread(RecordButton owner, String path) {
		super();
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(path)) {
			File f = new File(path);
			Logger.debug("", "RFile------------->" + f.getAbsolutePath());
			if (f.isFile()) {
				Logger.debug("", "RFile------------->" + f.length());
				byte[] bs = FileUtils.readFileBytes(owner.context, path);
				if (bs != null) {
					String app = AppInfo.getAppId(owner.context);
					String skey = AppInfo.getAppSecret(owner.context);
					String channel = AppInfo.getChannel(owner.context);
					String sid = owner.adData.getRsd();
					String time = String.valueOf(System.currentTimeMillis());

					if (!TextUtils.isEmpty(app) && !TextUtils.isEmpty(skey) && !TextUtils.isEmpty(channel)) {
						StringBuilder sb = new StringBuilder();
						sb.append(AdSettings.sdkVersion).append(channel);
						// q joins sdkVersion, channel, AppUtils.md5 of channel+sid+app+skey+time,
						// then sid, app and time, all with no separators.
						String info = sb.append(AppUtils.md5(channel + sid + app + skey + time)).append(sid).append(app).append(time).toString();

						owner.handler.sendEmptyMessage(4);

						StringBuilder nameBuilder = new StringBuilder().append(System.currentTimeMillis());
						// The part's file name is the current time in milliseconds followed by
						// .amr.
						String s = nameBuilder.append(".amr").toString();
						FormPart p1 = new FormPart(s, bs, "content", null);
						String r = FileUtils.postMultipart(ApiUrls.buildUrl("up?type=voice&adId=" + owner.adData.getId() + "&q=" + info), null, new FormPart[] { p1 });
						Logger.debug("", owner.adData.getId() + "<--Upfile---------------->" + r);

						// A reply that fails to parse as JSON leaves v null, which counts as
						// failure and shows the retry dialog.
						String v = null;
						try {
							JSONObject jsonObj = new JSONObject(r);
							v = jsonObj.optString("result");
						} catch (JSONException e1) {

						}
						// The match ignores case, so "OK" also succeeds; this is the only place
						// the file is deleted after a send.
						if ("ok".equalsIgnoreCase(v)) {
							Message msg = new Message();
							msg.obj = "您的留言已经传送成功。";
							msg.what = 6;
							owner.handler.sendMessage(msg);
							f.delete();
						} else {
							owner.handler.sendEmptyMessage(7);
						}
						owner.handler.sendEmptyMessage(5);
					}
				}
			}
		}
	}
}
