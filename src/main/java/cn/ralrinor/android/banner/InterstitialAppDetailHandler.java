/*
 * Hands lists from the detail page's background loaders to the page, on the thread that created
 * this handler. what 0 fills the screenshot gallery and what 1 fills the recommended-apps grid.
 */
package cn.ralrinor.android.banner;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Handles background loading message
 */
class InterstitialAppDetailHandler extends Handler {
	final InterstitialAppDetailView owner;

	InterstitialAppDetailHandler(InterstitialAppDetailView page) {
		owner = page;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void handleMessage(final Message msg) {
		switch(msg.what) {
			case 0:{
				try {
					// A null obj is ignored, and a failed cast or binding error is swallowed.
					// Other what codes do nothing.
					if(msg.obj!=null) {
						ArrayList data=(ArrayList) msg.obj;
						owner.showGalleryItems(data);
					}
				} catch(final Exception e) {
				}
				break;
			}
			case 1:{
				try {
					if(msg.obj!=null) {
						ArrayList data=(ArrayList) msg.obj;
						owner.showGridItems(data);
					}
				} catch(final Exception e) {
				}
				break;
			}
		}
	}
}
