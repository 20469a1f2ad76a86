/*
 * Delivers background results to the detail page on the handler's thread. Message 0 carries an
 * image list for showGallery, and message 1 carries an app list for showGrid. Null payloads, other
 * codes and any exception from the page are ignored.
 */
package cn.ralrinor.android.banner;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class BannerAppDetailHandler extends Handler {

	final BannerAppDetailView page;

	BannerAppDetailHandler(BannerAppDetailView page) {
		this.page = page;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				try {
					if (msg.obj != null) {
						// The cast is unchecked, so a payload that is not an ArrayList throws
						// ClassCastException, which the catch drops.
						ArrayList appsT = (ArrayList) msg.obj;
						// Show Gallery
						page.showGallery(appsT);
					}
				} catch (Exception e) {
				}
				break;
			}
			case 1: {
				try {
					if (msg.obj != null) {
						ArrayList apps = (ArrayList) msg.obj;
						page.showGrid(apps);
					}
				} catch (Exception e) {
				}
				break;
			}
		}
	}
}
