/*
 * Click handler for the interstitial's app-recommendation button: each click builds a new
 * AppWallManager from the container's context and calls showAppWall with null.
 */
package cn.ralrinor.android.banner;

import android.view.View;

import cn.ralrinor.android.appwall.AppWallManager;

class AppWallOpenClickListener implements View.OnClickListener {
    final InterstitialAppAdContainer container;

    AppWallOpenClickListener(InterstitialAppAdContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        AppWallManager appWallManager = new AppWallManager(container.context);
        appWallManager.showAppWall(null);
    }
}
