/*
 * Caches the icon, title and subtitle fields of an AppLabelItemView, each read once through a cast
 * to that type.
 */
package cn.ralrinor.android.appwall.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.item.AppLabelItemView;

public class AppLabelHolder {
	private View view;
	public  AppLabelHolder(View view) {
		this.view=view;
	}
	public ImageView icon;
	public TextView title;
	public TextView subtitle;
	
	public ImageView getIcon(){
		if(icon==null){
			icon = ((AppLabelItemView)view).icon;
		}
		return icon;
	}
	/**
	 * If the view's own field is null, the cache stays null and the field is read again on the
	 * next call.
	 */
	public TextView getTitle(){
		if(title==null){
			title = ((AppLabelItemView)view).title;
		}
		return title;
	}
	public TextView getSubtitle(){
		if(subtitle==null){
			subtitle = ((AppLabelItemView)view).subtitle;
		}
		return subtitle;
	}
}
