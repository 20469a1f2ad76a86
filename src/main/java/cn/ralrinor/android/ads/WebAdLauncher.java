/*
 * Opens the web ad screen by starting AdActivity with action H, passing the URL from AdManager2 as
 * the url extra.
 */
package cn.ralrinor.android.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.http.AdManager2;
import cn.ralrinor.android.util.ConnectionUtils;

/**
 * 网页广告
 */
public class WebAdLauncher extends AdLoader {

    public WebAdLauncher(Context context) {
        super(context);
    }

    public void openWebAd(Context c) {
        // With no connection the call does nothing and reports nothing.
        if (ConnectionUtils.isConnected(c)) {
            Intent adIntent = new Intent(c, AdActivity.class);
            // NEW_TASK lets the launch work from a non-Activity context such as an application
            // context.
            adIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adIntent.setAction("H");
            Bundle bundle = new Bundle();

            String musicListUrl = AdManager2.getInstance(c).getMusicListUrl();
            bundle.putString( "url", musicListUrl );
            adIntent.putExtras( bundle );

            c.startActivity(adIntent);
        }
    }

}
