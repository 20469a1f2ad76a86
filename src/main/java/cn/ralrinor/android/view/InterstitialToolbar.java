/*
 * Lays out a row of navigation buttons for an interstitial web view: back, forward, reload, an
 * optional microphone button, copy URL and close. Each button gets equal weight inside a
 * horizontal LinearLayout. The button listeners are separate classes that read the package-private
 * context and webView fields, so those fields must be set before buildToolbar runs, which the
 * constructor ensures. The microphone button appears only for a FloatAd whose getNeedRecord
 * returns 1. It is driven by a RecordButton touch listener rather than a click listener.
 */
package cn.ralrinor.android.view;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.ralrinor.android.common.ButtonDrawableFactory;
import cn.ralrinor.android.model.AdBase;
import cn.ralrinor.android.model.FloatAd;
import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.NinePatchUtils;

/**
 * Toolbar for display navigation buttons for the interstitial web view window.
 */
public class InterstitialToolbar extends RelativeLayout {

	/**
	 * Read by the close and copy listeners; the close listener casts it to Activity.
	 */
	Context context = null;
	/**
	 * May be null, in which case the back, forward, reload and copy listeners do nothing.
	 */
	WebView webView = null;
	ImageButton closeButton;
	ImageButton backButton;
	ImageButton micButton;
	ImageButton forwardButton;
	ImageButton reloadButton;
	ImageButton copyUrlButton;

	/**
	 * Decides whether the microphone button is shown.
	 */
	AdBase adInfo = null;

	private LinearLayout.LayoutParams closeParams;
	private LinearLayout.LayoutParams copyParams;
	private LinearLayout.LayoutParams reloadParams;
	private LinearLayout.LayoutParams backParams;
	private LinearLayout.LayoutParams forwardParams;
	private LinearLayout.LayoutParams micParams;

	public InterstitialToolbar(Context context, AdBase adInfo, WebView webView) {
		super(context);
		this.context = context;
		this.webView = webView;
		this.adInfo = adInfo;

		buildToolbar();
	}

	private void buildToolbar() {
		try {
			// A missing or unreadable nine-patch leaves the default background in place.
			this.setBackgroundDrawable(NinePatchUtils.loadNinePatchDrawable(context, "aduu_res/interstitial_bg.9.png"));
		} catch (Exception ex) {
		}

		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// With five buttons of weight 1, each takes one fifth of the row.
		linearLayout.setWeightSum(5.0f);
		RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, AppUtils.dpToPx(context, 48.0f));
		linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		// Every button gets the same weight, so all buttons end up the same width whatever their
		// count.
		backParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		backParams.weight = 1;

		forwardParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		forwardParams.weight = 1;

		reloadParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		reloadParams.weight = 1;

		micParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		micParams.weight = 1;

		copyParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		copyParams.weight = 1;

		closeParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		closeParams.weight = 1;

		// Transparent backgrounds leave only each drawable visible over the toolbar background.
		backButton = new ImageButton(context);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		backButton.setImageDrawable(ButtonDrawableFactory
				.navigationBackButton(context));
		forwardButton = new ImageButton(context);
		forwardButton.setBackgroundColor(Color.TRANSPARENT);
		forwardButton.setImageDrawable(ButtonDrawableFactory
				.navigationForwardButton(context));
		reloadButton = new ImageButton(context);
		reloadButton.setBackgroundColor(Color.TRANSPARENT);
		reloadButton.setImageDrawable(ButtonDrawableFactory
				.navigationRefreshButton(context));
		copyUrlButton = new ImageButton(context);
		copyUrlButton.setBackgroundColor(Color.TRANSPARENT);
		copyUrlButton.setImageDrawable(ButtonDrawableFactory
				.locationWebSiteButton(context));
		closeButton = new ImageButton(context);
		closeButton.setBackgroundColor(Color.TRANSPARENT);
		closeButton.setImageDrawable(ButtonDrawableFactory
				.navigationCancelButton(context));
		// Built in every case, but added to the row only for recording ads.
		micButton = new ImageButton(context);
		micButton.setBackgroundColor(Color.TRANSPARENT);
		micButton.setImageDrawable(ButtonDrawableFactory
				.microphoneAccessButton(context));

		linearLayout.addView(backButton, backParams);
		linearLayout.addView(forwardButton, forwardParams);
		linearLayout.addView(reloadButton, reloadParams);
		// For a recording ad the weight sum rises to 6, so each of the six buttons takes one sixth
		// of the row.
		if (this.adInfo instanceof FloatAd
				&& ((FloatAd) this.adInfo).getNeedRecord() == 1) {
			linearLayout.setWeightSum(6.0f);
			linearLayout.addView(micButton, micParams);

			// The RecordButton receives the ad data and handles touches on the microphone button
			// itself.
			RecordButton rb = new RecordButton(this.context);
			rb.setAdData(this.adInfo);
			this.micButton.setOnTouchListener(rb);
		}

		// Copy and close come after the optional microphone, so close always stays rightmost.
		linearLayout.addView(copyUrlButton, copyParams);
		linearLayout.addView(closeButton, closeParams);

		this.addView(linearLayout, linearLayoutParams);

		// Listeners are attached once the buttons exist; each holds this toolbar and reads its
		// fields at click time.
		backButton.setOnClickListener(new BackClickListener(this));

		forwardButton.setOnClickListener(new ForwardClickListener(this));

		reloadButton.setOnClickListener(new ReloadClickListener(this));

		copyUrlButton.setOnClickListener(new CopyUrlClickListener(this));

		closeButton.setOnClickListener(new CloseClickListener(this));
	}

}
