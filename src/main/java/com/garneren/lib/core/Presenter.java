/*
 * Generic presenter contract whose single operation binds a view object of type T.
 */
package com.garneren.lib.core;

public interface Presenter<T> {
    void attachView(T view);
}
