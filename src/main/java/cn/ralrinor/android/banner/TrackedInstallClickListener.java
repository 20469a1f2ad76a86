/*
 * Install-button handler for the plain layout of InterstitialAppAdContainer, used when getMoreApp
 * is empty or "0". A click calls AdTaskLauncher.sendEvent with the ad and code 1, and reports
 * AppUtils.md5 of the ad id to the exposure callback if one is registered. It then calls
 * downloadAndInstallApk when the ad's download URL is non-empty.
 */
package cn.ralrinor.android.banner;

import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.ad.ExposureCallbackHolder;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.PackageUtils;

class TrackedInstallClickListener implements View.OnClickListener {
    final InterstitialAppAdContainer container;

    TrackedInstallClickListener(InterstitialAppAdContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        // Any exception stops the remaining steps silently; for example, a failing sendEvent means
        // neither the report nor the download happens.
        try {
            AdTaskLauncher.sendEvent(container.context, container.appInfo, 1);

            if (ExposureCallbackHolder.getInstance().getCallback() != null) {
                ExposureCallbackHolder.getInstance().getCallback()
                        .report(AppUtils.md5(container.appInfo.getId()));
            }

            String downloadUrl = container.appInfo.getDown();
            if (!TextUtils.isEmpty(downloadUrl)) {
                PackageUtils.downloadAndInstallApk(container.hostContext, container.appInfo, downloadUrl);
            }
        } catch (Exception e) {
        }
    }
}
