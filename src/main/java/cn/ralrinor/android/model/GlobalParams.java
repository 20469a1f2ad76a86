/*
 * Process-wide holder for ad parameters kept in static fields, so every caller reads and writes
 * the same values. Each value is null until its setter is first called, and a later call replaces
 * it. The class has no instance state.
 */
package cn.ralrinor.android.model;

/**
 * 保存一些广告的全局参数
 */
public class GlobalParams {

    private static String installFrom;
    private static String adid;
    private static String ext;
    private static String rsd;
    private static String pulsCent;
    private static String type;

    public static String getType() {
        return type;
    }

    public static void setInstallFrom(String installFrom) {
        GlobalParams.installFrom = installFrom;
    }
    public static String getPulsCent() {
        return pulsCent;
    }

    public static void setExt(String ext) {
        GlobalParams.ext = ext;
    }

    public static String getInstallFrom() {
        return installFrom;
    }

    public static void setAdid(String adid) {
        GlobalParams.adid = adid;
    }

    public static String getExt() {
        return ext;
    }

    public static void setRsd(String rsd) {
        GlobalParams.rsd = rsd;
    }

    public static String getAdid() {
        return adid;
    }

    public static void setPulsCent(String pulsCent) {
        GlobalParams.pulsCent = pulsCent;
    }

    public static String getRsd() {
        return rsd;
    }

    public static void setType(String type) {
        GlobalParams.type = type;
    }

    /**
     * Although it is an instance method, it reads only the static fields, so every instance prints
     * the same text, starting "install_from:null;" before any setter has run.
     */
    public String toString() {

        StringBuffer buff = new StringBuffer();
        buff.append("install_from:" + getInstallFrom() + ";");
        buff.append("adid:" + getAdid() + ";");
        buff.append("ext:" + getExt() + ";");
        buff.append("rsd:" + getRsd() + ";");
        buff.append("pulsCent:" + getPulsCent() + ";");
        buff.append("type:" + getType() + ";");

        return buff.toString();
    }
}
