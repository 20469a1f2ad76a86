/*
 * Builds pressed-state button backgrounds for navigation and action buttons from nine-patch images
 * under "aduu_res/". Each factory method loads a normal image and an "_p" pressed image with
 * NinePatchUtils and maps them to the same six state sets. A load failure is swallowed, and that
 * slot stays null. Each call returns a new StateListDrawable, so no state is shared between
 * buttons.
 */
package cn.ralrinor.android.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import cn.ralrinor.android.util.NinePatchUtils;

public class ButtonDrawableFactory {

    /**
     * Back-button background: the normal image for an enabled, idle button and the "_p" image for
     * pressed, focused or selected states.
     */
    public static StateListDrawable navigationBackButton(final Context context) {
        // The normal image, used only by the plain state_enabled entry.
        Drawable d1 = null;
        try {
            d1 = NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/1_navigation_back.png");
        } catch (final Exception e) {
        }
        // The pressed image, used by every other entry.
        Drawable d2 = null;
        try {
            d2 = NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/1_navigation_back_p.png");
        } catch (final Exception e) {
        }
        // StateListDrawable uses the first entry whose states all match, so order decides the
        // result. For an enabled, pressed button the first entry matches and gives d2. For an
        // enabled button that is neither pressed nor focused, the first two entries fail and the
        // third gives d1. The entries after the third are reached only when the view is not
        // enabled.
        final StateListDrawable bd = new StateListDrawable();
        bd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, d2);
        bd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_enabled}, d1);
        // For a disabled view these entries still pick the pressed image when it has focus, sits
        // in a focused window, or is selected.
        bd.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_window_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_window_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_selected}, d2);
        return bd;
    }

    /**
     * Forward-button background, with the same state order as the back button.
     */
    public static StateListDrawable navigationForwardButton(final Context context) {
        Drawable d1 = null;
        try {
            d1 = NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/1_navigation_forward.png");
        } catch (final Exception e) {
        }
        Drawable d2 = null;
        try {
            d2 = NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/1_navigation_forward_p.png");
        } catch (final Exception e) {
        }
        final StateListDrawable bd = new StateListDrawable();
        bd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, d2);
        bd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_enabled}, d1);
        bd.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_window_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_window_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_selected}, d2);
        return bd;
    }

    /**
     * Refresh-button background, with the same state order as the back button.
     */
    public static StateListDrawable navigationRefreshButton(final Context context) {
        Drawable d1 = null;
        try {
            d1 = NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/1_navigation_refresh.png");
        } catch (final Exception e) {
        }
        Drawable d2 = null;
        try {
            d2 = NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/1_navigation_refresh_p.png");
        } catch (final Exception e) {
        }
        final StateListDrawable bd = new StateListDrawable();
        bd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, d2);
        bd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_enabled}, d1);
        bd.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_window_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_window_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_selected}, d2);
        return bd;
    }

    /**
     * Web-site button background, built from the "7_location_web_site" images with the same state
     * order.
     */
    public static StateListDrawable locationWebSiteButton(final Context context) {
        Drawable d1 = null;
        try {
            d1 = NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/7_location_web_site.png");
        } catch (final Exception e) {
        }
        Drawable d2 = null;
        try {
            d2 = NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/7_location_web_site_p.png");
        } catch (final Exception e) {
        }
        final StateListDrawable bd = new StateListDrawable();
        bd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, d2);
        bd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_enabled}, d1);
        bd.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_window_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_window_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_selected}, d2);
        return bd;
    }

    /**
     * Cancel-button background. These asset names use hyphens rather than underscores, so the file
     * names must match exactly.
     */
    public static StateListDrawable navigationCancelButton(final Context context) {
        Drawable d1 = null;
        try {
            d1 = NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/1-navigation-cancel.png");
        } catch (final Exception e) {
        }
        Drawable d2 = null;
        try {
            d2 = NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/1-navigation-cancel_p.png");
        } catch (final Exception e) {
        }
        final StateListDrawable bd = new StateListDrawable();
        bd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, d2);
        bd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_enabled}, d1);
        bd.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_window_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_window_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_selected}, d2);
        return bd;
    }

    /**
     * Microphone button background, built from the hyphenated "10-device-access-mic" images with
     * the same state order.
     */
    public static StateListDrawable microphoneAccessButton(final Context context) {
        Drawable d1 = null;
        try {
            d1 = NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/10-device-access-mic.png");
        } catch (final Exception e) {
        }
        Drawable d2 = null;
        try {
            d2 = NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/10-device-access-mic_p.png");
        } catch (final Exception e) {
        }
        final StateListDrawable bd = new StateListDrawable();
        bd.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, d2);
        bd.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_enabled}, d1);
        bd.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_window_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_window_focused}, d2);
        bd.addState(new int[]{android.R.attr.state_selected}, d2);
        return bd;
    }

}
