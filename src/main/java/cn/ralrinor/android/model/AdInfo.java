/*
 * Holds one ad's data as plain strings with getters and setters. getId and getRsd supply the adid
 * pair and signature input used by HttpParams, isValid checks that three fields are present, and
 * toString produces the text EventTask logs.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

public class AdInfo extends AdBase {
	/**
	 * Fields are package-private, so code in cn.ralrinor.android.model can set them without the
	 * setters.
	 */
	String share;
	String adId;
	String company;
	String buttonWord;
	String reconfirm;
	String vcode;
	String vname;
	String appName;
	String downNum;
	String simpleMemo;
	String size;
	String ver;
	String down;
	String userNum;
	String image;
	String icon;
	String pname;
	String detail;
	String disTime;
	/**
	 * rsd is hashed into show and event signatures and replaces the app id in q; EventTask sends
	 * nothing when it is empty.
	 */
	String rsd;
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
		// Valid only when adId, appName and down are all non-empty; TextUtils.isEmpty treats null
		// as empty, and context is not consulted.
		if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(appName)
				|| TextUtils.isEmpty(down)) {
			return false;
		}
		return true;
	}

	/**
	 * The AdBase id maps onto adId, which HttpParams sends as the adid pair.
	 */
	@Override
	public String getId() {
		return adId;
	}
	
	@Override
	public void setId(String id) {
		this.adId = id;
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
	 * Null fields print as "null"; share and rsd are left out of the text.
	 */
	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("id:" + getId() + ";");
		buffer.append("company:" + getCompany() + ";");
		buffer.append("buttonWord" + getButtonWord() + ";");
		buffer.append("image:" + getImage() + ";");
		buffer.append("downNum:" + getDownNum() + ";");
		buffer.append("disTime:" + getDisTime() + ";");
		buffer.append("detail:" + getDetail() + ";");
		buffer.append("pname:" + getPname() + ";");
		buffer.append("vcode:" + getVcode() + ";");
		buffer.append("vname:" + getVname() + ";");
		buffer.append("appName:" + getAppName() + ";");
		buffer.append("icon:" + getIcon() + ";");
		buffer.append("down:" + getDown() + ";");
		buffer.append("simpleMemo:" + getSimpleMemo() + ";");
		buffer.append("ver:" + getVer() + ";");
		buffer.append("size:" + getSize() + ";");
		buffer.append("reconfirm:" + getReconfirm() + ";");
		buffer.append("userNum:" + getUserNum() + ";");
		
		return buffer.toString();
	}

}
