package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A cell that shows one image, centred.
 */
public class IconView extends RelativeLayout {
	private ImageView icon;

	public IconView(Context context) {
		super(context);
		icon = new ImageView(context);
		icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// Only the width wraps, so this rule centres a narrower image across the full-height cell.
		params.addRule(CENTER_IN_PARENT);
		addView(icon, params);
	}

	/**
	 * Callers set the drawable through this getter; the cell never loads an image itself.
	 */
	public ImageView getIcon() {
		return icon;
	}
}
