/*
 * Routes results from worker threads back to an AppDetailView on the thread that created the
 * handler. Message code 0 carries the screenshot list to bindGallery, and code 1 carries the
 * related-app list to bindRelatedApps. Null payloads are ignored, and any exception is swallowed.
 */
package cn.ralrinor.android.appwall.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class AppDetailHandler extends Handler {
final AppDetailView owner;

AppDetailHandler(AppDetailView owner) {
	this.owner = owner;
}
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0: {
			try {
				if (message.obj != null) {
					ArrayList imageList = (ArrayList) message.obj;
					owner.bindGallery(imageList);									 
				}
			} catch (Exception ex) {
			}
		}
			break;
		case 1: {
			try {
				if (message.obj != null) {
					ArrayList imageList = (ArrayList) message.obj;
					owner.bindRelatedApps(imageList);					
				}
			} catch (Exception ex) {
			}
		}
			break;	 
		}
	}
}
