package cn.ralrinor.android;

/**
 * The interstitial's frame; its name picks the border art ("Black", "White") or none.
 */
public enum BorderType {
	Black, White, None
}
