package com.jalnenia.dar.garsarel.bean;

/**
 * A hot search entry. object_id is the spot it opens; it stays a primitive int because it goes
 * through putExtra/getIntExtra.
 */
public class Search {
    private String name;
    private int sort_num;
    private int object_id;

    public String getName() {
        return name;
    }

    public int getSort_num() {
        return sort_num;
    }

    public int getObject_id() {
        return object_id;
    }
}
