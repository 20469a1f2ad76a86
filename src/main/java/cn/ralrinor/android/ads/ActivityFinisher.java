/*
 * Runnable that closes the panel's host screen, finishing the context only when it is an Activity
 * that is not already finishing.
 */
package cn.ralrinor.android.ads;

import android.app.Activity;

class ActivityFinisher implements Runnable {
    final DownloadPanel owner;

    ActivityFinisher(DownloadPanel panel) {
        owner = panel;
    }

    @Override
    public void run() {
        if (owner.context instanceof Activity) {
            Activity activity = (Activity) owner.context;
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
