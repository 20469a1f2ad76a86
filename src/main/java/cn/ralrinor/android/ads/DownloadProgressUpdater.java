/*
 * Polling loop that posts a list refresh every second while the panel has stored downloads, then
 * posts one final adapter notify once none remain.
 */
package cn.ralrinor.android.ads;

import android.os.Handler;

class DownloadProgressUpdater implements Runnable {
    final DownloadPanel panel;
    private final Handler handler;

    DownloadProgressUpdater(DownloadPanel downloadPanel) {
        panel = downloadPanel;
        // A no-argument Handler binds to the constructing thread's Looper, so posted work runs on
        // that thread.
        handler = new Handler();
    }

    @Override
    public void run() {
        // Each refresh replaces panel.downloads, so the loop ends once a refresh finds no entries.
        while (panel.downloads != null && panel.downloads.size() != 0) {
            try {
                Thread.sleep(1000);
                handler.post(new DownloadListRefresher(this));
            } catch (InterruptedException e) {
            }
        }
        handler.post(new AdapterNotifier(this));
    }
}
