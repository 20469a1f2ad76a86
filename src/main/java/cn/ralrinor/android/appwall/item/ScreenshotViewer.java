package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import cn.ralrinor.android.appwall.data.TitleHolder;
import cn.ralrinor.android.appwall.widget.gallery.GalleryView;

import java.util.ArrayList;

/**
 * The full-screen screenshot viewer: one gallery on black; the caller gives it its adapter.
 */
public class ScreenshotViewer extends LinearLayout {
	public GalleryView gallery;

	public ScreenshotViewer(Context context, ArrayList<TitleHolder> images) {
		super(context);
		// Black shows wherever a page's image does not cover the screen.
		setBackgroundColor(Color.BLACK);
		gallery = new GalleryView(context);
		// The gallery fills the viewer; callers set its adapter through the public field.
		addView(gallery, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
