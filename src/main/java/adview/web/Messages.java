package adview.web;

/** The SDK's user-facing messages, in Chinese for "zh" and in English for other languages. */
public class Messages {
	/**
	 * The three arrays are parallel: the text for keys[i] is at index i in both chinese and
	 * english, so a new key needs a text in both at the same index.
	 */
	private static final String[] keys = { "messagedata_queen_existed", "messagedata_lmerror_urlnull",
			"messagedata_lmerror_notopenweb", "messagedata_lmerror_notfindsyswebbrower", "message_nomail",
			"message_nophone", "message_nophonepermission", "messagedata_download_failed" };
	private static final String[] chinese = { "该应用已在下载队列中", "链接地址为空，", "无法打开网页",
			"没有找到系统浏览器", "没有找到邮件应用", "没有找到拨号应用", "没有拨打电话的权限", "下载失败：" };
	private static final String[] english = { "This app is already in the download queue",
			"The link is empty, ", "the page cannot be opened", "No system browser was found",
			"No mail app was found", "No phone app was found", "No permission to make calls", "Download failed: " };

	/** The message for the key in the language (a language code such as "zh"); "" for an unknown key. */
	public static String getMessage(String language, String key) {
		// Only exactly "zh" gets Chinese. Null, "zh-CN" and every other value get English.
		String[] values = "zh".equals(language) ? chinese : english;
		for (int i = 0; i < keys.length; i++) {
			if (keys[i].equals(key)) {
				return values[i];
			}
		}
		return "";
	}
}
