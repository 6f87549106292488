package com.garneren.lib.router;

/**
 * Argument checks of the router library.
 */
final class Checks {

    private Checks() {
    }

    static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
