/*
 * Starts the download of an AdInfo's APK when tapped, and does nothing when the download URL is
 * null or empty.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.util.PackageUtils;

/**
 * Same behaviour as RelatedDownloadListener, but any exception during the event or the download is
 * swallowed.
 */
class RelatedInstallListener
  implements View.OnClickListener
{
	final RelatedAppDetailView owner;
  private final AdInfo entry;
  private final Context context;
  
  RelatedInstallListener(RelatedAppDetailView appDetailView, AdInfo adInfo, Context localContext)
  {
	owner = appDetailView;
    entry = adInfo;
    context = localContext;
  }
  
  @Override
  public void onClick(View paramView)
  {
    try
    {
      String str = entry.getDown();
      // TextUtils.isEmpty treats null as empty, so a missing URL needs no separate check.
      if (!TextUtils.isEmpty(str))
      {
    	  // Event 73 is sent first; if it throws, the catch skips the download.
    	  AdTaskLauncher.sendEvent(context, entry, 73);
          PackageUtils.downloadAndInstallApk(context, entry, str);
      }
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
