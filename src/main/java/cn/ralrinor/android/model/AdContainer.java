package cn.ralrinor.android.model;

/**
 * Holds a named list of items and a count. The count is set separately and is not kept in step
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

    public void setName(String name) {
        this.name = name;
    }

    int count;
    String name;
    AdItemList items;

}
