/*
 * Holds an extended ad whose pushType selects which fields isValid requires. Most fields are
 * private with a plain getter and setter. isValid checks the common fields, then the set for that
 * pushType, and only then defers to the base class. canShow requires a non-empty icon that
 * ImageLoader2 returns a bitmap for before deferring. toString dumps nearly every field for
 * logging.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.util.ImageLoader2;

public class ExtendedAd extends AdBase {

	private String rsd = null;
	private String id = null;
	private String imageUrl = null;
	private String title = null;
	private String subtitle = null;

	private String ow2 = null;
	private String rsd2 = null;
	private String spos2 = null;
	private String bp = null;
	private String bg = null;
	private String extra = null;
	private String stc = null;
	private String icon = null;

	private String spos = null;
	private String smode = null;
	private String ow = null;
	private String url = null;

	/**
	 * pushType is compared against "1" and "2" in isValid; any other value, including null or
	 * empty, makes the ad invalid.
	 */
	private String pushType = null;
	private String buttonWord = null;
	private String image = null;
	private String down = null;
	private String size = null;
	private String downNum = null;
	private String disTime = null;
	private String detail = null;
	private String adWord = null;
	private String adUrl = null;
	private String share = null;
	private String relatUrl = null;
	private String company = null;
	/**
	 * pname, vcode and vname are only stored and printed; no check in this class reads them.
	 */
	private String pname=null;
	private String vcode=null;
	private String vname=null;
	/**
	 * appName is required only when pushType is "1".
	 */
	private String appName=null;
	
	public String getRsd2() {
		return rsd2;
	}

	public void setRsd2(String rsd2) {
		this.rsd2 = rsd2;
	}

	public String getSpos2() {
		return spos2;
	}

	public void setSpos2(String spos2) {
		this.spos2 = spos2;
	}

	public String getBp() {
		return bp;
	}

	public void setBp(String bp) {
		this.bp = bp;
	}

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getStc() {
		return stc;
	}

	public void setStc(String stc) {
		this.stc = stc;
	}
	
	public String getIcon() {
		return icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getAdUrl() {
		return this.adUrl;
	}
	
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}
	
	public String getAdWord() {
		return this.adWord;
	}
	
	public void setAdWord(String adWord) {
		this.adWord = adWord;
	}

	@Override
	public String getRsd() {
		return rsd;
	}

	@Override
	public void setRsd(String rsd) {
		this.rsd = rsd;
	}

	/**
	 * isValid does not touch ImageLoader2; image availability is left to canShow, so an ad can be
	 * valid yet not showable.
	 */
	@Override
	public boolean isValid(Context context) {
		// id, rsd and pushType must all be non-empty before the type-specific checks run.
		if (TextUtils.isEmpty(id) || TextUtils.isEmpty(rsd)
				|| TextUtils.isEmpty(pushType)) {
			return false;
		}

		// Type "2" needs icon, title, subtitle and ow2. Type "1" needs the same four plus appName,
		// so a type "1" ad with every field but appName fails, while the same fields pass under
		// type "2".
		if ("2".equals(pushType)) {
			if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(title)
					|| TextUtils.isEmpty(subtitle) || TextUtils.isEmpty(ow2)) {
				return false;
			}
		} else if ("1".equals(pushType)) {
			if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(title)
					|| TextUtils.isEmpty(subtitle) || TextUtils.isEmpty(ow2)
					|| TextUtils.isEmpty(appName)) {
				return false;
			}
		} else {
			// The comparison is exact, so " 1" or "01" lands here and is rejected.
			return false;
		}

		// Reached only when the pushType checks pass; the base class can still reject the ad.
		return super.isValid(context);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public boolean canShow(Context context) {
		try {

			// The icon string is both checked for emptiness and passed to ImageLoader2.getBitmap;
			// a null bitmap blocks showing.
			if (TextUtils.isEmpty(getIcon())
					|| ImageLoader2.getBitmap(context,getIcon()) == null) {
				return false;
			}
		} catch (Exception e) {

		}
		// If the icon lookup throws, the empty catch falls through and the base class decides,
		// whereas AdRecord returns false on an exception at the same step.
		return super.canShow(context);
	}
	
	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getPushType() {
		return pushType;
	}

	public void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public String getSpos() {
		return spos;
	}

	public void setSpos(String spos) {
		this.spos = spos;
	}

	public String getSmode() {
		return smode;
	}

	public void setSmode(String smode) {
		this.smode = smode;
	}

	public String getOw() {
		return ow;
	}

	public void setOw(String ow) {
		this.ow = ow;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getOw2() {
		return ow2;
	}

	public void setOw2(String ow2) {
		this.ow2 = ow2;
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

	public String getDown() {
		return down;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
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

	public String getShare() {
		return share;
	}
	
	public void setShare(String share) {
		this.share = share;
	}
	
	public String getRelatUrl() {
		return relatUrl;
	}
	
	public void setRelatUrl(String relatUrl) {
		this.relatUrl = relatUrl;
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

	@Override
	public String toString() {
		// Labels mostly match field names, but i is imageUrl, o is ow2, p is spos2, r is rsd2 and
		// td is subtitle, and title is not printed. Null fields show as null.
		return new StringBuffer().append("bg:" + getBg() + ";")
				.append("bp:" + getBp() + ";")
				.append("i:" + getImageUrl() + ";")
				.append("icon:" + getIcon() + ";").append("id:" + getId() + ";")
				.append("o:" + getOw2() + ";")
				.append("p:" + getSpos2() + ";")
				.append("r:" + getRsd2() + ";").append("rsd:" + getRsd() + ";")
				.append("stc:" + getStc() + ";").append("td:" + getSubtitle() + ";")
				.append("spos:" + getSpos() + ";")
				.append("smode:" + getSmode() + ";").append("ow:" + getOw() + ";")
				.append("url:" + getUrl() + ";").append("adUrl:" + getAdUrl() + ";")
				.append("adWord:" + getAdWord() + ";") .append("buttonWord:" + getButtonWord() + ";").append("detail:" + getDetail() + ";")
				.append("disTime:" + getDisTime() + ";").append("down:" + getDown() + ";")
				.append("downNum:" + getDownNum() + ";").append("getRelatUrl:" + getRelatUrl() + ";")
				.append("image:" + getImage() + ";").append("pname:" + getPname() + ";")
				.append("pushType:" + getPushType() + ";").append("share:" + getShare() + ";")
				.append("size:" + getSize() + ";").append("appName:" + getAppName() + ";")
				.append("vcode:" + getVcode() + ";").append("vname:" + getVname() + ";")
				.append("company:" + getCompany() + ";").toString();
						
	}
}
