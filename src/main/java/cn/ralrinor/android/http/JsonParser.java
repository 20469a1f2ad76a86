/*
 * Converts JSON response text into model objects, a settings map or single values, using only
 * static methods with no shared state, so calls can come in any order. Each method that takes raw
 * response text requires a "c" field that reads as "0", checked through isSuccess or inline, and
 * gives null (or false) otherwise. Exceptions are caught inside every method and become a null or
 * false result. Fields are read through getString, which yields null for absent keys, except in
 * parseLauncherAd, which uses optString and optInt defaults. List responses pass each "adList"
 * element to a private per-item parser and copy the response's "rsd" onto every item, and several
 * single-item parsers split the "t" title at "<p>" into a title and a subtitle.
 */
package cn.ralrinor.android.http;

import android.content.Context;
import android.text.TextUtils;

import cn.ralrinor.android.model.AdContainer;
import cn.ralrinor.android.model.AdDetail;
import cn.ralrinor.android.model.AdGroup;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.model.AdItemList;
import cn.ralrinor.android.model.AdList;
import cn.ralrinor.android.model.AdPopup;
import cn.ralrinor.android.model.AdRecord;
import cn.ralrinor.android.model.AdSummary;
import cn.ralrinor.android.model.ExtendedAd;
import cn.ralrinor.android.model.FloatAd;
import cn.ralrinor.android.model.NativeAd;
import cn.ralrinor.android.util.AppInfo;
import cn.ralrinor.android.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields, so nothing persists between calls and each method depends only on its
 * arguments.
 */
public class JsonParser {

	/**
	 * Copies nineteen string keys of one adList element into an AdSummary, each under a setter of
	 * the matching name. A key that is absent or unreadable stays null rather than failing,
	 * because getString swallows the error. A null or empty object returns null before any object
	 * is built.
	 */
	private static AdSummary parseAppInfo(JSONObject boj) {
		if (boj == null || boj.length() == 0) {
			return null;
		}
		AdSummary app = null;
		try {
			app = new AdSummary();
			String id = getString(boj, "id");
			String company = getString(boj, "company");
			String buttonWord = getString(boj, "buttonWord"); // 按钮的文字
			String pictureUrl = getString(boj, "image");
			String downNum = getString(boj, "downNum");
			String disTime = getString(boj, "disTime");
			String appDetail = getString(boj, "detail");
			String pname = getString(boj, "pname");
			String versionCode = getString(boj, "vcode");
			String versionName = getString(boj, "vname");
			String appName = getString(boj, "appName");
			String appIcon = getString(boj, "icon");
			String down = getString(boj, "down");
			String simpleMemo = getString(boj, "simpleMemo");
			String ver = getString(boj, "ver");
			String appSize = getString(boj, "size");
			String reConfirm = getString(boj, "reconfirm");
			String userNum = getString(boj, "userNum");
			String showShare = getString(boj, "share");

			app.setId(id);
			app.setCompany(company);
			app.setButtonWord(buttonWord);
			app.setImage(pictureUrl);
			app.setDownNum(downNum);
			app.setDisTime(disTime);
			app.setDetail(appDetail);
			app.setPname(pname);
			app.setVcode(versionCode);
			app.setVname(versionName);
			app.setAppName(appName);
			app.setIcon(appIcon);
			app.setDown(down);
			app.setSimpleMemo(simpleMemo);
			app.setVer(ver);
			app.setSize(appSize);
			app.setReconfirm(reConfirm);
			app.setUserNum(userNum);
			app.setShare(showShare);

			Logger.log("jsonResult isOK", app.toString());
		} catch (Exception e) {
			// If a setter or the log call throws, the partly filled object is dropped, so callers
			// get either a complete copy or null.
			app = null;
		}
		return app;
	}

	/**
	 * Stores the response's "uuid" through AppInfo only when "c" is "0" and the value is longer
	 * than ten characters. An 11-character uuid is saved, while a 10-character one or a missing
	 * key is ignored. The return value is null on every path, and parse errors are swallowed, so
	 * the only effect is the stored value.
	 */
	protected static String saveUuid(Context context, String result) {
		try {
			boolean isOK = isSuccess(result);
			if (isOK) {
				JSONObject jsonObject = new JSONObject(result.toString());
				String uuid = getString(jsonObject, "uuid");
				if (uuid != null && uuid.length() > 10) {
					AppInfo.setUuid(context, uuid);
				}
			}

		} catch (Exception e) { 
		}
		return null;
	}

	/**
	 * Returns the "score" field as text only when the response succeeded. A failed check, a
	 * malformed body or an absent key all give null.
	 */
	protected static String getScore(String result) {
		String score = null;
		try {
			boolean isOK = isSuccess(result);
			if (isOK) {
				JSONObject jsonObject = new JSONObject(result.toString());
				score = getString(jsonObject, "score");
			}

		} catch (Exception e) { 
		}
		return score;
	}

	/**
	 * Returns the response's "value" field when "c" is "0". Otherwise, or when the body cannot be
	 * parsed, it returns null.
	 */
	protected static String getValue(String result, String key) {
		String value = null;
		try {
			boolean isOK = isSuccess(result);
			if (isOK) {
				JSONObject jsonObject = new JSONObject(result.toString());
				value = getString(jsonObject, "value");
			}
		} catch (Exception e) { 
		}
		return value;
	}

	/**
	 * Shared lookup used by almost every parser. It returns null when the key is absent, when jo
	 * itself is null (the resulting NullPointerException is caught as well) or on any other
	 * failure. Android's org.json getString turns a numeric value into its text, so "c": 0 and
	 * "c": "0" both read as "0".
	 */
	protected static String getString(JSONObject jo, String key) {
		String value = null;
		try {
			value = jo.getString(key);
		} catch (Exception e) { 
			value = null;
		}
		return value;
	}

	/**
	 * Reads the same nineteen keys as parseAppInfo into an AdInfo, for parseWallRelatedResult. The
	 * two per-item parsers build separate types, so a key added to one is not picked up by the
	 * other. Null or empty input returns null.
	 */
	private static AdInfo parseWallRelatedAd(JSONObject boj) {
		if (boj == null || boj.length() == 0) {
			return null;
		}
		AdInfo result = null;
		try {
			result = new AdInfo();
			String id = getString(boj, "id");
			String company = getString(boj, "company");
			String buttonWord = getString(boj, "buttonWord"); // 按钮的文字
			String pictureUrl = getString(boj, "image");
			String downNum = getString(boj, "downNum");
			String disTime = getString(boj, "disTime");
			String appDetail = getString(boj, "detail");
			String pname = getString(boj, "pname");
			String versionCode = getString(boj, "vcode");
			String versionName = getString(boj, "vname");
			String appName = getString(boj, "appName");
			String appIcon = getString(boj, "icon");
			String down = getString(boj, "down");
			String simpleMemo = getString(boj, "simpleMemo");
			String ver = getString(boj, "ver");
			String appSize = getString(boj, "size");
			String reConfirm = getString(boj, "reconfirm");
			String userNum = getString(boj, "userNum");
			String share = getString(boj, "share");

			result.setId(id);
			result.setCompany(company);
			result.setButtonWord(buttonWord);
			result.setImage(pictureUrl);
			result.setDownNum(downNum);
			result.setDisTime(disTime);
			result.setDetail(appDetail);
			result.setPname(pname);
			result.setVcode(versionCode);
			result.setVname(versionName);
			result.setAppName(appName);
			result.setIcon(appIcon);
			result.setDown(down);
			result.setSimpleMemo(simpleMemo);
			result.setVer(ver);
			result.setSize(appSize);
			result.setReconfirm(reConfirm);
			result.setUserNum(userNum);
			result.setShare(share);

			Logger.log("jsonResult isOK", result.toString());
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	/**
	 * True only when the text parses as a JSON object whose "c" reads as "0". An absent "c" makes
	 * getString return null and the equals call throw. A null result throws on toString, and bad
	 * JSON throws in the constructor. All three cases land in the catch and give false.
	 */
	protected static boolean isSuccess(String result) {
		boolean isOK = false;
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			if (getString(jsonObject, "c").equals("0")) {
				isOK = true;
			} else {
				isOK = false;
			}
		} catch (Exception e) {
			isOK = false;
		}
		return isOK;
	}

	/**
	 * On success it returns a raw HashMap with eleven entries named after the JSON keys. Absent
	 * keys are still put with null values, which HashMap accepts, so containsKey is true for all
	 * eleven and each value needs its own null check. A failed check or a parse error gives null,
	 * not an empty map.
	 */
	public static Map parseUpdateConfig(String result) {
		try {
			boolean isOK = isSuccess(result);
			// The map is built before the check, but it is only returned on the success branch.
			Map map = new HashMap();
			if (isOK) {
				JSONObject jsonObject = new JSONObject(result.toString());
				String openTime = getString(jsonObject, "openTime");
				String needUpdate = getString(jsonObject, "needUpdate");
				String serverVer = getString(jsonObject, "serverVer");
				String downUrl = getString(jsonObject, "downUrl");
				String updateWord = getString(jsonObject, "updateWord");
				String needCrbt = getString(jsonObject, "needCrbt");
				String adValid = getString(jsonObject, "adValid");
				String wallStyle = getString(jsonObject, "wallStyle");
				String wifiAutoDown = getString(jsonObject, "wifiAutoDown");
				String noWifiPush = getString(jsonObject, "noWifiPush");
				String upApp = getString(jsonObject, "upApp");

				map.put("openTime", openTime);
				map.put("needUpdate", needUpdate);
				map.put("serverVer", serverVer);
				map.put("downUrl", downUrl);
				map.put("updateWord", updateWord);
				map.put("needCrbt", needCrbt);
				map.put("adValid", adValid);
				map.put("wallStyle", wallStyle);
				map.put("wifiAutoDown", wifiAutoDown);
				map.put("noWifiPush", noWifiPush);
				map.put("upApp", upApp);

				return map;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds an ExtendedAd from a single-ad response. It returns null for empty input, malformed
	 * JSON, a "c" other than "0" or an empty "rsd". Every other key is optional and stays null
	 * when absent.
	 */
	public static ExtendedAd parseSplashAd(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		ExtendedAd ad = null;
		try {
			// When parsing fails, jsonObject stays null. getString then yields null for "c", and
			// the equals call below throws into the outer catch, so malformed input also ends as
			// null.
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(json.toString());
			} catch (JSONException e) {
			}
			Logger.debug("JSON_MANAGER", "json2Ad----" + json.toString());
			if (!getString(jsonObject, "c").equals("0")) {
				return null;
			}

			ad = new ExtendedAd();
			String rsd = getString(jsonObject, "rsd");
			// TextUtils.isEmpty treats null and "" alike, so an absent rsd and an empty one are
			// both rejected. The ExtendedAd already created is then discarded.
			if (TextUtils.isEmpty(rsd)) {
				return null;
			}
			ad.setRsd(rsd);
			String open = getString(jsonObject, "o");
			String id = getString(jsonObject, "id"); // 广告id
			String imageUrl = getString(jsonObject, "i");
			String title = getString(jsonObject, "t"); // 大标题
			String rightImage = getString(jsonObject, "r");
			String background = getString(jsonObject, "bg");
			String bp = getString(jsonObject, "bp");
			String titleColor = getString(jsonObject, "stc");
			String icon = getString(jsonObject, "icon");
			String picture = getString(jsonObject, "p");
			String location = getString(jsonObject, "spos");
			String disMode = getString(jsonObject, "smode"); // 显示模式
			String openWay = getString(jsonObject, "ow");
			String url = getString(jsonObject, "url"); // 跳转url
			String pushType = getString(jsonObject, "pushType");
			String actionWord = getString(jsonObject, "buttonWord");
			String image = getString(jsonObject, "image");
			String down = getString(jsonObject, "down");
			String size = getString(jsonObject, "size");
			String downNum = getString(jsonObject, "downNum");
			String disTime = getString(jsonObject, "disTime");
			String content = getString(jsonObject, "detail");
			String adWord = getString(jsonObject, "adWord");
			String detailUrl = getString(jsonObject, "adUrl");
			String share = getString(jsonObject, "share");
			String relatUrl = getString(jsonObject, "getRelatUrl");
			String pname = getString(jsonObject, "pname"); // 应用包名
			String vcode = getString(jsonObject, "vcode");
			String vname = getString(jsonObject, "vname");
			String appName = getString(jsonObject, "appName");
			String appCompany = getString(jsonObject, "company");

			// 标题与副标题以<p>分隔
			String temps[] = { "", "" };
			// Split example: "Sale<p>Today" gives ["Sale","Today"], so the title is Sale and the
			// subtitle is Today. A title without "<p>" keeps temps[1] as "" and sets no subtitle.
			// "A<p>" splits into one element because split drops trailing empty strings.
			// "A<p>B<p>C" gives three parts, so only A is used and no subtitle is set. A null "t"
			// throws on contains, which is caught, and the title becomes "".
			try {
				if (!title.contains("<p>")) {
					temps[0] = title;
				} else {
					temps = title.split("<p>");
				}
			} catch (Exception e) {
			}
			ad.setTitle(temps[0]); // 大标题
			if (temps.length == 2 && temps[1] != null && temps[1].length() > 0) {
				ad.setSubtitle(temps[1]); // 副标题
			}
			// The short keys go to setters that do not share their names: "o" goes to setOw2, "r"
			// to setRsd2 and "p" to setSpos2, while "spos" and "ow" go to setSpos and setOw.
			ad.setOw2(open);
			ad.setId(id);
			ad.setBg(background);
			ad.setBp(bp);
			ad.setImageUrl(imageUrl);
			ad.setRsd2(rightImage);
			ad.setStc(titleColor);
			ad.setIcon(icon);
			ad.setSpos2(picture);
			ad.setSpos(location);
			ad.setSmode(disMode);
			ad.setOw(openWay);
			ad.setUrl(url);
			ad.setAdUrl(detailUrl);
			ad.setAdWord(adWord);
			ad.setButtonWord(actionWord);
			ad.setDetail(content);
			ad.setDisTime(disTime);
			ad.setDown(down);
			ad.setDownNum(downNum);
			ad.setRelatUrl(relatUrl);
			ad.setImage(image);
			ad.setPname(pname);
			ad.setPushType(pushType);
			ad.setShare(share);
			ad.setSize(size);
			ad.setVcode(vcode);
			ad.setVname(vname);
			ad.setAppName(appName);
			ad.setCompany(appCompany);
			Logger.log("jsonResult isOK", ad.toString());
		} catch (Exception e) {
			ad = null;
		}

		return ad;
	}

	/**
	 * Parses a list response into an AdGroup of AdSummary items. "count" is stored as sent and is
	 * not compared with the length of adList. A "c" other than "0" leaves the wrapper null, so the
	 * method returns null.
	 */
	protected static AdGroup parseAppWall(String result) {
		Logger.log("json2AppWall", result);
		if (result == null || result.length() == 0) {
			return null;
		}
		JSONObject jsonObject = null;
		AdGroup wrapper = null;
		try {
			try {
				jsonObject = new JSONObject(result.toString());
			} catch (JSONException e) {
			}
			Logger.debug("JSON_MANAGER", "json----" + result.toString());
			if (getString(jsonObject, "c").equals("0")) {
				wrapper = new AdGroup();
				int adCount = 0;
				try {
					// Integer.parseInt throws NumberFormatException on null or non-numeric text.
					// That is caught here, so a missing or bad count becomes 0 without failing the
					// whole parse.
					adCount = Integer.parseInt(getString(jsonObject, "count"));
				} catch (Exception e) {
				}
				String rsd = getString(jsonObject, "rsd");
				wrapper.setCount(adCount);
				wrapper.setRsd(rsd);

				AdList adList = new AdList();
				// getJSONArray throws when "adList" is absent or is not an array. Control then
				// goes to the outer catch, so the whole result is null even though count and rsd
				// were already read.
				JSONArray jsonArray = jsonObject.getJSONArray("adList");
				for (int i = 0; i < jsonArray.length(); i++) {
					AdSummary app = parseAppInfo(jsonArray
							.getJSONObject(i)); // 获取到单独每条广告信息
					// The response-level rsd is copied onto every item. For an empty element,
					// parseAppInfo returns null and this call throws, so the outer catch discards
					// the whole list.
					app.setRsd(rsd);
					adList.add(app);
				}
				wrapper.setList(adList);
			}
		} catch (Exception e) {
			wrapper = null;
		}
		return wrapper;
	}

	/**
	 * Unlike the other single-ad parsers, this one reads through optString and optInt. Absent
	 * string keys come back as "" rather than null, and absent numbers take the defaults given in
	 * the calls. Malformed JSON throws from the constructor straight into the catch and gives
	 * null.
	 */
	protected static FloatAd parseLauncherAd(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		JSONObject jsonObject = null;
		FloatAd ad = null;
		try {
			jsonObject = new JSONObject(json);
			Logger.debug("JSON_MANAGER", "json2Ad----" + json.toString());
			// On Android, optInt also accepts the string "0", so "c": 0 and "c": "0" both pass. An
			// absent or non-numeric "c" gives -1 and returns null.
			if (jsonObject.optInt("c", -1) != 0) {
				return null;
			}
			ad = new FloatAd();
			String rsd = jsonObject.optString("rsd");
			// optString never returns null here, so the length test is what rejects an absent rsd.
			if (rsd == null || rsd.length() == 0) {
				return null;
			}
			String open = jsonObject.optString("o");
			String id = jsonObject.optString("id"); // 广告id
			String imageUrl = jsonObject.optString("i");
			String title = jsonObject.optString("t"); // 大标题
			String rightImage = jsonObject.optString("r");
			String background = jsonObject.optString("bg");
			String bp = jsonObject.optString("bp");
			String titleColor = jsonObject.optString("stc");
			String icon = jsonObject.optString("icon");
			String picture = jsonObject.optString("p");
			String location = jsonObject.optString("spos");
			String disMode = jsonObject.optString("smode"); // 显示模式
			String openWay = jsonObject.optString("ow");
			String url = jsonObject.optString("url"); // 跳转url
			int clicktype = jsonObject.optInt("clicktype", -1);
			// clicktype falls back to -1 and movetime to 2000 when the key is absent or cannot be
			// read as a number.
			int movetime = jsonObject.optInt("movetime", 2000);
			String moveCode = jsonObject.optString("moveCode");
			String pname = jsonObject.optString("pname"); // 应用包名
			String vcode = jsonObject.optString("vcode"); // 应用版本号
			String vname = jsonObject.optString("vname"); // 版本名

			// 标题与副标题以<p>分隔
			String temps[] = { "", "" };
			// Same title rule as the other parsers: the text before "<p>" goes to setBannerUrl and a
			// non-empty text after it goes to setTdUrl.
			try {
				// Because optString gives "" for an absent "t", contains cannot throw here. A
				// missing title yields an empty banner URL and no td URL.
				if (!title.contains("<p>")) {
					temps[0] = title;
				} else {
					temps = title.split("<p>");
				}
			} catch (Exception e) {
			}
			ad.setBannerUrl(temps[0]);
			if (temps.length == 2 && temps[1] != null && temps[1].length() > 0) {
				ad.setTdUrl(temps[1]);
			}
			// titleColor is passed both here and to setExtraFields.
			ad.setBaseFields(rsd, titleColor, open, id, location, disMode, openWay);
			ad.setExtraFields(background, bp, imageUrl, rightImage, titleColor,
					icon, picture, url);
			ad.setClickAndMove(clicktype, movetime, moveCode);
			// needLauncher and needRecord default to 0 when absent, and "launcherUrl" is stored
			// through setDetailUrl.
			ad.setLauncher(jsonObject.optInt("needLauncher", 0),
					jsonObject.optString("launcherName"));
			ad.setNeedRecord(jsonObject.optInt("needRecord", 0));
			ad.setDetailUrl(jsonObject.optString("launcherUrl"));

			// 设置应用信息
			ad.setVname(vname);
			ad.setVcode(vcode);
			ad.setPname(pname);
			Logger.log("jsonResult isOK", ad.toString());
		} catch (Exception e) {
			ad = null;
		}

		return ad;
	}

	/**
	 * Builds an AdDetail from a single-app response. Unlike the splash, text, native and record
	 * parsers, it does not require rsd or smode, so a successful response without them still
	 * yields an object with those fields null. The raw result is logged before the empty check.
	 */
	public static AdDetail parseBannerAd(String result) {
		Logger.log("json2BannerAppAd", result);
		if (result == null || result.length() == 0) {
			return null;
		}
		JSONObject jsonObject = null;
		AdDetail info = null;
		try {
			try {
				jsonObject = new JSONObject(result.toString());
			} catch (JSONException e) {
			}
			Logger.debug("json2BannerAppAd", "json----" + result.toString());
			// As in the other parsers, malformed JSON leaves jsonObject null, and this equals call
			// throws into the catch, which returns null.
			if (!getString(jsonObject, "c").equals("0")) {
				return null;
			}
			info = new AdDetail();

			String rsd = getString(jsonObject, "rsd");
			String adId = getString(jsonObject, "id");
			// The "o" value is kept through setExtraOne, not under an open or click name.
			String extraOne = getString(jsonObject, "o");
			String bg = getString(jsonObject, "bg");
			String spos = getString(jsonObject, "spos");
			String smode = getString(jsonObject, "smode");
			String ow = getString(jsonObject, "ow");

			String appIcon = getString(jsonObject, "icon");
			String appName = getString(jsonObject, "appName");
			String simpleMemo = getString(jsonObject, "simpleMemo");
			String down = getString(jsonObject, "down");

			String ver = getString(jsonObject, "ver");
			String fileSize = getString(jsonObject, "size");
			String company = getString(jsonObject, "company");
			String buttonWord = getString(jsonObject, "buttonWord");
			String image = getString(jsonObject, "image");
			String disTime = getString(jsonObject, "disTime");
			String detail = getString(jsonObject, "detail");
			String pname = getString(jsonObject, "pname");
			String vcode = getString(jsonObject, "vcode");
			String vname = getString(jsonObject, "vname");
			String showShare = getString(jsonObject, "share");
			// The "userNum" value is stored through setExtraFour.
			String extraFour = getString(jsonObject, "userNum");
			String reConfirm = getString(jsonObject, "reconfirm");
			
			String moreApp = getString(jsonObject, "moreapp");
			info.setRsd(rsd);
			info.setId(adId);
			info.setAppName(appName); // 应用的标题
			info.setDown(down);
			info.setIcon(appIcon); // 应用icon
			info.setDetail(detail); // 应用详细内容
			info.setSize(fileSize); // 应用大小
			info.setImage(image);
			info.setButtonWord(buttonWord); // 按钮上文字
			info.setExtraOne(extraOne);
			info.setSimpleMemo(simpleMemo);
			info.setVer(ver);
			info.setVcode(vcode); // 应用版本code
			info.setVname(vname); // 应用版本名
			info.setPname(pname); // 应用包名
			info.setCompany(company);
			info.setDisTime(disTime);

			info.setReconfirm(reConfirm);
			info.setBg(bg);
			info.setExtraFour(extraFour);
			info.setOw(ow);
			info.setSpos(spos);
			info.setSmode(smode);
			info.setMoreApp(moreApp);
		} catch (Exception e) {
			info = null;
		}
		return info;
	}

	/**
	 * Follows the same flow as parseAppWall, but it builds an AdContainer of AdInfo items through
	 * parseWallRelatedAd and setItems. Count falls back to 0, an absent adList or an empty element
	 * makes the whole result null, and each item receives the response-level rsd.
	 */
	public static AdContainer parseWallRelatedResult(String result) {
		Logger.log("json2WallRelatlList", result);
		if (result == null || result.length() == 0) {
			return null;
		}
		JSONObject jsonObject = null;
		AdContainer wrapper = null;
		try {
			try {
				jsonObject = new JSONObject(result.toString());
			} catch (JSONException e) {
			}
			Logger.debug("JSON_MANAGER", "json----" + result.toString());
			if (getString(jsonObject, "c").equals("0")) {
				wrapper = new AdContainer();
				int adCount = 0;
				try {
					adCount = Integer.parseInt(getString(jsonObject, "count"));
				} catch (Exception e) {
				}
				String rsd = getString(jsonObject, "rsd");
				wrapper.setCount(adCount);
				wrapper.setRsd(rsd);

				AdItemList adList = new AdItemList();
				JSONArray jsonArray = jsonObject.getJSONArray("adList");
				for (int i = 0; i < jsonArray.length(); i++) {
					AdInfo app = parseWallRelatedAd(jsonArray
							.getJSONObject(i)); // 获取到单独每条广告信息
					app.setRsd(rsd);
					adList.add(app);
				}
				wrapper.setItems(adList);
			}
		} catch (Exception e) {
			wrapper = null;
		}
		return wrapper;
	}

	/**
	 * Builds an AdPopup from a single-ad response. Both "rsd" and "smode" must be non-empty, and
	 * the remaining keys are optional and stay null when absent.
	 */
	public static AdPopup parseTextAd(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		AdPopup ad = null;
		try {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(json.toString());
			} catch (JSONException e) {
			}
			Logger.debug("JSON_MANAGER", "json2Ad----" + json.toString());

			if (!getString(jsonObject, "c").equals("0")) {
				return null;
			}

			ad = new AdPopup();
			String rsd = getString(jsonObject, "rsd");
			String showMode = getString(jsonObject, "smode");
			// TextUtils.isEmpty covers null and "", so a response lacking either value is rejected
			// after the AdPopup was created. The early return drops that object.
			if (TextUtils.isEmpty(rsd) || TextUtils.isEmpty(showMode)) {
				return null;
			}
			ad.setRsd(rsd);
			ad.setShowMode(showMode);

			String open = getString(jsonObject, "o");
			String id = getString(jsonObject, "id"); // 广告id
			String imageUrl = getString(jsonObject, "i");
			String title = getString(jsonObject, "t"); // 大标题
			String rightImage = getString(jsonObject, "r");
			String background = getString(jsonObject, "bg");
			String bp = getString(jsonObject, "bp");
			String titleColor = getString(jsonObject, "stc");
			String picture = getString(jsonObject, "p");
			String location = getString(jsonObject, "spos");
			String action = getString(jsonObject, "ow");
			String url = getString(jsonObject, "url"); // 跳转url
			// The "reconfirm" value is passed to setReconfirm.
			String confirmDialog = getString(jsonObject, "reconfirm");
			String pname = getString(jsonObject, "pname"); // 应用包名

			// 标题与副标题以<p>分隔
			String temps[] = { "", "" };
			try {
				if (!title.contains("<p>")) {
					temps[0] = title;
				} else {
					temps = title.split("<p>");
				}
			} catch (Exception e) {
			}
			// Here "o" is stored as the click URL, whereas parseSplashAd, parseNativeAd and
			// parseAdRecord pass it to setOw2.
			ad.setClickUrl(open);
			// The text before "<p>" goes to setTitle and the text after it to setSubtitle.
			ad.setTitle(temps[0]); // 大标题
			if (temps.length == 2 && temps[1] != null && temps[1].length() > 0) {
				ad.setSubtitle(temps[1]); // 副标题
			}
			ad.setId(id);
			// The short keys get descriptive setters in this parser: "bg" to setBannerBackground,
			// "bp" to setBannerImage, "i" to setLeftImage, "r" to setRightImage, "p" to setPicture
			// and "spos" to setShowPos.
			ad.setBannerBackground(background);
			ad.setBannerImage(bp);
			ad.setLeftImage(imageUrl);
			ad.setRightImage(rightImage);
			ad.setTitleColor(titleColor);
			ad.setPicture(picture);
			ad.setShowPos(location);
			ad.setOpenWay(action);
			ad.setUrl(url);
			ad.setReconfirm(confirmDialog);
			ad.setPname(pname);
			Logger.log("jsonResult isOK", ad.toString());
		} catch (Exception e) {
			ad = null;
		}

		return ad;
	}

	/**
	 * Builds a NativeAd from a response; it uses the same checks and title split as parseAdRecord.
	 */
	public static NativeAd parseNativeAd(String result) {
		if (result == null || result.length() == 0) {
			return null;
		}
		NativeAd info = null;
		try {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result.toString());
			} catch (JSONException e) {
			}
			Logger.debug("JSON_MANAGER", "json2Ad----" + result.toString());
			if (!getString(jsonObject, "c").equals("0")) {
				return null;
			}
			info = new NativeAd();
			String rsd = getString(jsonObject, "rsd");
			String showMode = getString(jsonObject, "smode");
			// A response missing rsd or smode is rejected after info was created, and returning
			// early drops that object.
			if (TextUtils.isEmpty(rsd) || TextUtils.isEmpty(showMode)) {
				return null;
			}
			info.setRsd(rsd);
			info.setSmode(showMode); // 是哪一种显示模式
			String open = getString(jsonObject, "o");
			String id = getString(jsonObject, "id"); // 广告id
			String imageUrl = getString(jsonObject, "i");
			String bannerTitle = getString(jsonObject, "t"); // 大标题
			String rightImage = getString(jsonObject, "r");
			String background = getString(jsonObject, "bg");
			String bp = getString(jsonObject, "bp");
			String titleColor = getString(jsonObject, "stc");
			String iconUrl = getString(jsonObject, "icon");
			String picture = getString(jsonObject, "p");
			String location = getString(jsonObject, "spos");
			String action = getString(jsonObject, "ow");
			String url = getString(jsonObject, "url"); // 跳转url
			String pname = getString(jsonObject, "pname");
			// 标题与副标题以<p>分隔
			String temps[] = { "", "" };
			// For a null "t", contains throws and the catch leaves temps as {"",""}, so the title
			// becomes "" and no subtitle is set.
			try {
				if (!bannerTitle.contains("<p>")) {
					temps[0] = bannerTitle;
				} else {
					temps = bannerTitle.split("<p>");
				}
			} catch (Exception e) {
			}
			// "o" goes to setOw2, "r" to setRsd2 and "p" to setSpos2, matching the short-key
			// mapping in parseSplashAd.
			info.setOw2(open);
			info.setTitle(temps[0]); // 大标题
			if (temps.length == 2 && temps[1] != null && temps[1].length() > 0) {
				info.setSubtitle(temps[1]); // 副标题
			}
			info.setId(id); // 广告id
			info.setBg(background);
			info.setBp(bp);
			info.setImageUrl(imageUrl);
			info.setRsd2(rightImage);
			info.setStc(titleColor);
			info.setIcon(iconUrl);
			info.setSpos2(picture);
			info.setSpos(location);
			info.setOw(action);
			info.setUrl(url);
			info.setPname(pname);
			Logger.log("jsonResult isOK", info.toString());
		} catch (Exception e) {
			info = null;
		}

		return info;
	}

	/**
	 * Reads the same sixteen keys into the same setter names as parseNativeAd, but produces an
	 * AdRecord. A change to the key mapping in one is not picked up by the other.
	 */
	public static AdRecord parseAdRecord(String result) {
		if (result == null || result.length() == 0) {
			return null;
		}
		AdRecord info = null;
		try {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(result.toString());
			} catch (JSONException e) {
			}
			Logger.debug("JSON_MANAGER", "json2Ad----" + result.toString());
			// An absent "c" or malformed JSON makes this equals call throw. The outer catch then
			// returns null, the same as a non-zero code.
			if (!getString(jsonObject, "c").equals("0")) {
				return null;
			}
			info = new AdRecord();
			String rsd = getString(jsonObject, "rsd");
			String showMode = getString(jsonObject, "smode");
			// Both rsd and smode must be non-empty before any optional field is read.
			if (TextUtils.isEmpty(rsd) || TextUtils.isEmpty(showMode)) {
				return null;
			}
			info.setRsd(rsd);
			info.setSmode(showMode);
			String open = getString(jsonObject, "o");
			String id = getString(jsonObject, "id"); // 广告id
			String imageUrl = getString(jsonObject, "i");
			String bannerTitle = getString(jsonObject, "t"); // 大标题
			String rightImage = getString(jsonObject, "r");
			String background = getString(jsonObject, "bg");
			String bp = getString(jsonObject, "bp");
			String titleColor = getString(jsonObject, "stc");
			String iconUrl = getString(jsonObject, "icon");
			String picture = getString(jsonObject, "p");
			String location = getString(jsonObject, "spos");
			String action = getString(jsonObject, "ow");
			String url = getString(jsonObject, "url"); // 跳转url
			String pname = getString(jsonObject, "pname");

			// 标题与副标题以<p>分隔
			String temps[] = { "", "" };
			try {
				// The title rule matches the other parsers: "A<p>B" sets title A and subtitle B,
				// while any other shape sets only the text before the first "<p>".
				if (!bannerTitle.contains("<p>")) {
					temps[0] = bannerTitle;
				} else {
					temps = bannerTitle.split("<p>");
				}
			} catch (Exception e) {
			}
			info.setOw2(open);
			info.setTitle(temps[0]); // 大标题
			if (temps.length == 2 && temps[1] != null && temps[1].length() > 0) {
				info.setSubtitle(temps[1]); // 副标题
			}
			info.setId(id); // 广告id
			info.setBg(background);
			info.setBp(bp);
			info.setImageUrl(imageUrl);
			info.setRsd2(rightImage);
			info.setStc(titleColor);
			info.setIcon(iconUrl);
			info.setSpos2(picture);
			info.setSpos(location);
			info.setOw(action);
			info.setUrl(url);
			// "pname" is the last key read, and it is set even when absent, leaving the package
			// name null.
			info.setPname(pname);
			Logger.log("jsonResult isOK", info.toString());
		} catch (Exception e) {
			info = null;
		}

		return info;
	}
}
