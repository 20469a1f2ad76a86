/*
 * Handles taps on the "更 多" button. When DeviceInfo reports a network connection, it opens the app
 * wall through a new AppWallManager; offline taps do nothing.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.view.View;

import cn.ralrinor.android.util.DeviceInfo;
import cn.ralrinor.android.appwall.AppWallManager;

class MoreClickListener implements View.OnClickListener{
	final MoreAppWallView owner;
	MoreClickListener(MoreAppWallView container,Context context){
		this.owner = container;
		this.context = context;
	}
	private final Context context;

	@Override
	public void onClick(View v) {
		if(DeviceInfo.isNetworkConnected((context))){
		  try{
			// Any failure while opening the wall is swallowed, so the tap just has no visible
			// effect.
			new AppWallManager(context).showAppWall(null);
		  }catch(Exception e){
			
		  }
		}
		
	}
}
