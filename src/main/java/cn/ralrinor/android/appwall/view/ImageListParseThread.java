/*
 * Splits a comma-separated string on a worker thread into TitleHolder objects and posts the list
 * to the Handler as message what=0.
 */
package cn.ralrinor.android.appwall.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import cn.ralrinor.android.appwall.data.TitleHolder;

/**
 * 在线程中解析以逗号间隔的标签，并通过Handler发送结果
 */
public class ImageListParseThread extends Thread {
	String images;		// 以逗号间隔的名称
	Handler handler;

	public ImageListParseThread(String images,Handler handler) {
		this.images = images;
		this.handler = handler;
	}

	
	@Override
	public void run() {
		super.run();
		Looper.prepare();
		try{
			// String.split drops only trailing empty pieces. "a,,b" gives three items with an
			// empty middle one, and "a,b," gives two. A null string throws, and then no message is
			// sent.
			String[] splits = this.images.split(",");
			List<TitleHolder> list =new ArrayList<TitleHolder>();
			for(int i=0;i<splits.length;i++){
				String item = splits[i];		// 标签
				list.add(new TitleHolder(item));
			}
			Message msg = this.handler.obtainMessage(0, list);
			this.handler.sendMessage(msg);
		}catch(Exception e){
			
		}
	}
	
	
}
