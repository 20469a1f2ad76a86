/*
 * Reacts to package installs and to an app-removal action defined by ActionUtil, keeping the
 * download records in DownloadDao in step. On an install it marks the stored record with status 5,
 * queues an install report to DownloadService and tries to launch the new app. On a removal it
 * deletes the record. In both cases the shared static handler, if set, gets message 100022
 * carrying a DownloadInfo with the package name.
 */
package c.i.s.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import adview.web.ActionUtil;
import adview.web.DownloadDao;
import adview.web.DownloadInfo;
import app.mobile.sdk.IntentHelper;
import adview.web.Logger;
import adview.web.ServerUrls2;
import c.i.s.n.DownloadService;

/**
 * this is a broadcast receiver for the application add/delete.
 */
public class AppChangeBrocastreceiver extends BroadcastReceiver {

    private String logTag = getClass().getSimpleName();
    
    /**
     * Static, so the one handler set through setHandler serves every receiver instance the system
     * creates for a broadcast; when it is null, no messages are sent.
     */
    private static Handler handler = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if ((intent != null) && (context != null)) {
            Logger.debug(logTag, "onReceive() -- the action is:" + intent.getAction());
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                String packageStr = intent.getDataString();//it's like this:package:com.example.test
                // Drops the 8-character "package:" prefix from the data string.
                packageStr = packageStr.substring(8);
                DownloadDao downloadDao = DownloadDao.getInstance(context);
                DownloadInfo info = downloadDao.findByPackageName(packageStr);
                Logger.info(logTag, "the data is--" + info);
                if (info != null) {
                    if ((info.getPackageName() != null)&&(!"".equals(info.getPackageName()))) {
                        // Status 5 is written only when the stored record has a non-empty package
                        // name.
                        downloadDao.updateStatus(info.getPackageName(), 5);
                    }
                    Logger.info(logTag, "data.getResportUrl()=" + info.getTrackUrl());
                    
                    // With 0, the report goes out without the delay in reportInstall.
                    long sleepTime = 0;
                    reportInstall(info.getTrackUrl(), context, sleepTime);
                    PackageManager manager = context.getPackageManager();
                    // getLaunchIntentForPackage returns null for an app with no launcher activity;
                    // startActivity then fails, and the exception is caught and shown as a toast.
                    Intent launchIntent = manager.getLaunchIntentForPackage(packageStr);
                    try {
                        context.startActivity(launchIntent);
                    } catch (NullPointerException e) {
                        Logger.logException(e);
                        if(context != null){
                            Toast.makeText(context, "Can't start activity," +
                                        "There happened null pointer exception...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                        if(context != null){
                            Toast.makeText(context, "Can't start activity," +
                                        "There happened unknow exception...", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A package with no stored record still gets a DownloadInfo holding just its
                    // name, so the handler hears of every install, but no report is sent and no
                    // launch is tried.
                    info = new DownloadInfo();
                    info.setPackageName(packageStr);
                }
                // notify the handler about the installed package
                if (handler != null) {
                    ActionUtil.sendMessage(100022, handler, null, info);
                }
            } else if (ActionUtil.getAppRemovedAction(context).equals(intent.getAction())) {
                // The removal broadcast carries the name in the "packageName" extra; without it,
                // nothing is deleted or sent.
                String packageName = intent.getStringExtra("packageName");
                Logger.debug(logTag, "onReceive() -- the packageName is:" + packageName);
                if (packageName != null) {
                    DownloadDao downloadDao = DownloadDao.getInstance(context);
                    downloadDao.deleteByPackageName(packageName);
                    Logger.debug(logTag, "onReceive() -- the handler is:" + handler);
                    if (handler != null) {
                        DownloadInfo info = new DownloadInfo();
                        info.setPackageName(packageName);
                        ActionUtil.sendMessage(100022, handler, null, info);
                    }
                }
            }
        } else {
            Log.e(logTag, "receive the boradcast,but the context or intent is null...");
        }

    }

    public static void setHandler(Handler handler) {
        AppChangeBrocastreceiver.handler = handler;
    }

    /**
     * Reports the install to the given url, or to the default one when it is empty.
     */
    private void reportInstall(String reprotUrl, Context context, long sleepTime) {
        String reportUrl;
        // A null or blank tracking URL falls back to the default URL from ServerUrls2.
        if ((reprotUrl != null) && !"".equals(reprotUrl.trim())) {
            reportUrl = reprotUrl;
        } else {
            reportUrl = ServerUrls2.getAddScoreUrl();
        }
        Logger.debug(logTag, "resportInstall -- the resportUrl is:" + reportUrl);

        // The sleep runs on the calling thread, which here is the receiver's, and only when the
        // delay is positive.
        if (sleepTime > 0) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The receiver only starts DownloadService with the URL, the POST method and the
        // "requestReportInstall" tag.
        Intent intent = new Intent();
        intent.setClass(context, DownloadService.class);
        IntentHelper.setPropertity(intent, reportUrl, 1, null, "POST",
                "requestReportInstall", null, null);
        context.startService(intent);
    }

}
