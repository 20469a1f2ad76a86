package cn.ralrinor.android.appwall.data;

/**
 * One row of the offer wall: the app's icon, APK, name, one-line memo, user count and package.
 */
public class AppInfo {
	private String iconUrl;
	private String downloadUrl;
	private String title;
	private String detail;
	/**
	 * The loaders fill this with the user count from AdSummary.getUserNum.
	 */
	private String size;
	private String packageName;
	/**
	 * This is set from the package check when the row is built. setInstalled lets it be refreshed
	 * later.
	 */
	private boolean installed;

	public AppInfo(String iconUrl, String downloadUrl, String title, String detail, String size,
			String packageName, boolean installed) {
		this.iconUrl = iconUrl;
		this.downloadUrl = downloadUrl;
		this.title = title;
		this.detail = detail;
		this.size = size;
		this.packageName = packageName;
		this.installed = installed;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getDetail() {
		return detail;
	}

	public String getSize() {
		return size;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}
}
