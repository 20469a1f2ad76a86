/*
 * Holds one grid cell's child widgets, fetching each from the wrapped view on first request and
 * reusing it afterwards. The wrapped view must be an AppGridItemView, because every getter casts
 * to it; any other view type throws ClassCastException on first access.
 */
package cn.ralrinor.android.appwall.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.item.AppGridItemView;

public class AppGridItemHolder {
	private View view;
	public  AppGridItemHolder(View view) {
		this.view=view;
	}
	/**
	 * The fields are public, so a non-null widget assigned here directly is returned by its getter
	 * without consulting the view.
	 */
	public ImageView icon;
	public Button button;
	public TextView titleView;
	public TextView subtitleView;
	public TextView detailView;
	
	public ImageView getIcon(){
		if(icon==null){
			icon = ((AppGridItemView)view).getIcon();
		}
		return icon;
	}
	
	public Button getButton(){
		if(button==null){
			button = ((AppGridItemView)view).getButton();
		}
		return button;
	}
	
	public TextView getTitleView(){
		if(titleView==null){
			titleView =((AppGridItemView)view).getTitle();
		}
		return titleView;
	}
	
	public TextView getSubtitleView(){
		if(subtitleView==null){
			subtitleView = ((AppGridItemView)view).getSubtitle();
		}
		return subtitleView;
	}
	
	/**
	 * The detail slot is filled from the cell's user-count widget.
	 */
	public TextView getDetailView(){
		if(detailView==null){
			detailView = ((AppGridItemView)view).getUserCount();
		}
		return detailView;
	}
	
	
	
}
