package cn.ralrinor.android.util;

class HandlerTaskA implements Runnable {
	final JsBridge host;
	private final String value;

	HandlerTaskA(JsBridge host, String value) {
		this.host = host;
		this.value = value;
		
	}

	@Override
	public void run() {
		if (JsBridge.webView != null) {
			// Escape the value so it cannot break out of the JavaScript string literal
			String safeValue = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
			String url = "javascript:downStart('" + safeValue + "')";
			JsBridge.webView.loadUrl(url);	
		}		
	}
}
