/*
 * On click, finishes the activity hosting the toolbar; the toolbar's context must be an Activity.
 */
package cn.ralrinor.android.view;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final InterstitialToolbar owner;
    
    CloseClickListener(InterstitialToolbar barView) {
        owner = barView;
    }
    
    @Override
    public void onClick(View v) {
        ((Activity) owner.context).finish();
    }
}
