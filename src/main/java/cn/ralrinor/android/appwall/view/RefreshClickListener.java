/*
 * Handles taps on the "换一批" button by starting a fresh AppListLoadThread for the owner's grid, but
 * only when DeviceInfo reports a network connection.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

class RefreshClickListener implements View.OnClickListener{
	final RefreshAppWallView owner;
	RefreshClickListener(RefreshAppWallView container,Context context,int pageIndex,Handler handler){
		this.owner = container;
		this.context = context;
		this.pageIndex = pageIndex;
		this.handler = handler;
	}
	private final Context context;
	private final int pageIndex;
	private final Handler handler;
	@Override
	public void onClick(View v) {
		if(cn.ralrinor.android.util.DeviceInfo.isNetworkConnected(context)){
        try{
          // owner.recommendGrid is read at tap time, after the owner's constructor has set it.
          // Each tap starts a new thread, so quick repeated taps can run several loads that
          // overlap.
          new AppListLoadThread(owner.recommendGrid,this.pageIndex,context,handler).start();			
        }catch(Exception e){
	
       }
      }
	}
}
