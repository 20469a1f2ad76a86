/*
 * Holds the fields of an ad record and applies two gates on top of the base class: isValid checks
 * required text fields and canShow checks for a loaded bp image. Both gates return false early on
 * a local failure and otherwise defer to the AdBase version, so the base rules are reached only
 * once the local checks pass. Every field has a plain getter and setter, and no setter validates
 * or converts its input.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.util.ImageLoader2;

public class AdRecord extends AdBase {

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
		
			// All four of id, rsd, bp and ow2 must be non-empty, with null and "" failing alike.
			// For example, bp set but ow2 null returns false without asking the base class.
			if(TextUtils.isEmpty(id) || TextUtils.isEmpty(rsd)||TextUtils.isEmpty(bp)||TextUtils.isEmpty(ow2))
				return false;
		} catch (Exception e) {
		}
		// Reached when all four fields are present, or if the check above threw, since the empty
		// catch falls through to here.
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

	/**
	 * A missing or unloadable bp bitmap blocks showing, as does a lookup that throws. Otherwise the
	 * base class decides.
	 */
	@Override
	public boolean canShow(Context context) {
		try {			
			
				// bp is both the emptiness test and the value passed to ImageLoader2.getBitmap, so
				// the image must be loadable under that exact string.
				if(TextUtils.isEmpty(bp)||ImageLoader2.getBitmap(context,getBp()) == null)
				   return false;  
			} catch (Exception e) {
				return false;
			}
			return super.canShow(context);  
		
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

	public String getSubtitle() {
		return subtitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOw2() {
		return ow2;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getRsd2() {
		return rsd2;
	}

	public void setOw2(String ow2) {
		this.ow2 = ow2;
	}

	public String getSpos2() {
		return spos2;
	}

	public void setRsd2(String rsd2) {
		this.rsd2 = rsd2;
	}

	public String getBp() {
		return bp;
	}

	public void setSpos2(String spos2) {
		this.spos2 = spos2;
	}

	public String getBg() {
		return bg;
	}

	public void setBp(String bp) {
		this.bp = bp;
	}

	public String getStc() {
		return stc;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public String getIcon() {
		return icon;
	}

	public void setStc(String stc) {
		this.stc = stc;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	@Override
	public String toString() {
		// Several labels are abbreviated: i is imageUrl, o is ow2, p is spos2, r is rsd2 and td is
		// subtitle. Null fields print as null.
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
				.append("url:" + getUrl() + ";").toString();
	}
}
