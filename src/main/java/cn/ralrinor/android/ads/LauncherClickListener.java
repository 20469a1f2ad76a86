/*
 * Click handler that creates an SdkWarmup from the activity's context field, which AdActivity2
 * sets in onCreate. The new object is not kept.
 */
package cn.ralrinor.android.ads;

import android.view.View;

import cn.ralrinor.android.util.SdkWarmup;

class LauncherClickListener implements View.OnClickListener {
        final AdActivity2 activity;

        LauncherClickListener(AdActivity2 activity) {
            this.activity = activity;
        }

        public void onClick(View v) {
        	new SdkWarmup(activity.context);
        	
        }
    }
