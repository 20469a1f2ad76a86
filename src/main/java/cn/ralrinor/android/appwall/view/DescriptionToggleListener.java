/*
 * Click listener for the description's arrow row: each tap passes the stored context and full text
 * back to ExpandableDescription.toggleContent, which switches between the collapsed and expanded
 * body.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.view.View;

class DescriptionToggleListener implements View.OnClickListener {
final ExpandableDescription owner;
private final Context context;
private final String text;

DescriptionToggleListener(ExpandableDescription owner,Context context,
		String text) {
	this.owner = owner;
	this.context = context;
	this.text = text;
}
	@Override
	public void onClick(View view) {
		owner.toggleContent(context, text);
	}
}
