package com.garneren.lib.workspace.bean;

/**
 * The current weather shown on the home page: temperature, condition text and city.
 */
public class Weather {

    public String tmp;
    public String cond_txt;
    public String city;
}
