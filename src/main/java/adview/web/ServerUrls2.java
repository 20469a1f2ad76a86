package adview.web;

public class ServerUrls2
{
  /**
   * Shared by getFwUrl, getAddScoreUrl and getSlUrl. It can be replaced wholesale from cached
   * server data.
   */
  public static String baseUrl = "";
  public static String apiUrl = "";
  public static String statUrl = "";
  public static String advtUrl = "";

  // default hosts, one character per element
  public static String[] baseUrlParts = { "f", "w", ".", "a", "d", "s", "d", "k", ".", "e", "x", "a", "m", "p", "l", "e" };
  public static String[] apiUrlParts = { "a", "p", "i", ".", "a", "d", "s", "d", "k", ".", "e", "x", "a", "m", "p", "l", "e" };
  public static String[] statUrlParts = { "a", "d", "s", "e", "r", "v", "i", "n", "g", ".", "a", "d", "s", "d", "k", ".", "e", "x", "a", "m", "p", "l", "e" };
  public static String[] advtUrlParts = { "a", "p", "i", ".", "a", "d", "s", "d", "k", ".", "e", "x", "a", "m", "p", "l", "e" };

  public static String tempUrl = "";
  public static String dataDirPrefix = "/data/data/";
  public static String appDirName = "/lmmob/";

  /**
   * Computed once when the class loads, so a later change to appDirName does not reach this path.
   */
  public static String filesDirPath = appDirName + "files/";

  public static String sdcardDir = "/sdcard/lmmob/";
  /**
   * Computed once when the class loads from sdcardDir, so a later change to sdcardDir does not
   * reach this path.
   */
  public static String downloadDir = sdcardDir + "download/";

  // fills in every url that is still empty from its default host
  public static void initUrls()
  {
    int i;
    // Unlike the other three checks, this one does not trim, so a whitespace-only baseUrl is kept
    // as it is.
    if ((baseUrl == null) || ("".equals(baseUrl)))
    {
      StringBuffer base = new StringBuffer();
      for (i = 0; i < baseUrlParts.length; i++) 
      	base.append(baseUrlParts[i]);
      baseUrl = "http://" + base.toString();
      Logger.debug("tag", "BASE_REQUEST_URL:" + baseUrl);
    }

    if ((apiUrl == null) || ("".equals(apiUrl.trim())))
    {
      StringBuffer api = new StringBuffer();
      for (i = 0; i < apiUrlParts.length; i++) 
      	api.append(apiUrlParts[i]);
      apiUrl = "http://" + api.toString();
      Logger.debug("tag", "OTHER_REQUEST_URL:" + apiUrl);
    }

    if ((statUrl == null) || ("".equals(statUrl.trim())))
    {
      StringBuffer stat = new StringBuffer();
      for (i = 0; i < statUrlParts.length; i++) 
      	stat.append(statUrlParts[i]);
      statUrl = "http://" + stat.toString();
      Logger.debug("tag", "ISCOLOSED_REQUEST_URL:" + statUrl);
    }

    if ((advtUrl == null) || ("".equals(advtUrl.trim())))
    {
      StringBuffer advturl = new StringBuffer();
      for (i = 0; i < advtUrlParts.length; i++) 
      	advturl.append(advtUrlParts[i]);
      advtUrl = "http://" + advturl.toString();
      Logger.debug("tag", "ADVT_URL:" + advtUrl);
    }
  }

  /**
   * Plain concatenation: a base that ends in "/" gives a doubled slash in the result.
   */
  public static String getFwUrl()
  {
    return baseUrl + "/getfw";
  }

  public static String getAddScoreUrl() {
    return baseUrl + "/score/addscore";
  }
  public static String getStatUrl() {
    return statUrl + "/querystat";
  }
  public static String getScoreUrl() {
    return apiUrl + "/score/getscore";
  }
  public static String getReduceScoreUrl() {
    return apiUrl + "/score/reducescore";
  }
  public static String getCallbackUrl() {
    return advtUrl + "/callbackadscore";
  }
  public static String getSlUrl() {
    return baseUrl + "/getsl";
  }
}
