package com.garneren.lib.search.base;

/**
 * MVP view.
 */
public interface MvpView {

}
