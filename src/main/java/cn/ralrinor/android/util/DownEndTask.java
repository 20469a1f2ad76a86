package cn.ralrinor.android.util;

import cn.ralrinor.android.a.uu;

public class DownEndTask implements Runnable {
	final uu host;
	private final String value;

	public DownEndTask(uu host, String value) {
		this.host = host;
		this.value = value;
		
	}

	@Override
	public void run() {
		if (uu.webView != null) {
			// Escape the value so it cannot break out of the JavaScript string literal
			String safeValue = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
			String url = "javascript:downEnd('" + safeValue + "')";
			uu.webView.loadUrl(url);	
		}		
	}
}
