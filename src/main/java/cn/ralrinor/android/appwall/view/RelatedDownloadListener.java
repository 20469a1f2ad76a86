package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.util.PackageUtils;

/**
 * Download click for RelatedAppDetailView. It records event 73, then starts downloading and
 * installing the APK at the entry's download URL.
 */
class RelatedDownloadListener
  implements View.OnClickListener
{
  final RelatedAppDetailView owner;
  private final AdInfo entry;
  private final Context context;
  
  RelatedDownloadListener(RelatedAppDetailView appDetailView, AdInfo adInfo, Context localContext)
  {
	owner = appDetailView;
    entry = adInfo;
    context = localContext;
  }
  
  @Override
  public void onClick(View paramView)
  {
    String str = entry.getDown();
    // An empty or null download URL makes the click do nothing.
    if (!TextUtils.isEmpty(str))
    {
        // If sendEvent throws, the download does not start and the exception is not caught here.
        AdTaskLauncher.sendEvent(context, entry, 73);
        PackageUtils.downloadAndInstallApk(context, entry, str);
    }
  }
}
