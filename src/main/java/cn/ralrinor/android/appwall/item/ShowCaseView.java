package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.widget.LinearLayout;

import cn.ralrinor.android.appwall.adapter.ShowCaseAdapter;
import cn.ralrinor.android.appwall.data.LabelHolder;
import cn.ralrinor.android.appwall.widget.gallery.AutoFlipGallery;
import cn.ralrinor.android.model.AdHolder;

import java.util.ArrayList;

/**
 * The showcase screen: the holder's cached images in a gallery that flips by itself.
 */
public class ShowCaseView extends LinearLayout {
	public ShowCaseView(Context context, AdHolder holder) {
		super(context);
		AutoFlipGallery gallery = new AutoFlipGallery(context) {
			@Override
			protected void onPageChanged(int select) {
			}
		};
		ArrayList<LabelHolder> images = new ArrayList<LabelHolder>();
		// A null cache still builds the gallery, just with an empty adapter.
		if (holder.getAdCache() != null) {
			for (Object image : holder.getAdCache()) {
				// Each entry becomes text through String.valueOf, so a null entry becomes the
				// label "null".
				images.add(new LabelHolder(String.valueOf(image)));
			}
		}
		gallery.setAdapter(new ShowCaseAdapter(context, images, gallery));
		addView(gallery, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
