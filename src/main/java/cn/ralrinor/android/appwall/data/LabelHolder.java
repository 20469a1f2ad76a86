/*
 * Wraps one string, set at construction and only read afterwards.
 */
package cn.ralrinor.android.appwall.data;

public class LabelHolder {
	private String value;
	
	public LabelHolder(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
}
