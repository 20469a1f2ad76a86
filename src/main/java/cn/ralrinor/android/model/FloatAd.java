/*
 * Models a float ad and decides in two separate ways whether it is ready. isValid inspects smode
 * and confirms that the matching image or HTML content is available. checkForFloatAd requires a
 * cacheUrl, then checks either cached content or the ow2 prefix, depending on clickType. Bitmaps
 * go into the BitmapCache returned by BitmapCache.getInstance(), where checkSpecial later looks
 * them up. Neither readiness check calls the base class.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.ralrinor.android.ads.AdLoader;
import cn.ralrinor.android.util.BitmapCache;
import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.Logger;

/**
 * Float ad model. Its cache URL, click type, move time and move code are set through grouped
 * setters rather than one field at a time.
 */
public class FloatAd extends AdBase {

	protected String rsd = null;
	protected String id = null;
	protected String imageUrl = null;
	protected String bannerUrl = null;
	protected String tdUrl = null;

	protected String ow2 = null;
	protected String rsd2 = null;
	protected String spos2 = null;
	protected String bp = null;
	protected String bg = null;
	protected String stc = null;
	protected String icon = null;

	protected String spos = null;
	protected String smode = null;
	protected String ow = null;
	protected String url = null;

	private String detailUrl;
	protected String pname;
	protected String vcode;
	protected String vname;
	private String adTag = null;

	/**
	 * clickType 2 and 4 route checkForFloatAd to checkSpecial; every other value, including the
	 * default 0, routes to isSpecialScheme.
	 */
	private int clickType;
	private int moveTime;
	private String moveCode;
	
	/**
	 * A null or empty cacheUrl makes checkForFloatAd return false before clickType is consulted.
	 */
	private String cacheUrl;	//	缓存路径
	private int needLauncher;
	private String launcherName;

	private int needRecord;
	
	public final String getCacheUrl() {
		return cacheUrl;
	}

	@Override
	public String getRsd() {
		return rsd;
	}

	public void setNeedRecord(int needRecord) {
		this.needRecord = needRecord;
	}
	
	/**
	 * 设置点击类型、移动时间和移动代码
	 * 
	 * @param clickType
	 * @param moveTime
	 * @param moveCode
	 */
	public final void setClickAndMove(int clickType, int moveTime, String moveCode) {
		this.clickType = clickType;
		this.moveTime = moveTime;
		this.moveCode = moveCode;
	}

	/**
	 * 单独设置launcherName和needLauncher
	 * 
	 * @param needLauncher
	 * @param launcherName
	 */
	public final void setLauncher(int needLauncher, String launcherName) {
		this.launcherName = launcherName;
		this.needLauncher = needLauncher;
	}

	@Override
	public void setRsd(String rsd) {
		this.rsd = rsd;
	}

	public void cacheBitmap(String key, Bitmap bitmap) {
		// The bitmap is the first argument and the key the second. checkSpecial looks up the fixed
		// key "p_bm", so only a bitmap cached under that key satisfies it.
		getAdCache().put(bitmap, key);
	}

	/**
	 * 基本参数设置
	 * 
	 * @param rsd
	 * @param tag
	 * @param o
	 * @param id
	 * @param spos
	 * @param smode
	 * @param ow
	 */
	public final void setBaseFields(String rsd, String tag, String o, String id, String spos,
			String smode, String ow) {
		// tag is stored in adTag and o in ow2; the remaining parameters go to fields of the same
		// name.
		this.rsd = rsd;
		this.adTag = tag;
		this.ow2 = o;
		this.id = id;
		this.spos = spos;
		this.smode = smode;
		this.ow = ow;
	}

	public final void setExtraFields(String bg, String bp, String i, String r,
			String stc, String icon, String p, String url) {

		// Short parameter names map as i to imageUrl, r to rsd2 and p to spos2.
		this.bg = bg;
		this.bp = bp;
		this.imageUrl = i;
		this.rsd2 = r;
		this.stc = stc;
		this.icon = icon;
		this.spos2 = p;
		this.url = url;
	}

	@Override
	public boolean isValid(Context context) {
		boolean result = false;
		try {
			// A null or empty smode, or any value other than "1", "2" or "3", leaves result false.
			if (smode != null && smode.length() != 0) {
				if ("1".equals(smode)) {
					// Mode "1" needs a non-empty bannerUrl and a non-null bitmap for imageUrl.
					if (!TextUtils.isEmpty(bannerUrl)
							&& ImageLoader2.getBitmap(context,getImageUrl()) != null) {
						result = true;
					}
				} else if ("2".equals(smode)) {
					// 表示gif动图
					if ((spos2.endsWith(".gif") || spos2.endsWith(".Gif") || spos2
							.endsWith(".GIF"))
							|| (ImageLoader2.getBitmap(context,getSpos2()) != null && !TextUtils.isEmpty(spos2))) {
						// Mode "2" accepts a spos2 ending in .gif, .Gif or .GIF without loading
						// it; any other spos2 needs a bitmap. A null spos2 throws on endsWith, is
						// caught below and leaves result false.
						result = true;
					}
				} else if ("3".equals(smode)) {
					if (!TextUtils.isEmpty(url)) {
						if ((url.endsWith(".zip") || url.endsWith(".Zip") || url
								.endsWith(".ZIP"))) {
							// For a .zip, .Zip or .ZIP url the ad is valid only if listHtmlFiles
							// returns at least one entry. Any other non-empty url, for example one
							// ending in .html, is accepted as is.
							if (new AdLoader(context).listHtmlFiles(getUrl()).length != 0)
								result = true;
						} else
							result = true;
					}
				}

			}
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public BitmapCache getAdCache() {
		return BitmapCache.getInstance();
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public boolean checkForFloatAd(Context context) {

		boolean result = false;

		try {
			if (cacheUrl != null && cacheUrl.length() > 0) {
				// 类型2、4检查缓存的图片或页面，其余类型检查链接前缀
				switch (clickType) {
				case 2:
				case 4:
					result = checkSpecial(context);
					Logger.log("","checkForFloatAD_2------------>" + result);
					break;

				default:
					result = isSpecialScheme();
					Logger.log("","checkForFloatAD_4------------>" + result);
					break;
				}
			} else {
				Logger.log("", "checkForFloatAD_cacheUrl------------>" + cacheUrl);
			}
		} catch (Exception e) {

		}
		// Any exception thrown by either check is swallowed and leaves result false.
		return result;
	}

	private boolean isSpecialScheme() {
	    boolean result = false;
		// ow2 must be longer than four characters, so a bare "tel:" fails while "tel:1" passes.
		// The prefix match is case-sensitive, so "WEB:x" fails.
		if (this.ow2 != null && this.ow2.length() > 4) {
			String scheme = this.ow2.substring(0, 4);
			if (scheme.equals("dow:") || scheme.equals("web:") || scheme.equals("tel:")
					|| scheme.equals("sms:"))
				result = true;
		}
		return result;
	}

	private boolean checkSpecial(Context context) {

	    boolean result = false;

		// A spos2 of at least two non-blank characters only enables the "p_bm" cache lookup; the
		// spos2 value itself is not used as the key.
		if (this.spos2 != null && this.spos2.trim().length() > 1) {

			if(getAdCache().get("p_bm") != null){
				result = true;
				return result;
			} else
				Logger.log("checkForSpecial","p_bm is null");

		} else
			Logger.log("checkForSpecial", "p is null");

		// Reached when the p_bm check fails. The url path succeeds if url has at least two
		// non-blank characters and listHtmlFiles finds one or more files.
		if (this.url != null && this.url.trim().length() > 1) {
			AdLoader adOper = new AdLoader(context);
			String[] urls = adOper.listHtmlFiles(getUrl());
			if (urls.length >= 1) {
				result = true;
				return result;
			} else
				Logger.log("checkForSpecial", "urls is null");
		} else
			Logger.log("checkForSpecial", "url is null");
		return result;
	}

	public String getSpos() {
		return spos;
	}

	public void setTdUrl(String tdUrl) {
		this.tdUrl = tdUrl;
	}

	public String getSmode() {
		return smode;
	}

	public void setOw2(String ow2) {
		this.ow2 = ow2;
	}

	public String getOw() {
		return ow;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setVcode(String vcode) {
		this.vcode = vcode;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getTdUrl() {
		return tdUrl;
	}

    public final void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }
	
	public String getOw2() {
		return ow2;
	}

	public String getRsd2() {
		return rsd2;
	}

	public String getSpos2() {
		return spos2;
	}

	public String getBp() {
		return bp;
	}

	public String getBg() {
		return bg;
	}

	public String getStc() {
		return stc;
	}

	public String getIcon() {
		return icon;
	}

	public final int getClickType() {
		return clickType;
	}

	public final String getMoveCode() {
		return moveCode;
	}

	public String getDetailUrl() {
		return this.detailUrl;
	}

	public int getNeedLauncher() {
		return this.needLauncher;
	}

	public String getLauncherName() {
		return this.launcherName;
	}

	public int getNeedRecord() {
		return this.needRecord;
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

	@Override
	public String toString() {
		// td here is tdUrl, not a subtitle; i, o, p and r stand for imageUrl, ow2, spos2 and rsd2.
		// Null fields print as null.
		return new StringBuffer().append("bg:" + getBg() + ";")
				.append("bp:" + getBp() + ";")
				.append("i:" + getImageUrl() + ";")
				.append("icon:" + getIcon() + ";").append("id:" + getId() + ";")
				.append("o:" + getOw2() + ";")
				.append("p:" + getSpos2() + ";")
				.append("r:" + getRsd2() + ";").append("rsd:" + getRsd() + ";")
				.append("stc:" + getStc() + ";").append("td:" + getTdUrl() + ";")
				.append("spos:" + getSpos() + ";")
				.append("smode:" + getSmode() + ";").append("ow:" + getOw() + ";")
				.append("url:" + getUrl() + ";").toString();
	}
}
