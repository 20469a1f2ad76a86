package cn.ralrinor.android.appwall.item;

import android.content.Context;

/**
 * The cell of the related-apps grid.
 */
public class LabelItemView extends AppLabelItemView {
	/**
	 * Behaves exactly as AppLabelItemView; only the type name differs.
	 */
	public LabelItemView(Context context) {
		super(context);
	}
}
