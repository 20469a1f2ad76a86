package cn.ralrinor.android.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralrinor.android.util.AppUtils;

public class AdSettings {
    public static String sdkVersion = "0334";

    private static boolean flagB = true;

    private static int layoutMode = 1;
    private static boolean flagD = true;
    private static boolean flagE = true;
    private static boolean flagF = true;
    private static boolean flagG = true;
    private static boolean flagH = true;
    private static boolean flagI = false;
    private static boolean flagJ = true;
    private static boolean flagK = true;

    public static int getLayoutMode(Context context) {
        int result;
        try {
            result = AppUtils.getPrefs(context, "ADUU_PREFS").getInt("APPWALL_LAYOUT_MODE", 1);
        } catch (Exception e) {
            result = layoutMode;
        }
        return result;
    }

    public static void setLayoutMode(Context context, int layoutMode) {
        try {
            SharedPreferences sp = AppUtils.getPrefs(context, "ADUU_PREFS");
            sp.edit().putInt("APPWALL_LAYOUT_MODE", layoutMode).commit();
        } catch (Exception e) {
        }
        AdSettings.layoutMode = layoutMode;
    }

    public static void setFlagI(boolean flagI) {
        AdSettings.flagI = flagI;
    }

    /**
     * Whether the server lets the app wall open (the third flag of adValid).
     */
    public static boolean isEnabled() {
        return flagG;
    }

    public static boolean getFlagK() {
        return flagK;
    }

    public static void setFlagJ(boolean flagJ) {
        AdSettings.flagJ = flagJ;
    }

    public static boolean getFlagD() {
        return flagD;
    }

    public static void setFlagK(boolean flagK) {
        AdSettings.flagK = flagK;
    }

    public static boolean getFlagE() {
        return flagE;
    }

    public static void setFlagB(boolean flagB) {
        AdSettings.flagB = flagB;
    }

    public static boolean getFlagB() {
        return flagB;
    }

    public static boolean getFlagF() {
        return flagF;
    }

    public static void setFlagD(boolean flagD) {
        AdSettings.flagD = flagD;
    }

    public static boolean getFlagH() {
        return flagH;
    }

    public static void setFlagE(boolean flagE) {
        AdSettings.flagE = flagE;
    }

    public static void setFlagF(boolean flagF) {
        AdSettings.flagF = flagF;
    }

    public static void setFlagG(boolean flagG) {
        AdSettings.flagG = flagG;
    }

    public static void setFlagH(boolean flagH) {
        AdSettings.flagH = flagH;
    }
}
