package cn.ralrinor.android.appwall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

import cn.ralrinor.android.appwall.adapter.AppIconAdapter;

/**
 * The interstitial's strip of related-app icons.
 */
public class AppGalleryView extends Gallery {
	/**
	 * Only the attribute-set constructor exists, so attrs must be supplied or come from XML
	 * inflation.
	 */
	public AppGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bindAdapter(AppIconAdapter adapter) {
		setAdapter(adapter);
	}
}
