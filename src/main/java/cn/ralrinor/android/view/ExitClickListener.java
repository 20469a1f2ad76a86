/*
 * Finishes the activity behind the screen ad layout when its exit button is clicked; the layout's
 * context must be an Activity.
 */
package cn.ralrinor.android.view;

import android.app.Activity;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final ScreenAdLayout owner;
    
    ExitClickListener(ScreenAdLayout layout) {
        owner = layout;
    }
    
    @Override
    public void onClick(View v) {
        ((Activity) owner.context).finish();
    }
}
