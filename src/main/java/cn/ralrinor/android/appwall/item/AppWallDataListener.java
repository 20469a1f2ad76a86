package cn.ralrinor.android.appwall.item;

/**
 * Told when the wall comes back into view (View.VISIBLE) or leaves it (View.GONE).
 */
public interface AppWallDataListener {
	/**
	 * The state is one of the int View visibility constants rather than a boolean.
	 */
	void onVisibilityChanged(int state);
}
