/*
 * Shares the string given at construction through AppUtils.shareText with a text MIME type when
 * the share button is clicked.
 */
package cn.ralrinor.android.appwall.view;

import android.text.TextUtils;
import android.view.View;

import cn.ralrinor.android.util.AppUtils;

class ShareTextListener
  implements View.OnClickListener
{
	final HeaderView header;
  private final String text;
  
  ShareTextListener(HeaderView headerView, String str)
  {
	header = headerView;
    text = str;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // A null or empty text makes the click do nothing.
    if (!TextUtils.isEmpty(text))
      AppUtils.shareText(header.getContext(), "text/*", "Share", text);
  }
}
