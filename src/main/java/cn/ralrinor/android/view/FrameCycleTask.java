/*
 * Relays each timer tick to the layout's handler as message 1, so view changes happen on the
 * handler's thread instead of the timer thread.
 */
package cn.ralrinor.android.view;

import java.util.TimerTask;

class FrameCycleTask extends TimerTask {
    final ScreenAdLayout owner;

    FrameCycleTask(ScreenAdLayout layout) {
        owner = layout;
    }

    @Override
    public void run() {
        owner.handler.sendEmptyMessage(1);
    }
}
