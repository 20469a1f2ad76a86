/*
 * Summary record for an ad in a list, with app description fields, a share field and its own id
 * and rsd. isValid tests the fields directly without calling AdBase.isValid, requiring id, rsd,
 * appName and down to be non-empty. canShow is not overridden, so AdBase's result of true applies.
 * AdGroup casts each appended list element to this type.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

/**
 * 摘要信息
 */
public class AdSummary extends AdBase{


    /**
     * id and rsd back the overridden getId/getRsd and setId/setRsd. The fields in AdBase are
     * unused by this type.
     */
    String id;
    String company;
    String buttonWord;
    String image;
    /**
     * downNum appears only in this type, not in AdDetail, and is included in toString.
     */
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
    String userNum;
    String rsd;
    /**
     * share is not examined by isValid.
     */
    String share;


    public  String getRsd(){
        return rsd;

    }
    /**
     * For example, id "3", rsd "r", appName "X" and down "" gives false because down is empty.
     */
    public boolean isValid(Context context) {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(rsd) &&
                !TextUtils.isEmpty(id) && !TextUtils.isEmpty(appName) && !TextUtils.isEmpty(down);
    }


    public void setRsd(String rsd) {
        this.rsd = rsd;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShare() {
        return share;
    }


    public void setShare(String share) {
        this.share = share;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getButtonWord() {
        return buttonWord;
    }

    public void setButtonWord(String buttonWord) {
        this.buttonWord = buttonWord;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDownNum() {
        return downNum;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }

    public String getDisTime() {
        return disTime;
    }

    public void setDisTime(String disTime) {
        this.disTime = disTime;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDown() {
        return down;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public String getSimpleMemo() {
        return simpleMemo;
    }

    public void setSimpleMemo(String simpleMemo) {
        this.simpleMemo = simpleMemo;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getReconfirm() {
        return reconfirm;
    }

    public void setReconfirm(String reconfirm) {
        this.reconfirm = reconfirm;
    }

    public String getUserNum() {
        return userNum;
    }

    public void setUserNum(String userNum) {
        this.userNum = userNum;
    }

    /**
     * rsd and share are not included in this output.
     */
    public String toString(){
        StringBuffer buff = new StringBuffer();
        buff.append("id:"+getId()+";");
        buff.append("company:"+getCompany()+";");
        buff.append("buttonWord"+getButtonWord()+";");
        buff.append("image:"+getImage()+";");
        buff.append("downNum:"+getDownNum()+";");
        buff.append("disTime:"+getDisTime()+";");
        buff.append("detail:"+getDetail()+";");
        buff.append("pname:"+getPname()+";");
        buff.append("vcode:"+getVcode()+";");
        buff.append("vname:"+getVname()+";");
        buff.append("appName:"+getAppName()+";");
        buff.append("icon:"+getIcon()+";");
        buff.append("down:"+getDown()+";");
        buff.append("simpleMemo:"+getSimpleMemo()+";");
        buff.append("ver:"+getVer()+";");
        buff.append("size:"+getSize()+";");
        buff.append("reconfirm:"+getReconfirm()+";");
        buff.append("userNum:"+getUserNum()+";");
        return buff.toString();
    }

}
