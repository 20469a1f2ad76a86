package cn.ralrinor.android.util;

import cn.ralrinor.android.a.uu;

/**
 * Runs on whatever thread posts it; it only reads the static uu.webView, never the
 * stored holder.
 */
public class ActEndTask implements Runnable {
	final uu host;
	private final String actionName;

	public ActEndTask(final uu holder,final String actionName) {
		this.host = holder;
		this.actionName = actionName;
	}

	@Override
	public void run() {
		if (uu.webView != null) {
			// The name goes into the script unescaped inside single quotes.
			uu.webView.loadUrl("javascript:actEnd("+"'"+actionName+"')");
		}
	}
}
