/*
 * Detailed record for an app ad: many string fields with accessors, a validity rule and a display
 * rule. isValid requires id, rsd, app name and the download field; canShow requires a loadable
 * icon bitmap. It declares its own rsd and id, hiding AdBase's private fields, and overrides their
 * getters and setters, so both its own checks and AdBase.isValid read these copies. toString
 * writes a subset of the fields as "name:value;" pairs.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.ralrinor.android.util.ImageLoader2;

/**
 * 广告明细
 */
public class AdDetail extends AdBase {

    /**
     * Hides the base rsd, so setRsd on an AdDetail never touches the AdBase field.
     */
    String rsd;
    String id;
    String company;
    String buttonWord;
    String image;
    String disTime;
    String detail;
    String pname;
    String vcode;
    String vname;
    String appName;
    String icon;
    String down;
    String simpleMemo;
    String ver;
    String size;
    String reconfirm;
    String userNum;
    /**
     * extraOne, bg and ow have only setters in this type and are left out of toString.
     */
    String extraOne;
    String bg;
    String ow;
    String extraFour;
    String moreApp;
    String spos;
    String smode;

    public String getRsd() {
        return rsd;
    }

    public void setRsd(String rsd) {
        this.rsd = rsd;
    }

    /**
     * Requires id, rsd, appName and down to be non-empty. If they pass, super.isValid repeats the
     * id and rsd check through the overridden getters, so the result is false whenever any of the
     * four fields is empty.
     */
    public boolean isValid(Context context) {
        try {
            if (TextUtils.isEmpty(id)
                    || TextUtils.isEmpty(rsd)
                    || TextUtils.isEmpty(id) || TextUtils.isEmpty(appName)
                    || TextUtils.isEmpty(down)) {
                return false;
            }
        } catch (Exception e) {
            return super.isValid(context);
        }
        return super.isValid(context);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * An empty icon, or a null bitmap from ImageLoader2 for the icon URL, gives false.
     */
    public boolean canShow(Context context) {
        try {
            if (TextUtils.isEmpty(icon)) {
                return false;
            }
            Bitmap mBitmap = ImageLoader2.getBitmap(context, getIcon());
            if (mBitmap == null) {
                return false;
            }
        } catch (Exception e) {
        }

        // Exceptions from the checks above are ignored, so a failure while loading the icon ends
        // here, where AdBase.canShow returns true.
        return super.canShow(context);
    }
   

    public String getSpos() {
        return spos;
    }

    public void setExtraOne(String extraOne) {
        this.extraOne = extraOne;
    }

    public String getSmode() {
        return smode;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getIcon() {
        return icon;
    }

    public void setSpos(String spos) {
        this.spos = spos;
    }

    public String getAppName() {
        return appName;
    }

    public void setSmode(String smode) {
        this.smode = smode;
    }

    public String getSimpleMemo() {
        return simpleMemo;
    }

    public void setOw(String ow) {
        this.ow = ow;
    }

    public String getDown() {
        return down;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getVer() {
        return ver;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSize() {
        return size;
    }

    public void setSimpleMemo(String simpleMemo) {
        this.simpleMemo = simpleMemo;
    }

    public String getCompany() {
        return company;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public String getButtonWord() {
        return buttonWord;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getImage() {
        return image;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDisTime() {
        return disTime;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDetail() {
        return detail;
    }

    public void setButtonWord(String buttonWord) {
        this.buttonWord = buttonWord;
    }

    public String getPname() {
        return pname;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVcode() {
        return vcode;
    }

    public void setDisTime(String disTime) {
        this.disTime = disTime;
    }

    public String getVname() {
        return vname;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getExtraFour() {
        return extraFour;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getReconfirm() {
        return reconfirm;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getMoreApp() {
        return moreApp;
    }

    public void setExtraFour(String extraFour) {
        this.extraFour = extraFour;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    public void setReconfirm(String reconfirm) {
        this.reconfirm = reconfirm;
    }

    public void setMoreApp(String moreApp) {
        this.moreApp = moreApp;
    }

    /**
     * Leaves out extraOne, bg, ow, extraFour, moreApp, spos and smode. An ad with id "5" starts
     * "id:5;rsd:...;".
     */
    public String toString() {

        StringBuffer buff = new StringBuffer();
        buff.append("id:" + getId() + ";");
        buff.append("rsd:" + getRsd() + ";");
        buff.append("company:" + getCompany() + ";");
        buff.append("buttonWord" + getButtonWord() + ";");
        buff.append("image:" + getImage() + ";");
        buff.append("disTime:" + getDisTime() + ";");
        buff.append("detail:" + getDetail() + ";");
        buff.append("pname:" + getPname() + ";");
        buff.append("vcode:" + getVcode() + ";");
        buff.append("vname:" + getVname() + ";");
        buff.append("appName:" + getAppName() + ";");
        buff.append("icon:" + getIcon() + ";");
        buff.append("down:" + getDown() + ";");
        buff.append("simpleMemo:" + getSimpleMemo() + ";");
        buff.append("ver:" + getVer() + ";");
        buff.append("size:" + getSize() + ";");
        buff.append("reconfirm:" + getReconfirm() + ";");
        buff.append("userNum:" + getUserNum() + ";");

        return buff.toString();
    }

}
