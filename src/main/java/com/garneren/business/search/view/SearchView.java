/*
 * Lets a presenter push results, suggestions and the current keyword to the search screen.
 */
package com.garneren.business.search.view;

import com.garneren.business.search.model.SearchItem;
import com.garneren.lib.search.base.MvpView;

import java.util.List;

public interface SearchView extends MvpView {

    void showSearchResults(List<SearchItem> searchItems);

    void showSuggestions(List<Object> searchSuggestions);

    void showKeyword(String keyword);
}
