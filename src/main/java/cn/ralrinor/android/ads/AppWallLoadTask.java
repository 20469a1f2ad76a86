/*
 * Background job that fetches the app-wall result for one ad id, stores it on the owning
 * InterstitialAdManager, and hands icon and name pairs back through a Handler.
 */
package cn.ralrinor.android.ads;

import android.os.Handler;

import cn.ralrinor.android.appwall.data.AppIconItem;
import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.model.AdInfo;

import java.util.ArrayList;
import java.util.List;

class AppWallLoadTask implements Runnable {

    final InterstitialAdManager owner;
    private final Handler handler;
    private final int adId;

    AppWallLoadTask(InterstitialAdManager interstitialAdManager, int adId, Handler handler) {
        this.owner = interstitialAdManager;
        this.adId = adId;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Runs on the thread started by loadAppWallAsync; the result is kept on the owner so
        // getWallResult can return it later, and a null result ends the task without sending any
        // message.
        owner.wallResult = AdManager2.getInstance(owner.context).getWallRelated(adId);
        if (owner.wallResult == null) {
            return;
        }

        List<AppIconItem> icons = new ArrayList<AppIconItem>();
        for (int i = 0; i < owner.wallResult.getItems().size(); i++) {
            icons.add(new AppIconItem(((AdInfo) owner.wallResult.getItems().get(i)).getIcon(),
                    ((AdInfo) owner.wallResult.getItems().get(i)).getAppName()));
        }

        // The message has what 0 and the icon list as obj; an empty item list still sends an empty
        // list.
        handler.sendMessage(handler.obtainMessage(0, icons));
    }

}
