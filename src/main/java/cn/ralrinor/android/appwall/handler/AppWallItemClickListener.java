/*
 * Opens the ad activity for a tapped app wall item, passing the AppInfo at that position as the
 * "AppWallAd" extra. tabType 1 reads the second app list, which mode 3 loads fill, and tabType 2
 * the first, filled by mode 4; any other value starts the activity with no item, and any
 * exception, such as an out-of-range position, is swallowed.
 */
package cn.ralrinor.android.appwall.handler;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralrinor.android.common.AdActivityResolver;
import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.item.AppWallView;

import java.io.Serializable;

public class AppWallItemClickListener implements AdapterView.OnItemClickListener {

	Context context;

	AppWallListener listener;

	AppWallView appWallData;

	int tabType;

	public AppWallItemClickListener(Context context, AppWallView appWallData,
			AppWallListener listener, int tabType) {
		this.context = context;
		this.appWallData = appWallData;
		this.listener = listener;
		this.tabType = tabType;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		try {
			Intent intent = new Intent(context, AdActivityResolver.getAdActivityClass());
			intent.setAction("P");
			if (tabType == 1) {
				intent.putExtra("AppWallAd", (Serializable) appWallData.getSecondAppList().getList().get(position));
			}
			if (tabType == 2) {
				intent.putExtra("AppWallAd", (Serializable) appWallData.getFirstAppList().getList().get(position));
			}
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

}
