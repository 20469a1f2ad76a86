package adview.web;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	private static String logTag = "JsonData";
	
	
	public static AdConfig loadDataFromFile(File dataFile) throws IOException {
		String content = readFileToString(dataFile);

		AdConfig adConfig = parseDataFromJson(content);

		return adConfig;
	}


	/**
	 * Returns null when the file is null or missing. Line breaks are dropped, so content is joined
	 * with no separators, which is fine for JSON but not for line-based text. Streams are not
	 * closed if reading throws.
	 */
	public static String readFileToString(File dataFile) throws IOException{
		String content = null;
		if (dataFile != null && dataFile.exists()) {
			FileInputStream fis = null;
			InputStreamReader isr = null;
			BufferedReader bufferedReader = null;
			StringBuilder sb = null;
			fis = new FileInputStream(dataFile);
			// Decodes with the platform default charset.
			isr = new InputStreamReader(fis);
			bufferedReader = new BufferedReader(isr);

			sb = new StringBuilder();
			String line = bufferedReader.readLine();
			while (line != null) {
				sb.append(line);
				line = bufferedReader.readLine();
			}
			bufferedReader.close();
			isr.close();
			fis.close();
			content = sb.toString();
		}
		return content;
	}
	
	/**
	 * Returns null for null, blank or unparsable content. Each field is read on its own, so a
	 * missing "type", "size" or "FW_PV" is logged and leaves that field unset while the rest are
	 * still filled.
	 */
	private static AdConfig parseDataFromJson(String content) {
		AdConfig result = null;
		if (content != null && !"".equals(content.trim())) {
			JSONObject object = null;
			try {
				object = new JSONObject(content);
				if (object != null) {
					AdConfig adConfig = new AdConfig();
					// type
					try {
						int type = object.getInt("type");
						adConfig.setType(type);
					} catch (JSONException e) {
						Logger.logException(e);
					}
					// size
					try {
						JSONObject sizeObj = object.getJSONObject("size");
						if (sizeObj != null) {
							int w = sizeObj.getInt("w");
							adConfig.setWidth(w);
							int h = sizeObj.getInt("h");
							adConfig.setHeight(h);
						}
					} catch (JSONException e) {
						Logger.logException(e);
					}
					// FW_PV
					try {
						String fw_pv = object.getString("FW_PV");
						adConfig.setFwPv(fw_pv);
					} catch (JSONException e) {
						Logger.logException(e);
					}
					result = adConfig;
				}
			} catch (JSONException e) {
				Logger.logException(e);
			}
		}
		return result;
	}
	
	
	/**
	 * Returns "" rather than null when the input is blank or lacks "seckey".
	 */
	public static String getSecKey(String jsonStr) {
		String seckey = "";
		if (jsonStr != null && !"".equals(jsonStr.trim())) {
			try {
				JSONObject object = new JSONObject(jsonStr);
				seckey = object.getString("seckey");
			} catch (JSONException e) {
				Logger.logException(e);

			}
		}
		return seckey;
	}
	
	
	/**
	 * Each element must be a PackageInfo; a null list yields "[]".
	 */
	public static String buildInstalledAppsJson(List packageInfos,
			PackageManager pm) throws JSONException {

		JSONArray array;

		array = new JSONArray();


		if (null != packageInfos) {
			for (int i = 0; i < packageInfos.size(); i++) {
				JSONObject object = new JSONObject();
				object.put("app_name",
						((PackageInfo) packageInfos.get(i)).applicationInfo.loadLabel(pm).toString());

				object.put("app_id",
						((PackageInfo) packageInfos.get(i)).packageName);

				array.put(object);
			}
		}


		Logger.debug(logTag, "getAllInstallSoftStr() -- the json is:" + array.toString());

		return array.toString();
	}
	
	
	/**
	 * Only types 1 and 2 read data.point; any other type, or blank json, returns 0.
	 */
	public static int getPointFromJson(int type, String json) throws JSONException{
		int point = 0;
		if (json != null && !"".equals(json.trim())) {
			JSONObject jbResponse = new JSONObject(json);
			switch (type) {
			case 1:
			case 2:
				JSONObject jbData = jbResponse.getJSONObject("data");
				if(null != jbData){
					point = jbData.getInt("point");
				}
				break;
			default:
				break;
			}
		}
		return point;
	}
	
	/**
	 * Unlike the methods above, null or blank input is not guarded and throws.
	 */
	public static String getRandomNumber(String json) throws JSONException{
		JSONObject jbResponse = new JSONObject(json);
		String random = jbResponse.getString("rn");
		Logger.debug(logTag + "random", "" + random);
		return random;
	}
	
	public static String getMsgFromJson(int type, String json) throws JSONException {
		String msg = null;
		if (json != null && !"".equals(json.trim())) {
			JSONObject jbResponse = new JSONObject(json);
			switch (type) {
			case 1:
				if (null != jbResponse) {
					msg = jbResponse.getString("msg");
				}
				break;
			default:
				break;
			}
		}
		return msg;
	}
	
	
	public static boolean getStatusFromJson(String json) throws JSONException{
		JSONObject jbResponse = new JSONObject(json);
		return jbResponse.getBoolean("status");
	}
	
	
	public static int getResultFromJson(String json) throws JSONException{
		JSONObject jbResponse = new JSONObject(json);
		return jbResponse.getInt("result");
	}
	
	
	public static int getCodeFromJson(String json) throws JSONException{
		JSONObject jbResponse = new JSONObject(json);
		return jbResponse.getInt("code");
	}
	
	public static ServerUrls parseLmmobUrls(String json) throws JSONException {
		ServerUrls serverUrls = null;
		if (json != null && !"".equals(json.trim())) {
			Logger.debug(logTag, "getLmmobUrlDataFromJson()");
			
			JSONObject jb = new JSONObject(json);
			
			Logger.debug(logTag, "getLmmobUrlDataFromJson() -- the jb is:" + jb);
			// A missing "server" key throws JSONException, and a non-object value throws
			// ClassCastException, before the null check.
			JSONObject server = (JSONObject) jb.get("server");
			
			
			
			if (null != server) {
				String fw = server.getString("fw");
				String api = server.getString("api");
				String stat = server.getString("stat");
				String advt = server.getString("advt");
				int ttl = server.getInt("ttl");
				// ttl is given in days
				long validEndTime = ttl * 24L * 60L * 60L * 1000L + System.currentTimeMillis();
				
				serverUrls = new ServerUrls(fw, api, stat, advt, validEndTime);
			}
		}
		return serverUrls;
	}
	
	/**
	 * Adds each map entry into the named child object, creating it when absent or JSON null.
	 * Returns null when any input is null or blank.
	 */
	public static JSONObject putMapIntoJson(String json, String jsonObjectName,
			HashMap maps) throws JSONException {

		if (json != null && !"".equals(json.trim()) && maps != null && jsonObjectName != null
				&& !"".equals(jsonObjectName.trim())) {

			JSONObject jsonStr = new JSONObject(json);

			JSONObject jb = null;
			if (jsonStr.isNull(jsonObjectName)) {
				jb = new JSONObject();
				jsonStr.put(jsonObjectName, jb);
			} else {
				jb = jsonStr.getJSONObject(jsonObjectName);
			}

			Set keys = maps.keySet();
			for (Object key : keys) {
				String keyStr = String.valueOf(key);
				// Looks up by the string form of the key, so non-String keys give null values and
				// JSONObject.put with null removes that name.
				jb.put(keyStr, maps.get(keyStr));
			}
			return jsonStr;
		}
		return null;
	}
	
}
