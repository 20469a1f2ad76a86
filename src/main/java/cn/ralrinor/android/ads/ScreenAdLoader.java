/*
 * Requests one full-screen ad sized to the display. When the ad passes the filters, it reports
 * success and launches AdActivity with action G. Failures go to the listener: 0 for no ad or an
 * exception, -1 for an installed package, 1 for an invalid ad, 2 for one that cannot show. The
 * finally block resets the idle flag and SreenAdManager.isRequesting after every call.
 */
package cn.ralrinor.android.ads;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.SreenAdManager;
import cn.ralrinor.android.callback.ScreenAdCallbackHolder;
import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdRecord;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.PackageUtils;

/**
 * 开屏广告
 */
public class ScreenAdLoader extends AdLoader {
    // true while no screen ad request is running
    private static boolean idle = true;
    private Context context;

    public ScreenAdLoader(Context context) {
        super(context);
        this.context = context;
    }

    public void loadScreenAd(AdListener adListener) {
        try {
            // The flag is static, so the guard spans every ScreenAdLoader instance; a call that
            // finds it false sends no callback.
            if (idle) {
                idle = false;
                AdManager2 mgr = AdManager2.getInstance(context);

                //请求加载广告
                String size = DeviceInfo.getScreenWidth(context) + "S" + DeviceInfo.getScreenHeight(context);
                // The size string is width S height, so a 1080 by 1920 screen gives "1080S1920";
                // this loader asks for type 2, where the interstitial manager uses 4.
                AdBase ad = mgr.requestAd(2, size);
                // After the 0 callback the code falls through, and a null ad fails the AdRecord
                // test below; a non-null ad of another type gets no callback at all.
                if (ad == null && adListener != null) {
                    adListener.onReceiveFail(0);
                }

                if (ad instanceof AdRecord) {
                    String pname = ((AdRecord) ad).getPname();
                    if (!TextUtils.isEmpty(pname) && PackageUtils.isPackageInstalled(context, pname)) {
                        if (adListener != null) {
                            adListener.onReceiveFail(-1);
                        }
                        return;
                    }

                    AdRecord record = (AdRecord) ad;
                    if (record == null) {
                        idle = true;
                        return;
                    }

                    if (!record.isValid(context)) {
                        if (adListener != null) {
                            adListener.onReceiveFail(1);
                        }
                        return;
                    }

                    // Caching happens before canShow, so an ad reported with 2 is still cached.
                    cacheScreenAd(context, record);

                    if (record.canShow(context)) {
                        if (record != null || !TextUtils.isEmpty(record.getTitle()) || !TextUtils.isEmpty(record.getImageUrl()) || ImageLoader2.getBitmap(context, record.getImageUrl()) != null) {
                            if (adListener != null) {
                                adListener.onReceiveSuccess();
                            }

                            // Success is reported before the launch, and NEW_TASK allows starting
                            // from a non-Activity context.
                            Intent adIntent = new Intent(context, AdActivity.class);
                            adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            adIntent.setAction("G");
                            // The listener is passed through a static holder rather than the
                            // intent.
                            ScreenAdCallbackHolder.listener = adListener;
                            adIntent.putExtra("AD", record);
                            context.startActivity(adIntent);
                        }
                    } else {
                        if (adListener != null) {
                            adListener.onReceiveFail(2);
                        }
                    }
                }
            }
        } catch (Exception localException) {
            if (adListener != null) {
                adListener.onReceiveFail(0);
            }
        } finally {
            SreenAdManager.isRequesting = false;
            idle = true;
        }
    }

    /** Ends the running load: a new one may start. */
    public void stop() {
        // Only the two flags are reset; a request already under way runs on to its end.
        idle = true;
        SreenAdManager.isRequesting = false;
    }
}
