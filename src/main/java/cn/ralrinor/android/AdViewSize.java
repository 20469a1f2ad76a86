package cn.ralrinor.android;

/**
 * Banner sizes. FIT_SCREEN spans the screen's width at the 320x50 banner ratio.
 */
public enum AdViewSize {
	FIT_SCREEN
}
