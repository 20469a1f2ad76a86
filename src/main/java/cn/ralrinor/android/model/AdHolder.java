/*
 * Serializable pair of a name and an AdList2 of ads, read through getters only.
 */
package cn.ralrinor.android.model;

import java.io.Serializable;

public class AdHolder implements Serializable {

	// ads wrapper
	String name;
	AdList2 adCache;

	public String getName() {
		return name;
	}

	public AdList2 getAdCache() {
		return adCache;
	}

}
