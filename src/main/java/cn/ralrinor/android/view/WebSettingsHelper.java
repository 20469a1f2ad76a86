/*
 * Lets pages loaded from file URLs reach content from any origin; callers must be on API 16 or
 * later, as the annotation marks.
 */
package cn.ralrinor.android.view;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class WebSettingsHelper {    
    static void enableUniversalAccess(WebSettings settings) {
    	settings.setAllowUniversalAccessFromFileURLs(true);
    }
}
