/*
 * Builds a vertically stacked app item view in code. The upper column holds a relative layout with
 * a 60-unit icon, a one-line title to its right, and a fixed-size button under the title. The
 * lower column holds a row that places a user count between two fixed texts, with a two-line
 * subtitle beneath that row. The constructor creates and wires every child. The icon, title,
 * button, subtitle and count are exposed as public fields and through getters so callers can fill
 * them in per item. Relative rules find children by the ids 101 to 104 set here, so each id must
 * stay unique within its parent.
 */
package cn.ralrinor.android.appwall.item;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.appwall.util.AppWallColors;
import cn.ralrinor.android.appwall.util.ButtonDrawables;
import cn.ralrinor.android.util.AppUtils;

public class AppGridItemView extends LinearLayout{
	/**
	 * The outer layout is vertical, so despite the names leftColumn sits above rightColumn, and
	 * each wraps exactly one RelativeLayout.
	 */
	LinearLayout leftColumn;
	LinearLayout rightColumn;
	LinearLayout.LayoutParams leftColumnParams;
	LinearLayout.LayoutParams rightColumnParams;
	
	RelativeLayout leftContent;
	RelativeLayout rightContent;
	RelativeLayout.LayoutParams leftContentParams;
	RelativeLayout.LayoutParams rightContentParams;
	
	public ImageView icon;
	RelativeLayout.LayoutParams iconParams;
	
	public TextView title;
	RelativeLayout.LayoutParams titleParams;
	
	public Button button;
	RelativeLayout.LayoutParams buttonParams;
	
	public TextView subtitle;
	RelativeLayout.LayoutParams subtitleParams;
	
	public TextView userCount;
	RelativeLayout.LayoutParams userCountParams;
	
	LinearLayout userRow;
	RelativeLayout.LayoutParams userRowParams;
	
	public TextView inUseLead;
	public TextView inUseTail;
	
	public AppGridItemView(Context context) {
		super(context);
		try
		{
			setBackgroundDrawable(ButtonDrawables.createColorBackground(context));
			// setPadding takes left, top, right, bottom, so the padding is uneven: 10 on the left
			// and bottom and 5 on the top and right, each passed through AppUtils.dpToPx.
			setPadding(AppUtils.dpToPx(context,10),AppUtils.dpToPx(context,5),AppUtils.dpToPx(context,5),AppUtils.dpToPx(context,10));
			setOrientation(LinearLayout.VERTICAL);
			
			leftColumn = new LinearLayout(context);
			rightColumn = new LinearLayout(context);
			leftColumnParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			rightColumnParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			
			leftContent = new RelativeLayout(context);
			rightContent = new RelativeLayout(context);
			leftContentParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			rightContentParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			
			
			
			// Positioning rules for the children are resolved inside these two RelativeLayouts;
			// the LinearLayout columns only stack them.
			leftColumn.addView(leftContent,leftContentParams);
			rightColumn.addView(rightContent,rightContentParams);
			
			icon = new ImageView(context);
			// The id has to be set before icon.getId() is read for the RIGHT_OF rules on the title
			// and the button, otherwise those rules would name View.NO_ID.
			icon.setId(101);
			iconParams = new RelativeLayout.LayoutParams(AppUtils.dpToPx(context,60),AppUtils.dpToPx(context, 60));
			iconParams.addRule(RelativeLayout.ALIGN_LEFT);
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The icon is vertically centered in leftContent, and its 5-unit right margin spaces
			// it from the title and the button beside it.
			iconParams.rightMargin = AppUtils.dpToPx(context, 5);
			
			title = new TextView(context);
			titleParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
			title.setId(102);
			title.setTextSize(16);
			title.setTextColor(Color.BLACK);
			title.setLines(1);
			titleParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
			
			button = new Button(context);
			button.setBackgroundDrawable(ButtonDrawables.createDownloadBackground(context));
			button.setText("免费下载");
			button.setId(103);
			button.setTextColor(Color.WHITE);
			button.setTextSize(15);
			button.setPadding(0, 0, 0, 0);
			// A focusable child keeps the enclosing list or grid from delivering item clicks for
			// the row, so clearing focusability lets OnItemClickListener still fire.
			button.setFocusable(false);
			buttonParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			buttonParams.height = AppUtils.dpToPx(context, 30);
			buttonParams.width = AppUtils.dpToPx(context, 90);
			// Together these rules put the 90 by 30 button under the title and beside the icon,
			// pinned to the bottom edge of leftContent.
			buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			buttonParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
			buttonParams.addRule(RelativeLayout.BELOW, title.getId());
			
			subtitle = new TextView(context);
			subtitle.setTextSize(12);
			subtitle.setLines(2);
			subtitleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			// RelativeLayout resolves the BELOW id at layout time, so naming userRow's id before
			// userRow exists works, but only because both views end up in rightContent.
			subtitleParams.topMargin = AppUtils.dpToPx(context, 5);
			subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			// 104 is the id of userRow, created below
			subtitleParams.addRule(RelativeLayout.BELOW, 104);
			
			userCount = new TextView(context);
			userCountParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			
			userRow = new LinearLayout(context);
			userRow.setOrientation(LinearLayout.HORIZONTAL);
			userRow.setId(104);
			userRowParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			userRowParams.topMargin = AppUtils.dpToPx(context, 5);
			
			inUseLead = new TextView(context);
			inUseTail = new TextView(context);
			inUseLead.setText("有");
			inUseTail.setText("人正在使用");
			userCount.setTextSize(12);
			// Color.parseColor throws on a malformed color string, and that would skip every
			// remaining step of the constructor through the catch below.
			userCount.setTextColor(Color.parseColor(AppWallColors.getUserCountColor()));
			inUseLead.setTextSize(12);
			inUseTail.setTextSize(12);		
			// The add order sets the reading order: the lead text, then the count, then the tail
			// text, all on one line.
			userRow.addView(inUseLead);
			userRow.addView(userCount);
			userRow.addView(inUseTail);
			userCount.setLines(1);
			inUseTail.setLines(1);
			inUseLead.setLines(1);
			
			leftContent.addView(icon,iconParams);
			leftContent.addView(title,titleParams);
			leftContent.addView(button,buttonParams);
			rightContent.addView(userRow,userRowParams);
			
			
			rightContent.addView(subtitle,subtitleParams);
			// The order of these two calls decides the vertical order: leftColumn on top and
			// rightColumn below it.
			addView(leftColumn,leftColumnParams);
			addView(rightColumn,rightColumnParams);
		}catch(Exception e)
		{
			
		}
	}
	
	/**
	 * The getters return the same objects as the public fields, and each returns null if the
	 * constructor threw before that field was assigned.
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
