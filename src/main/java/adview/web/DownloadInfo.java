package adview.web;

/**
 * Plain holder for one download or ad request; handlers read it back from Message.obj, so fields
 * may be read on another thread than the one that set them.
 */
public class DownloadInfo {
    /**
     * Starts at -1 so a record that was never given a status can be told apart from any status set
     * later.
     */
    private int downloadStatus = -1;
    private String adId;
    private String filePath;
    private String appName;
    private String versionName;
    private String fileSavePath;
    private String packageName;
    private int downloadType;
    private String md5;
    private String logoUrl;
    private String clickUrl;
    private String trackUrl;
    /**
     * Bumped by DownloadHandler on each failed request; once it reaches 3 the request is no longer
     * retried.
     */
    private int requestCount;
    private String downloadUrl;
    private String extraInfo;

    /**
     * fileSavePath, packageName and md5 keep their null defaults here; only the other fields are
     * reset explicitly.
     */
    public DownloadInfo() {
        adId = null;
        filePath = null;
        appName = null;
        versionName = null;
        downloadStatus = -1;
        logoUrl = null;
        clickUrl = null;
        trackUrl = null;
        requestCount = 0;
        downloadUrl = null;
        extraInfo = null;
        downloadType = 0;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
