/*
 * Listens for the "cn.ralrinor.adsdk.showad" broadcast and passes the FloatAd it carries to its
 * owning FloatAdView, asking that view to show the ad.
 */
package cn.ralrinor.android.floatad.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralrinor.android.model.FloatAd;

final class AdShowReceiver extends BroadcastReceiver {

    final FloatAdView owner;

    AdShowReceiver(final FloatAdView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // Any other action, or a broadcast without a FloatAd extra, is ignored.
        if (action != null && "cn.ralrinor.adsdk.showad".equals(action)) {
            final FloatAd ad = (FloatAd) intent.getSerializableExtra("cn.ralrinor.adsdk.showad");
            if (ad != null) {
                owner.showAd(ad, true);
            }
        }
    }
}
