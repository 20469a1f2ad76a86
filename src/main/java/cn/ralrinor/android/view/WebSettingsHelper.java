package cn.ralrinor.android.view;

import android.annotation.TargetApi;
import android.webkit.WebSettings;

@TargetApi(16)
class WebSettingsHelper {    
    static void enableUniversalAccess(WebSettings settings) {
    	settings.setAllowUniversalAccessFromFileURLs(true);
    }
}
