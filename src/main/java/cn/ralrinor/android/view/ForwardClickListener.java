/*
 * On click, moves the toolbar's web view forward one page in its history, and does nothing when
 * the toolbar has no web view.
 */
package cn.ralrinor.android.view;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {
    final InterstitialToolbar owner;
    
    ForwardClickListener(InterstitialToolbar barView) {
        owner = barView;
    }
    
    @Override
    public void onClick(View v) {
        if (null != owner.webView) {
            owner.webView.goForward();
        }
    }
}
