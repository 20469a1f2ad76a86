/*
 * Opens the app wall by starting the resolved ad activity with action "O" and the requested layout
 * mode in the "layout_type" extra.
 */
package cn.ralrinor.android.appwall.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ralrinor.android.ads.AdLoader;
import cn.ralrinor.android.appwall.AppWallListener;
import cn.ralrinor.android.appwall.activity.AppWallActivity;
import cn.ralrinor.android.common.AdActivityResolver;

public class AppWallOpener extends AdLoader{
	private Context context;
	public AppWallOpener(Context context){
		super(context);
		this.context=context;
	}
	
	public void openAppWall(AppWallListener listener,int mode){
		Intent intent = new Intent(context, AdActivityResolver.getAdActivityClass());
		// A new task is required when starting an activity from a context that is not itself an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("O");
		Bundle bundle=new Bundle();
		bundle.putInt("layout_type", mode);
		intent.putExtras(bundle);
		// An intent cannot carry the listener, so it travels through a static field set before the
		// start; a later call overwrites it.
		AppWallActivity.adListener=listener;
		context.startActivity(intent);
	}
	
	
}
