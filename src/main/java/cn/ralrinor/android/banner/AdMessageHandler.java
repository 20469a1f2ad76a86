/*
 * Hands the app list loaded for an interstitial ad to its container: a message with what 0 and a
 * non-null obj is cast to a raw List and passed to showApps, and every other message is dropped.
 */
package cn.ralrinor.android.banner;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.List;

@SuppressLint("HandlerLeak")
public class AdMessageHandler extends Handler {
    final InterstitialAppAdContainer container;

    public AdMessageHandler(InterstitialAppAdContainer container) {
        super();
        this.container = container;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void handleMessage(Message msg) {
        Object data = msg.obj;

        if (data != null) {
            switch (msg.what) {
                case 0:
                    List apks = (List) data;
                    container.showApps(apks);
                    break;

                default:
                    break;
            }
        }
    }
}
