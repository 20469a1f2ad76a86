package cn.ralrinor.android;

/**
 * Interstitial sizes in dp: 300x250, 600x500, or the whole screen.
 */
public enum InterstitialSize {
	SIZE_300X250, SIZE_600X500, FULL_SCREEN
}
