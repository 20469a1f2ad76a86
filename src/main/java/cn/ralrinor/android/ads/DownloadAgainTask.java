/*
 * Worker that resumes an APK download for one list row, then sends an event and starts
 * installation once the file arrives.
 */
package cn.ralrinor.android.ads;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.LocaleStrings;
import cn.ralrinor.android.util.PackageUtils;

import java.io.File;
import java.util.Map;

class DownloadAgainTask implements Runnable {
    final DownloadAgainClickListener clickListener;
    private final Map item;

    DownloadAgainTask(DownloadAgainClickListener downloadAgainClickListener, Map map) {
        this.clickListener = downloadAgainClickListener;
        this.item = map;
    }

    @Override
    public void run() {
        // Strips the stop-download prefix to get back the cache file name; a name that is not a
        // single plain path component is rejected, so it cannot point into another directory.
        String apkName = ((String) item.get("APKNAME")).replace(LocaleStrings.getString("stop_download"), "");
        if (!isPlainFileName(apkName)) {
            return;
        }
        File cacheFile = FileUtils.getCacheFile(clickListener.owner.owner.context, apkName);
        // Resumes into the cache file using the row's URL, rsd and ad id; a null return means the
        // download failed, and nothing else happens.
        File file = FileUtils.downloadResumable(clickListener.owner.owner.context, (String) item.get("APKURL"), cacheFile, (String) item.get("APKRSD"), (String) item.get("ADID"));
        if (file != null) {
            AdBase base = new AdBase();
            base.setRsd((String) item.get("APKRSD"));
            base.setId((String) item.get("ADID"));
            AdTaskLauncher.sendEvent(clickListener.owner.owner.context, base, 4);
            PackageUtils.installApk(clickListener.owner.owner.context, file, base);
        }
    }

    /**
     * Accepts only a non-null name with no backslash that is not . or .. and whose File name
     * equals itself; for example "a.apk" passes, while "dir/a.apk" fails because getName gives
     * "a.apk".
     */
    private static boolean isPlainFileName(String name) {
        return name != null && !name.equals(".") && !name.equals("..")
                && name.indexOf('\\') < 0 && new File(name).getName().equals(name);
    }
}
