/*
 * Tracks app sessions and reports starts and play time to a server. onStart refreshes or applies
 * the cached server addresses through requestNewUrl. When the cache is valid, startSession counts
 * a start and calls reportStart, which POSTs device and app parameters in the query and the stored
 * play records in the body. requestSuccess resets the counter and clears the records.
 * requestFailed schedules a delayed retry through the handler. onPause and onDestroy store play
 * records, and onResume treats a return after a long absence as a new start. All state is static,
 * and the lifecycle methods do nothing useful until onStart has set context.
 */
package adview.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

import org.json.JSONException;

public class SessionTracker implements RequestCallback, NetworkListener
{
  static String logTag = SessionTracker.class.getSimpleName();
  private static NetMonitor netMonitor;
  /**
   * Every message posted from here uses code 100035 for a status text under "msg", or code 100034
   * for a retry carrying "url", "adid" and "reqNum".
   */
  private static Handler handler = new MessageHandler();
  private static boolean isFirstStart = true;

  /**
   * True until the first startSession call, so only that call counts and reports a start. Later
   * reports come from onResume.
   */
  private static boolean needStartReport = true;
  /**
   * The single callback passed to HttpRequest and NetMonitor, so requestSuccess, requestFailed and
   * networkChange all run on this object.
   */
  static SessionTracker instance = new SessionTracker();

  private static String adId = null;

  /**
   * The last callback URL with its query, built by reportStart. networkChange resends it when the
   * connection returns.
   */
  private static String requestUrl = null;

  private static String customAppId = null;

  private static long sessionDuration = 0L;

  private static long sessionStartTime = 0L;

  private static long lastActiveTime = 0L;

  // a resume after at least this long (ms) in the background is reported as a new start
  private static long leastSuspendTime = 1800000L;

  /**
   * Set by requestSuccess. While true it blocks reportStart; only onResume clears it, after a long
   * suspension.
   */
  private static boolean reportSucceeded = false;
  static boolean inited = false;
  static Context context;

  /**
   * Does nothing unless no report has succeeded yet and a context is given, and it also returns
   * early if any required permission is missing. st is 0 for a first start and 1 otherwise; both
   * branches use the same callback URL. Without a connection it re-arms the network monitor so
   * that networkChange sends requestUrl later.
   */
  private static synchronized void reportStart(Context mContext, String mCid)
  {
    context = mContext;
    if ((!reportSucceeded) && (mContext != null))
    {
      if(!checkPermissions(mContext))
    	  return;
      // Defaults to true and turns false only when requestSuccess gets a positive result.
      isFirstStart = readFirstFlag(mContext.getApplicationInfo().packageName);
      int num = getCount(mContext.getApplicationInfo().packageName);
      postMessage("请求次数是：:" + num);

      Logger.debug(logTag, "requestImmobConnection()");
      int st = 0;
      if (isFirstStart) {
        requestUrl = ServerUrls2.getCallbackUrl();
      } else {
        requestUrl = ServerUrls2.getCallbackUrl();
        st = 1;
      }

      // buildUrlParams encodes macAndImei into uid, so the device info must be loaded first.
      if ((DeviceInfo.macAndImei == null) || ("".equals(DeviceInfo.macAndImei)))
      {
        DeviceInfo.init(mContext);
      }
      // Example: cid "c1", count 2, not a first start gives
      // "?uid=<encoded>&appid=<pkg>&cid=c1&st=1&tm=2&ftr=false&pv=1.1".
      requestUrl = requestUrl + "?" + buildUrlParams(mCid, st, num);
      if (netMonitor == null) {
        netMonitor = new NetMonitor(context);
      }

      netMonitor.setListener(instance, mContext.getApplicationInfo().packageName);
      int netType = netMonitor.getNetType();
      Logger.debug(logTag, "requestImmobConnection() -- the netType is:" + netType + ";  the url is:" + requestUrl);
      // Only net type 1 sends now; any other value waits for networkChange.
      if (netType == 1)
      {
        sendServerRequest(context, instance, requestUrl, mContext.getApplicationInfo().packageName, 0, true);
      }
      else
      {
        postMessage("请求失败，没有网络，当恢复网络之后重新发起请求。");
        netMonitor.stopListening();
        netMonitor.startListening();
      }
    }
    else
    {
      // Also reached when mContext is null, not only after a success.
      postMessage("上报失败：你已经上报过不能重复上报!");
    }
  }

  /**
   * Checks four permissions in turn, logging and returning false at the first one that is missing.
   * If an exception occurs, the result of the last completed check is returned, or false if none
   * completed.
   */
  private static boolean checkPermissions(Context context) {
    boolean flag = false;
    try {
      flag = context.checkCallingOrSelfPermission("android.permission.INTERNET") == PackageManager.PERMISSION_GRANTED;
      if (!flag)
      {
        Log.e(logTag, "don't have the android.Manifest.permission.INTERNET permission,so can't excute sendRequest method");
        return flag;
      }

      flag = context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
      if (!flag)
      {
        Log.e(logTag, "don't have the android.Manifest.permission.READ_PHONE_STATE permission,so can't excute sendRequest method");
        return flag;
      }

      flag = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
      if (!flag)
      {
        Log.e(logTag, "don't have the android.Manifest.permission.ACCESS_NETWORK_STATE permission,so can't excute sendRequest method");
        return flag;
      }

      flag = context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE") == PackageManager.PERMISSION_GRANTED;
      if (!flag)
      {
        Log.e(logTag, "don't have the android.Manifest.permission.ACCESS_WIFI_STATE permission,so can't excute sendRequest method");
        return flag;
      }
    } catch (Exception e) {
      Logger.logException(e);
    }
    return flag;
  }

  /**
   * When set, this replaces the package name as appid in buildUrlParams; null restores the package
   * name.
   */
  public static void setAPPId(String appId)
  {
    customAppId = appId;
  }

  // hands a text message to the handler (message code 100035)
  private static void postMessage(String toastInfo)
  {
    Message msg = handler.obtainMessage();
    // getData returns the message's own Bundle, so the text written into it travels with the
    // message.
    Bundle b = msg.getData();
    b.putString("msg", toastInfo);
    msg.what = 100035;
    handler.sendMessage(msg);
  }

  private static boolean readFirstFlag(String keyStr)
  {
    // Uses the static context, so that field must be set before this is called.
    SharedPreferences pre = context.getSharedPreferences("ImmobAdvertiserSDK.First", Context.MODE_PRIVATE);
    boolean ret = pre.getBoolean("isFirst_" + keyStr, true);

    return ret;
  }

  /**
   * Writes the first-start flag for keyStr with a synchronous commit.
   */
  private void saveFirstFlag(boolean value, String keyStr)
  {
    SharedPreferences pre = context.getSharedPreferences("ImmobAdvertiserSDK.First", Context.MODE_PRIVATE);

    pre.edit().putBoolean("isFirst_" + keyStr, value).commit();
  }

  private static int getCount(String keyStr)
  {
    Logger.debug(logTag, "getCount() -- the adid is:" + keyStr);
    SharedPreferences pre = context.getSharedPreferences("ImmobAdvertiserSDK.Count", Context.MODE_PRIVATE);
    int count = pre.getInt("Count_" + keyStr, 0);

    return count;
  }

  /**
   * Adds delta to the stored count and clamps below at zero. For example, a stored 0 with delta -1
   * stays 0.
   */
  private static void addCount(int delta, String keyStr)
  {
    SharedPreferences pre = context.getSharedPreferences("ImmobAdvertiserSDK.Count", Context.MODE_PRIVATE);
    int count = pre.getInt("Count_" + keyStr, 0);
    count += delta;
    Logger.debug(logTag, "setCount() -- the adid is:" + keyStr + "; the local count is:" + count);
    if (count < 0) {
      count = 0;
    }
    
	pre.edit().putInt("Count_" + keyStr, count).commit();
  }

  /**
   * Overwrites the count without clamping. requestSuccess uses it to reset the counter to 0.
   */
  private void setCount(int count, String keyStr)
  {
    SharedPreferences pre = context.getSharedPreferences("ImmobAdvertiserSDK.Count", Context.MODE_PRIVATE);
    pre.edit().putInt("Count_" + keyStr, count).commit();
  }

  @Override
public void requestSuccess(Object obj, String key, Object object)
  {
    Logger.debug(logTag, "requestSuccess() -- the obj is:" + obj + "; isFirstStart is:" + isFirstStart + "; the adid is:" + key);

    setCount(0, key);
    postMessage("上报成功");
    reportSucceeded = true;
    PlayTimeDao dao = new PlayTimeDao(context);
    dao.clear();

    if ((isFirstStart) && (obj != null)) {
      String strValue = String.valueOf(obj);
      if ((strValue == null) || ("".equals(strValue.trim()))) {
        Logger.error(logTag, "requestSuccess() -- the json message is null...");
      } else {
        try {
          int result = JsonUtils.getResultFromJson(strValue);
          Logger.debug(logTag, "requestSuccess() -- the result is:" + result);
          if ((result > 0) && (isFirstStart)) {
            saveFirstFlag(false, key);
          }
          String msg = JsonUtils.getMsgFromJson(1, strValue);
          Logger.debug(logTag, "requestSuccess() -- the msg is:" + msg);
          if ((msg == null) || ("".equals(msg.trim()))) {
            msg = "请求成功:服务器没有返回任何内容";
          }
          postMessage(msg);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @Override
public void requestFailed(int errCode, int requestTimes, String url, Object object, String mCid)
  {
    Logger.error(logTag, "requestFailed() errorcode is:" + errCode + "; requestNum is:" + requestTimes + ";  url is:" + url);
    int requestNum = requestTimes + 1;
    if (requestNum > 3) {
      postMessage("上报失败");
    } else {
      String errMsg = HttpRequest.getErrorMessage(errCode);
      String nextReqTip = "下次请求将在" + 30000L / 1000L + "秒之后";
      postMessage(errMsg + "," + nextReqTip);
      // retry through the handler (message code 100034) after 30 seconds
      Message msg = handler.obtainMessage();
      msg.what = 100034;
      Bundle b = msg.getData();
      b.putString("url", url);
      b.putString("adid", mCid);
      b.putInt("reqNum", requestNum);
      handler.sendMessageDelayed(msg, 30000L);
    }
  }

  private static String buildUrlParams(String cid, int st, int num)
  {
    Logger.debug(logTag, "getUrlParams() -- the cid is:" + cid + "; st is:" + st + "; count is:" + num);
    String uid = DeviceInfo.toEncoded(DeviceInfo.macAndImei);
    Logger.debug(logTag, "getUrlParams() -- the uid is:" + uid);

    StringBuilder sb = new StringBuilder();
    sb.append("uid=").append(uid);
    sb.append("&appid=").append(customAppId == null ? context.getApplicationInfo().packageName : customAppId);
    sb.append("&cid=").append(cid);
    sb.append("&st=").append(st);
    sb.append("&tm=").append(num);
    sb.append("&ftr=").append(readFirstFlag(context.getApplicationInfo().packageName));
    sb.append("&pv=1.1");

    String urlParams = sb.toString();
    Logger.info(logTag, "getUrlParams() -- the urlParams is:" + urlParams);
    return urlParams;
  }

  @Override
  public void networkChange(int netType, String key)
  {
    if (netType == 1)
    {
      Logger.debug(logTag, "networkChange() -- this is ImmobAnalytics request~~~");
      postMessage("恢复网络，重新请求服务器");
      netMonitor.stopListening();

      sendServerRequest(context, instance, requestUrl, key, 0, true);
    }
  }

  /**
   * Ignores a null context and a null or blank cid. cid is stored in adId for later reports, and
   * 10009 tells requestNewUrl to start the session when the cached addresses are valid.
   */
  public static void onStart(Context mContext, String mCid)
  {
    Logger.debug(logTag, "onStart()");
    if ((mContext == null) || (mCid == null) || ("".equals(mCid.trim())))
    {
      return;
    }

    ServerUrls2.initUrls();
    context = mContext;
    adId = mCid;

    requestNewUrl(mContext, mCid, 10009);
  }

  /**
   * Resets both timestamps. Only the first call in the process increments the start count and
   * reports, through needStartReport.
   */
  static void startSession(Context mContext)
  {
    context = mContext;
    sessionStartTime = System.currentTimeMillis();
    lastActiveTime = System.currentTimeMillis();
    Logger.debug(logTag, "onStart() -- isFirstStart is:" + isFirstStart);
    Logger.debug(logTag, "onStart() -- the leastSuspendTime is:" + leastSuspendTime);
    if (needStartReport) {
      addCount(1, mContext.getApplicationInfo().packageName);
      needStartReport = false;
      reportStart(mContext, adId);
    }
  }

  public static void onPause()
  {
    Logger.debug(logTag, "onPause()");
    // initUrls runs even when context is null and the rest of the method returns early.
    ServerUrls2.initUrls();
    if (context == null)
    {
      return;
    }
    // Sessions of 5 seconds or less are not stored. For example, a start at t and a pause at
    // t+4000 store nothing.
    sessionDuration = (System.currentTimeMillis() - sessionStartTime);
    lastActiveTime = System.currentTimeMillis();
    if (sessionDuration > 5000L)
    {
      PlayTimeDao dao = new PlayTimeDao(context);
      PlayRecord record = new PlayRecord();
      record.setStartTime(sessionStartTime);
      record.setElapseTime(sessionDuration);
      record.setSuspendTime(lastActiveTime);
      record.setNote("p");
      record.setStartCount(getCount(context.getApplicationContext().getPackageName()));
      dao.insert(record);
    }
    sessionDuration = 0L;
  }

  public static void onResume()
  {
	if(context == null) return;
    ServerUrls2.initUrls();
    // 30 minutes (1800000 ms) or more since the last pause counts as a new start. It clears
    // reportSucceeded so that reportStart can run again.
    if (System.currentTimeMillis() - lastActiveTime >= leastSuspendTime) {
      addCount(1, context.getApplicationInfo().packageName);
      reportSucceeded = false;
      reportStart(context, adId);
      lastActiveTime = System.currentTimeMillis();
    }
    // Reset on every resume, so the next pause or destroy measures only the current foreground
    // span.
    sessionStartTime = System.currentTimeMillis();
  }

  public static void onDestroy()
  {
    if (context == null)
    {
      return;
    }

    sessionDuration = (System.currentTimeMillis() - sessionStartTime);
    // lastActiveTime <= sessionStartTime holds only if no pause followed the current start. After
    // a pause with no resume, onPause has already stored that span, so it is skipped here.
    if ((sessionDuration > 5000L) && (lastActiveTime <= sessionStartTime))
    {
      PlayTimeDao dao = new PlayTimeDao(context);
      PlayRecord record = new PlayRecord();
      record.setStartTime(sessionStartTime);
      record.setElapseTime(sessionDuration);
      record.setStartCount(getCount(context.getApplicationInfo().packageName));
      record.setNote("d");
      dao.insert(record);
    }
  }

  /**
   * POSTs to url. When needParams is set, the body is built from every stored play record, read
   * through SessionTracker.context rather than the context parameter.
   */
  static void sendServerRequest(Context context, RequestCallback callback, String url, String adid, int reqNum, boolean needParams)
  {
    Logger.debug(logTag, "requestServer()");
    HttpRequest request = new HttpRequest(context, url, "POST", callback);
    if (needParams) {
      PlayTimeDao dao = new PlayTimeDao(SessionTracker.context);
      List list = dao.findAll();
      request.setParams(buildDataParams(list));
    }
    request.setAdId(adid);
    request.setRequestNum(reqNum);
    request.start();
  }

  /**
   * Two records (1000, 6000, 2) and (9000, 7000, 3) give "data=1000,6000,2;9000,7000,3;". A null
   * or empty list gives "".
   */
  private static String buildDataParams(List list)
  {
    StringBuffer buffer = new StringBuffer();
    if ((list != null) && (list.size() > 0))
    {
      buffer.append("data=");
      for (int i = 0; i < list.size(); i++) {
        PlayRecord record = (PlayRecord)list.get(i);
        buffer.append(String.valueOf(record.getStartTime())).append(",");
        buffer.append(String.valueOf(record.getElapseTime())).append(",");
        buffer.append(String.valueOf(record.getStartCount())).append(";");
      }
    }

    return buffer.toString();
  }

  /**
   * Returns true when fresh addresses must be requested, which includes a null context. If the
   * cached fields are all non-blank, the ttl alone decides. Otherwise conf.data in the ad
   * directory is parsed, saved to preferences, and judged by its ttl.
   */
  public static boolean getUrlOutOfDateFromFile(Context mContext, String cid)
  {
    Logger.debug(logTag, "getUrlOutOfDateFromFile() -- context is:" + mContext);
    if (mContext == null)
    {
      return true;
    }
    boolean ret = true;

    ServerUrls data = readLocalUrlData(mContext);
    if (data != null)
    {
      Logger.info(logTag, "getUrlOutOfDateFromFile() -- the local data is not null~~~");
      if ((data.getFwUrl() != null) && (!"".equals(data.getFwUrl().trim())) && (data.getAdvtUrl() != null) && (!"".equals(data.getAdvtUrl().trim())) && (data.getApiUrl() != null) && (!"".equals(data.getApiUrl().trim())) && (data.getStatUrl() != null) && (!"".equals(data.getStatUrl().trim())))
      {
        Logger.info(logTag, "getUrlOutOfDateFromFile() -- the local url is not null~~~");
        // ttlTime is an absolute expiry in epoch milliseconds; 0 means none is stored.
        if ((data.getTtlTime() > 0L) && (data.getTtlTime() > System.currentTimeMillis()))
        {
          Logger.info(logTag, "getUrlOutOfDateFromFile() -- the local url is useable~~~");
          return false;
        }
        Logger.info(logTag, "getUrlOutOfDateFromFile() -- the local url is time out~~~");
        return true;
      }
    }

    // no complete local urls: fall back to the config file
    Logger.debug(logTag, "getUrlOutOfDateFromFile() -- start read config content .....");
    String filesDirPath = AppInstaller.getAdDir(mContext, cid);
    String path = filesDirPath + "/conf.data";
    String config = AppInstaller.readFileContent(path);
    Logger.debug(logTag, "getUrlOutOfDateFromFile() -- read config end ....  and the content is:" + config);
    try {
      data = JsonUtils.parseLmmobUrls(config);
      if (data != null)
      {
        Logger.debug(logTag, "getUrlOutOfDateFromFile() -- the fw is:" + data.getFwUrl());
        Long readTtlTime = Long.valueOf(System.currentTimeMillis());
        if (data.getTtlTime() <= readTtlTime.longValue())
        {
          ret = true;
        }
        else {
          ret = false;
        }
        // Saved even when already expired, so the cache holds the file's values either way.
        saveLocalUrlData(mContext, data);
      } else {
        ret = true;
      }
    } catch (JSONException e) {
      e.printStackTrace();
      ret = true;
    }

    return ret;
  }

  /**
   * When the addresses are still valid they are applied, and only reqNum 10009, the code onStart
   * passes, goes on to startSession.
   */
  public static void requestNewUrl(Context mContext, String cid, int reqNum)
  {
    Logger.debug(logTag, "requestNewUrl() -- the aid is:" + cid);
    if (getUrlOutOfDateFromFile(mContext, cid))
      sendRequestGetSL(mContext, cid, reqNum);
    else
    {
      postMessage("URL链接没有过期");
      setUrl(mContext);
      switch (reqNum)
      {
      case 10009:
        startSession(mContext);
      }
    }
  }

  /**
   * A RequestTask becomes the network listener, so a restored connection is handled there rather
   * than by networkChange. needParams is false, so no play records are sent.
   */
  static void sendRequestGetSL(Context mContext, String cid, int reqNum)
  {
    Logger.debug(logTag, "sendRequestGetSL()");
    if (netMonitor == null) {
      netMonitor = new NetMonitor(mContext);
    }
    netMonitor.setListener(new RequestTask(mContext, cid, reqNum), cid);
    int netType = netMonitor.getNetType();
    Logger.debug(logTag, "sendRequestGetSL() -- the netType is:" + netType);
    if (netType == 1) {
      String url = ServerUrls2.getSlUrl();
      RequestParams params = new RequestParams();
      params.setContext(mContext);
      params.setRequestNum(reqNum);
      sendServerRequest(mContext, params, url, cid, 0, false);
    } else {
      postMessage("请求失败，没有网络，当恢复网络之后重新发起请求。");
      netMonitor.stopListening();
      netMonitor.startListening();
    }
  }

  /**
   * Applies the cache only if all four fields are non-null and the ttl is in the future; otherwise
   * the current addresses, such as the initUrls defaults, stay.
   */
  public static void setUrl(Context mContext)
  {
    Logger.debug(logTag, "setUrl()");
    ServerUrls data = readLocalUrlData(mContext);
    if ((data != null) && (data.getFwUrl() != null) && (data.getAdvtUrl() != null) && (data.getApiUrl() != null) && (data.getStatUrl() != null) && (data.getTtlTime() > System.currentTimeMillis()))
    {
      ServerUrls2.baseUrl = data.getFwUrl();
      ServerUrls2.apiUrl = data.getApiUrl();
      ServerUrls2.statUrl = data.getStatUrl();
      ServerUrls2.advtUrl = data.getAdvtUrl();
    }
  }

  /**
   * For any non-null context this returns an object, with null fields and ttl 0 when nothing is
   * stored.
   */
  private static ServerUrls readLocalUrlData(Context mContext)
  {
    ServerUrls data = null;
    if (mContext != null) {
      SharedPreferences preferences = mContext.getSharedPreferences("ImmobAdvertiserSDK", Context.MODE_PRIVATE);
      long ttlTime = preferences.getLong("ttlTime", 0L);
      Logger.info(logTag, "LmmobUrlData() -- the ttlTimeStr is:" + ttlTime);

      String advtUrl = preferences.getString("advtUrl", null);
      String apiUrl = preferences.getString("apiUrl", null);
      String baseUrl = preferences.getString("fwUrl", null);
      String statUrl = preferences.getString("statUrl", null);
      Logger.debug(logTag, "LmmobUrlData() -- the advtUrlStr is:" + advtUrl);
      Logger.debug(logTag, "LmmobUrlData() -- the apiUrlStr is:" + apiUrl);
      Logger.debug(logTag, "LmmobUrlData() -- the fwUrlStr is:" + baseUrl);
      Logger.debug(logTag, "LmmobUrlData() -- the statuUrlStr is:" + statUrl);
      data = new ServerUrls(baseUrl, apiUrl, statUrl, advtUrl, ttlTime);
    }

    return data;
  }

  /**
   * A null data is replaced by a default ServerUrls, and its values overwrite the stored ones.
   */
  static void saveLocalUrlData(Context mContext, ServerUrls data)
  {
    if (mContext != null) {
      if (data == null) {
        data = new ServerUrls();
        Logger.error(logTag, "saveLocalLmmobUrlData() -- the data is null,so local url will be clear~~~");
      }

      SharedPreferences.Editor editor = mContext.getSharedPreferences("ImmobAdvertiserSDK", Context.MODE_PRIVATE).edit();
      String advtUrl = data.getAdvtUrl();
      String apiUrl = data.getApiUrl();
      String baseUrl = data.getFwUrl();
      String statUrl = data.getStatUrl();
      long ttlTime = data.getTtlTime();
      Logger.debug(logTag, "saveLocalLmmobUrlData() -- advtUrl is:" + advtUrl);
      Logger.debug(logTag, "saveLocalLmmobUrlData() -- apiUrl is:" + apiUrl);
      Logger.debug(logTag, "saveLocalLmmobUrlData() -- fwUrl is:" + baseUrl);
      Logger.debug(logTag, "saveLocalLmmobUrlData() -- statUrl is:" + statUrl);
      Logger.debug(logTag, "saveLocalLmmobUrlData() -- ttlTime is:" + ttlTime);
    

     editor.putString("advtUrl", advtUrl).putString("apiUrl", apiUrl).putString("fwUrl", baseUrl).putString("statUrl", statUrl).putLong("ttlTime", ttlTime).commit();
    }
  }

  /**
   * Lists the current four addresses, one per CRLF-terminated line.
   */
  public static String getUrl()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("advtUrl:").append(ServerUrls2.advtUrl).append("\r\n");
    builder.append("apiUrl:").append(ServerUrls2.apiUrl).append("\r\n");
    builder.append("fwUrl:").append(ServerUrls2.baseUrl).append("\r\n");
    builder.append("statUrl:").append(ServerUrls2.statUrl).append("\r\n");

    return builder.toString();
  }
}
