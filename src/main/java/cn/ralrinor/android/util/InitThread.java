package cn.ralrinor.android.util;

import android.content.Context;

import com.qc.cmsc.cmmusic.init.QCInitCmmInterface;

class InitThread extends Thread {
	Context context;
	public InitThread(Context context){
		this.context = context;
	}
	@Override
	public void run() {
		super.run();
		boolean isInit = false;
		try{
			 isInit = SdkInitChecker.checkInit(context);
		}catch(Exception e){
		}
		try {
			// the CMM environment is only set up when it is not initialized yet
			if (!isInit) {
				QCInitCmmInterface.initCmmEnv(context);
			}
			ConnectionUtils.init(context);
		} catch (Exception e) {
		}
	}
}
