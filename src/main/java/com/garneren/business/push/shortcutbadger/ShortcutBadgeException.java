package com.garneren.business.push.shortcutbadger;

/**
 * A launcher badge could not be set.
 */
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
