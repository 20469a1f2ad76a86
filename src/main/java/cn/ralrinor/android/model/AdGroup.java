/*
 * Groups a page of ad summaries with a count, an rsd and a page index. appendList merges further
 * AdList pages into the held list. count changes only through setCount and addCount, so callers
 * keep it in step with the list themselves.
 */
package cn.ralrinor.android.model;

/**
 * 广告组合
 */
public class AdGroup{


    int count;
    String rsd;
    AdList list;
    int pageIndex;

    public String getRsd() {
        return rsd;
    }

    public void setRsd(String rsd) {
        this.rsd = rsd;
    }


    public void setList(AdList list) {
        this.list = list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
    
    /**
     * Creates the list even when adList is null, so getList returns non-null after any call. Each
     * element is cast to AdSummary; an element of another type throws ClassCastException after the
     * earlier elements have already been added.
     */
    public void appendList(AdList adList) {
        if (list == null) {
            list = new AdList();
        }
        if (adList == null) {
            return;
        }

        for(int i=0;i<adList.size();i++){
            list.add((AdSummary) adList.get(i));
        }
    }

    public void addCount(int offset) {
        count += offset;
    }

    public AdList getList() {
        return list;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
