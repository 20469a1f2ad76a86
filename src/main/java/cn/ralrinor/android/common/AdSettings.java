/*
 * Holds process-wide ad switches as static fields that the ad features read and the settings code
 * writes. Each getter returns the field as it stands, and the defaults below apply until a setter
 * runs. The app wall layout mode is the only value saved in the "ADUU_PREFS" preferences, so it is
 * the only one that outlives the process. The in-memory copy of the layout mode is used only when
 * reading the preferences throws.
 */
package cn.ralrinor.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralrinor.android.util.AppUtils;

public class AdSettings {
    public static String sdkVersion = "0334";

    /**
     * The flags below start with these defaults on every process start, because no shown code
     * restores them from storage.
     */
    private static boolean crbtNeeded = true;

    private static int layoutMode = 1;
    private static boolean bannerEnabled = true;
    private static boolean interstitialEnabled = true;
    private static boolean flagF = true;
    private static boolean appWallEnabled = true;
    private static boolean flagH = true;
    private static boolean wifiAutoDown = false;
    private static boolean noWifiPush = true;
    private static boolean infoUploadEnabled = true;

    /**
     * When the key has never been written, the preference default 1 is returned, not the static
     * field. The field is used only when getting or reading the preferences throws.
     */
    public static int getLayoutMode(Context context) {
        int result;
        try {
            result = AppUtils.getPrefs(context, "ADUU_PREFS").getInt("APPWALL_LAYOUT_MODE", 1);
        } catch (Exception e) {
            result = layoutMode;
        }
        return result;
    }

    /**
     * The static field is set even when the preference write throws, so a later fallback read in
     * getLayoutMode still sees this value.
     */
    public static void setLayoutMode(Context context, int layoutMode) {
        try {
            SharedPreferences sp = AppUtils.getPrefs(context, "ADUU_PREFS");
            sp.edit().putInt("APPWALL_LAYOUT_MODE", layoutMode).commit();
        } catch (Exception e) {
        }
        AdSettings.layoutMode = layoutMode;
    }

    public static void setWifiAutoDown(boolean wifiAutoDown) {
        AdSettings.wifiAutoDown = wifiAutoDown;
    }

    /**
     * Whether the server lets the app wall open (the third flag of adValid).
     */
    public static boolean isAppWallEnabled() {
        return appWallEnabled;
    }

    public static boolean isInfoUploadEnabled() {
        return infoUploadEnabled;
    }

    public static void setNoWifiPush(boolean noWifiPush) {
        AdSettings.noWifiPush = noWifiPush;
    }

    public static boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public static void setInfoUploadEnabled(boolean infoUploadEnabled) {
        AdSettings.infoUploadEnabled = infoUploadEnabled;
    }

    public static boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public static void setCrbtNeeded(boolean crbtNeeded) {
        AdSettings.crbtNeeded = crbtNeeded;
    }

    public static boolean isCrbtNeeded() {
        return crbtNeeded;
    }

    public static boolean getFlagF() {
        return flagF;
    }

    public static void setBannerEnabled(boolean bannerEnabled) {
        AdSettings.bannerEnabled = bannerEnabled;
    }

    public static boolean getFlagH() {
        return flagH;
    }

    public static void setInterstitialEnabled(boolean interstitialEnabled) {
        AdSettings.interstitialEnabled = interstitialEnabled;
    }

    public static void setFlagF(boolean flagF) {
        AdSettings.flagF = flagF;
    }

    public static void setAppWallEnabled(boolean appWallEnabled) {
        AdSettings.appWallEnabled = appWallEnabled;
    }

    public static void setFlagH(boolean flagH) {
        AdSettings.flagH = flagH;
    }
}
