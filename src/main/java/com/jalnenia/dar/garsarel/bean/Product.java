package com.jalnenia.dar.garsarel.bean;

/**
 * A shop product in the list; data is its cover material.
 */
public class Product {
    private int id;
    private String title;
    private YearMaterial data;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public YearMaterial getData() {
        return data;
    }
}
