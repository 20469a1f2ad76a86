package adview.web;

/** Hears how an HttpRequest ended. */
public interface RequestCallback {
	/** The answer's text, with the request's ad id. */
	void requestSuccess(Object obj, String adId, Object extra);

	/** The error (an HTTP status or -1), how often the request was tried before, its url and ad id. */
	void requestFailed(int errCode, int requestTimes, String url, Object extra, String adId);
}
