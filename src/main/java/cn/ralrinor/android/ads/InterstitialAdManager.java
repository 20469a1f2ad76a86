/*
 * Fetches interstitial and app ads from the ad server, keeps at most one showable ad in the
 * "InterstitialAd" preferences, and later launches AdActivity to display it. requestAd filters a
 * server ad, caches its resources and stores it according to its spos value. showAd reads the
 * stored ad back through loadAd, rechecks it and starts the ad screen. Both ad formats share one
 * preferences file, and spos decides which reader is used. The class also starts the app-wall
 * fetch, whose result AppWallLoadTask stores on wallResult.
 */
package cn.ralrinor.android.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.callback.InterstitialCallbackHolder;
import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdContainer;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.model.NativeAd;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.Logger;
import cn.ralrinor.android.util.PackageUtils;

public class InterstitialAdManager extends AdLoader {
    Context context;
    /**
     * Written by AppWallLoadTask on its own thread and read through getWallResult; it is null
     * until that task stores a result, or when the fetch returned null.
     */
    AdContainer wallResult;

    public InterstitialAdManager(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Stores an app-format ad under readable keys that loadAppAd reads back one for one; spos is
     * stored too, and a value of 5 makes loadAd pick this format. An exception before commit
     * writes nothing.
     */
    private void saveAppAd(Context context, AdDetail item) {
        try {
            String prefsName = "InterstitialAd";
            SharedPreferences prefs = AppUtils.getPrefs(context, prefsName);
            Logger.log("saveInterstitialAd", item.toString());

            // Nothing is cleared first, so keys this call does not write, such as bg or url, keep
            // any value an earlier native save stored.
            prefs.edit().putString("id", item.getId())
                    .putString("rsd", item.getRsd())
                    .putString("company", item.getCompany())
                    .putString("buttonWord", item.getButtonWord())
                    .putString("image", item.getImage())
                    .putString("disTime", item.getDisTime())
                    .putString("detail", item.getDetail())
                    .putString("pname", item.getPname())
                    .putString("vcode", item.getVcode())
                    .putString("vname", item.getVname())
                    .putString("appName", item.getAppName())
                    .putString("icon", item.getIcon())
                    .putString("down", item.getDown())
                    .putString("simpleMemo", item.getSimpleMemo())
                    .putString("ver", item.getVer())
                    .putString("size", item.getSize())
                    .putString("reconfirm", item.getReconfirm())
                    .putString("spos", item.getSpos())
                    .putString("smode", item.getSmode())
                    .putString("userNum", item.getUserNum()).putString("moreapp", item.getMoreApp()).commit();
        } catch (Exception e) {
        }
    }

    //插屏
    private AdBase loadAd(SharedPreferences prefs) {
        // The format marker is read from the "InterstitialAd" file, the same file showAd passes
        // in; an empty or missing spos means nothing is stored, so the result is null.
        String pos = AppUtils.getPrefs(context, "InterstitialAd").getString("spos", "");
        if (TextUtils.isEmpty(pos)) {
            return null;
        }
        // Only spos 5 selects the app-ad reader; any other non-empty value, such as 4, is read as
        // a native ad.
        if (pos.equals("5")) {
            return loadAppAd(prefs);
        } else
            return loadInterstitialAd(prefs);
    }

    /**
     * Rebuilds an AdDetail from the keys saveAppAd wrote; absent keys become empty strings, and
     * any exception gives null.
     */
    private AdDetail loadAppAd(SharedPreferences prefs) {
        try {
            SharedPreferences sharedPreferences = prefs;
            AdDetail item = new AdDetail();
            item.setId(sharedPreferences.getString("id", ""));
            item.setRsd(sharedPreferences.getString("rsd", ""));
            item.setCompany(sharedPreferences.getString("company", ""));
            item.setButtonWord(sharedPreferences.getString("buttonWord", ""));
            item.setImage(sharedPreferences.getString("image", ""));
            item.setDisTime(sharedPreferences.getString("disTime", ""));
            item.setDetail(sharedPreferences.getString("detail", ""));
            item.setPname(sharedPreferences.getString("pname", ""));
            item.setVcode(sharedPreferences.getString("vcode", ""));
            item.setVname(sharedPreferences.getString("vname", ""));
            item.setAppName(sharedPreferences.getString("appName", ""));
            item.setIcon(sharedPreferences.getString("icon", ""));
            item.setDown(sharedPreferences.getString("down", ""));
            item.setSimpleMemo(sharedPreferences.getString("simpleMemo", ""));
            item.setVer(sharedPreferences.getString("ver", ""));
            item.setSize(sharedPreferences.getString("size", ""));
            item.setReconfirm(sharedPreferences.getString("reconfirm", ""));
            item.setSpos(sharedPreferences.getString("spos", ""));
            item.setSmode(sharedPreferences.getString("smode", ""));
            item.setUserNum(sharedPreferences.getString("userNum", ""));
            item.setMoreApp(sharedPreferences.getString("moreapp", ""));
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加载插屏广告
     */
    protected NativeAd loadInterstitialAd(SharedPreferences prefs) {
        // Mirrors saveInterstitialAd, where short keys such as i, o, p, r, t and td hold the image
        // URL, ow2, spos2, rsd2, title and subtitle; missing keys give empty strings, and an
        // exception gives null.
        try {
            SharedPreferences sharedPreferences = prefs;
            NativeAd item = new NativeAd();
            item.setBg(sharedPreferences.getString("bg", ""));
            item.setBp(sharedPreferences.getString("bp", ""));
            item.setImageUrl(sharedPreferences.getString("i", ""));
            item.setIcon(sharedPreferences.getString("icon", ""));
            item.setId(sharedPreferences.getString("id", ""));
            item.setOw2(sharedPreferences.getString("o", ""));
            item.setSpos2(sharedPreferences.getString("p", ""));
            item.setRsd2(sharedPreferences.getString("r", ""));
            item.setRsd(sharedPreferences.getString("rsd", ""));
            item.setStc(sharedPreferences.getString("stc", ""));
            item.setTitle(sharedPreferences.getString("t", ""));
            item.setSubtitle(sharedPreferences.getString("td", ""));
            item.setUrl(sharedPreferences.getString("url", ""));
            item.setSpos(sharedPreferences.getString("spos", ""));
            item.setSmode(sharedPreferences.getString("smode", ""));
            item.setOw(sharedPreferences.getString("ow", ""));
            return item;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Requests one ad sized width+"S"+height, so 320 by 480 gives "320S480". The listener gets 0
     * when no ad comes back, -1 when the advertised package is installed, 1 when the ad is
     * invalid, 2 when it cannot show, and success otherwise. Exceptions are swallowed with no
     * callback.
     */
    public void requestAd(int width,
                          int height,
                          AdListener listener) {
        try {
            AdManager2 mgr = AdManager2.getInstance(context);

            //请求加载广告
            AdBase ad = mgr.requestAd(4, width + "S" + height);
            // A missing ad also clears the stored one, so a later showAd finds nothing to display.
            if (ad == null) {
                if (listener != null) {
                    listener.onReceiveFail(0);
                }
                //请求广告失败，清除保存的缓存广告资源
                clearAdCache(context);
                return;
            }

            if (ad instanceof NativeAd) {
                // The installed check comes before validity, so an ad for an installed package
                // reports -1 even if it is also invalid.
                if (!TextUtils.isEmpty(((NativeAd) ad).getPname()) && PackageUtils.isPackageInstalled(context, ((NativeAd) ad).getPname())) {
                    if (listener != null) {
                        listener.onReceiveFail(-1);
                    }
                    return;
                }
                if (!((NativeAd) ad).isValid(context)) {
                    if (listener != null) {
                        listener.onReceiveFail(1);
                    }
                    return;
                }

                //缓存资源
                cacheByType(context, ad);

                // Resources were cached before this check, so an ad that fails with 2 still has
                // its resources fetched.
                if (!((NativeAd) ad).canShow(context)) {
                    if (listener != null) {
                        listener.onReceiveFail(2);
                    }
                    return;
                }

                // Only a native ad with spos 4 is stored; other spos values still report success
                // but leave nothing for showAd.
                if (((NativeAd) ad).getSpos().equals("4") && ad != null && ((NativeAd) ad).isValid(context)) {
                    saveInterstitialAd(context, (NativeAd) ad);
                }
            }

            // The app format goes through the same chain and is stored only with spos 5; a
            // returned ad of neither type goes straight to success.
            if (ad instanceof AdDetail) {
                if (!TextUtils.isEmpty(((AdDetail) ad).getPname()) && PackageUtils.isPackageInstalled(context, ((AdDetail) ad).getPname())) {
                    if (listener != null) {
                        listener.onReceiveFail(-1);
                    }
                    return;
                }

                if (!((AdDetail) ad).isValid(context)) {
                    if (listener != null) {
                        listener.onReceiveFail(1);
                    }
                    return;
                }

                //缓存资源
                cacheByType(context, ad);

                if (!((AdDetail) ad).canShow(context)) {
                    if (listener != null) {
                        listener.onReceiveFail(2);
                    }
                    return;
                }

                if (((AdDetail) ad).getSpos().equals("5") && ad != null && ((AdDetail) ad).isValid(context)) {
                    Logger.log("AppAd5", ((AdDetail) ad).toString());
                    saveAppAd(context, ((AdDetail) ad));
                }
            }
            if (listener != null) {
                listener.onReceiveSuccess();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the ad requestAd stored. A null result does nothing, and an AdDetail or NativeAd that
     * is invalid or cannot show is only logged. Otherwise resources are cached and AdActivity
     * starts with action I, with size and border settings in a bundle. No failure callback is made
     * here.
     */
    public void showAd(int width,
                       int height,
                       String size,
                       String borderType,
                       int borderResId,
                       int closeResId, AdListener listener) {
        try {
            //加载广告
            SharedPreferences prefs = AppUtils.getPrefs(context, "InterstitialAd");
            AdBase ad = loadAd(prefs);
            if (ad instanceof AdDetail && (ad == null || !((AdDetail) ad).isValid(context) || !((AdDetail) ad).canShow(context))) {
                Logger.log("AppAd", ad.toString());
            } else if (ad instanceof NativeAd && (ad == null || !((NativeAd) ad).isValid(context) || !((NativeAd) ad).canShow(context))) {
                Logger.log("InterstitialAd", ad.toString());
            } else if (ad != null) {
                //缓存资源
                cacheByType(context, ad);

                Intent adIntent = new Intent(context, AdActivity.class);
                // NEW_TASK is set because the stored context need not be an Activity.
                adIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adIntent.setAction("I");
                Bundle bundle = new Bundle();
                bundle.putInt("width", width);
                bundle.putInt("height", height);

                bundle.putInt("borderResId", borderResId);
                bundle.putInt("closeResId", closeResId);

                bundle.putString("borderType", borderType);
                bundle.putString("size", size);

                adIntent.putExtras(bundle);
                // The listener travels through a static field rather than the intent, so a later
                // call overwrites it.
                InterstitialCallbackHolder.listener = listener;
                adIntent.putExtra("AD", ad);
                context.startActivity(adIntent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 清除广告缓存数据
     *
     * @param c
     */
    public void clearAdCache(Context c) {
        // Clears every key of the shared file for both formats, so loadAd returns null until the
        // next save.
        try {
            String prefsName = "InterstitialAd";
            SharedPreferences prefs = AppUtils.getPrefs(c, prefsName);
            prefs.edit().clear().commit();
        } catch (Exception e) {
        }
    }

    /**
     * Stores a native ad under the short keys loadInterstitialAd reads; the stored spos 4 makes
     * loadAd choose the native reader later.
     */
    public void saveInterstitialAd(Context context, NativeAd item) {
        try {
            String prefsName = "InterstitialAd";
            SharedPreferences prefs = AppUtils.getPrefs(context, prefsName);
            Logger.log("saveInterstitialAd", item.toString());

            prefs.edit().putString("bg", item.getBg())
                    .putString("bp", item.getBp())
                    .putString("i", item.getImageUrl())
                    .putString("icon", item.getIcon())
                    .putString("id", item.getId())
                    .putString("o", item.getOw2())
                    .putString("p", item.getSpos2())
                    .putString("r", item.getRsd2())
                    .putString("rsd", item.getRsd())
                    .putString("stc", item.getStc())
                    .putString("t", item.getTitle())
                    .putString("td", item.getSubtitle())
                    .putString("spos", item.getSpos())
                    .putString("smode", item.getSmode())
                    .putString("ow", item.getOw())
                    .putString("url", item.getUrl()).commit();

        } catch (Exception e) {
        }
    }


    /**
     * Starts the fetch on a new thread and returns at once; icons arrive as a what-0 message on
     * the handler, and getWallResult holds the full result afterwards.
     */
    public void loadAppWallAsync(Handler handler, AdListener listener, int adId) {
        new Thread(new AppWallLoadTask(this, adId, handler)).start();
    }

    public AdContainer getWallResult() {
        return wallResult;
    }

}
