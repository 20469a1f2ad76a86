package adview.web;

/** One set of score-wall hosts (fw, api, stat, advt) and the time (ms) until which they hold. */
public class ServerUrls {
	private String fwUrl;
	private String apiUrl;
	private String statUrl;
	private String advtUrl;
	/**
	 * The time in ms until which these hosts hold. It is 0 from the empty constructor, which
	 * leaves every host null.
	 */
	private long ttlTime;

	public ServerUrls() {
	}

	public ServerUrls(String fwUrl, String apiUrl, String statUrl, String advtUrl, long ttlTime) {
		this.fwUrl = fwUrl;
		this.apiUrl = apiUrl;
		this.statUrl = statUrl;
		this.advtUrl = advtUrl;
		this.ttlTime = ttlTime;
	}

	public String getFwUrl() {
		return fwUrl;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public String getStatUrl() {
		return statUrl;
	}

	public String getAdvtUrl() {
		return advtUrl;
	}

	public long getTtlTime() {
		return ttlTime;
	}
}
