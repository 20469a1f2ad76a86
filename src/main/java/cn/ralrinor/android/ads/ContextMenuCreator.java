/*
 * Builds the long-press context menu for the download list, offering one download-again entry for
 * rows marked as stopped.
 */
package cn.ralrinor.android.ads;

import android.view.ContextMenu;
import android.view.View;

import cn.ralrinor.android.util.LocaleStrings;

import java.util.Map;

class ContextMenuCreator implements View.OnCreateContextMenuListener {
    final DownloadPanel owner;

    ContextMenuCreator(DownloadPanel panel) {
        owner = panel;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        Map item = (Map) owner.listView.getAdapter().getItem(owner.position);
        // The position is set by ItemLongClickListener, which runs first; row 0 never gets the
        // entry, and only names carrying the stop-download prefix do.
        if (owner.position > 0 && ((String) item.get("APKNAME")).startsWith(LocaleStrings.getString("stop_download"))) {
            menu.setHeaderTitle(LocaleStrings.getString("tip"));
            menu.add(LocaleStrings.getString("download_again")).setOnMenuItemClickListener(new DownloadAgainClickListener(this, item));
        }
    }
}
