package cn.ralrinor.android.appwall.data;

/**
 * One cell of a related-apps grid: image, title and subtitle.
 */
public class AppEntry {
	/**
	 * These are set only in the constructor. With no setters, an entry never changes after it is
	 * built.
	 */
	private String imageUrl;
	private String title;
	private String subtitle;

	public AppEntry(String imageUrl, String title, String subtitle) {
		this.imageUrl = imageUrl;
		this.title = title;
		this.subtitle = subtitle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
