/*
 * Caches an AppIconTile's icon and label, read straight from the tile's fields on first use; the
 * wrapped view must be an AppIconTile or the getters throw ClassCastException.
 */
package cn.ralrinor.android.appwall.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrinor.android.appwall.item.AppIconTile;

public class AppIconTileHolder {
	private View view;
	public  AppIconTileHolder(View view) {
		this.view=view;
	}
	public ImageView icon;
	public TextView title;
	
	public ImageView getIcon(){
		if(icon==null){
			icon = ((AppIconTile)view).icon;
		}
		return icon;
	}
	public TextView getTitle(){
		if(title==null){
			title = ((AppIconTile)view).label;
		}
		return title;
	}
}
