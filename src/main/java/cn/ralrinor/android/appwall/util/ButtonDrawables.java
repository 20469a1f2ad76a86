/*
 * Builds press-sensitive backgrounds as StateListDrawables, each pairing a normal drawable with a
 * pressed one, loaded from images under aduu_res or, for the color variant, made from colors. All
 * methods share the same six-entry state table and the same mapping, so changing the behaviour
 * means changing every copy. A failed image load is caught and leaves that drawable null instead
 * of ending the method.
 */
package cn.ralrinor.android.appwall.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import cn.ralrinor.android.util.ImageLoader2;
import cn.ralrinor.android.util.NinePatchUtils;

public class ButtonDrawables {

	/**
	 * Download button background, built from the download_bg nine-patch pair.
	 */
	public static StateListDrawable createDownloadBackground(
			Context context) {

		Drawable normal = null;
		try {
			// Paths are asset-relative, and every image used here sits under aduu_res.
			normal = NinePatchUtils.loadNinePatchDrawable(context,
					"aduu_res/download_bg.9.png");
		} catch (Exception e) {
			// play safe
		}
		Drawable pressed = null;
		// Loaded in its own try, so a missing pressed image does not stop the normal one from
		// being used.
		try {
			pressed = NinePatchUtils.loadNinePatchDrawable(context,
					"aduu_res/download_bg_p.9.png");
		} catch (Exception e) {
			// play safe
		}

		// StateListDrawable uses the first added entry whose states all match the view. Entries 0
		// and 1 catch an enabled view that is pressed or focused, and entry 2 then matches every
		// other enabled view, so entries 3 to 5 apply only to disabled views.
		StateListDrawable imageDrawable = new StateListDrawable();
		int[][] stateSet = {
				{ android.R.attr.state_pressed, android.R.attr.state_enabled },
				{ android.R.attr.state_enabled, android.R.attr.state_focused },
				{ android.R.attr.state_enabled },
				{ android.R.attr.state_focused,
						android.R.attr.state_window_focused },
				{ android.R.attr.state_window_focused },
				{ android.R.attr.state_selected }, };
		// Only entry 2 maps to normal: an enabled, unpressed, unfocused view shows normal, an
		// enabled pressed view hits entry 0 and shows pressed, and a disabled view in a focused
		// window hits entry 4 and shows pressed. A disabled, unselected view in an unfocused
		// window matches no entry.
		imageDrawable.addState(stateSet[0], pressed);
		imageDrawable.addState(stateSet[1], pressed);
		imageDrawable.addState(stateSet[2], normal);
		imageDrawable.addState(stateSet[3], pressed);
		imageDrawable.addState(stateSet[4], pressed);
		imageDrawable.addState(stateSet[5], pressed);
		return imageDrawable;
	}
	
	/**
	 * Uses colors, not images: transparent when not pressed and the configured pressed color
	 * otherwise.
	 */
	public static StateListDrawable createColorBackground(
			Context context) {

		ColorDrawable normal = new ColorDrawable(Color.TRANSPARENT);
		
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, and this
		// call has no catch, so such a value reaches the caller.
		ColorDrawable pressed = new ColorDrawable(Color.parseColor(AppWallColors.getPressedColor()));
		

		StateListDrawable imageDrawable = new StateListDrawable();
		int[][] stateSet = {
				{ android.R.attr.state_pressed, android.R.attr.state_enabled },
				{ android.R.attr.state_enabled, android.R.attr.state_focused },
				{ android.R.attr.state_enabled },
				{ android.R.attr.state_focused,
						android.R.attr.state_window_focused },
				{ android.R.attr.state_window_focused },
				{ android.R.attr.state_selected }, };
		imageDrawable.addState(stateSet[0], pressed);
		imageDrawable.addState(stateSet[1], pressed);
		imageDrawable.addState(stateSet[2], normal);
		imageDrawable.addState(stateSet[3], pressed);
		imageDrawable.addState(stateSet[4], pressed);
		imageDrawable.addState(stateSet[5], pressed);
		return imageDrawable;
	}
	
	/**
	 * Returns a StateListDrawable typed as Drawable; only a failure loading the normal image
	 * prints a stack trace.
	 */
	public static Drawable createGridViewBackground(
			Context context) {

		Drawable normal = null;
		try {
			 normal = NinePatchUtils.loadNinePatchDrawable(context,
					"aduu_res/gridview_bg.9.png");
		} catch (Exception e) {
			// play safe
			e.printStackTrace();
		}
		Drawable pressed = null;
		try {
			pressed = NinePatchUtils.loadNinePatchDrawable(context,
					"aduu_res/gridview_bg_p.9.png");
		} catch (Exception e) {
			// play safe
		}

		StateListDrawable imageDrawable = new StateListDrawable();
		int[][] stateSet = {
				{ android.R.attr.state_pressed, android.R.attr.state_enabled },
				{ android.R.attr.state_enabled, android.R.attr.state_focused },
				{ android.R.attr.state_enabled },
				{ android.R.attr.state_focused,
						android.R.attr.state_window_focused },
				{ android.R.attr.state_window_focused },
				{ android.R.attr.state_selected }, };
		imageDrawable.addState(stateSet[0], pressed);
		imageDrawable.addState(stateSet[1], pressed);
		imageDrawable.addState(stateSet[2], normal);
		imageDrawable.addState(stateSet[3], pressed);
		imageDrawable.addState(stateSet[4], pressed);
		imageDrawable.addState(stateSet[5], pressed);
		return imageDrawable;
	}
	
	/**
	 * List row background from the list_item_bg pair, with the same state mapping.
	 */
	public static Drawable createListItemBackground(
			Context context) {

		Drawable normal = null;
		try {
			normal = NinePatchUtils.loadNinePatchDrawable(context,
					"aduu_res/list_item_bg.9.png");
		} catch (Exception e) {
			// play safe
		}
		Drawable pressed = null;
		try {
			pressed = NinePatchUtils.loadNinePatchDrawable(context,
					"aduu_res/list_item_bg_p.9.png");
		} catch (Exception e) {
			// play safe
		}

		StateListDrawable imageDrawable = new StateListDrawable();
		int[][] stateSet = {
				{ android.R.attr.state_pressed, android.R.attr.state_enabled },
				{ android.R.attr.state_enabled, android.R.attr.state_focused },
				{ android.R.attr.state_enabled },
				{ android.R.attr.state_focused,
						android.R.attr.state_window_focused },
				{ android.R.attr.state_window_focused },
				{ android.R.attr.state_selected }, };
		imageDrawable.addState(stateSet[0], pressed);
		imageDrawable.addState(stateSet[1], pressed);
		imageDrawable.addState(stateSet[2], normal);
		imageDrawable.addState(stateSet[3], pressed);
		imageDrawable.addState(stateSet[4], pressed);
		imageDrawable.addState(stateSet[5], pressed);
		return imageDrawable;
	}
	
	
	/**
	 * Share bar button background from the normal and pressed share bar nine-patches.
	 */
	public static Drawable createShareBarBackground(
			Context context) {

		Drawable normal = null;
		try {
			normal = NinePatchUtils.loadNinePatchDrawable(context,
					"aduu_res/share_bar_button_background_normal.9.png");
		} catch (Exception e) {
			// play safe
		}
		Drawable pressed = null;
		try {
			pressed = NinePatchUtils.loadNinePatchDrawable(context,
					"aduu_res/share_bar_button_background_pressed.9.png");
		} catch (Exception e) {
			// play safe
		}

		StateListDrawable imageDrawable = new StateListDrawable();
		int[][] stateSet = {
				{ android.R.attr.state_pressed, android.R.attr.state_enabled },
				{ android.R.attr.state_enabled, android.R.attr.state_focused },
				{ android.R.attr.state_enabled },
				{ android.R.attr.state_focused,
						android.R.attr.state_window_focused },
				{ android.R.attr.state_window_focused },
				{ android.R.attr.state_selected }, };
		imageDrawable.addState(stateSet[0], pressed);
		imageDrawable.addState(stateSet[1], pressed);
		imageDrawable.addState(stateSet[2], normal);
		imageDrawable.addState(stateSet[3], pressed);
		imageDrawable.addState(stateSet[4], pressed);
		imageDrawable.addState(stateSet[5], pressed);
		return imageDrawable;
	}
	
	/**
	 * Banner background built from the banner_bg pair.
	 */
	public static Drawable createBannerBackground(
			Context context) {

		Drawable normal = null;
		try {
			normal = NinePatchUtils.loadNinePatchDrawable(context,
					"aduu_res/banner_bg.9.png");
		} catch (Exception e) {
			// play safe
		}
		Drawable pressed = null;
		try {
			pressed = NinePatchUtils.loadNinePatchDrawable(context,
					"aduu_res/banner_bg_p.9.png");
		} catch (Exception e) {
			// play safe
		}

		StateListDrawable imageDrawable = new StateListDrawable();
		int[][] stateSet = {
				{ android.R.attr.state_pressed, android.R.attr.state_enabled },
				{ android.R.attr.state_enabled, android.R.attr.state_focused },
				{ android.R.attr.state_enabled },
				{ android.R.attr.state_focused,
						android.R.attr.state_window_focused },
				{ android.R.attr.state_window_focused },
				{ android.R.attr.state_selected }, };
		imageDrawable.addState(stateSet[0], pressed);
		imageDrawable.addState(stateSet[1], pressed);
		imageDrawable.addState(stateSet[2], normal);
		imageDrawable.addState(stateSet[3], pressed);
		imageDrawable.addState(stateSet[4], pressed);
		imageDrawable.addState(stateSet[5], pressed);
		return imageDrawable;
	}

	/**
	 * Loads plain PNGs through ImageLoader2 and wraps each in a BitmapDrawable instead of a
	 * nine-patch.
	 */
	public static Drawable createBackBackground(
			Context context) {

		BitmapDrawable normal = null;
		try {
			// If loading throws, including inside the BitmapDrawable constructor, normal stays
			// null.
			normal = new BitmapDrawable(ImageLoader2
					.loadFromAssetOrPath(context,
							"aduu_res/back.png", true));
		} catch (Exception e) {
			// play safe
		}
		BitmapDrawable pressed = null;
		try {
			pressed = new BitmapDrawable(ImageLoader2
					.loadFromAssetOrPath(context,
							"aduu_res/back_p.png", true));
		} catch (Exception e) {
			// play safe
		}

		StateListDrawable imageDrawable = new StateListDrawable();
		int[][] stateSet = {
				{ android.R.attr.state_pressed, android.R.attr.state_enabled },
				{ android.R.attr.state_enabled, android.R.attr.state_focused },
				{ android.R.attr.state_enabled },
				{ android.R.attr.state_focused,
						android.R.attr.state_window_focused },
				{ android.R.attr.state_window_focused },
				{ android.R.attr.state_selected }, };
		imageDrawable.addState(stateSet[0], pressed);
		imageDrawable.addState(stateSet[1], pressed);
		imageDrawable.addState(stateSet[2], normal);
		imageDrawable.addState(stateSet[3], pressed);
		imageDrawable.addState(stateSet[4], pressed);
		imageDrawable.addState(stateSet[5], pressed);
		return imageDrawable;
	}
}
