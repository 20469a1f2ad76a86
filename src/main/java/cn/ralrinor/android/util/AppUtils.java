package cn.ralrinor.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ralrinor.android.a.uu;
import cn.ralrinor.android.ads.AdActivity2;

import java.io.File;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {

	public static String md5(String s) {
		final char hexDigits[] = { 'c', 'f', '9', 'b', '4', 'a', '6', '5', '8', '3', '7', 'd', 'e', 'a', '0', '1' };

		byte[] strTemp = s.getBytes();
		MessageDigest mdTemp;
		try {
			mdTemp = MessageDigest.getInstance("MD5");
			mdTemp.update(strTemp);
			byte[] md = mdTemp.digest();
			int j = md.length;
			char str[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static int dpToPx(Context context, float dp) {
		float scale = 1;
		try {
			scale = context.getResources().getDisplayMetrics().density;
		} catch (Exception e) {

		}
		return (int) (dp * scale + 0.5f);
	}

	public static int pxToDp(Context context, float px) {
		float scale = 1;
		try {
			scale = context.getResources().getDisplayMetrics().density;
		} catch (Exception e) {
		}
		return (int) (px / scale + 0.5f);
	}

	public static int convertPxToDp(Context context, float px) {
		float scale = 1;
		try {
			scale = context.getResources().getDisplayMetrics().density;
		} catch (Exception e) {

		}
		return (int) (px / scale + 0.5f);
	}

	/**
	 * 
	 * @param name
	 *            SharedPreferences id
	 */
	public static SharedPreferences getPrefs(Context c, String name) {
		return c.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 判断app是否有Permission
	 */
	public static boolean hasPermission(Context c, String name) {
		return c.checkCallingOrSelfPermission(name) != PackageManager.PERMISSION_DENIED;
	}

	public static String getMetaData(Context ctx, final String key) {
		String value = "";
		ApplicationInfo ai;
		try {
			ai =
					ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			if (ai != null) {
				Object v = ai.metaData.get(key);
				value = v == null ? "" : v + "";
				if (value.trim().equals("")) {
					throw new Exception();
				}
			}
		} catch (Exception e) {

		}
		return value;
	}

	public static void showToast(Context context, final String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 调用系统拨号界面
	 * 
	 * @param phoneNumber
	 *            电话号码
	 */
	public static void dialPhone(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 拨打电话，需要的权限<android.permission.CALL_PHONE />，无权限时调用系统拨号界面
	 */
	public static void callPhone(Context context, String phoneNumber) {
		try {
			Logger.debug("", "actionCall--------------->" + phoneNumber);
			if (AppUtils.hasPermission(context, "android.permission.CALL_PHONE")) {
				final StringBuilder builder = new StringBuilder(phoneNumber.length() + 4);
				builder.append("tel:").append(phoneNumber);
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(builder.toString()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				dialPhone(context, phoneNumber);
			}
		} catch (Exception e) {
			Logger.error("", "actionCall", e);
		}
	}

	/**
	 * 发送短信
	 */
	public static void sendSms(Context context, String mobile, String content) {
		try {
			if (content != null && !"".equals(content) && mobile != null && !"".equals(mobile)) {
				Uri smsToUri = Uri.parse("smsto:" + mobile);
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", content);
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 复制文本到剪切板
	 * 
	 * @param text
	 *            文本文字
	 * @param tips
	 *            复制成功提示语
	 */
	public static void copyText(Context context, String text, String tips) {
		try {
			// Gets a handle to the clipboard service.
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (clipboard != null) {
				clipboard.setText(text);
				if (tips != null) {
					showToast(context, tips + "");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 调用手机内置浏览器打开url
	 * 
	 * @param url
	 *            网络地址
	 */
	public static void openUrl(Context context, String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * 调用wap打开指定连接页
	 * 
	 * @param url
	 *            网络地址
	 * @param packageName
	 *            包名
	 * @param className
	 *            类名
	 */
	public static void openUrlInApp(Context context, String url, String packageName, String className) {
		try {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClassName(packageName, className);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public static void showNotification(Context context, int resId, String tickerText, String title, String content, int id) {
		try {
			// 数据提示推送信息
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

			final long when = java.lang.System.currentTimeMillis(); // 发送时间
			Notification notification = new Notification(resId, tickerText, when); // 创建通知

			//用什么类来启动
			Intent notificationIntent = AdActivity2.createIntent(context);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			notificationIntent.setAction("J");
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

			notification.setLatestEventInfo(context, title, content, contentIntent);

			mNotificationManager.notify(id, notification);

		} catch (Exception e) {

		}
	}

	/**
	 * 调用系统分享功能
	 * 
	 * @param type
	 *            分享类型MIME(mp3 audio/mp3)
	 * @param subject
	 *            主题文字
	 * @param content
	 *            内容文字
	 */
	public static void shareText(Context context, String type, String subject, String content) {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType(type);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			sendIntent.putExtra(Intent.EXTRA_TEXT, content);
			sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(sendIntent, "Share"));
		} catch (Exception e) {
		}
	}

	/**
	 * 调用系统分享功能
	 * 
	 * @param intentAction
	 *            分享ACTION ( Intent.ACTION_SEND)
	 * @param type
	 *            分享类型MIME(mp3 audio/mp3)
	 * @param text
	 *            分享文字
	 * @param packageName
	 *            分享包名
	 * @param className
	 *            分享类名
	 * @param f
	 *            分享文件
	 */
	public static void shareFile(Context context, String intentAction, String type, String text, String packageName, String className, File f) {
		try {
			if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
				return;
			}
			Intent sendIntent;
			if (f != null) {
				sendIntent = new Intent(intentAction);
				sendIntent.setType(type);
				sendIntent.putExtra(Intent.EXTRA_TEXT, text);
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
				sendIntent.setClassName(packageName, className);
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(sendIntent);
			}
			if (type.startsWith("text") && f == null) {
				sendIntent = new Intent(intentAction);
				sendIntent.setType(type);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
				sendIntent.putExtra(Intent.EXTRA_TEXT, text);
				sendIntent.setClassName(packageName, className);
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(sendIntent);
			}
			if (type.startsWith("image") && f == null) {
				sendIntent = AdActivity2.createIntent(context);
				sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sendIntent.setAction("K");
				sendIntent.putExtras(new Bundle());
				sendIntent.putExtra("strIntent", intentAction);
				sendIntent.putExtra("text", text);
				sendIntent.putExtra("bkg", packageName);
				sendIntent.putExtra("classname", className);
				sendIntent.putExtra("type", type);
				context.startActivity(sendIntent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 震动
	 */
	public static void vibrate(Context context, long ms) {
		try {
			if (hasPermission(context, "android.permission.VIBRATE")) {
				Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
				v.vibrate(ms);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 获取JS方法
	 */
	@SuppressWarnings("unchecked")
	public static Map getJsMethods() {
		try {
			Method[] methods = uu.class.getDeclaredMethods();
			Map map = new HashMap();
			for (Method method : methods) {
				if (method == null)
					continue;
				Logger.debug("getJSMethods", method.toString());
				map.put(method.toString(), method);
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 关注微信
	 * 
	 * @param action
	 *            当微信版本过高, 打开微信跳转页面,
	 * @param qr
	 *            qrCode 字段
	 */
	public static void followWeChat(Context context, String action, String qr) {
		int version;
		try {
			if (context == null || TextUtils.isEmpty(qr))
				return;
			PackageInfo packageInfo = null;
			try {
				packageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
				Logger.debug("FOLLOW_WX", packageInfo.versionCode + "");
			} catch (Exception e) {
			}
			//无微信
			if (packageInfo == null) {
				try {
					showToast(context, "未安装微信");
				} catch (Exception e) {
				}
				return;
			}
			version = packageInfo.versionCode;
			Logger.debug("FOLLOW_WX", packageInfo.versionCode + "");
			if (version < 169) {//微信版本过低
				try {
					showToast(context, "微信版本过低");
				} catch (Exception e) {
				}
				return;
			}
			Logger.debug("FOLLOW_WX", packageInfo.versionCode + "");
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			if (version >= 169 && version < 350) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qr));
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.qrcode.GetQRCodeInfoUI");
				context.startActivity(intent);
			} else {

				if (!TextUtils.isEmpty(action)) {
					PackageManager packageManager = context.getPackageManager();
					Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");
					it.setAction(action);
					it.putExtra("LauncherUI_From_Biz_Shortcut", true);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				}
			}
		} catch (Exception e) {

		}
	}

	public static boolean hasJsMethod(String mth) {
		return getJsMethods().containsKey(jsMethodSignature(mth));
	}

	private static String jsMethodSignature(String m) {
		if (m.equals("actEnd"))
			return "public boolean cn.ralrinor.android.a.uu.yk(java.lang.String)";
		if (m.equals("browser"))
			return "public void cn.ralrinor.android.a.uu.xa(java.lang.String)";
		if (m.equals("closeThisActivity"))
			return "public void cn.ralrinor.android.a.uu.e()";
		if (m.equals("downEnd"))
			return "public boolean cn.ralrinor.android.a.uu.yc(java.lang.String)";
		if (m.equals("downStart"))
			return "public boolean cn.ralrinor.android.a.uu.yb(java.lang.String)";
		if (m.equals("downloadApkAndInstallApk"))
			return "public void cn.ralrinor.android.a.uu.k(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)";
		if (m.equals("downloadFailAndApkHas"))
			return "public boolean cn.ralrinor.android.a.uu.i(java.lang.String)";
		if (m.equals("downloadFristOrApkIsNull"))
			return "public boolean cn.ralrinor.android.a.uu.h(java.lang.String)";
		if (m.equals("downloadSucceedAndApkHas"))
			return "public boolean cn.ralrinor.android.a.uu.f(java.lang.String)";
		if (m.equals("downloadingAndApkHas"))
			return "public boolean cn.ralrinor.android.a.uu.g(java.lang.String)";
		if (m.equals("getApkInfos"))
			return "public java.util.Map cn.ralrinor.android.a.uu.a(java.io.File)";
		if (m.equals("getAppListURL"))
			return "public java.lang.String cn.ralrinor.android.a.uu.x()";
		if (m.equals("getAppid"))
			return "public java.lang.String cn.ralrinor.android.a.uu.yd()";
		if (m.equals("getAppsec"))
			return "public java.lang.String cn.ralrinor.android.a.uu.yf()";
		if (m.equals("getBuildVersionSdk"))
			return "public java.lang.String cn.ralrinor.android.a.uu.xd()";
		if (m.equals("getDisplayMetrics"))
			return "public java.lang.String cn.ralrinor.android.a.uu.zm()";
		if (m.equals("getImei"))
			return "public java.lang.String cn.ralrinor.android.a.uu.zh()";
		if (m.equals("getImsi"))
			return "public java.lang.String cn.ralrinor.android.a.uu.zi()";
		if (m.equals("getPhoneSDKVerion"))
			return "public java.lang.String cn.ralrinor.android.a.uu.zb()";
		if (m.equals("getPhoneUA"))
			return "public java.lang.String cn.ralrinor.android.a.uu.zd()";
		if (m.equals("getScreenHieght"))
			return "public int cn.ralrinor.android.a.uu.zl()";
		if (m.equals("getScreenSize"))
			return "public java.lang.String cn.ralrinor.android.a.uu.zj()";
		if (m.equals("getScreenWidth"))
			return "public int cn.ralrinor.android.a.uu.zk()";
		if (m.equals("getUserOnlineCent"))
			return "public java.lang.String cn.ralrinor.android.a.uu.yi()";
		if (m.equals("getUuid"))
			return "public java.lang.String cn.ralrinor.android.a.uu.yc()";
		if (m.equals("installApk"))
			return "public void cn.ralrinor.android.a.uu.q(java.io.File,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String)";
		if (m.equals("installEnd"))
			return "public boolean cn.ralrinor.android.a.uu.ye(java.lang.String)";
		if (m.equals("isDownloadApkOk"))
			return "public boolean cn.ralrinor.android.a.uu.j(java.lang.String)";
		if (m.equals("isInstalledApp"))
			return "public boolean cn.ralrinor.android.a.uu.t(java.lang.String)";
		if (m.equals("isInstalledApp2"))
			return "public boolean cn.ralrinor.android.a.uu.oi(java.lang.String,int,java.lang.String)";
		if (m.equals("isNeedUpdateApp"))
			return "public boolean cn.ralrinor.android.a.uu.u(java.lang.String,int,java.lang.String)";
		if (m.equals("openApp"))
			return "public boolean cn.ralrinor.android.a.uu.p(java.lang.String)";
		if (m.equals("openMedia"))
			return "public void cn.ralrinor.android.a.uu.om(java.lang.String,java.lang.String)";
		if (m.equals("openWapUrl"))
			return "public void cn.ralrinor.android.a.uu.xb(java.lang.String,java.lang.String)";
		if (m.equals("plusUserLocalCent"))
			return "public boolean cn.ralrinor.android.a.uu.b(long)";
		if (m.equals("plusUserOnlineCent"))
			return "public java.lang.String cn.ralrinor.android.a.uu.yg(long)";
		if (m.equals("queryUserLocalCent"))
			return "public long cn.ralrinor.android.a.uu.o()";
		if (m.equals("runAppWithApkInfo"))
			return "public java.lang.String cn.ralrinor.android.a.uu.s(java.io.File)";
		if (m.equals("sendSMS"))
			return "public void cn.ralrinor.android.a.uu.m(java.lang.String,java.lang.String)";
		if (m.equals("share"))
			return "public void cn.ralrinor.android.a.uu.xe(java.lang.String,java.lang.String,java.lang.String)";
		if (m.equals("shareWeixin"))
			return "public void cn.ralrinor.android.a.uu.ow(java.lang.String,java.lang.String,java.lang.String)";
		if (m.equals("showHtml5"))
			return "public void cn.ralrinor.android.a.uu.xc(java.lang.String)";
		if (m.equals("showNotification"))
			return "public void cn.ralrinor.android.a.uu.y(int,java.lang.String,java.lang.String,java.lang.String)";
		if (m.equals("showToast"))
			return "public void cn.ralrinor.android.a.uu.d(java.lang.String)";
		if (m.equals("strIsInstalledAndIsNeedUpdateApps"))
			return "public java.lang.String cn.ralrinor.android.a.uu.si(java.lang.String)";
		if (m.equals("subUserLocalCent"))
			return "public boolean cn.ralrinor.android.a.uu.n(long)";
		if (m.equals("subUserOnlineCent"))
			return "public java.lang.String cn.ralrinor.android.a.uu.yh(long)";
		if (m.equals("check"))
			return "public boolean cn.ralrinor.android.a.uu.ul(java.lang.String)";
		if (m.equals("downloadFile"))
			return "public void cn.ralrinor.android.a.uu.um(java.lang.String,java.io.File)";
		if (m.equals("encrypt"))
			return "public java.lang.String cn.ralrinor.android.a.uu.un(java.lang.String)";
		if (m.equals("getAduuSdkVersion"))
			return "public java.lang.String cn.ralrinor.android.a.uu.uo()";
		if (m.equals("getFile"))
			return "public java.io.File cn.ralrinor.android.a.uu.up(java.lang.String)";
		if (m.equals("getIpAddress"))
			return "public java.lang.String cn.ralrinor.android.a.uu.ug()";
		if (m.equals("getMacAddress"))
			return "public java.lang.String cn.ralrinor.android.a.uu.ui()";
		if (m.equals("getMobileType"))
			return "public java.lang.String cn.ralrinor.android.a.uu.uj()";
		if (m.equals("getNetworkInfoType"))
			return "public java.lang.String cn.ralrinor.android.a.uu.uk()";
		if (m.equals("getPackageName"))
			return "public java.lang.String cn.ralrinor.android.a.uu.ua()";
		if (m.equals("getVersionCode"))
			return "public int cn.ralrinor.android.a.uu.ub()";
		if (m.equals("getVersionName"))
			return "public java.lang.String cn.ralrinor.android.a.uu.uc()";
		if (m.equals("openApkFile"))
			return "public void cn.ralrinor.android.a.uu.ud(java.io.File)";
		if (m.equals("openFile"))
			return "public void cn.ralrinor.android.a.uu.ue(java.io.File)";
		if (m.equals("shareForAll"))
			return "public void cn.ralrinor.android.a.uu.uf(java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.lang.String,java.io.File)";
		if (m.equals("getAduuSdkName"))
			return "public java.lang.String cn.ralrinor.android.a.uu.uq()";
		if (m.equals("copy"))
			return "public java.lang.String cn.ralrinor.android.a.uu.ur()";
		if (m.equals("adClick"))
			return "public java.lang.String cn.ralrinor.android.a.uu.us()";
		if (m.equals("followWx"))
			return "public java.lang.String cn.ralrinor.android.a.uu.ut()";
		return null;
	}
}
