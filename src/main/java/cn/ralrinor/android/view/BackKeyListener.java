/*
 * Consumes the back key on key-down by sending the ad web view one page back when it has history;
 * otherwise it returns false, so the back key works as usual.
 */
package cn.ralrinor.android.view;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final AdWebView owner;

    BackKeyListener(AdWebView webview) {
        owner = webview;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK && owner.canGoBack()) {
                    owner.goBack();
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        // Key-up events, and back presses with no history, fall through here.
        return false;
    }
}
