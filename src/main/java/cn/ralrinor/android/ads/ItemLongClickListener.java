/*
 * Records the long-pressed row index on the panel for the context menu built next.
 */
package cn.ralrinor.android.ads;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DownloadPanel owner;

    ItemLongClickListener(DownloadPanel panel) {
        owner = panel;
    }

    @Override
    public boolean onItemLongClick(AdapterView listView, View view, int position, long id) {
        owner.position = position;
        // Returning false leaves the long press unconsumed, so the context menu still opens.
        return false;
    }
}
