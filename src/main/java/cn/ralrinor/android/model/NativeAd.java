/*
 * Models a native ad whose smode picks the content type and the readiness rules. isValid checks
 * only that the text fields required for that smode are non-empty. canShow checks that the content
 * is available: a loaded image, a non-empty cached GIF file, or HTML files listed for a zip url.
 * Neither method calls the base class. toString prints most fields with abbreviated labels.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import cn.ralrinor.android.ads.AdLoader;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.ImageLoader2;

public class NativeAd extends AdBase {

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
	private String stc = null;
	private String icon = null;
	
	private String spos = null;
	private String smode = null;
	private String ow = null;
	private String url = null;
	
	private String pname = null;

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
		try {
			// id, rsd and smode are required for every smode.
			if (TextUtils.isEmpty(id) || TextUtils.isEmpty(rsd)
					|| TextUtils.isEmpty(smode))
				return false;

			// Mode "1" needs title, "2" needs spos2 and "3" needs url; an unrecognised non-empty
			// smode skips these checks and can still pass.
			if ("1".equals(smode))
				if (TextUtils.isEmpty(title))
					return false;

			if ("2".equals(smode))
				if (TextUtils.isEmpty(spos2))
					return false;
			if ("3".equals(smode))

				if (TextUtils.isEmpty(url))
					return false;

			// Whatever the smode, spos "2" also needs bp. For example, smode "1" with a title but
			// spos "2" and no bp is invalid.
			if ("2".equals(spos)) {
				if (TextUtils.isEmpty(bp))
					return false;
			}

			return true;
		} catch (Exception e) {
		}
		return true;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Unlike isValid, an unknown non-empty smode is showable here. An empty smode is not. Any
	 * exception, such as a null spos2 in mode "2", returns false.
	 */
	@Override
	public boolean canShow(Context context) {
		try {

			if (!TextUtils.isEmpty(smode)) {
				if ("1".equals(smode)) {

					if (!TextUtils.isEmpty(title)) {
						// Mode "1" needs a non-empty title and a non-null bitmap for imageUrl.
						if (ImageLoader2.getBitmap(context,getImageUrl()) != null) {
							return true;
						}
					}
				} else if ("2".equals(smode)) {
					// 表示gif动图
					if (spos2.endsWith(".gif") || spos2.endsWith(".Gif")
							|| spos2.endsWith(".GIF")) {
						// A GIF spos2 is looked up as a cache file named by AppUtils.md5 of the
						// spos2 string. Only the three spellings .gif, .Gif and .GIF take this
						// path.
						String name = AppUtils.md5(spos2);
						File file = FileUtils.getCacheFile(context, name);
						// A missing or zero-length file means the GIF is not ready, and control
						// falls to the final false.
						if (file != null && file.length() != 0) {
							return true;
						}
					} else {
						// Other spos2 values need a non-null bitmap from ImageLoader2.
						if (ImageLoader2.getBitmap(context,getSpos2()) != null
								&& !TextUtils.isEmpty(spos2))
							return true;
					}
				} else if ("3".equals(smode)) {
					if (!TextUtils.isEmpty(url)) {
						if ((url.endsWith(".zip") || url.endsWith(".Zip") || url
								.endsWith(".ZIP"))) {
							AdLoader adOper = new AdLoader(context);
							// A zip url is showable only when listHtmlFiles returns at least one
							// entry; a non-zip url is showable as soon as it is non-empty.
							if (adOper.listHtmlFiles(getUrl()).length != 0)
								return true;
						} else
							return true;
					}
				} else
					return true;
			}
			// Reached when the content for a known smode is not ready.
			return false;
		} catch (Exception e) {
		}
		return false;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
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

	public String getTitle() {
		return title;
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

	@Override
	public String toString() {
		// i, o, p, r and td stand for imageUrl, ow2, spos2, rsd2 and subtitle; title is not
		// printed.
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
				.append("url:" + getUrl() + ";").append("pname:" + getPname() + ";").toString();
	}
}
