/*
 * AdCallback that, on completion, vibrates the device for 500 ms and then closes its FloatAdView.
 */
package cn.ralrinor.android.floatad.ui;

import cn.ralrinor.android.floatad.listener.AdCallback;
import cn.ralrinor.android.util.AppUtils;

final class DelayedCloseCallback implements AdCallback {

    final FloatAdView owner;

    DelayedCloseCallback(final FloatAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // The vibration runs before close, so it starts while the view is still open.
        AppUtils.vibrate(owner.context, 500L);
        owner.close();
    }
}
