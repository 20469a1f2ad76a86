package cn.ralrinor.android.util;

import cn.ralrinor.android.a.uu;

public class DownStartTask implements Runnable {
	final uu host;
	private final String value;

	public DownStartTask(uu host, String value) {
		this.host = host;
		this.value = value;
		
	}

	@Override
	public void run() {
		if (uu.webView != null) {
			// Escape the value so it cannot break out of the JavaScript string literal
			String safeValue = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
			String url = "javascript:downStart('" + safeValue + "')";
			uu.webView.loadUrl(url);	
		}		
	}
}
