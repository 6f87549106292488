/*
 * Immutable description of one menu row: an int icon value, a name, a subtitle and a description,
 * all fixed at construction.
 */
package com.garneren.business.mine.bean;

public class MenuItem {
    public final int icon;
    public final String name;
    public final String  subtitle;
    public final  String desc;

    public MenuItem(int icon, String name, String subtitle,String desc) {
        this.icon = icon;
        this.name = name;
        this.subtitle = subtitle;
        this.desc = desc;
    }
}
