/*
 * Holds the ad service endpoints, each formed as baseUrl followed by an action path ending in '?'
 * so query parameters can be appended directly.
 */
package cn.ralrinor.android.http;

public class ApiUrls {
	/**
	 * Read once at class load from the system property ralrinor.api, falling back to the built-in
	 * host when the property is unset.
	 */
	public static String baseUrl = System.getProperty("ralrinor.api", "http://api11.adnet.example/adif/m/v2/");
	/**
	 * These constants are fixed when the class initialises; assigning baseUrl later changes only
	 * what buildUrl returns.
	 */
	public static final String regUrl = baseUrl + "reg?";
	public static final String reqUrl = baseUrl + "req?";
	public static final String shwUrl = baseUrl + "shw?";
	public static final String evtUrl = baseUrl + "evt?";

	public static final String initUrl = baseUrl + "init?";
	public static final String sAddUrl = baseUrl + "s/add?";
	public static final String sSubUrl = baseUrl + "s/sub?";
	public static final String sGetUrl = baseUrl + "s/get?";
	public static final String paramGetUrl = baseUrl + "param/get?";
	public static final String paramSetUrl = baseUrl + "param/set?";
	public static final String wallEvtUrl = baseUrl + "wallevt?";
	public static final String pushRelatUrl = baseUrl + "pushrelat?";
	public static final String wallListUrl = baseUrl + "walllist?";
	public static final String showcaseListUrl = baseUrl + "showcaselist?";
	public static final String wallRelatListUrl = baseUrl + "wallrelatlist?";
	public static final String upInfoUrl = baseUrl + "upinfo?";

	public static synchronized String buildUrl(String action) {
		// baseUrl is public and non-final, so it can become null; buildUrl then falls back to a
		// second default host rather than failing on concat.
		if (baseUrl == null) {
			baseUrl = "http://api12.adnet.example/adif/m/v2/";
		}

		return baseUrl.concat(action);
	}
}
