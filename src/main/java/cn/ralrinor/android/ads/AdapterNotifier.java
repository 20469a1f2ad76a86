/*
 * Runnable that tells the download panel's list adapter to redraw its rows from the data it
 * currently holds.
 */
package cn.ralrinor.android.ads;

class AdapterNotifier implements Runnable {
    AdapterNotifier(DownloadProgressUpdater downloadProgressUpdater) {
        this.updater = downloadProgressUpdater;
    }

    @Override
    public void run() {
        updater.panel.adapter.notifyDataSetChanged();
    }

    final DownloadProgressUpdater updater;
}
