/*
 * On click, reloads the current page of the toolbar's web view, and does nothing when the toolbar
 * has no web view.
 */
package cn.ralrinor.android.view;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final InterstitialToolbar owner;
    
    ReloadClickListener(InterstitialToolbar barView) {
        owner = barView;
    }
    
    @Override
    public void onClick(View v) {
        if (null != owner.webView) {
            owner.webView.reload();
        }
    }
}
