package cn.ralrinor.android.appwall.data;

/**
 * One icon of the interstitial's related-apps strip.
 */
public class AppIconItem {
	/**
	 * These are fixed at construction, and there are no setters.
	 */
	private String iconUrl;
	private String title;

	public AppIconItem(String iconUrl, String title) {
		this.iconUrl = iconUrl;
		this.title = title;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getTitle() {
		return title;
	}
}
