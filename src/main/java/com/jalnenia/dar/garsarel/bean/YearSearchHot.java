package com.jalnenia.dar.garsarel.bean;

/**
 * A hot tag of the year search; activity_shows is the position it opens.
 */
public class YearSearchHot {
    private String title;
    private YearPos activity_shows;

    public String getTitle() {
        return title;
    }

    public YearPos getActivity_shows() {
        return activity_shows;
    }
}
