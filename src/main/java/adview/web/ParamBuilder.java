package adview.web;

/** The user id (Base64 of the device's MAC, IMEI and account) that the SDK's requests carry. */
public class ParamBuilder {
	private static String uid = null;

	public static void setUid(String uid) {
		ParamBuilder.uid = uid;
	}

	/** The id set when the page was initialised, else the device's own. */
	public static String getUid() {
		// An empty id counts as unset. The fallback is worked out on each call from
		// DeviceInfo.macAndImei, which must already be set.
		if (uid == null || "".equals(uid)) {
			return DeviceInfo.toEncoded(DeviceInfo.macAndImei);
		}
		return uid;
	}
}
