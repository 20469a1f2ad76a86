package cn.ralrinor.android.appwall.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Forwards parsed list results to the owning detail view; only what 0 with a non-null obj is
 * handled.
 */
class RelatedAppDetailHandler extends Handler {
	final RelatedAppDetailView owner;

	/**
	 * The no-argument Handler constructor binds to the constructing thread's Looper, so
	 * bindGallery runs on that thread.
	 */
	RelatedAppDetailHandler(RelatedAppDetailView detailView) {
		owner = detailView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// A wrong obj type or a failure in bindGallery is swallowed.
		case 0:
			try {
				if (msg.obj != null) {
					ArrayList list =  (ArrayList) msg.obj;
					owner.bindGallery(list);
				}
			} catch (Exception e) {
			}
		}
	}
}
