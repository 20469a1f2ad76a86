/*
 * Takes messages posted to run work on a handler's thread and dispatches on msg.what. Most codes
 * call into the owning AdWebView to resize, close, hide, show, expand, play media, run script or
 * open a URL. Two codes use SessionTracker's static state to resend a report or log a line.
 * Arguments travel in the message's Bundle under fixed keys.
 */
package adview.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs an AdWebView's requests on the main thread (the page calls its bridges on another), and
 * SessionTracker's messages (100035) and report retries (100034).
 */
public class MessageHandler extends Handler {
	private final AdWebView view;

	/**
	 * Uses Handler's no-argument constructor, so it binds to the Looper of the creating thread.
	 * The cases other than 100034 and 100035 dereference view, so they apply only to a handler
	 * built here with an AdWebView.
	 */
	public MessageHandler(AdWebView view) {
		this.view = view;
	}

	/** SessionTracker's. */
	public MessageHandler() {
		super(Looper.getMainLooper());
		this.view = null;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 100014:
			view.doResize(msg);
			break;
		case 100015:
			// The close code picks the exit by state. An expanded view, or one opened in a new web
			// view, collapses; a resized one shrinks back. Any other state hides the view and
			// tells the listener the ad slot was dismissed.
			if (view.viewState == ViewState.EXPANDED || view.isOpenNewWebView) {
				view.closeExpanded();
			} else if (view.viewState == ViewState.RESIZED) {
				view.closeResized();
			} else {
				view.viewState = ViewState.CLOSE;
				view.setVisibility(android.view.View.GONE);
				if (view.adListener != null) {
					view.adListener.onDismissScreen(view.adSlot);
				}
			}
			break;
		case 100016:
			view.doHide(0);
			break;
		case 100017:
			view.doShow();
			break;
		case 100018:
			view.doExpand(data);
			break;
		case 100021:
			view.getScriptManager().mLMPlayerController.playVideo(data.getString(AdWebView.EXPAND_URL),
					data.getString(AdWebView.PLAYER_PROPERTIES));
			break;
		case 100022:
			view.playAudioImpl(data);
			break;
		case 100023:
			view.evaluateJs("window.immobview.fireErrorEvent('" + data.getString("message") + "', '"
					+ data.getString("action") + "');");
			break;
		case 100025:
			view.openUrl(data.getString("url"), data.getBoolean("isExternalBroswer"));
			break;
		case 100037:
			view.scrollable = data.getBoolean("scrollable");
			view.touchBlocked = view.scrollable;
			break;
		case 100038:
			view.evaluateJs(data.getString("javascriptStr"));
			break;
		case 100042:
			view.expandResize();
			break;
		case 100034:
			SessionTracker.sendServerRequest(SessionTracker.context, SessionTracker.instance, data.getString("url"),
					data.getString("adid"), data.getInt("reqNum"), true);
			break;
		case 100035:
			Logger.debug(SessionTracker.logTag, data.getString("msg"));
			break;
		default:
			super.handleMessage(msg);
		}
	}
}
