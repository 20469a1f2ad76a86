package adview.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Arms the page's bridges when it has loaded; links go to the phone (mailto:, tel:) or a browser. */
public class PageClient extends WebViewClient {
	private final AdWebView view;

	public PageClient(AdWebView view) {
		this.view = view;
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		// Runs after every finished load, including later navigations within the same view.
		view.initJs();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (!AdWebView.startLocal(view.getContext(), url)) {
			view.open(url);
		}
		// Always true: the web view never loads a link itself. startLocal takes the links it can
		// handle, and open() takes the rest.
		return true;
	}
}
