/*
 * Runs one ad action chosen by the first letter of the launch intent's action, using a BaseAdView:
 * a download, a centre or side float ad, the download list, an APK install, opening or loading a
 * URL, or an image request whose result is forwarded in a share intent. onCreate saves the intent
 * and action in fields. onActivityResult, onRestart, onStop and onDestroy read those fields later
 * to decide whether to forward a result, finish, or unregister the package receiver.
 */
package cn.ralrinor.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;

import cn.ralrinor.android.a.uu;
import cn.ralrinor.android.common.AdActivityResolver;
import cn.ralrinor.android.model.FloatAd;
import cn.ralrinor.android.receiver.PackageReceiver;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.Logger;

public class AdActivity2 extends Activity {
	/**
	 * Package-visible so LauncherClickListener can read it. It stays null until onCreate sets it
	 * to this activity.
	 */
	Context context = null;
	private BaseAdView adView;
	private Handler handler = null;
	private PackageReceiver receiver = null;
	private Intent intent = null;
	/**
	 * Action of the launch intent, or null before onCreate. Its first character picks the branch
	 * in onCreate and the finish rules in the later lifecycle callbacks.
	 */
	private String action = null;


	/**
	 * Builds an explicit intent for whatever class AdActivityResolver returns. The caller still
	 * has to add the action and the extras that onCreate reads.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, AdActivityResolver.getAdActivityClass());
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Cache file name chosen in the "K" branch of onCreate. onActivityResult reads it back for
	 * request code 0 to find the captured image.
	 */
	private String imageName;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent intent) {
		Logger.info("onActivityResult", resultCode + "");

		try {
			// This uses exact equality, unlike the startsWith checks in onCreate. Any other action
			// just finishes, and any exception, such as a missing extra, also finishes.
			if (action.equals("K")) {
				if (resultCode == RESULT_OK) {
					// 分享的Icon对应的Activity的包名和类名
					 Uri uri = null;  
			         // Request code 1 takes the URI returned in the result. Request code 0 points
			         // at the cache file named by imageName. Any other code leaves uri null, so
			         // the forwarded intent carries a null stream.
			         if (requestCode == 1) {  
			             uri = intent.getData();  
			             Logger.info("onActivityResult", uri.getPathSegments()  
			                     .toString());  
			         }  
			         if (requestCode == 0) {  
			             uri = Uri.fromFile(FileUtils.getCacheFile(context, imageName));  
			             Logger.info("onActivityResult", FileUtils.getCacheFile(context, imageName).toURI().toString());  
			         }  
			         
					// These extras come from the launch intent stored in the field, not from the
					// result intent parameter that shadows it.
					String strIntent = AdActivity2.this.intent.getExtras().getString("strIntent");
					String text = AdActivity2.this.intent.getExtras().getString("text");
					String bkg = AdActivity2.this.intent.getExtras().getString("bkg");
					String type = AdActivity2.this.intent.getExtras().getString("type");
					String classname = AdActivity2.this.intent.getExtras().getString("classname");
					// The image is forwarded only when both a package (bkg) and a class name are
					// given. strIntent becomes the action and type the MIME type, so the intent
					// targets that exact component.
					if (!TextUtils.isEmpty(bkg) && !TextUtils.isEmpty(classname)) {
						Logger.debug("ddddddddddddddddddd", text + strIntent + bkg
								+ type + classname);
						Intent it = new Intent(strIntent);
						it.setType(type);
						it.putExtra(Intent.EXTRA_TEXT, text);
						it.putExtra(Intent.EXTRA_STREAM, uri);

						it.setClassName(bkg, classname);
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(it);
					}
				}
			} else {
				finish();
			}
		} catch (Exception e) {
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {

			handler = new Handler();
			context = this;
			intent = getIntent();
			action = intent.getAction();
			adView = new BaseAdView(context);

			// finish() does not return early. With a null action, the startsWith below throws and
			// the catch at the end finishes again.
			if (TextUtils.isEmpty(action)) {
				finish();
			}

			if (action.startsWith("D")) {
				String url = intent.getExtras().getString("url");
				adView.startDownload(url);
			} else if (action.startsWith("A")) {
				String url = intent.getExtras().getString("url");
				FloatAd floatAd = new FloatAd();
				floatAd.setTdUrl(url);
				floatAd.setRsd(intent.getExtras().getString("rsd"));
				floatAd.setId(intent.getExtras().getString("adid"));
				// An absent "nr" extra defaults to 0, which selects the centre ad. Any other value
				// selects the side ad.
				floatAd.setNeedRecord(intent.getExtras().getInt("nr", 0));
				if (floatAd.getNeedRecord() == 0) {
					// substring(4) drops the first four characters of url before it is shown. A
					// url shorter than four characters throws and the activity finishes.
					adView.showCenterFloatAd(floatAd, url.substring(4));
				} else {
					adView.showSideFloatAd(floatAd, url.substring(4));
				}

			} else if (action.startsWith("J")) {
				adView.showDownloads();
			} else if (action.startsWith("F")) {
				// This receiver is the one unregistered in onDestroy for "F" actions. uu.webView
				// is a static field handed to both the receiver and the installer.
				receiver = new PackageReceiver(handler, uu.webView);
				adView.installApk(uu.webView, intent, handler, null,
						receiver);

			} else if (action.startsWith("E")) {
				String url = intent.getExtras().getString("url");
				adView.openUrl(url);
			} else if (action.startsWith("H")) {
				String url = intent.getExtras().getString("url");
				adView.loadUrl(url);
			} else if (action.startsWith("K")) {

					 // A millisecond timestamp plus ".jpg" names the file that requestImage fills
					 // and onActivityResult later reads.
					 imageName = System.currentTimeMillis() + ".jpg";  
			        adView.requestImage(context,imageName);
			         Logger.info("onActivityResult",imageName + ""); 
			} else {
				Button button = new Button(context);
				button.setOnClickListener(new LauncherClickListener(this));
			}
		} catch (Exception e) {
			finish();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Only the "F" branch creates the receiver, so only that action unregisters it.
			if (action.startsWith("F")) {

				unregisterReceiver(receiver);
			}
			if (action.startsWith("E")) {
			

			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming back on key-down leaves the press to onKeyUp, which finishes when the key is
		// released.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean intercept = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			intercept = true;
		}

		else

			intercept = super.onKeyUp(keyCode, event);

		return intercept;
	}

	@Override
	protected void onRestart() {
		// Returning to this activity after an install ("F") or image request ("K"), or with an
		// empty action, closes it.
		super.onRestart();
		if (action.startsWith("F")) {
			finish();
		}
		if (action.startsWith("K")) {
			finish();
		}
		if (TextUtils.isEmpty(action)) {
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			if (action.startsWith("G")) {

			}
			// The download list ("J") is closed as soon as the activity is no longer visible.
			if (action.startsWith("J")) {
				finish();
			}
			if (TextUtils.isEmpty(action)) {
				finish();
			}
		} catch (Exception e) {

		}
	}
}
