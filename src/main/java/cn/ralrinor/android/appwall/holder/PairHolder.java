package cn.ralrinor.android.appwall.holder;

import android.view.View;

import cn.ralrinor.android.appwall.item.AdPairLayout;
import cn.ralrinor.android.view.AnimatedImageView;

/**
 * Caches the two animated images of an AdPairLayout; the first and second views map to the primary
 * and secondary slots.
 */
public class PairHolder {
	private View view;
	public  PairHolder(View view) {
		this.view=view;
	}
	
	private AnimatedImageView primaryInfo;
	private AnimatedImageView secondaryInfo;
	
	public AnimatedImageView getPrimaryInfo(){
		if(primaryInfo==null){
			primaryInfo =((AdPairLayout)view).getFirstView();
		}
		return primaryInfo;
	}
	
	public AnimatedImageView getSecondaryInfo(){
		if(secondaryInfo==null){
			secondaryInfo = ((AdPairLayout)view).getSecondView();
		}
		return secondaryInfo;
	}
}
