package com.garneren.lib.adapter.base;

/**
 * Shows or hides the views of a row by id (LoadMoreController applies its state through it).
 */
public interface ViewController {

    void setVisible(int id, boolean visible);
}
