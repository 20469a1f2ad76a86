/*
 * Holds a minimal ad of id, company and two URLs, valid when id and company are both non-empty;
 * only rsd and id have setters.
 */
package cn.ralrinor.android.model;

import android.content.Context;
import android.text.TextUtils;

public class SimpleAd extends AdBase {

	String rsd;

	String id;
	String company;
	String appUrl;
	String downUrl;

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
		return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(company);
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	public String getCompany() {
		return this.company;
	}

	public String getAppUrl() {

		return this.appUrl;
	}

	public String getDownUrl() {

		return this.downUrl;
	}

	@Override
	public String toString() {

		// Labels differ from field names: o is company, p is appUrl and url is downUrl.
		return new StringBuffer().append("id:" + getId() + ";")
				.append("rsd:" + getRsd() + ";").append("o:" + getCompany() + ";")
				.append("p:" + getAppUrl() + ";").append("url:" + getDownUrl() + ";")
				.toString();
	}
}
