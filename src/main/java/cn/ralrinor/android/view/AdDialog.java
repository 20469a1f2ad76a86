package cn.ralrinor.android.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdPopup;
import cn.ralrinor.android.util.LocaleStrings;
import cn.ralrinor.android.util.PackageUtils;

/**
 * Asks before a download: OK reports event 1 and downloads the url, cancel reports event 3.
 */
public class AdDialog extends AlertDialog implements DialogInterface.OnClickListener {
	private final AdPopup adItem;
	private final String url;

	public AdDialog(Context context, AdPopup adItem, String url) {
		super(context);
		this.adItem = adItem;
		this.url = url;
		setTitle(LocaleStrings.getString("tip"));
		setMessage(LocaleStrings.getString("sure_dow"));
		setButton(BUTTON_POSITIVE, LocaleStrings.getString("ok"), this);
		setButton(BUTTON_NEGATIVE, LocaleStrings.getString("cancel"), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			AdTaskLauncher.sendEvent(getContext(), adItem, 1);
			PackageUtils.downloadAndInstallApk(getContext(), adItem, url);
		} else {
			AdTaskLauncher.sendEvent(getContext(), adItem, 3);
		}
	}
}
