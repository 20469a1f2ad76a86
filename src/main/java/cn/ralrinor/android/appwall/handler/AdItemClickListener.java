/*
 * Handles a tap on an ad row by looking up the ad at that position in the shared AdContainer. It
 * sends a click event, then starts a download when the ad's package is not installed, or launches
 * the app when it is. Any exception in this path is swallowed, so a failed lookup or cast leaves
 * the tap with no further effect.
 */
package cn.ralrinor.android.appwall.handler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.ad.ExposureCallbackHolder;
import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.AdContainer;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.PackageUtils;

public class AdItemClickListener implements AdapterView.OnItemClickListener {

	Context context;
	AdContainer adList;
	AdListener adListener; 
	/**
	 * The container is read when a row is tapped, so its item order must match the rows the
	 * adapter shows.
	 */
	public AdItemClickListener(Context context,AdContainer adList,AdListener adListener) {
		this.context = context;
		this.adList = adList;
		this.adListener = adListener;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		try{
			AdTaskLauncher.sendEvent(context, (AdBase) adList.getItems().get(position), 1);
			// Taken when the ad has no package name or that package is not installed; the exposure
			// callback is optional and receives an MD5 of the ad id.
			if(TextUtils.isEmpty(((AdInfo) adList.getItems().get(position)).getPname()) || !PackageUtils.isPackageInstalled(context, ""+((AdInfo) adList.getItems().get(position)).getPname())){
				if(ExposureCallbackHolder.getInstance().getCallback()!=null){
					ExposureCallbackHolder.getInstance().getCallback().report(AppUtils.md5(((AdInfo) adList.getItems().get(position)).getId()));
				}
				String url = ((AdInfo) adList.getItems().get(position)).getDown();
				// An empty download URL skips the install step, and only the report above is made.
				if(!TextUtils.isEmpty(url)){
					PackageUtils.downloadAndInstallApk(context, (AdBase) adList.getItems().get(position), url);
				}
			}
			// Install state is read again here rather than reusing the result above, so an already
			// installed package is launched instead of downloaded.
			if(!TextUtils.isEmpty(((AdInfo) adList.getItems().get(position)).getPname()) && PackageUtils.isPackageInstalled(context, ""+((AdInfo) adList.getItems().get(position)).getPname())){
				PackageUtils.launchApp(context, ((AdInfo) adList.getItems().get(position)).getPname());
			}
		}catch(Exception e){
			
		}
	
	}

}
