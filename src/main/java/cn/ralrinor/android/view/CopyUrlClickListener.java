/*
 * On click, opens the web view's original URL through AppUtils, and does nothing when the toolbar
 * holds no web view.
 */
package cn.ralrinor.android.view;

import android.view.View;

import cn.ralrinor.android.util.AppUtils;

class CopyUrlClickListener implements View.OnClickListener {
    final InterstitialToolbar owner;

    CopyUrlClickListener(InterstitialToolbar barView) {
        owner = barView;
    }

    @Override
    public void onClick(View v) {
        if (null != owner.webView) {
        	AppUtils.openUrl(owner.context, owner.webView.getOriginalUrl());
        }
    }
}
