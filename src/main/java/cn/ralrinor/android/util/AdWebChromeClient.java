package cn.ralrinor.android.util;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import cn.ralrinor.android.model.AdBase;

/**
 * Shows the ad page's load progress on the progress bar, if there is one, and hides it when done.
 */
public class AdWebChromeClient extends WebChromeClient {
	private final ProgressBar progressBar;

	public AdWebChromeClient(Context context, ProgressBar progressBar, AdBase ad, int repeatTimes) {
		this.progressBar = progressBar;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressBar != null) {
			progressBar.setProgress(newProgress);
			progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		}
	}
}
