/*
 * Finishes the hosting activity when the interstitial close button is tapped, which requires the
 * ad view's context to be an Activity.
 */
package cn.ralrinor.android.ads;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
          final InterstitialAdView adView;

        CloseClickListener(InterstitialAdView adView) {
            this.adView = adView;
        }

        public void onClick(View v) {
        	((Activity) adView.context).finish();
        }
    }
