package adview.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/** Passes the page's console to the SDK's log. */
public class ChromeClient extends WebChromeClient {
	private final AdWebView view;

	public ChromeClient(AdWebView view) {
		this.view = view;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage message) {
		Logger.debug(view.logTag, message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")");
		// True marks the message as handled, so the WebView does not log it itself as well.
		return true;
	}
}
