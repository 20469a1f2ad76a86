/*
 * Caches the two animated images of an AdPairLayout, taking the primary from its first view and
 * the secondary from its second. The cache fields are private, so only these getters can fill
 * them.
 */
package cn.ralrinor.android.appwall.holder;

import android.view.View;

import cn.ralrinor.android.appwall.item.AdPairLayout;
import cn.ralrinor.android.view.AnimatedImageView;

public class PairHolder {
	private View view;
	public  PairHolder(View view) {
		this.view=view;
	}
	
	private AnimatedImageView primaryImage;
	private AnimatedImageView secondaryImage;
	
	public AnimatedImageView getPrimaryImage(){
		if(primaryImage==null){
			primaryImage =((AdPairLayout)view).getFirstView();
		}
		return primaryImage;
	}
	
	public AnimatedImageView getSecondaryImage(){
		if(secondaryImage==null){
			secondaryImage = ((AdPairLayout)view).getSecondView();
		}
		return secondaryImage;
	}
}
