/*
 * Receives the parsed image list for ShowCaseDetailView. A message with what 0 and a non-null obj
 * is cast to ArrayList and passed to bindGallery on the handler's thread; other messages have no
 * effect.
 */
package cn.ralrinor.android.appwall.view;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class ShowCaseDetailHandler extends Handler{

	final ShowCaseDetailView view;
	
	ShowCaseDetailHandler(ShowCaseDetailView detailView)
	{
		view = detailView;
		}
  
  @Override
  public void handleMessage(Message message)
  {
	  switch (message.what) {
	  case 0:
		  try {
			  if (message.obj == null)
				  break;
			  ArrayList images = (ArrayList)message.obj;
			  view.bindGallery(images);
		  } catch (Exception e) {
		  }
		  break;
	  case 1:
		  try {
			  Object payload = message.obj;
		  } catch (Exception e) {
		  }
		  break;
	  }
  }
}
