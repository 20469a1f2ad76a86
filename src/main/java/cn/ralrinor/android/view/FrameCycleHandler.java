/*
 * Runs on the handler's thread for each timer tick. It sets the alternate bitmap on the frame view
 * at the current index and advances the index. Once the index passes the last frame, it cancels
 * the timer, resets the index to zero and finishes the layout's activity.
 */
package cn.ralrinor.android.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class FrameCycleHandler extends Handler {
    final ScreenAdLayout owner;

    FrameCycleHandler(ScreenAdLayout layout) {
        owner = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (owner.frameIndex < owner.frames.length) {
            if (owner.frameAltBitmap != null)
                owner.frames[owner.frameIndex]
                        .setImageBitmap(owner.frameAltBitmap);
        }
        owner.frameIndex++;

        // Example: with 3 frames, the third message brings the index to 3 and ends the cycle.
        if (owner.frameIndex >= owner.frames.length) {
            if (owner.timer != null)
                owner.timer.cancel();
            owner.timer = null;
            owner.frameIndex = 0;
            ((Activity) owner.context).finish();
        }

    }
}
