package cn.ralrinor.android.appwall.widget;

/**
 * Told when a list has been scrolled to its end and wants its next page.
 */
public interface PageListener {
	/**
	 * Called at most once each time load-more is turned on in ListController.
	 */
	void onNextPage(ListController container);
}
