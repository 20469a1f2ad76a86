package cn.ralrinor.android.util;

/**
 * Runs on whatever thread posts it; it only reads the static WebViewHolder.webView, never the
 * stored holder.
 */
class ActEndTask implements Runnable {
	final WebViewHolder host;
	private final String actionName;

	ActEndTask(final WebViewHolder holder,final String actionName) {
		this.host = holder;
		this.actionName = actionName;
	}

	@Override
	public void run() {
		if (WebViewHolder.webView != null) {
			// The name goes into the script unescaped inside single quotes.
			WebViewHolder.webView.loadUrl("javascript:actEnd("+"'"+actionName+"')");
		}
	}
}
