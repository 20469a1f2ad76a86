package adview.web;

/**
 * Plain holder for one download or ad request; handlers read it back from Message.obj, so fields
 * may be read on another thread than the one that set them.
 */
public class DownloadInfo {
    /**
     * Starts at -1 so a record that was never given a request type can be told apart from any type
     * set later.
     */
    private int requestType = -1;
    private String fileName;
    private String filePath;
    private String requestMethodName;
    private String content;
    private String url;
    private String packageName;
    private int downloadStatus;
    private String appName;
    private String requestAction;
    private String clickUrl;
    private String trackUrl;
    /**
     * Bumped by DownloadHandler on each failed request; once it reaches 3 the request is no longer
     * retried.
     */
    private int requestCount;
    private String adUnitId;
    private String extraInfo;

    /**
     * url, packageName and appName keep their null defaults here; only the other fields are
     * reset explicitly.
     */
    public DownloadInfo() {
        fileName = null;
        filePath = null;
        requestMethodName = null;
        content = null;
        requestType = -1;
        requestAction = null;
        clickUrl = null;
        trackUrl = null;
        requestCount = 0;
        adUnitId = null;
        extraInfo = null;
        downloadStatus = 0;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRequestMethodName() {
        return requestMethodName;
    }

    public void setRequestMethodName(String requestMethodName) {
        this.requestMethodName = requestMethodName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getRequestAction() {
        return requestAction;
    }

    public void setRequestAction(String requestAction) {
        this.requestAction = requestAction;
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

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
