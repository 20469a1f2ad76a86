/*
 * Handles the ad's display requests: it reports the screen size, the current size, the maximum
 * size and the expand properties as JSON-like text, and forwards resize, expand, show, hide and
 * close to the ad web view. Sizes cross between dp on the ad side and pixels on the device side
 * through DeviceInfo.density. Expand properties arrive as a JSON object and are parsed field by
 * field into this controller's fields, then pushed to the web view. They are read back from the
 * web view, not from those fields. A maximum set by setMaxSize caps later resize calls.
 */
package app.mobile.controller;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import adview.web.AdWebView;
import adview.web.DeviceInfo;
import adview.web.Logger;
import adview.web.ViewState;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DisplayController extends BaseController {

    /**
     * True once setMaxSize has run; until then getMaxSize reports the current view size instead.
     */
    private boolean maxSizeSet = false;

    /**
     * Maximum size in pixels. It starts at the screen size, and a value of zero or less turns the
     * resize check off for that side.
     */
    private int maxWidth = -1;

    private int maxHeight = -1;

    private WindowManager windowManager;

    private int width = 0;

    private int height = 0;

    private int viewX = 0;

    private int viewY = 0;

    private boolean useCustomClose = false;

    private boolean modal = false;

    private boolean lockOrientation = false;

    private boolean useBackground = false;

    /**
     * Kept across calls, so a color that fails to parse sends the last good color to the web view,
     * or 0 if there was none.
     */
    private int backgroundColor;

    private float backgroundOpacity;

    private String logTag = "LMDisplayController";

    private boolean scrollable = false;

    public DisplayController(AdWebView webView, Context context) {
        super(webView, context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The limits start at the screen size in pixels from DeviceInfo.
        maxWidth = DeviceInfo.screenWidth;
        maxHeight = DeviceInfo.screenHeight;
    }

    public String getScreenSize() {
        // The screen size is reported in DeviceInfo's raw units with no density conversion, unlike
        // getSize and getMaxSize.
        String retStr = "{width: " +DeviceInfo.screenWidth+ ", height: " + DeviceInfo.screenHeight +"}";
        Logger.info("LMDisplayController", "getScreenSize() -- " + retStr);
        return retStr;
    }
    
    public String getMaxSize() {
        Logger.warn(logTag, "getMaxSize() -- the bMaxSizeSet:" + maxSizeSet 
                + "; the mMaxWidth is:" + maxWidth + "; the mMaxHeight is:" + maxHeight);
        if (maxSizeSet) {
            // Converts the pixel limits back to dp, rounding half up: 960 px at density 2.0 gives
            // 480.
            return "{ width: " + (int) ((maxWidth / DeviceInfo.density) + 0.5) + ", height: "
                    + (int) ((maxHeight / DeviceInfo.density) + 0.5) + "}";
        } else {
            // Without a set maximum, the current view size is reported as the maximum.
            return getSize();
        }

    }

    public void resize(int dwidth, int dheight) {
        Logger.info("LMDisplayController", "resize: width: " + dwidth + " height: " + dheight);
        // The size arrives in dp and the limits are in pixels; a value over either limit raises an
        // error and leaves the view unchanged.
        if (((this.maxHeight > 0) && (dheight * DeviceInfo.density > this.maxHeight)) || ((this.maxWidth > 0) && (dwidth * DeviceInfo.density > this.maxWidth))) {
            webView.raiseError("Maximum size exceeded", "resize");
            return;
        } else {
            webView.resize(dwidth, dheight);
        }
    }

    public void expand(String url) {
        Logger.info(logTag, "expand:  url: " + url);
        try {
            // Delegates with no properties, so only the state save and the URL take part.
            expand(url,null);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param url
     */
    public void expand(String url,String properties) {
        Logger.info(logTag,"expand:  url: " + url+"===properties:"+properties);
        
        if(webView != null ){
            // The current state is saved before the new properties change the view.
            webView.saveCurrentState();
        }
        
        // Null or empty properties leave the earlier expand properties in force.
        if( properties != null && !"".equals(properties) ){
            setExpandProperties(properties);
        }
        try {
            webView.expand(url);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param properties
     */
    public void setExpandProperties(String properties) {
        Logger.debug(logTag, "setExpandProperties() -- the properties is:" + properties);
        parseJson(properties);
    }

    /**
     * The expand properties as a JSON object; width and backgroundOpacity are given as strings.
     */
    public String getExpendProperties() {
        // The values come from the web view, so they show the properties applied by parseJson and
        // any others set on it directly.
        String retStr = "{\"x\":"+webView.getViewX()+",\"y\":"+webView.getViewY()+",\"width\":\""+
            webView.getLmmobWidth()+"\",\"height\":"+webView.getLmmobHeight()+", \"useCustomClose\":"+
            webView.getUseCustomClose()+",\"isModal\":"+webView.isModal()+",\"lockOrientation\":"+webView.lockOrientation()+" ,"+
            "\"useBackground\":"+webView.useBackground()+" ,\"backgroundColor\":"+webView.getBackgroundColor()+" ,\"backgroundOpacity\":\""+webView.backgroundOpacity()+"\"}";
        
        Logger.info(logTag, "getExpendProperties() -- the str is:" +retStr);
        
        return retStr;
    }

    /**
    * @param properties
    */
    @Deprecated
    public void setExpandProperty(String properties) {
        Logger.debug(logTag, "setExpandProperty() -- lmWebView:" + webView);
        // Unlike setExpandProperties, this always expands after parsing, whatever the current view
        // state.
        parseJson(properties);
        if (webView != null) {
            webView.expand();
        }

    }

    /**
     * Applies the expand properties given as JSON to the web view.
     * 
     * @param props
     */
    private void parseJson(String props) {
        
        Logger.debug(logTag,"parserJson() =============" + props);
        try {
            // nextValue reads only the first JSON value in the text, and any trailing text is
            // ignored.
            JSONTokener jsonParser = new JSONTokener(props);

            // The cast throws ClassCastException if the text is not an object, for example an
            // array; the catch below then leaves the properties as they were.
            JSONObject mJSONObject = (JSONObject) jsonParser.nextValue();
            // Each key is applied only when it is present and not JSON null. Keys are applied in
            // this order, so an exception on one key skips every key after it.
            if (!mJSONObject.isNull("useCustomClose")) {
                useCustomClose = this.stringToBoolean(mJSONObject, "useCustomClose");
                webView.setUseCustomClose(useCustomClose);
            }
            if (!mJSONObject.isNull("isModal")) {
                modal = this.stringToBoolean(mJSONObject, "isModal");
                webView.setModal(modal);
            }
            if (!mJSONObject.isNull("lockOrientation")) {
                lockOrientation = this.stringToBoolean(mJSONObject, "lockOrientation");
                webView.setLockOrientation(lockOrientation);
            }
            if (!mJSONObject.isNull("useBackground")) {
                useBackground = this.stringToBoolean(mJSONObject, "useBackground");
                webView.setUseBackground(useBackground);
            }
            if (!mJSONObject.isNull("backgroundColor")) {
                String longColor = mJSONObject.getString("backgroundColor");

                if (longColor != null) {
                    // The text is upper-cased before parsing, e.g. "#ff8800" becomes "#FF8800"; if
                    // parsing fails, the last stored color is still sent.
                    longColor = longColor.toUpperCase();
                }
                Logger.debug(logTag,"color is:"+longColor);
                try {

                    backgroundColor = Color.parseColor(longColor);
                } catch (IllegalArgumentException e) {
                    Logger.warn(logTag,"parse color error~~");
                    Logger.logException(e);
                }
                webView.setLMBackGroundColor(backgroundColor);
            }
            if (!mJSONObject.isNull("backgroundOpacity")) {
                // getDouble takes a number or numeric text; any other text throws JSONException
                // and stops the parse here.
                backgroundOpacity = (float) mJSONObject.getDouble("backgroundOpacity");
                webView.setBackgroundOpacity(backgroundOpacity);
            }
            if (!mJSONObject.isNull("width")) {
                // stringToInt gives -1 for an empty string, and text that is not a whole number
                // throws NumberFormatException, which ends the parse. The width is also passed to
                // setLmmobX, and the height below to setLmmobY.
                width = this.stringToInt(mJSONObject, "width");
                webView.setLmmobWidth(width);
                webView.setLmmobX(width);
            }
            if (!mJSONObject.isNull("height")) {
                height = this.stringToInt(mJSONObject, "height");
                webView.setLmmobHeight(height);
                webView.setLmmobY(height);
            }
            if (!mJSONObject.isNull("x")) {
                // getInt throws JSONException for non-numeric text, which ends the parse and skips
                // y and scrollable.
                viewX = mJSONObject.getInt("x");
                webView.setViewX(viewX);
            }
            if (!mJSONObject.isNull("y")) {
                viewY = mJSONObject.getInt("y");
                webView.setViewY(viewY);
            }
            if (!mJSONObject.isNull("scrollable")) {
                scrollable = this.stringToBoolean(mJSONObject, "scrollable");
                Logger.warn(logTag,"parserJson() -- expandScrollable:"+scrollable);
                webView.setScrollAble(scrollable, true);
            }
            
            // A view that is already expanded is expanded again after the new properties have been
            // pushed.
            if(webView.getViewState() == ViewState.EXPANDED){
                webView.expand();
            }
            
        } catch (NumberFormatException e) {
            // Parse errors are only logged; properties applied before the failing key stay
            // applied.
            Logger.logException(e);
        } catch (JSONException e) {
            Logger.logException(e);
        } catch (ClassCastException e) {
            Logger.logException(e);
        }
    }

    /**
     * show the ad view
     */
    public void show() {
        Logger.info("LMDisplayController", "show");
        webView.show();
    }

    /**
     * hide the ad view
     */
    public void hide() {
        Logger.info("LMDisplayController", "hide");
        webView.hide();
    }

    /**
     * close the ad view.
     */
    public void close() {
        Logger.info("LMDisplayController", "close");
        webView.close();
    }

    public boolean isVisible() {
        // INVISIBLE and GONE both count as not visible.
        return webView.getVisibility() == View.VISIBLE;
    }

    public String getDefaultPosition() {
        int[] location = new int[2];
        webView.getADLocationInWindow(location);
        // x and y come from the view's location in the window, while width and height are the
        // stored expand values, not the laid-out size.
        String retStr = "{\"x\":"+location[0]+",\"y\":"+location[1]+",\"width\":"+webView.getLmmobWidth()+",\"height\":"+webView.getLmmobHeight()+"}";
        Logger.warn(logTag,"getDefaultPosition() -- the str is:"+retStr);
        return retStr;
    }

    public void setMaxSize(int width, int height) {
        Logger.warn(logTag, "setMaxSize() -- the w is:" + width + "; the h is:" + height);
        maxSizeSet = true;
        // dp are converted to pixels and rounded: 320 dp at density 1.5 gives 480 px, the limit
        // that resize then checks against.
        maxWidth = Math.round((width * DeviceInfo.density));
        maxHeight = Math.round((height * DeviceInfo.density));
    }

    public void useCustomClose(boolean customeClose) {
        webView.setUseCustomClose(customeClose);
    }

    public String getSize() {
        int tmpwidth = webView.getWidth();
        int tmpheight = webView.getHeight();
        // Before layout the view reports 0 by 0. Layout params are used only when both are
        // positive, since MATCH_PARENT and WRAP_CONTENT are negative constants.
        if ((tmpwidth <= 0) && (tmpheight <= 0)) {
            if ((webView.getLayoutParams().width > 0) && (webView.getLayoutParams().height > 0)) {
                tmpwidth = webView.getLayoutParams().width;
                tmpheight = webView.getLayoutParams().height;
            }
        }
        // Converts pixels to dp, rounded to the nearest whole number: 720 px at density 2.0 gives
        // 360.
        tmpwidth =Math.round((tmpwidth / DeviceInfo.density)) ;
        tmpheight =Math.round((tmpheight / DeviceInfo.density));
        Logger.warn(logTag, "getSize() -- the tmpwidth is:" + tmpwidth + "; the height is:" + tmpheight + "; the density is:"
                + DeviceInfo.density);
        String retString = "{ width: " + tmpwidth + ", height: " + tmpheight + "}";
        Logger.warn(logTag, "getSize() -- the str is:" + retString + "; the tmpwidth is:" + tmpwidth + "; the height is:" + tmpheight
                + "; the density is:" + DeviceInfo.density);
        return retString;

    }

    /**
     * Always reports the ad as not viewable, so the ad won't trigger a viewableChange event.
     */
    public boolean getViewable() {
        return false;
    }

    /**
     * Reads a flag given as "y"/"n" or as a JSON boolean; false when missing.
     * 
     * @param options
     * @param key
     * @return boolean
     */
    public boolean stringToBoolean(JSONObject options, String key) {

        // Missing, null or unrecognised values give false; "Y" or " n " still match after trimming
        // and lower-casing.
        boolean bRet = false;

        try {
            if (!options.isNull(key)) {
                String strKey = options.getString(key);
                if (("y").equals(strKey.trim().toLowerCase())) {
                    bRet = true;
                } else if (("n").equals(strKey.trim().toLowerCase())) {
                    bRet = false;
                } else {
                    // getBoolean takes a JSON boolean or the text "true" or "false" in any case;
                    // any other text throws, and false is returned.
                    bRet = options.getBoolean(key);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * 将object的key参数转化成int类型
     * 
     * @param key
     * @return int
     */
    public int stringToInt(JSONObject options, String key) {

        // Returned as -1 when the key is missing, is JSON null or holds an empty string.
        int iRet = -1;

        try {

            if (!options.isNull(key)) {

                // getString turns a JSON number into text, so 320 becomes "320". A decimal such as
                // 320.5 then makes parseInt throw NumberFormatException, which is not caught here
                // and goes to the caller.
                String strKey = options.getString(key);

                if (strKey != null && !"".equals(strKey)) {

                    iRet = Integer.parseInt(strKey);

                }

            }

        } catch (JSONException e) {

            e.printStackTrace();

        }

        return iRet;
    }

}
