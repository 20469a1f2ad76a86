/*
 * Single callback a LoadMoreListView makes when its footer button is clicked.
 */
package cn.ralrinor.android.appwall.widget;

/**
 * 上拉加载监听
 * 
 */
public interface LoadMoreListener {
	public void onLoadMore();
}
