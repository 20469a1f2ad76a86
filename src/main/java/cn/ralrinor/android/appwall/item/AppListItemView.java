/*
 * Builds a fixed-height horizontal list row. The left column holds only a 60-unit icon, centered
 * vertically. The right column holds a relative layout with a one-line title at the top left, a
 * fixed-size button pinned to the top right, a user-count row under the title, and a one-line
 * subtitle under that row. The row sets its own AbsListView layout params, which is the params
 * type list and grid views use for their rows. Children are package-private and reached through
 * the getters, and the relative rules link the title, userRow and subtitle through ids 101 and
 * 102.
 */
package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.util.AppWallColors;
import cn.ralrinor.android.appwall.util.ButtonDrawables;
import cn.ralrinor.android.util.AppUtils;

public class AppListItemView extends LinearLayout{
	LinearLayout leftColumn;
	LinearLayout rightColumn;
	LinearLayout.LayoutParams leftColumnParams;
	LinearLayout.LayoutParams rightColumnParams;
	
	RelativeLayout leftContent;
	RelativeLayout rightContent;
	RelativeLayout.LayoutParams leftContentParams;
	RelativeLayout.LayoutParams rightContentParams;
	
	ImageView icon;
	RelativeLayout.LayoutParams iconParams;
	
	TextView title;
	RelativeLayout.LayoutParams titleParams;
	
	TextView subtitle;
	RelativeLayout.LayoutParams subtitleParams;
	
	TextView userCount;
	RelativeLayout.LayoutParams userCountParams;
	
	Button button;
	RelativeLayout.LayoutParams buttonParams;
	
	LinearLayout userRow;
	RelativeLayout.LayoutParams userRowParams;
	
	TextView inUseLead;
	TextView inUseTail;
	
	public AppListItemView(Context context) {
		super(context);
		try
		{
			setOrientation(LinearLayout.HORIZONTAL);
			// The row height is fixed at 80 units through AppUtils.dpToPx, whatever text it holds.
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT,AppUtils.dpToPx(context, 80)));
			
			setBackgroundDrawable(ButtonDrawables.createListItemBackground(context));
			
			leftColumn = new LinearLayout(context);
			rightColumn = new LinearLayout(context);
			// In this horizontal layout the left column takes only the icon's width plus its
			// 15-unit padding, and the fill-parent right column takes the rest.
			leftColumnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
			rightColumnParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			
			leftContent = new RelativeLayout(context);
			leftContent.setPadding(AppUtils.dpToPx(context,15), 0, 0, 0);
			rightContent = new RelativeLayout(context);
			rightContent.setPadding(AppUtils.dpToPx(context,10), 0, 0, 0);
			leftContentParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			rightContentParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			
			
			
			leftColumn.addView(leftContent,leftContentParams);
			rightColumn.addView(rightContent,rightContentParams);
			
			icon = new ImageView(context);
			iconParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context,60),AppUtils.dpToPx(context, 60));
			iconParams.addRule(RelativeLayout.ALIGN_LEFT);
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			
			title = new TextView(context);
			titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// Id 101 anchors userRow's BELOW rule, and it must be set before title.getId() is read
			// for that rule.
			title.setId(101);
			title.setTextColor(Color.BLACK);
			title.setTextSize(16);
			title.setMaxLines(1);
			titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			titleParams.topMargin = AppUtils.dpToPx(context, 10);
			// A 120-unit right margin keeps the title clear of the button, which takes 90 wide
			// plus 15 of right margin, 105 in all.
			titleParams.rightMargin = AppUtils.dpToPx(context, 120);
			
			subtitle = new TextView(context);
			subtitle.setTextSize(12);
			subtitle.setLines(1);
			subtitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// The BELOW rule on 102 is resolved at layout time, so it works because userRow is
			// added to the same rightContent.
			subtitleParams.topMargin = AppUtils.dpToPx(context, 2);
			subtitleParams.rightMargin = AppUtils.dpToPx(context, 15);
			
			// 102 is the id of userRow, created below
			subtitleParams.addRule(RelativeLayout.BELOW, 102);
			
			userCount = new TextView(context);
			userCountParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			
			
			
			button = new Button(context);
			button.setBackgroundDrawable(ButtonDrawables.createDownloadBackground(context));
			button.setText("免费下载");
			button.setTextColor(Color.WHITE);
			button.setTextSize(16);
			button.setId(103);
			button.setPadding(0, 0, 0, 0);
			// Without this, a focusable button would stop the list from delivering item clicks for
			// the row.
			button.setFocusable(false);
			buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			buttonParams.height = AppUtils.dpToPx(context, 30);
			buttonParams.width = AppUtils.dpToPx(context, 90);
			// The button's 10-unit top margin matches the title's, so both start on the same line
			// at opposite sides.
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			buttonParams.topMargin = AppUtils.dpToPx(context, 10);
			buttonParams.rightMargin = AppUtils.dpToPx(context, 15);

			userRow = new LinearLayout(context);
			// This id must match the forward BELOW rule already set on the subtitle.
			userRow.setId(102);
			userRow.setOrientation(LinearLayout.HORIZONTAL);
			userRowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// The row uses the same 120-unit right margin as the title, so the count text also
			// stays clear of the button.
			userRowParams.rightMargin = AppUtils.dpToPx(context, 120);
			userRowParams.topMargin = AppUtils.dpToPx(context, 2);
			userRowParams.addRule(RelativeLayout.BELOW,title.getId());
			
			inUseLead = new TextView(context);
			inUseTail = new TextView(context);
			inUseLead.setText("有");
			inUseLead.setLines(1);
			inUseTail.setLines(1);
			userCount.setLines(1);
			inUseTail.setText("人正在使用");
			userCount.setTextSize(12);
			userCount.setTextColor(Color.parseColor(AppWallColors.getUserCountColor()));
			inUseLead.setTextSize(12);
			inUseTail.setTextSize(12);
			
			// The add order makes the row read as the lead text, the count, then the tail text.
			userRow.addView(inUseLead);
			userRow.addView(userCount);
			userRow.addView(inUseTail);
			
			
			// Every view that uses relative rules goes into rightContent, because RelativeLayout
			// rules only resolve among siblings; the icon alone is in leftContent.
			leftContent.addView(icon,iconParams);
			rightContent.addView(title,titleParams);
			rightContent.addView(subtitle,subtitleParams);
			rightContent.addView(button,buttonParams);
			rightContent.addView(userRow,userRowParams);
			
			
			addView(leftColumn,leftColumnParams);
			addView(rightColumn,rightColumnParams);
		}catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Since the fields are package-private, these getters are how outside code reaches the
	 * children, and each returns null if the constructor threw before that field was set.
	 */
	public ImageView getIcon() {
		return icon;
	}
	public Button getButton() {
		return button;
	}
	public TextView getTitle() {
		return title;
	}
	public TextView getSubtitle() {
		return subtitle;
	}
	
	
	public TextView getUserCount() {
		return userCount;
	}
	
	
	
	
}
