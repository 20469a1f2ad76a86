/*
 * Hosts an ad page in a WebView and keeps a small view-state machine (DEFAULT, RESIZED, EXPANDED,
 * HIDDEN, CLOSE) in step with the page, reporting every change by injecting fireChangeEvent
 * scripts. Many public calls only post a message to the handler; package-private do… methods then
 * change layout, visibility and state. Expanding either grows this view in place through layout
 * params and parent padding, or opens a child AdWebView in a new FrameLayout that links back
 * through previousWebView. Sizes and positions captured by saveCurrentState and onAttachedToWindow
 * are what closeResized, resetContents and resetLayout put back. Static helpers open browsers and
 * mailto:/tel: links.
 */
package adview.web;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.CacheManager;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.mobile.controller.LmControllerManager;
import app.mobile.controller.MediaPlayerController;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdWebView extends WebView implements View.OnFocusChangeListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Shared by every instance and overwritten with the default locale's language by each
	 * constructor; the static openNewBrowser reads it to look up its toast messages.
	 */
	public static String language = null;
	private boolean useCustomClose = false;
	private boolean modal = false;
	private boolean orientationLocked = false;
	private boolean useBackground = true;
	private int backgroundColor = Color.TRANSPARENT;
	String logTag = getClass().getSimpleName();
	public static final String EXPAND_URL = "expand_url";
	public static final String DIMENSIONS = "expand_dimensions";
	public static final String PLAYER_PROPERTIES = "player_properties";
	AdListener2 adListener = null;
	private LmControllerManager scriptManager = null;
	/**
	 * Written by doHide, restoreVisibility, closeExpanded, closeResized, doResize and doExpand;
	 * isClose and reset branch on it.
	 */
	protected ViewState viewState = ViewState.DEFAULT;// view当前显示状态
	/**
	 * Captured by doHide before it changes state, even when the view is already hidden; doShow
	 * reports this value to the page in preference to the current state.
	 */
	private ViewState hiddenViewState;
	/**
	 * Only DEFAULT, RESIZED or EXPANDED is ever stored here, so restoreVisibility always returns
	 * to one of those.
	 */
	private ViewState stateBeforeHidden = ViewState.DEFAULT;
	/**
	 * Set by saveCurrentState only when the view is neither resized nor expanded, so a chain of
	 * resizes still returns to the state before the first one.
	 */
	private ViewState stateBeforeResize = ViewState.DEFAULT;
	/**
	 * Held in pixels: setLmmobWidth/Height multiply the dp input by screen density, and doExpand
	 * divides by density again before reporting to the page.
	 */
	private int lmmobWidth;// 显示宽度
	private int lmmobHeight;// 显示高度
	private int viewX;// view x坐标
	private int viewY;// view y坐标
	private String localFilePath;// 本地文件路径

	ImmobView adSlot = null;
	/**
	 * savedWidth/Height and savedX/Y are a snapshot of layout size and position taken by
	 * saveCurrentState; closeResized and resetContents copy them back.
	 */
	private int savedWidth;// 之前view宽度
	private int savedHeight;// 之前view高度
	private int savedX;
	private int savedY;
	/**
	 * Layout size from the first attach to a window, restored by resetLayout only after sizeSaved
	 * is true.
	 */
	private int savedLayoutWidth;
	private int savedLayoutHeight;
	private int insertIndex;
	private boolean sizeSaved;
	private String adUnitId = null;
	private AdWebView previousWebView;// 打开本webview的上一个webview

	/**
	 * Expected between 0 and 1; multiplied by 255 and placed in the alpha byte of the parent's
	 * background colour.
	 */
	private float opacity;// 透明度

	/**
	 * True on child views made by addNewWebView; closeExpanded on such a view detaches it instead
	 * of shrinking it, and doExpand refuses to expand it.
	 */
	public boolean isOpenNewWebView = false;

	/**
	 * When true, onTouchEvent skips the gesture detector and passes events straight to WebView.
	 */
	boolean touchBlocked = false;
	/**
	 * Copied into each child view by addNewWebView through setScrollAble.
	 */
	boolean scrollable = false;

	private GestureDetector gestureDetector;

	/**
	 * Sets adUnitId before initialize runs, since later ad-directory lookups use it; initialize
	 * also creates the handler-facing script manager and JavaScript bridge.
	 */
	public AdWebView(Context context, String adUnitId) {
		super(context);

		this.adUnitId = adUnitId;
		language = Locale.getDefault().getLanguage();
		initialize();
	}

	public boolean isClose() {
		Logger.log(logTag, "isClose()  -- mViewState is:" + viewState);

		// True only in CLOSE; HIDDEN counts as not closed.
		return viewState == ViewState.CLOSE ? true : false;
	}

	/**
	 * 打开外部浏览器
	 * 
	 * @param url
	 *            : 链接
	 */
	public void open(String url) {
		Logger.log(logTag, "open() -- url:" + url);
		open(url, false);
	}

	/**
	 * Defers the work to the handler: the url and browser flag travel in the message bundle and
	 * openUrl does the actual launch.
	 */
	public void open(String url, boolean isExternalBroswer) {
		Message msg = new Message();
		msg.what = 100025;
		msg.getData().putString("url", url);
		msg.getData().putBoolean("isExternalBroswer", isExternalBroswer);
		handler.sendMessage(msg);
	}

	final void openUrl(String url, boolean isExternalBroswer) {
		Logger.log(logTag, "open() -- the url is:" + url
				+ "; isExternalBroswer is:" + isExternalBroswer);

		url = resolveFwUrl(url);

		Logger.log(logTag, "doOpen() -- url is:" + url);
		// 使用内部的浏览器打开
		if (!isExternalBroswer) {
			Intent intent = new Intent();
			intent.setClass(getContext(), BrowserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			intent.putExtras(bundle);
			getContext().startActivity(intent);
			if (adListener != null)
				adListener.onLeaveApplication(adSlot);
		} else {// 使用外部浏览器
			boolean isOpen = openNewBrowser(getContext(), url);

			if (isOpen) {
				if (adListener != null)
					adListener.onLeaveApplication(adSlot);
			}
		}
	}

	// --------------------------------set and get--------------------------------//

	public int getLmmobWidth() {
		return lmmobWidth;
	}

	/**
	 * Converts dp to pixels, e.g. 320 at density 1.5 gives 480.
	 */
	public void setLmmobWidth(int width) {
		Logger.log(logTag, "getWidth():" + getWidth() + ";this.width:"
				+ lmmobWidth);

		this.lmmobWidth = Math.round(width * DeviceInfo.screenDensity);

		Logger.log(logTag, "setLmmobWidth() -- the width is:" + width
				+ "; the x is:" + viewX + ";mDensity is:"
				+ DeviceInfo.screenDensity);
	}

	/**
	 * Centres the view horizontally: with screenWidthDp 360 and width 320, (360 - 320) / 2 = 20
	 * dp, which at density 1.5 becomes x = 30 pixels.
	 */
	public void setLmmobX(int width) {
		this.viewX = Math.round((DeviceInfo.screenWidthDp - width) / 2 * DeviceInfo.screenDensity);

		Logger.log(logTag, "setLmmobX(): Devices.sw:"
				+ DeviceInfo.screenWidthDp * DeviceInfo.screenDensity + "; x:" + viewX
				+ ";width:" + width);

	}

	/**
	 * Same centring as setLmmobX on the vertical axis, using screen height in dp.
	 */
	public void setLmmobY(int height) {
		this.viewY = Math.round((DeviceInfo.screenHeightDp - height) / 2 * DeviceInfo.screenDensity);

		Logger.log(logTag, "setLmmobY(): Devices.sh:"
				+ DeviceInfo.screenHeightDp * DeviceInfo.screenDensity + "; y:" + viewY
				+ ";height:" + height);
	}

	public int getLmmobHeight() {
		return lmmobHeight;
	}

	/**
	 * Converts dp to pixels, e.g. 250 at density 2 gives 500.
	 */
	public void setLmmobHeight(int height) {
		Logger.log(logTag, "getHeight():" + getHeight() + ";this.height:"
				+ lmmobHeight);

		this.lmmobHeight = Math.round(height * DeviceInfo.screenDensity);

		Logger.log(logTag, "setLmmobHeight() -- the height is:" + height
				+ "; the y is:" + viewY + "; Devices.sh:"
				+ DeviceInfo.screenHeightDp);
	}

	// ------------------------------------------------------------------------//

	public void injectJavaScript(String str) {
		Logger.log(logTag, "injectJavaScript() -- the str is:" + str);
		Message msg = handler.obtainMessage(100038);
		msg.getData().putString("javascriptStr", str);
		handler.sendMessage(msg);
	}

	/**
	 * Null scripts are ignored. The script runs as a javascript: URL through super.loadUrl, and
	 * any exception is logged and swallowed.
	 */
	void evaluateJs(String str) {
		if (str != null) {
			try {
				super.loadUrl("javascript:" + str);
			} catch (Exception e) {
				Log.e(logTag, "super webkit is null,so can't loadUrl!");
			}
		}
	}

	public boolean getUseCustomClose() {
		return useCustomClose;
	}

	public void setUseCustomClose(boolean useCustomClose) {
		this.useCustomClose = useCustomClose;
	}

	public boolean isModal() {
		return modal;
	}

	public void setModal(boolean modal) {
		this.modal = modal;
	}

	public boolean lockOrientation() {
		return orientationLocked;
	}

	public void setLockOrientation(boolean useOrientation) {
		this.orientationLocked = useOrientation;
	}

	public boolean useBackground() {
		return useBackground;
	}

	public void setUseBackground(boolean useBackground) {
		this.useBackground = useBackground;

	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * The colour is always stored for later use by doExpand and expandResize, but is applied to
	 * this view only while useBackground is set.
	 */
	public void setLMBackGroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
		if (useBackground) {
			setBackgroundColor(backgroundColor);
		}
	}

	public float backgroundOpacity() {
		return opacity;
	}

	public void setBackgroundOpacity(float opacity) {
		this.opacity = opacity;
	}

	/**
	 * 使用手机自带浏览器打开url，找不到时交给系统选择浏览器
	 * 
	 * @param context
	 *            用来启动浏览器
	 * @param url
	 *            访问的链接
	 */
	public static boolean openNewBrowser(Context context, String url) {
		Logger.log("web", "open browser -- url:" + url);

		boolean flag = false;

		if (url == null || "".equals(url.trim())) {
			String msg_url = AppInstaller.getMessage(language,
					"messagedata_lmerror_urlnull");
			String msg_open = AppInstaller.getMessage(language,
					"messagedata_lmerror_notopenweb");
			Toast.makeText(context, msg_url + msg_open, Toast.LENGTH_SHORT)
					.show();
			return flag;
		}

		Intent intentdd = new Intent();
		intentdd.setAction("android.intent.action.VIEW");
		Uri uri = Uri.parse(url);
		intentdd.setData(uri);
		// An explicit component throws ActivityNotFoundException when that browser is absent,
		// which sends control to the generic fallback below.
		intentdd.setClassName("com.android.browser",
				"com.android.browser.BrowserActivity");

		String msgerror = AppInstaller.getMessage(language,
				"messagedata_lmerror_notfindsyswebbrower");

		try {
			context.startActivity(intentdd);
			flag = true;
		} catch (ActivityNotFoundException e) {
			Logger.log(e);

			Intent intentw3c = new Intent();

			intentw3c.setAction("android.intent.action.VIEW");
			intentw3c.setData(uri);

			// 没有系统浏览器时，尝试普通的VIEW Action
			try {
				context.startActivity(intentw3c);
				flag = true;

			} catch (ActivityNotFoundException e1) {
				Logger.log(e1);
				Toast.makeText(context, msgerror, Toast.LENGTH_SHORT).show();

			} catch (Exception e1) {
				Logger.log(e1);
				Toast.makeText(context, msgerror, Toast.LENGTH_SHORT).show();

			}

		} catch (Exception e) {
			Logger.log(e);
			Toast.makeText(context, msgerror, Toast.LENGTH_SHORT).show();

		}
		return flag;

	}

	/**
	 * 隐藏view
	 */
	public void hide() {
		Logger.log(logTag, "hide()");
		handler.sendEmptyMessage(100016);
	}

	/**
	 * Any state outside DEFAULT, RESIZED and EXPANDED is left unchanged, but the view is still set
	 * GONE. The page hears about it only after initJs has run at least once.
	 */
	protected void doHide(int moveX) {
		Logger.log(logTag, "doHide() -- mViewState is:" + viewState);
		// 先存储当前状态，再改变状态为隐藏
		hiddenViewState = viewState;
		switch (viewState) {
		case DEFAULT:
		case RESIZED:
		case EXPANDED:
			stateBeforeHidden = viewState;
			viewState = ViewState.HIDDEN;
			break;
		default:
		}

		setVisibility(View.GONE);

		if (initJSAble) {
			injectJavaScript("window.immobview.fireChangeEvent({ state: '"
					+ viewState.toString().toLowerCase() + "' });");
		}
	}

	public void show() {
		Logger.log(logTag, "show()");
		handler.sendEmptyMessage(100017);
	}

	/**
	 * 显示view
	 */
	protected void doShow() {
		// Brings the view back from HIDDEN or CLOSE first, so the listener and page see it
		// visible.
		restoreVisibility();
		Logger.log(logTag, "lmadListener() -- lmadListener is:" + adListener
				+ ";  initJSAble:" + initJSAble);

		if (initJSAble) {
			if (adListener != null)
				adListener.onPresentScreen(adSlot);

			Logger.log(logTag, "doShow() -- hiddenState:" + hiddenViewState);
			if (hiddenViewState != null)
				injectJavaScript("window.immobview.fireChangeEvent({ state: '"
						+ hiddenViewState.toString().toLowerCase() + "' });");
			else
				injectJavaScript("window.immobview.fireChangeEvent({ state: '"
						+ viewState.toString().toLowerCase() + "' });");
		}
	}

	/**
	 * Returns to stateBeforeHidden and takes focus; in any other state nothing changes.
	 */
	protected void restoreVisibility() {
		if (viewState == ViewState.HIDDEN || viewState == ViewState.CLOSE) {
			Logger.debug(logTag,"setViewState");
			viewState = stateBeforeHidden;
			setVisibility(View.VISIBLE);
			requestFocus();
		}
	}

	/**
	 * A close request is posted only when the view is not already CLOSE.
	 */
	public void close() {
		Logger.log(logTag, "close() -- the mViewState is:" + viewState.toString());

		Logger.log(logTag, "close() -- this is:" + this);
		if (viewState == ViewState.CLOSE) {
			Logger.log(logTag, "close() -- the mViewState is close so can't do again~~");
		} else {
			handler.sendEmptyMessage(100015);
		}

	}

	/**
	 * Fills the caller's array with window coordinates, so it needs at least two elements; the
	 * values are also left there for the caller.
	 */
	public void getADLocationInWindow(int location[]) {
		getLocationInWindow(location);

		int x = location[0];
		int y = location[1];

		Logger.log(logTag, "getLocationInWindow() -- the x is:" + x
				+ ";  the y is:" + y);
	}

	/**
	 * web端报错
	 */
	public void raiseError(String errorMessage, String errorAction) {
		Message msg2 = handler.obtainMessage(100023);
		Bundle data = new Bundle();
		data.putString("message", errorMessage);
		data.putString("action", errorAction);
		msg2.setData(data);
		handler.sendMessage(msg2);
	}

	/**
	 * On a top-level view it returns to DEFAULT, removes any child expanded container, restores
	 * the saved size and position, and reports the restored lmmobWidth/lmmobHeight. On a child
	 * view it removes the child and hands control back to the view that opened it.
	 */
	protected synchronized void closeExpanded() {
		Logger.log(logTag, "closeExpanded() -- isOpenNewWebView is:"
				+ isOpenNewWebView);

		if (!isOpenNewWebView) {
			viewState = ViewState.DEFAULT;
			removeExpandedView();
			resetContents();
			String injection = "window.immobview.fireChangeEvent({ state: '"
					+ ViewState.DEFAULT.toString().toLowerCase()
					+ "', size: { width: " + lmmobWidth + ", height: "
					+ lmmobHeight + "}});";

			Logger.debug(logTag, "closeExpanded: injection44444444444: " + injection);
			injectJavaScript(injection);
		} else {
			removeNewWebView();
		}
	}

	/**
	 * Removes whatever view is the parent's last child, and does so only when a child expanded
	 * view is recorded.
	 */
	protected void removeExpandedView() {
		if (newWebView != null) {
			ViewGroup vg = (ViewGroup) getParent();
			if (vg != null)
				vg.removeViewAt(vg.getChildCount() - 1);
			newWebView = null;
		}
	}

	/**
	 * Makes the opener visible, clears its child flag and asks it to close, then detaches this
	 * view from its parent.
	 */
	protected void removeNewWebView() {
		Logger.debug(logTag,"removeNewWebView: remove curr view and show preView ,and the preWebView is:"
				+ previousWebView);
		ViewGroup vg = (ViewGroup) getParent();
		Logger.log(logTag, "removeNewWebView() -- the parent is:" + vg);

		if (previousWebView != null) {
			previousWebView.setVisibility(View.VISIBLE);
			previousWebView.setOpenNewWebView(false);
			previousWebView.close();
		}

		if (vg != null)
			vg.removeView(this);
	}

	/**
	 * The chained assignments inside the script string restore layout params and lmmob fields to
	 * the saved size in one step; requestLayout then applies the new params.
	 */
	protected void closeResized() {
		viewState = stateBeforeResize;
		Logger.log(logTag, "closeResized() -- mViewState_beforeHiddenState is:"
				+ stateBeforeHidden);

		String injection = "window.immobview.fireChangeEvent({ state: '"
				+ viewState.toString().toLowerCase() + "', size: { width: "
				+ (lmmobWidth = getLayoutParams().width = savedWidth)
				+ ", height: "
				+ (lmmobHeight = getLayoutParams().height = savedHeight)
				+ "}});";

		requestLayout();

		Logger.debug(logTag, "closeResized: injection: " + injection);

		injectJavaScript(injection);
	}

	/**
	 * Forwards an ad-wall state and package name to the page as a change event.
	 */
	public void adwallchange(String state, String packagename) {
		String injection = "window.immobview.fireChangeEvent({ state:'" + state
				+ "',packagename:'" + packagename + "'});";

		Logger.debug(logTag, "adwallchange: injection: " + injection);

		injectJavaScript(injection);
	}

	public void expand(String url) {
		Logger.log(logTag, "expand() -- the url is:" + url);
		Message msg = handler.obtainMessage(100018);
		Bundle data = new Bundle();
		data.putString(EXPAND_URL, url);
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * Posts a different message from expand(String), with no url attached.
	 */
	public void expand() {
		Logger.log(logTag, "ep_rsi");
		Message msg = handler.obtainMessage(100042);
		handler.sendMessage(msg);
	}

	/**
	 * saveCurrentState runs first so the size before the first resize is kept. An expanded child
	 * container is removed before resizing. DEFAULT and EXPANDED become RESIZED, and other states
	 * keep their value. Bundle sizes are already in pixels because resize multiplied them by
	 * density; a missing key keeps the current layout value.
	 */
	void doResize(Message msg) {
		saveCurrentState();

		if (viewState == ViewState.EXPANDED && newWebView != null) {
			ViewGroup vg = (ViewGroup) getParent();
			Logger.log(logTag, "doResize() -- vg:" + vg);
			if (vg != null)
				Logger.log(logTag, "doResize() -- vg.getChildCount():"
						+ vg.getChildCount());
			vg.removeViewAt(vg.getChildCount() - 1);
			newWebView = null;
		}

		if (viewState == ViewState.DEFAULT || viewState == ViewState.EXPANDED) {
			viewState = ViewState.RESIZED;
		}

		ViewGroup.LayoutParams lp = getLayoutParams();

		lp.height = msg.getData().getInt("resize_height", lp.height);
		lp.width = msg.getData().getInt("resize_width", lp.width);

		String injection = "window.immobview.fireChangeEvent({ state: '"
				+ ViewState.RESIZED.toString().toLowerCase() + "', size: { width: "
				+ lp.width + ", height: " + lp.height + "}});";
		Logger.log(logTag, "doResize() -- the injection is:" + injection);

		injectJavaScript(injection);
		requestLayout();
	}

	/**
	 * Nothing is overwritten while resized or expanded, so the snapshot always describes the
	 * layout from before those states began.
	 */
	public void saveCurrentState() {

		Logger.log(logTag, "saveCurrentState() -- the mViewState:"
				+ viewState);

		if (viewState != ViewState.RESIZED && viewState != ViewState.EXPANDED) {
			ViewGroup.LayoutParams lp = getLayoutParams();

			stateBeforeResize = viewState;

			savedWidth = lp.width;
			savedHeight = lp.height;
			savedX = viewX;
			savedY = viewY;

			Logger.log(logTag, "saveCurrentState() -- the x:" + viewX
					+ "; the y:" + viewY);

		}
	}

	void doExpand(Bundle bundle) {

		Logger.log(logTag, "doExpand() -- width:" + lmmobWidth + ";height:"
				+ lmmobHeight);

		Logger.debug(logTag, "doExpand: lmmobView: " + adSlot + ",mViewState is:"
				+ viewState);

		if (viewState == ViewState.EXPANDED)
			return;

		String url = bundle.getString(EXPAND_URL);

		AdWebView view = null;

		if (isOpenNewWebView)
			return;

		if (url != null && (URLUtil.isValidUrl(url)
				|| url.trim().toLowerCase().startsWith("fw://")
				|| url.trim().toLowerCase().startsWith("file://"))) {// 存在url，跳到新窗口打开
			url = resolveFwUrl(url);

			Logger.log(logTag, "doExpand() -- the url is:" + url);
			view = addNewWebView(url);
			newWebView = view;

			if (view != null) {
				Logger.debug(logTag,"doexpand -- the height222222222=" + view.getLayoutParams().height
								+ "width=" + view.getLayoutParams().width);
				Logger.debug(logTag,"doexpand -- the height222222222="+view.isOpenNewWebView);

			}
		} else {// 不存在url，改变原窗口显示大小
			FrameLayout lmView = changeContentArea();

			if (useBackground && lmView != null) {
				// Shift binds tighter than OR, so alpha is built first: opacity 0.5 gives (int)
				// 127.5 = 127 = 0x7F, shifted to 0x7F000000 and OR-ed into the stored colour.
				lmView.setBackgroundColor(backgroundColor
						| (int) (opacity * 255) << 24);// 透明度
			}

			Logger.log(logTag, "doexpand() -- useBackground:" + useBackground
					+ "; the color is:"
					+ (backgroundColor | (int) (opacity * 255) << 24));

		}

		// 返回宽度、高度
		if (view != null && view.isOpenNewWebView) {
			lmmobHeight = view.getLayoutParams().height;
			lmmobWidth = view.getLayoutParams().width;
			Logger.debug(logTag,"doexpand -- the height5555555552=" + lmmobHeight + "width="
							+ lmmobWidth);

		} else {
			lmmobHeight = getHeight();
			lmmobWidth = getWidth();
			Logger.debug(logTag,"doexpand -- the height=" + lmmobHeight + "width=" + lmmobWidth);

		}

		String injection = "window.immobview.fireChangeEvent({ state: 'expanded', size: { width: "
				+ Math.round(lmmobWidth / DeviceInfo.screenDensity)
				+ ", height: "
				+ Math.round(lmmobHeight / DeviceInfo.screenDensity) + "} });";
		injectJavaScript(injection);

		// Only DEFAULT and RESIZED move to EXPANDED; for example, a hidden view reports expanded
		// but keeps the HIDDEN state.
		if (viewState == ViewState.DEFAULT || viewState == ViewState.RESIZED) {
			viewState = ViewState.EXPANDED;
		}

		if (view != null)
			Logger.log(logTag, "doExpand() -- view.ViewState is:" + view.getViewState());

		Logger.debug(logTag, "doExpand: lmmobView: " + adSlot);
	}

	/**
	 * Same in-place growth and tinting as doExpand's no-url branch, but without a state change or
	 * page notification.
	 */
	final void expandResize() {
		Logger.log(logTag, "expandResize()");
		FrameLayout lmView = changeContentArea();

		if (useBackground && lmView != null) {
			lmView.setBackgroundColor(backgroundColor
					| (int) (opacity * 255) << 24);// 透明度
		}

		lmmobHeight = getHeight();
		lmmobWidth = getWidth();
	}

	private String resolveFwUrl(String url) {
		if (url == null)
			url = "";
		if (url.trim().toLowerCase().startsWith("fw://")) {
			String path = url.replace("fw://", "");
			if (!path.startsWith("/")) {
				path = "/" + path;
			}
			url = "file://" + AppInstaller.getAdDir(getContext(), ImmobView.adUnitID)
					+ path;
		}
		return url;
	}

	/**
	 * Also passes the listener to the script manager when one exists.
	 */
	public void setLmadListener(AdListener2 lmadListener) {
		this.adListener = lmadListener;
		if (scriptManager != null)
			scriptManager.setLMadListener(lmadListener);
	}

	public void setMgr(LmControllerManager lmMgr) {
		this.scriptManager = lmMgr;
	}

	/**
	 * 广告view的宽 高
	 */
	public void resize(int width, int height) {
		Logger.log(logTag, "resize() -- width is:" + width + "; height:"
				+ height + "; density is:" + DeviceInfo.screenDensity);

		Message msg = handler.obtainMessage(100014);
		Bundle data = new Bundle();

		data.putInt("resize_width",
				Math.round(width * DeviceInfo.screenDensity));
		data.putInt("resize_height",
				Math.round(height * DeviceInfo.screenDensity));

		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * Moves the view by padding the parent by viewX/viewY rather than moving the view itself. The
	 * parent is returned cast to FrameLayout, so it must be one; with no parent the result is
	 * null.
	 */
	private FrameLayout changeContentArea() {
		ViewGroup vg = (ViewGroup) getParent();

		Logger.log(logTag, "changeContentArea() -- backGround add this, width is:"
				+ lmmobWidth + "; height:" + lmmobHeight + ", x:" + viewX + "; y:"
				+ viewY);

		getLayoutParams().width = lmmobWidth;
		getLayoutParams().height = lmmobHeight;

		if (vg != null) {
			vg.setPadding(viewX, viewY, 0, 0);
		}
		invalidate();

		return (FrameLayout) vg;
	}

	/**
	 * 当前的view销毁，广告view恢复到之前显示状态
	 */
	public void resetContents() {
		Logger.log(logTag, "resetContents()");
		FrameLayout contentViewFw = (FrameLayout) getRootView().findViewById(
				android.R.id.content);
		FrameLayout relativeMgr = (FrameLayout) getRootView().findViewById(101);

		FrameLayout placeholder = (FrameLayout) getRootView().findViewById(100);

		lmmobWidth = getLayoutParams().width = savedWidth;
		lmmobHeight = getLayoutParams().height = savedHeight;

		viewX = savedX;
		viewY = savedY;
		Logger.log(logTag, "resetContents() -- x:" + viewX + "; y:" + viewY);
		Logger.log(logTag, "resetContents() -- width:" + lmmobWidth
				+ "; height:" + lmmobHeight);
		if (getParent() != null)
			((ViewGroup) getParent()).setPadding(viewX, viewY, 0, 0);

		if (placeholder != null) {
			ViewGroup vg1 = (ViewGroup) placeholder.getParent();
			relativeMgr.removeView(this);
			contentViewFw.removeView(relativeMgr);

			resetLayout();
			vg1.addView(this, insertIndex);
			vg1.removeView(placeholder);
		}
		requestLayout();

		Logger.log(logTag, "resetContents() -- width:" + lmmobWidth
				+ "; height:" + lmmobHeight);
	}

	/**
	 * Falls back to the first-attach layout size and makes the view visible; before any attach,
	 * only visibility and layout are touched.
	 */
	private void resetLayout() {
		Logger.log(logTag, "resetLayout() -- mState:" + viewState.toString());

		ViewGroup.LayoutParams lp = getLayoutParams();
		if (sizeSaved) {
			lp.height = savedLayoutHeight;
			lp.width = savedLayoutWidth;
		}
		setVisibility(View.VISIBLE);
		requestLayout();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Logger.info(logTag,"onAttachedToWindow() -- lmmobView is:" + adSlot);

		if (!sizeSaved) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			savedLayoutHeight = lp.height;
			savedLayoutWidth = lp.width;
			sizeSaved = true;
		}
	}

	@Override
	public void onGlobalLayout() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!touchBlocked) {
			boolean isFling = gestureDetector.onTouchEvent(event);

			if (isFling)
				event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Logger.info(logTag,"onDetachedFromWindow()");
		clearCacheFiles();

	}

	@Override
	public WebBackForwardList restoreState(Bundle inState) {
		String url = inState.getString("ad_path");

		loadUrl(url);
		return null;
	}

	@Override
	public WebBackForwardList saveState(Bundle outState) {
		outState.putString("ad_path", localFilePath);
		return null;
	}

	/**
	 * A new MediaPlayerController is created for every audio request.
	 */
	private void doPlayAudio(Bundle bundle) {
		String url = bundle.getString(EXPAND_URL);
		String properties = bundle.getString(PLAYER_PROPERTIES);
		new MediaPlayerController(this, getContext()).playAudio(url,
				properties);
	}

	public void playAudioImpl(Bundle bundle) {
		doPlayAudio(bundle);
	}

	public void playAudio(String url, String properties) {
		Message msg = handler.obtainMessage(100022);
		msg.getData().putString(EXPAND_URL, url);
		msg.getData().putString(PLAYER_PROPERTIES, properties);
		handler.sendMessage(msg);
	}

	public void playVideo(String url, String properties) {
		Message msg = handler.obtainMessage(100021);
		msg.getData().putString(EXPAND_URL, url);
		msg.getData().putString(PLAYER_PROPERTIES, properties);
		handler.sendMessage(msg);
	}

	public ViewState getViewState() {
		return viewState;
	}

	@Override
	public void clearView() {
		super.clearView();
		Logger.log(logTag,"clearView()");
		reset();
	}

	private void reset() {
		Logger.log(logTag,"reset() -- mViewState is:" + viewState.toString());
		if (viewState == ViewState.EXPANDED) {
			closeExpanded();
		} else if (viewState == ViewState.RESIZED) {
			closeResized();
		}
		invalidate();

		if (scriptManager != null)
			scriptManager.stopAllListeners();

		resetLayout();
	}

	public void setmLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public void setViewX(int x) {
		this.viewX = x;

		Logger.info(logTag,"setViewX() -- x is:" + x);
	}

	public void setViewY(int y) {
		this.viewY = y;

		Logger.info(logTag,"setViewY() -- y is:" + y);
	}

	public int getViewX() {
		return viewX;
	}

	public int getViewY() {
		return viewY;
	}

	public void setScrollAble(boolean scrollAble, boolean isExpand) {
		Logger.info(logTag,"setScrollAble() -- scrollAble is:" + scrollAble
				+ "; expand is:" + isExpand);

		Message msg = handler.obtainMessage(100037);
		msg.getData().putBoolean("scrollable", scrollAble);
		msg.getData().putBoolean("expand", isExpand);
		handler.sendMessage(msg);
	}

	/**
	 * Deletes the files directly inside the WebView cache base directory, then the directory
	 * itself.
	 */
	public void clearCacheFiles() {
		File cacheDir = CacheManager.getCacheFileBaseDir();
		if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
			File[] files = cacheDir.listFiles();
			for (File file : files) {
				file.delete();
			}
			cacheDir.delete();
		}
	}

	public void setLmmobView(ImmobView lmmobView) {
		this.adSlot = lmmobView;
	}

	/**
	 * The child view opened by doExpand; removeExpandedView and doResize clear it when they remove
	 * its container.
	 */
	AdWebView newWebView;

	private AdWebView addNewWebView(String url) {
		Logger.log(logTag, "addNewWebView() -- the url is:" + url);
		Logger.debug(logTag,"addNewWebView() -- width=" + lmmobWidth + "height="
				+ lmmobHeight + "; x:" + viewX + "; y:" + viewY);

		if (url == null || "".equals(url.trim())) {
			return null;
		}
		if (url.trim().toLowerCase().startsWith("fw://")) {
			String path = url.replace("fw://", "");
			url = "file://" + AppInstaller.getAdDir(getContext(), adUnitId) + "/"
					+ path;
		}

		FrameLayout lmView = new FrameLayout(getContext());
		AdWebView webView = new AdWebView(getContext(), adUnitId);

		LinearLayout.LayoutParams frameLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lmView.setLayoutParams(frameLp);
		lmView.setPadding(viewX, viewY, 0, 0);

		if (lmmobWidth == 0)
			lmmobWidth = LinearLayout.LayoutParams.MATCH_PARENT;
		if (lmmobHeight == 0)
			lmmobHeight = LinearLayout.LayoutParams.MATCH_PARENT;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(lmmobWidth, lmmobHeight);

		lp.setMargins(viewX, viewY, 0, 0);

		webView.setLayoutParams(lp);
		webView.setLmmobView(adSlot);
		webView.getScriptManager().setLmmobView(adSlot);

		// lmmob sizes are pixels, so they are divided back to dp here because the child's setters
		// multiply by density again: 480 at 1.5 gives 320, then 480 again.
		webView.setLmmobHeight(Math.round(lmmobHeight / DeviceInfo.screenDensity));
		webView.setLmmobWidth(Math.round(lmmobWidth / DeviceInfo.screenDensity));

		webView.setFocusableInTouchMode(true);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		webView.setViewX(viewX);
		webView.setViewY(viewY);

		webView.setScrollAble(scrollable, false);

		Logger.log(logTag, "addNewWebView() -- the webView height is:"
				+ webView.getLmmobHeight() + "; the webview width is:"
				+ webView.getLmmobWidth() + "; the  x is:"
				+ webView.getViewX() + "; the webView y is:"
				+ webView.getViewY());
		Logger.log(logTag, "addNewWebView() -- the webView.getViewState() is:"
				+ webView.getViewState());

		// setMgr replaces the manager field the child created in initialize; previousWebView and
		// the child flag then link the child to this view so its closeExpanded routes to
		// removeNewWebView.
		LmControllerManager lmmgr1 = new LmControllerManager(webView, getContext());
		lmmgr1.setLmmobView(adSlot);
		webView.setMgr(lmmgr1);

		webView.setPreviousWebView(this);
		webView.setOpenNewWebView(true);
		ViewGroup vg = (ViewGroup) getParent();

		lmView.addView(webView, lp);
		// Inserted at index 1 of this view's parent, so a parent must exist at this point.
		vg.addView(lmView, 1);

		// The child stays GONE until something makes it visible.
		webView.setVisibility(View.GONE);// 新的webView先隐藏

		webView.loadUrl(url);
		webView.getSettings().setUseWideViewPort(true);

		webView.requestFocus();

		// 键盘弹出时调整窗口大小
		((Activity) webView.getContext()).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return webView;
	}

	private Handler handler = new MessageHandler(this);

	public static final int VISIABLITYTYPE_MYSELF = 1;

	/**
	 * The view starts transparent with no scrollbars. The user agent is recorded in DeviceInfo.
	 * The script manager is registered as the "LMCtrMgrBridge" JavaScript object, and the page and
	 * chrome clients are installed. The global layout listener is registered, although
	 * onGlobalLayout does nothing.
	 */
	private void initialize() {
		Logger.log(logTag,"initialize()");

		setScrollContainer(false);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setBackgroundColor(Color.parseColor("#00000000"));

		gestureDetector = new GestureDetector(new GestureListener(this));

		DeviceInfo.userAgent = getSettings().getUserAgentString();

		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		scriptManager = new LmControllerManager(this, getContext());
		addJavascriptInterface(scriptManager, "LMCtrMgrBridge");

		setWebViewClient(new PageClient(this));
		setWebChromeClient(new ChromeClient(this));

		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * Stays false until initJs has run once; doHide and doShow send page events only after that,
	 * and requestNextAd clears it again.
	 */
	boolean initJSAble = false;

	/**
	 * The script manager is initialised only when the flag was already true on entry, so the first
	 * call after the flag is cleared only sets it and a later call does the work.
	 */
	protected void initJs() {
		Logger.log(logTag,"initJS() -- the webView state:" + getVisibility()
				+ ";  the viewState is:" + getViewState());
		Logger.log(logTag,"initJS() -- the webView height is:" + getHeight()
				+ "; the webView width is:" + getWidth());
		String content = AppInstaller.readFileContent(AppInstaller.getAdDir(getContext(),
				adUnitId) + "/conf.data");

		Logger.log(logTag,"initJS() -- content is:" + content);

		// The four server URLs are merged under a "server" key of the ad's conf.data JSON; if
		// merging fails or returns null, the original text is kept.
		if (content != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("fw", ServerUrls2.baseUrl);
			map.put("api", ServerUrls2.apiUrl);
			map.put("stat", ServerUrls2.statUrl);
			map.put("advt", ServerUrls2.advtUrl );
			
			try {
				JSONObject json = JsonUtils.putMapIntoJson(content, "server",
						map);
				if (json != null)
					content = json.toString();
				Logger.log(logTag,"initJs() -- the content is:" + content);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Double quotes become single quotes whether or not the merge worked.
			content = content.replace("\"", "'");
		}

		Logger.debug(logTag,"initJs() -- the initJSAble is:" + initJSAble
				+ "; the mgr is:" + scriptManager);

		if (scriptManager != null && initJSAble) {
			adSlot.saveFwState(2);
			adSlot.setInitTime(System.currentTimeMillis());
			Hashtable<String, String> input = adSlot.getUserInfo();
			scriptManager.init(DeviceInfo.screenDensity, content, input);
			if (adListener != null)
				adListener.onPresentScreen(adSlot);
		}
		initJSAble = true;
	}

	public void addJavascriptObject(Object obj, String name) {
		addJavascriptInterface(obj, name);
	}

	protected LmControllerManager getScriptManager() {
		return scriptManager;
	}

	protected void setOpenNewWebView(boolean isopenNewWebView) {
		this.isOpenNewWebView = isopenNewWebView;
	}

	protected AdWebView getNewWebView() {
		return newWebView;
	}

	protected void setPreviousWebView(AdWebView previousView) {
		this.previousWebView = previousView;
	}

	/**
	 * Clears the JS-ready flags on this view and the slot; ad type 2 also resets the slot and
	 * reinstalls its framework.
	 */
	final void requestNextAd() {
		Logger.log(logTag,"requestnextAd() -- the lmmobView is:" + adSlot);

		if (adSlot != null) {
			int type = adSlot.getAdtype();
			initJSAble = false;

			adSlot.setJsInited(false);
			if (type == 2) {
				adSlot.setAdR(false);
				adSlot.reinstallFramework();
			}
		}
	}

	public void setInitJSAble(boolean initJSable) {
		this.initJSAble = initJSable;
	}

	public boolean isInitJsable() {

		return initJSAble;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	public LmControllerManager getmgr() {
		return scriptManager;
	}

	/**
	 * 处理mailto:和tel:链接
	 */
	public static boolean startLocal(Context context, String url) {
		boolean handled;
		if (context == null) {
			Log.e("AdSdk", "the context is null.so can't open the url...");
			handled = false;
		} else {
			Logger.log("AdSdk", "url:" + url);
			// This local variable shadows the static language field.
			String language = Locale.getDefault().getLanguage();
			Logger.log("AdSdk", "the language is:" + language);
			if (url != null && !"".equals(url.trim())) {
				if (!url.startsWith("mailto:") && !url.startsWith("tel:")) {
					handled = false;
				} else {
					String errorMsg = "";
					String action = "android.intent.action.VIEW";
					if (url.startsWith("mailto:")) {
						errorMsg = Messages.getMessage(language, "message_nomail");
						action = "android.intent.action.SEND";
					} else if (url.startsWith("tel:")) {
						errorMsg = Messages.getMessage(language, "message_nophone");
						boolean hasCallPermission;
						try {
							hasCallPermission = context
									.checkCallingOrSelfPermission("android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED;
						} catch (Exception e) {
							e.printStackTrace();
							hasCallPermission = false;
						}
						if (!hasCallPermission) {
							Toast.makeText(context,
									Messages.getMessage(language, "message_nophonepermission"),
									Toast.LENGTH_SHORT).show();
							return false;
						}
						action = "android.intent.action.CALL";
					}
					// mailto: uses ACTION_SEND and tel: uses ACTION_CALL; the default VIEW action
					// is always replaced, because only these two schemes get this far.
					Intent intent = new Intent(action, Uri.parse(url));
					try {
						if (url.startsWith("mailto:")) {
							String receiver = url.replace("mailto:", "");
							if (receiver != null && !"".equals(receiver.trim()) && receiver.contains("?")) {
								receiver = receiver.substring(0, receiver.indexOf("?"));
							}
							String cc = "";
							String bcc = "";
							String subject = "";
							String body = "";
							String query = url.substring(url.indexOf("?") + 1);
							Logger.log("adsdk", "nopre:" + query);
							if (query != null && !"".equals(query.trim())) {
								String[] params = query.split("&");
								if (params != null) {
									Logger.log("adsdk", "params:" + params.length);
									for (int i = 0; i < params.length; i++) {
										String param = params[i];
										Logger.log("adsdk", "ss:" + param);
										if (param != null && !"".equals(param.trim())) {
											String item = param.trim();
											String parseError = "";
											// Each parameter is matched by prefix, and its value
											// is everything after its first "=", URL-decoded as
											// UTF-8; "subject=Hi%20there" gives "Hi there". If
											// decoding fails, the raw text is kept and the error
											// is logged.
											if (item.startsWith("cc")) {
												cc = item.substring(item.indexOf("=") + 1);
												try {
													cc = URLDecoder.decode(cc, "UTF-8");
												} catch (Exception e) {
													Logger.log(e);
													parseError = "\u89e3\u6790\u6284\u8fbe\u5730\u5740\u51fa\u9519!";
												}
											}
											if (item.startsWith("bcc")) {
												bcc = item.substring(item.indexOf("=") + 1);
												try {
													bcc = URLDecoder.decode(bcc, "UTF-8");
												} catch (Exception e) {
													Logger.log(e);
													parseError = "\u89e3\u6790bcc\u51fa\u9519!";
												}
											}
											if (item.startsWith("subject")) {
												subject = item.substring(item.indexOf("=") + 1);
												try {
													subject = URLDecoder.decode(subject, "UTF-8");
												} catch (Exception e) {
													Logger.log(e);
													parseError = "\u89e3\u6790\u4e3b\u9898\u51fa\u9519!";
												}
											}
											if (item.startsWith("body")) {
												body = item.substring(item.indexOf("=") + 1);
												try {
													body = URLDecoder.decode(body, "UTF-8");
												} catch (Exception e) {
													Logger.log(e);
													parseError = "\u89e3\u6790\u90ae\u4ef6\u5185\u5bb9\u51fa\u9519!";
												}
											}
											if (parseError != null && !"".equals(parseError)) {
												Logger.log(context, parseError);
											}
										}
									}
								}
							}
							Logger.log("adsdk", "st is:" + receiver);
							Logger.log("adsdk", "cc is:" + cc);
							Logger.log("adsdk", "bcc is:" + bcc);
							Logger.log("adsdk", "subject is:" + subject);
							Logger.log("adsdk", "body is:" + body);
							intent.setType("plain/text");
							Logger.log("adsdk", "the receiver is:" + receiver);
							intent.putExtra("android.intent.extra.EMAIL", new String[]{receiver});
							intent.putExtra("android.intent.extra.CC", cc);
							intent.putExtra("android.intent.extra.SUBJECT", subject);
							intent.putExtra("android.intent.extra.TEXT", body);
						}
						// A missing mail or phone app shows the scheme's error toast; any other
						// failure is only logged.
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Logger.log(e);
						if (errorMsg != null && !"".equals(errorMsg)) {
							Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Logger.log(e);
					}
					handled = true;
				}
			} else {
				Toast.makeText(context, Messages.getMessage(language, "messagedata_lmerror_urlnull"),
						Toast.LENGTH_SHORT).show();
				handled = false;
			}
		}
		return handled;
	}

}
