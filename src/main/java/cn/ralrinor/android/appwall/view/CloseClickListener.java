/*
 * Closes the screen on click by finishing the context, which must be an Activity; any other
 * context fails the cast, and the exception reaches the click dispatcher.
 */
package cn.ralrinor.android.appwall.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final HeaderView header;
  	private final Context context;
  
  CloseClickListener(HeaderView headerView, Context localContext)
  {
	  header = headerView;
    context = localContext;
  }
  
  @Override
  public void onClick(View paramView)
  {
    ((Activity)context).finish();
  }
}
