/*
 * Polls the button's recorder while its state is 1. Every 200 ms it asks the handler to redraw the
 * volume bar, and once the duration reaches 60 * 1000 it sends message 1 so the button stops
 * itself, then exits.
 */
package cn.ralrinor.android.view;

import cn.ralrinor.android.util.Logger;

final class RecordingMonitorThread extends Thread {

    final RecordButton owner;

    RecordingMonitorThread(RecordButton owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        while (owner.recorder != null && owner.recorder.getState() == 1) {
            Logger.debug("", "Recording------------------->");
            long duration = owner.recorder.getDuration();
            if (duration < 60 * 1000) {
                try {
                    Thread.sleep(200);
                    owner.handler.sendEmptyMessage(2);
                } catch (Exception e) {

                }
            } else {
                owner.handler.sendEmptyMessage(1);
                break;
            }
        }
    }
}
