package cn.ralrinor.android.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.SimpleExpandableListAdapter;

import cn.ralrinor.android.util.AppUtils;
import cn.ralrinor.android.util.FileUtils;
import cn.ralrinor.android.util.LocaleStrings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The download manager ("J"): one group, titled with the count, listing the downloads recorded in
 * the download-list prefs with their progress, refreshed each second while any remain; a long
 * press on a stopped one offers "download again".
 */
class DownloadPanel extends LinearLayout {
	final Context context;
	ExpandableListView listView;
	int position;
	SimpleExpandableListAdapter adapter;
	SharedPreferences prefs;
	Map downloads;
	Map records;
	List rows = new ArrayList();
	Map titleRow = new HashMap();
	List groups = new ArrayList();
	List currentGroup = new ArrayList();
	Collection values;
	Iterator iterator;
	String key;
	Map currentItem;
	String[] parts;

	DownloadPanel(Context context) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		prefs = AppUtils.getPrefs(context, FileUtils.DOWNLOAD_PREFS);
		// The adapter draws from these lists: one title row and one child list, which later
		// refreshes fill in place.
		rows.add(titleRow);
		groups.add(currentGroup);
		listView = new ExpandableListView(context);
		adapter = new SimpleExpandableListAdapter(context, rows, android.R.layout.simple_expandable_list_item_1,
				new String[] { "titel" }, new int[] { android.R.id.text1 }, groups, android.R.layout.simple_list_item_2,
				new String[] { "APKNAME", "APKPRO" }, new int[] { android.R.id.text1, android.R.id.text2 });
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setOnCreateContextMenuListener(new ContextMenuCreator(this));
		// Height 0 with weight 1 gives the list all the space the close button leaves.
		addView(listView, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 0, 1));
		Button close = new Button(context);
		close.setText(LocaleStrings.getString("ok"));
		close.setOnClickListener(new FinishClickListener(this));
		addView(close, new LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		DownloadProgressUpdater updater = new DownloadProgressUpdater(this);
		// The first refresh runs on this thread, so rows exist before the group is expanded and
		// before the updater thread starts.
		new DownloadListRefresher(updater).run();
		listView.expandGroup(0);
		// From here on, the updater runs on its own thread.
		new Thread(updater).start();
	}
}
