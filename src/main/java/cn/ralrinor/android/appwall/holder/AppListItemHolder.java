/*
 * Each getter fills its public field once from the row's accessor and returns the cached widget
 * afterwards.
 */
package cn.ralrinor.android.appwall.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.item.AppListItemView;

/**
 * Lazily caches the children of an AppListItemView; the wrapped view must be of that type.
 */
public class AppListItemHolder {
	private View view;
	public  AppListItemHolder(View view) {
		this.view=view;
	}
	/**
	 * These public fields are both the cache and an injection point: a non-null value set here
	 * short-circuits the lookup, and a null result from the view is looked up again on every call.
	 */
	public ImageView icon;
	public Button button;
	public TextView title;
	public TextView subtitle;
	public TextView detail;
	
	public ImageView getIcon(){
		if(icon==null){
			icon = ((AppListItemView)view).getIcon();
		}
		return icon;
	}
	
	public Button getButton(){
		if(button==null){
			button = ((AppListItemView)view).getButton();
		}
		return button;
	}
	
	public TextView getTitle(){
		if(title==null){
			title = ((AppListItemView)view).getTitle();
		}
		return title;
	}
	
	public TextView getSubtitle(){
		if(subtitle==null){
			subtitle = ((AppListItemView)view).getSubtitle();
		}
		return subtitle;
	}
	
	/**
	 * The detail slot is filled from the row's user-count widget.
	 */
	public TextView getDetail(){
		if(detail==null){
			detail = ((AppListItemView)view).getUserCount();
		}
		return detail;
	}
	
	
	
	

	
	
}
