/*
 * Menu click handler that restarts a stopped download on a new thread, using the clicked row's
 * map.
 */
package cn.ralrinor.android.ads;

import android.view.MenuItem;

import java.util.Map;

class DownloadAgainClickListener implements MenuItem.OnMenuItemClickListener {
    final ContextMenuCreator owner;
    private final Map item;

    DownloadAgainClickListener(ContextMenuCreator contextMenuCreator, Map map) {
        this.owner = contextMenuCreator;
        this.item = map;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        new Thread(new DownloadAgainTask(this, item)).start();
        // Returning false leaves the click unconsumed, so normal menu item handling still runs.
        return false;
    }
}
