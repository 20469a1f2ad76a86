package cn.ralrinor.android.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.FloatAd;
import cn.ralrinor.android.model.GlobalParams;
import cn.ralrinor.android.receiver.PackageReceiver;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.PackageUtils;
import cn.ralrinor.android.view.AdWebView;
import cn.ralrinor.android.view.InterstitialToolbar;

/**
 * The screens of the ad activity (AdActivity2), each shown in the activity given as context: the
 * floating web ad "A", download "D", the web pages "E" and "H", the APK install "F", the download
 * manager "J" and the image share "K".
 */
public class BaseAdView {
	protected Context context;

	public BaseAdView(Context context) {
		this.context = context;
	}

	/** "D": downloads the APK (notification, then install) and closes the screen. */
	public void startDownload(String url) {
		PackageUtils.downloadAndInstallApk(context, new AdBase(), url);
		((Activity) context).finish();
	}

	/** "A": the ad page in a web view floating in the middle of the screen. */
	public void showCenterFloatAd(FloatAd ad, String url) {
		showPage(ad, url, 90, 80, RelativeLayout.CENTER_IN_PARENT);
	}

	/** "A" with "nr": the ad page in a web view along the right side. */
	public void showSideFloatAd(FloatAd ad, String url) {
		showPage(ad, url, 80, 100, RelativeLayout.ALIGN_PARENT_RIGHT);
	}

	/** "E": a web page with the toolbar, full screen. */
	public void openUrl(String url) {
		showPage(null, url, 100, 100, RelativeLayout.CENTER_IN_PARENT);
	}

	/** "H": the web ad page (music list), as "E". */
	public void loadUrl(String url) {
		openUrl(url);
	}

	/** A page (width and height in percent of the screen) with the toolbar under it. */
	private void showPage(AdBase ad, String url, int width, int height, int position) {
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		AdWebView webView = new AdWebView(context, null, url, ad, 2);
		page.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1));
		page.addView(new InterstitialToolbar(context, ad, webView), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, AppUtils.dpToPx(context, 48)));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DeviceInfo.getScreenWidth(context) * width / 100, DeviceInfo.getScreenHeight(context) * height / 100);
		params.addRule(position);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		RelativeLayout layout = new RelativeLayout(context);
		layout.addView(page, params);
		((Activity) context).setContentView(layout);
	}

	/**
	 * "F": installs the cached APK named by the extra "file" and tracks the install: the extras
	 * install_from, rsd and adId go to GlobalParams, and the receiver hears of the package.
	 */
	public void installApk(WebView webView, Intent intent, Handler handler, Object unused, PackageReceiver receiver) {
		GlobalParams.setInstallFrom(intent.getStringExtra("install_from"));
		GlobalParams.setRsd(intent.getStringExtra("rsd"));
		GlobalParams.setAdid(intent.getStringExtra("adId"));
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		context.registerReceiver(receiver, filter);
		FileUtils.openFile(context, FileUtils.getCacheFile(context, intent.getStringExtra("file")));
	}

	/** "J": the download manager. */
	public void showDownloads() {
		((Activity) context).setContentView(new DownloadPanel(context));
	}

	/** "K": a picture for sharing, taken with the camera (request 0, into the cache file) or picked (request 1). */
	public void requestImage(final Context context, final String imageName) {
		new AlertDialog.Builder(context).setItems(new String[] { "拍照", "相册" }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent;
				if (which == 0) {
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileUtils.getCacheFile(context, imageName)));
				} else {
					intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
				}
				((Activity) context).startActivityForResult(intent, which);
			}
		}).show();
	}
}
