/*
 * Opens AdActivity with action "V" for a tapped related app. The matching AdInfo from the load
 * thread's appList is passed as the Serializable extra "relatapp".
 */
package cn.ralrinor.android.appwall.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralrinor.android.AdActivity;

import java.io.Serializable;

class RelatedAppClickListener implements AdapterView.OnItemClickListener {
	RelatedAppClickListener(AppListLoadThread appListLoadThread) {
		this.owner = appListLoadThread;
	}

	final AppListLoadThread owner;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(this.owner.context, AdActivity.class);
		intent.setAction("V");
		// position indexes appList directly, so the grid adapter's items must be in the same order
		// as the list AppListLoadThread posted, and each item must be Serializable for this cast.
		intent.putExtra("relatapp", (Serializable) this.owner.appList.getItems().get(position));
		this.owner.context.startActivity(intent);

	}

}
