/*
 * Holds the text fields of a detailed app ad and reports whether it is complete enough to use.
 * Only rsd and id have setters. The other fields are package-private with getters only, so code
 * outside this package can read them but only same-package code can assign them directly. isValid
 * looks at three fields, and toString dumps most of them as key:value pairs for logs.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

public class AdDetail2 extends AdBase {
    String rsd;
    String id;
    String company;
    String buttonWord;
    String image;
    String downNum;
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
    /**
     * userNum and userNumRaw are separate fields with separate getters; nothing here derives one
     * from the other.
     */
    String userNum;
    String userNumRaw;


    @Override
    public String getRsd() {
        return rsd;
    }

    @Override
    public void setRsd(String rsd) {
        this.rsd = rsd;
    }

    @Override
    public boolean isValid(Context context) {
        // Needs id, appName and down all non-empty, and TextUtils.isEmpty counts both null and ""
        // as empty. The base class check is not consulted, so an ad with those three set is valid
        // whatever else is blank.
        return !TextUtils.isEmpty(id)
                && !TextUtils.isEmpty(appName)
                && !TextUtils.isEmpty(down);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getUserNum() {
        return this.userNum;
    }

    public String getCompany() {
        return this.company;
    }

    public String getButtonWord() {
        return this.buttonWord;
    }

    public String getImage() {
        return this.image;
    }

    public String getDownNum() {
        return this.downNum;
    }

    public String getDisTime() {
        return this.disTime;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getPname() {
        return this.pname;
    }

    public String getVcode() {
        return this.vcode;
    }

    public String getVname() {
        return this.vname;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getIcon() {
        return this.icon;
    }


    public String getDown() {
        return this.down;
    }

    public String getSimpleMemo() {
        return this.simpleMemo;
    }

    public String getVer() {
        return this.ver;
    }

    public String getSize() {
        return this.size;
    }

    public String getReconfirm() {
        return this.reconfirm;
    }

    public String getUserNumRaw() {
        return this.userNumRaw;
    }

    @Override
    public String toString() {

        // Concatenation turns a null field into the text null, so an empty ad starts
        // id:null;company:null;. rsd and userNumRaw are not included.
        return new StringBuffer()
                .append("id:" + getId() + ";")
                .append("company:" + getCompany() + ";")
                .append("buttonWord" + getButtonWord() + ";")
                .append("image:" + getImage() + ";")
                .append("downNum:" + getDownNum() + ";")
                .append("disTime:" + getDisTime() + ";")
                .append("detail:" + getDetail() + ";")
                .append("pname:" + getPname() + ";")
                .append("vcode:" + getVcode() + ";")
                .append("vname:" + getVname() + ";")
                .append("appName:" + getAppName() + ";")
                .append("icon:" + getIcon() + ";")
                .append("down:" + getDown() + ";")
                .append("simpleMemo:" + getSimpleMemo() + ";")
                .append("ver:" + getVer() + ";")
                .append("size:" + getSize() + ";")
                .append("reconfirm:" + getReconfirm() + ";")
                .append("userNum:" + getUserNum() + ";")
                .toString();
    }
}
