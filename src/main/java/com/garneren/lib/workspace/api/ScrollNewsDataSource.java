/*
 * Contract for loading a whole NewsList object for scrolling news, with no parameters.
 */
package com.garneren.lib.workspace.api;

import com.garneren.lib.workspace.bean.NewsList;

public interface ScrollNewsDataSource {
    NewsList getScrollNews();
}
