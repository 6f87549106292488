/*
 * Mutable pair of a title string and a time string.
 */
package com.garneren.business.mine.bean;

public class TitleTime {
    public String title;
    public String time;

    /**
     * Builds and fills a TitleTime in one call; neither argument is checked for null.
     */
    public static TitleTime of(String title, String time) {
        TitleTime title1 = new TitleTime();
        title1.title = title;
        title1.time = time;
        return title1;
    }
}
