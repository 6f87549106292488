package com.garneren.lib.widget;

/**
 * Told when the back icon of a PascToolbar is pressed.
 */
public interface BackIconClickListener {

    void onBackIconClick();
}
