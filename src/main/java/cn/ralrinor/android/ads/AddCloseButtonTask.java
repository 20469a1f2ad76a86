/*
 * Runnable that attaches the prepared close button to the ad container when it runs.
 * InterstitialAdView.showFloatingAd builds every view and layout parameter and posts this task
 * with a three-second delay, so the task only does the final addView.
 */
package cn.ralrinor.android.ads;

import android.widget.ImageView;
import android.widget.RelativeLayout;

  class AddCloseButtonTask implements Runnable {
        final InterstitialAdView adView;
		private final RelativeLayout relativeLayout;
		private final ImageView closeButton;
		private final RelativeLayout.LayoutParams closeButtonLayoutParams;

        AddCloseButtonTask(InterstitialAdView adView, RelativeLayout relativeLayout, ImageView closeButton,
        		RelativeLayout.LayoutParams closeButtonLayoutParams) {
            this.adView = adView;
			this.relativeLayout = relativeLayout;
			this.closeButton = closeButton;
			this.closeButtonLayoutParams = closeButtonLayoutParams;
        }

        public void run() {
        	relativeLayout.addView(closeButton, closeButtonLayoutParams);
        }
    }
