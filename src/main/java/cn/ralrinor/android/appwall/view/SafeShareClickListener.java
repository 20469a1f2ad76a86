package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.http.AdTaskLauncher;
import cn.ralrinor.android.model.AdInfo;
import cn.ralrinor.android.util.PackageUtils;

/**
 * Same behaviour as ShareClickListener, but any exception during the event or the download is
 * swallowed.
 */
class SafeShareClickListener
  implements View.OnClickListener
{
	final AppDetailView2 owner;
  private final AdInfo entry;
  private final Context context;
  
  SafeShareClickListener(AppDetailView2 appDetailView, AdInfo adInfo, Context localContext)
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
      // Nothing is sent or downloaded when the download URL is empty or null.
      if (!TextUtils.isEmpty(str))
      {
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
