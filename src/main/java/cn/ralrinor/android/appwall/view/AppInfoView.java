/*
 * Lays out four label/value pairs (size, download count, version, time) in a 2×2 grid. A
 * horizontal root holds two equal-width vertical columns, each column holds two equal-height rows,
 * and each row holds one RelativeLayout cell with a label and its value to the right. The root's
 * grey #c0c0c0 background shows only through the 1dp top and bottom margins of the lighter #dedede
 * columns, so it reads as thin border lines. The four strings passed in are shown as given, while
 * the labels are fixed text. A failure partway through the constructor leaves a partly built view
 * with no report.
 */
package cn.ralrinor.android.appwall.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralrinor.android.util.AppUtils;

/**
 * app信息主布局，双列结构，每列两行
 */
public class AppInfoView extends LinearLayout {
	// 第一层线性布局（默认）
	LinearLayout leftColumn=null;
	/**
	 * These = null initializers run right after super(context) and before the constructor body, so
	 * they never overwrite the views assigned there.
	 */
	LinearLayout rightColumn=null; // 双列
	/**
	 * Names follow position, not number order: the left column holds firstRow above secondRow, and
	 * the right column holds thirdRow above fourthRow.
	 */
	LinearLayout firstRow=null;
	LinearLayout thirdRow=null;
	LinearLayout secondRow=null;
	LinearLayout fourthRow=null; // 四行
	// 单元格布局
	RelativeLayout firstCell=null;
	RelativeLayout thirdCell=null;
	RelativeLayout secondCell=null;
	RelativeLayout fourthCell=null;	
	// 文字
	TextView sizeValue = null;
	TextView versionValue = null;
	TextView downloadValue = null;
	TextView timeValue = null;
	
	TextView sizeLabel = null;
	TextView versionLabel = null;
	TextView downloadLabel = null;
	TextView timeLabel = null;
	/**
	 * layout params
	 */
	RelativeLayout.LayoutParams sizeValueParams = null;
	RelativeLayout.LayoutParams versionValueParams = null;
	RelativeLayout.LayoutParams downloadValueParams = null;
	RelativeLayout.LayoutParams timeValueParams = null;
	
	RelativeLayout.LayoutParams sizeLabelParams = null;
	RelativeLayout.LayoutParams versionLabelParams = null;
	RelativeLayout.LayoutParams downloadLabelParams = null;
	RelativeLayout.LayoutParams timeLabelParams = null;
	
	LinearLayout.LayoutParams leftColumnParams = null;
	LinearLayout.LayoutParams rightColumnParams = null;
	LinearLayout.LayoutParams firstRowParams = null;
	LinearLayout.LayoutParams thirdRowParams = null;
	LinearLayout.LayoutParams secondRowParams = null;
	LinearLayout.LayoutParams fourthRowParams = null;
	
	RelativeLayout.LayoutParams firstCellParams = null;
	RelativeLayout.LayoutParams thirdCellParams = null;
	RelativeLayout.LayoutParams secondCellParams = null;
	RelativeLayout.LayoutParams fourthCellParams = null;	
	
	public AppInfoView(Context context,String sizeValueText,String versionValueText,String downloadValueText,String timeValueText) {
		super(context);
		try{
			// 第一层线性布局
			this.setOrientation(HORIZONTAL);
			this.setBackgroundColor(Color.parseColor("#c0c0c0"));
			// 双列
			leftColumn = new LinearLayout(context);
			leftColumn.setBackgroundColor(Color.parseColor("#dedede"));
			leftColumn.setOrientation(VERTICAL);
			rightColumn = new LinearLayout(context);
			rightColumn.setBackgroundColor(Color.parseColor("#dedede"));
			rightColumn.setOrientation(VERTICAL);
			
			// 四行
			firstRow = new LinearLayout(context);
			thirdRow = new LinearLayout(context);
			secondRow = new LinearLayout(context);
			fourthRow = new LinearLayout(context);
			
			// 四个相对布局
			firstCell = new RelativeLayout(context);
			thirdCell = new RelativeLayout(context);
			secondCell = new RelativeLayout(context);
			fourthCell = new RelativeLayout(context);
			
			/**
			 * 文本
			 */
			sizeValue = new TextView(context);
			sizeValue.setLines(1);
			sizeValue.setText(sizeValueText);
			sizeValue.setTextColor(Color.parseColor("#484848"));
			sizeValue.setTextSize(16);
			
			versionValue = new TextView(context);
			versionValue.setText(versionValueText);
			versionValue.setTextSize(16);
			versionValue.setLines(1);
			versionValue.setTextColor(Color.parseColor("#484848"));
			
			downloadValue = new TextView(context);
			downloadValue.setText(downloadValueText);
			downloadValue.setTextSize(16);
			downloadValue.setLines(1);
			downloadValue.setTextColor(Color.parseColor("#484848"));
			
			timeValue = new TextView(context);
			timeValue.setText(timeValueText);
			timeValue.setTextSize(16);
			timeValue.setLines(1);
			timeValue.setTextColor(Color.parseColor("#484848"));
			
			sizeLabel = new TextView(context);
			// IDs 101, 201, 301 and 401 are the anchors for each value's RIGHT_OF rule. Each pair
			// lives in its own cell, so an ID only needs to be unique within that cell, but
			// changing one means changing the matching rule below.
			sizeLabel.setId(101);
			sizeLabel.setText("软件大小：");
			sizeLabel.setTextSize(16);
			sizeLabel.setLines(1);
			sizeLabel.setTextColor(Color.parseColor("#484848"));
			
			versionLabel = new TextView(context);
			versionLabel.setId(201);
			versionLabel.setText("版本号：");
			versionLabel.setTextSize(16);
			versionLabel.setLines(1);
			versionLabel.setTextColor(Color.parseColor("#484848"));
			
			downloadLabel = new TextView(context);
			downloadLabel.setId(301);
			downloadLabel.setText("下载次数：");
			downloadLabel.setTextSize(16);
			downloadLabel.setLines(1);
			downloadLabel.setTextColor(Color.parseColor("#484848"));
			
			timeLabel = new TextView(context);
			timeLabel.setId(401);
			timeLabel.setText("时间：");
			timeLabel.setTextSize(16);
			timeLabel.setLines(1);
			timeLabel.setTextColor(Color.parseColor("#484848"));
			 
			
			/**
			 * INIT LAYOUT PARAMS
			 */
			
			sizeValueParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Each value sits right of its label. Upper-row cells pin both views to the cell
			// bottom and lower-row cells pin them to the top, so the two lines of text meet at the
			// middle of each column.
			sizeValueParams.addRule(RelativeLayout.RIGHT_OF,101);
			sizeValueParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			sizeValueParams.rightMargin = AppUtils.dpToPx(context, 10);
			
			versionValueParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			versionValueParams.addRule(RelativeLayout.RIGHT_OF,201);
			versionValueParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			versionValueParams.rightMargin = AppUtils.dpToPx(context, 15);
			
			downloadValueParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			downloadValueParams.addRule(RelativeLayout.RIGHT_OF,301);
			downloadValueParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			downloadValueParams.rightMargin = AppUtils.dpToPx(context, 10);
			
			timeValueParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			timeValueParams.addRule(RelativeLayout.RIGHT_OF,401);
			timeValueParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			timeValueParams.rightMargin = AppUtils.dpToPx(context, 15);
			
			sizeLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			sizeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Only the left column's labels get a 15dp left margin. The version and time labels
			// start flush with the right column's left edge.
			sizeLabelParams.leftMargin = AppUtils.dpToPx(context, 15);
			
			versionLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			versionLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			
			downloadLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			downloadLabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			downloadLabelParams.leftMargin = AppUtils.dpToPx(context, 15);
			
			timeLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			timeLabelParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			leftColumnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			// The FILL_PARENT height given to the constructor is replaced by a fixed 50dp, and the
			// grey root shows in the 1dp margins above and below each column.
			leftColumnParams.height = AppUtils.dpToPx(context, 50);
			leftColumnParams.topMargin = AppUtils.dpToPx(context, 1);
			leftColumnParams.bottomMargin = AppUtils.dpToPx(context, 1);
			// Both columns ask for FILL_PARENT width with weight 1, and this still splits the
			// width evenly. On a 720px root each column first measures 720px, and the resulting
			// -720px excess is shared as -360px each, leaving 360px per column.
			leftColumnParams.weight = 1.0f;
			
			rightColumnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			rightColumnParams.weight = 1.0f;
			rightColumnParams.height = AppUtils.dpToPx(context, 50);
			rightColumnParams.topMargin = AppUtils.dpToPx(context, 1);
			rightColumnParams.bottomMargin = AppUtils.dpToPx(context, 1);
			
			firstRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			// Rows split their column's 50dp height the same way: each first measures the full
			// height, and the equal weights then take half back, so each row gets half the column.
			firstRowParams.weight = 1.0f;
			
			thirdRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			thirdRowParams.weight = 1.0f;
			
			secondRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			secondRowParams.weight = 1.0f;
			
			fourthRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			fourthRowParams.weight = 1.0f;
			
			// Cell params use LinearLayout's FILL_PARENT constant. It is the same inherited
			// ViewGroup value as RelativeLayout's, so each cell fills its row.
			firstCellParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			thirdCellParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			
			secondCellParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			
			fourthCellParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
			
			/**
			 * 布局
			 */
			// 添加两列布局
			this.addView(leftColumn,leftColumnParams);
			this.addView(rightColumn,rightColumnParams);
			// 添加水平布局
			leftColumn.addView(firstRow, firstRowParams);
			leftColumn.addView(secondRow, secondRowParams);
			rightColumn.addView(thirdRow, thirdRowParams);
			rightColumn.addView(fourthRow, fourthRowParams);
			
			//添加相对布局
			firstRow.addView(firstCell, firstCellParams);
			secondRow.addView(secondCell, secondCellParams);
			thirdRow.addView(thirdCell, thirdCellParams);
			fourthRow.addView(fourthCell, fourthCellParams);
			
			// 添加文字
			firstCell.addView(sizeValue, sizeValueParams);
			firstCell.addView(sizeLabel, sizeLabelParams);
			// secondCell (left column, lower row) shows the download count, and thirdCell (right
			// column, upper row) shows the version.
			secondCell.addView(downloadValue, downloadValueParams);
			secondCell.addView(downloadLabel, downloadLabelParams);
			thirdCell.addView(versionValue, versionValueParams);
			thirdCell.addView(versionLabel, versionLabelParams);
			fourthCell.addView(timeValue, timeValueParams);
			fourthCell.addView(timeLabel, timeLabelParams);
			
		}catch(Exception e){
			
		}
	}

}
