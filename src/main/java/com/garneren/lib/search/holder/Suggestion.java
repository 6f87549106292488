/*
 * Search suggestion exposing the keyword text and its type.
 */
package com.garneren.lib.search.holder;

public interface Suggestion {

    String keyword();

    String type();

}
