package cn.ralrinor.android.model;

/**
 * Holds a list of items, its rsd and a count. The count is set separately and is not kept in step
 * with the list size.
 */
public class AdContainer {

    public AdItemList getItems() {
        return items;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(AdItemList items) {
        this.items = items;
    }

    public void setRsd(String rsd) {
        this.rsd = rsd;
    }

    int count;
    String rsd;
    AdItemList items;

}
