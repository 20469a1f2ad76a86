/*
 * On click, steps the toolbar's web view back one page in its history, and does nothing if the
 * toolbar has no web view.
 */
package cn.ralrinor.android.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final InterstitialToolbar owner;
    
    BackClickListener(InterstitialToolbar barView) {
        owner = barView;
    }
    
    @Override
    public void onClick(View v) {
        if (null != owner.webView) {
            owner.webView.goBack();
        }
        
    }
}
