/*
 * Rebuilds the download list on the handler's thread from the stored preferences: it refreshes the
 * title row with the current count and replaces the group of item maps the adapter shows. Each
 * stored value is split on '#' into name, URL, size and optional rsd and ad id, and the progress
 * field comes from the cached file. Names missing from FileUtils.downloadRecords are shown as
 * stopped.
 */
package cn.ralrinor.android.ads;

import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.LocaleStrings;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

class DownloadListRefresher implements Runnable {
    DownloadListRefresher(DownloadProgressUpdater downloadProgressUpdater) {
        this.updater = downloadProgressUpdater;
    }

    @Override
    public void run() {
        updater.panel.downloads = updater.panel.prefs.getAll();
        updater.panel.records = FileUtils.downloadRecords;
        // The title row is removed and re-added with fresh text, so three stored downloads give
        // downloading(3).
        updater.panel.rows.remove(updater.panel.titleRow);
        updater.panel.titleRow.remove("titel");
        updater.panel.titleRow.put("titel", LocaleStrings.getString("downloading") + "(" + String.valueOf(updater.panel.downloads.size()) + ")");
        updater.panel.rows.add(updater.panel.titleRow);
        // The old group is dropped and a new list is built, so rows for entries no longer stored
        // disappear.
        updater.panel.groups.remove(updater.panel.currentGroup);
        updater.panel.currentGroup = new ArrayList();
        updater.panel.values = updater.panel.downloads.values();
        updater.panel.iterator = updater.panel.values.iterator();
        while (updater.panel.iterator.hasNext()) {
            updater.panel.currentItem = new HashMap();
            updater.panel.key = (String) updater.panel.iterator.next();
            // each stored download is a '#'-separated record
            updater.panel.parts = updater.panel.key.split("#");
            // A name absent from downloadRecords gets the stop-download prefix, which
            // ContextMenuCreator and DownloadAgainTask rely on; if the stored name already carries
            // the prefix, APKNAME is left unset.
            if (updater.panel.records.get(updater.panel.parts[0]) == null) {
                if (!updater.panel.parts[0].startsWith(LocaleStrings.getString("stop_download"))) {
                    updater.panel.currentItem.put("APKNAME", LocaleStrings.getString("stop_download") + updater.panel.parts[0]);
                }
            } else {
                updater.panel.currentItem.put("APKNAME", updater.panel.parts[0]);
            }
            updater.panel.currentItem.put("APKURL", updater.panel.parts[1]);
            // The cache file is opened only for a plain name, and available() on the fresh stream
            // stands for the bytes downloaded so far; a missing file leaves APKPRO unset.
            if (isPlainFileName(updater.panel.parts[0])) {
                try (FileInputStream in = new FileInputStream(FileUtils.getCacheFile(updater.panel.context, updater.panel.parts[0]))) {
                    updater.panel.currentItem.put("APKPRO", String.valueOf(in.available()));
                } catch (IOException e) {
                }
            }
            // Fields 4 and 5 are optional: an index error there is ignored, leaving APKRSD or ADID
            // unset.
            updater.panel.currentItem.put("APKSIZE", updater.panel.parts[3]);
            try {
                updater.panel.currentItem.put("APKRSD", updater.panel.parts[4]);
            } catch (Exception e) {
            }
            try {
                updater.panel.currentItem.put("ADID", updater.panel.parts[5]);
            } catch (Exception ignored) {
            }
            updater.panel.currentGroup.add(updater.panel.currentItem);
        }
        // The adapter is notified only after the new group is added, so the list redraws with the
        // rebuilt rows.
        updater.panel.groups.add(updater.panel.currentGroup);
        updater.panel.adapter.notifyDataSetChanged();
    }

    private static boolean isPlainFileName(String name) {
        return name != null && !name.equals(".") && !name.equals("..")
                && name.indexOf('\\') < 0 && new File(name).getName().equals(name);
    }

    final DownloadProgressUpdater updater;
}
