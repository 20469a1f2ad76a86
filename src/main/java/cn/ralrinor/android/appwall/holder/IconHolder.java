/*
 * Caches the single image widget of an IconView, looked up on the first getIcon call; the wrapped
 * view must be an IconView.
 */
package cn.ralrinor.android.appwall.holder;

import android.view.View;
import android.widget.ImageView;

import cn.ralrinor.android.appwall.item.IconView;

public class IconHolder {

	private View view;
	private ImageView icon;
	public  IconHolder(View view) {
		this.view=view;
	}
	
	public ImageView getIcon() {
		if(icon==null){
			icon = ((IconView)view).getIcon();
		}
		return icon;
		}
}
