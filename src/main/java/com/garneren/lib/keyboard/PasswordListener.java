package com.garneren.lib.keyboard;

/**
 * Events of the password keypad: each edit reports the entered length and the full length; the
 * last digit reports the password and whether it is too simple.
 */
public interface PasswordListener {

    void onPasswordInput(String password, boolean tooSimple);

    void onInsert(int index, int length);

    void onDelete(int index, int length);

    void onClear(int index, int length);
}
