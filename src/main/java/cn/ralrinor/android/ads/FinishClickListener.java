/*
 * Click handler that closes the panel's host screen; the context must be an Activity, or the cast
 * throws.
 */
package cn.ralrinor.android.ads;

import android.app.Activity;
import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final DownloadPanel owner;

    FinishClickListener(DownloadPanel panel) {
        owner = panel;
    }

    @Override
    public void onClick(View view) {
        ((Activity) owner.context).finish();
    }
}
