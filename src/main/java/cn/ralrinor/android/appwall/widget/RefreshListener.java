package cn.ralrinor.android.appwall.widget;

/**
 * Told when the user asks a list to reload from its first page.
 */
public interface RefreshListener {
	/**
	 * Called on every startRefresh, even while a refresh is already running.
	 */
	void onRefresh(ListController container);
}
