/*
 * Turns a float ad click into an Intent for AdActivity. The prefix of the ad's target string
 * chooses the action letter and the extras that AdActivity receives.
 */
package cn.ralrinor.android.floatad.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.ralrinor.android.AdActivity;
import cn.ralrinor.android.model.FloatAd;
import cn.ralrinor.android.util.Logger;

public class AdLauncher {

    public static void launch(Context context, FloatAd floatAd) {
        try {
            Intent intent = new Intent(context, AdActivity.class);
            // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            // The flag is set here, so the later addFlags calls change nothing.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String url = floatAd.getOw2();
            String rsd = floatAd.getRsd();
            // "web:" and "scr:" share action "A" and are the only cases that pass the "nr" value.
            // The full string, prefix included, is stored under "url".
            if (url.startsWith("web:") || url.startsWith("scr:")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("A");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("rsd", rsd);
                bundle.putString("adid", floatAd.getId());

                Logger.debug("adViewClickActivity", "NR--------->" + floatAd.getNeedRecord());
                bundle.putInt("nr", floatAd.getNeedRecord());

                intent.putExtras(bundle);
            } else if (url.startsWith("dow:")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("B");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("rsd", rsd);
                bundle.putString("adid", floatAd.getId());
                intent.putExtras(bundle);
            } else if (url.startsWith("tel:")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("C");
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("rsd", rsd);
                intent.putExtras(bundle);
            } else if (url.startsWith("wal:")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("E");
                Bundle bundle = new Bundle();
                // The "wal:" case drops the 4-character prefix, so "wal:abc" is sent as "abc".
                bundle.putString("url", url.substring(4));
                intent.putExtras(bundle);
            }
            // When the target has none of these prefixes, the activity is still started, with no
            // action and no extras.
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
