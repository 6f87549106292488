/*
 * Feeds the search screen three kinds of data: related words for a typed word, and a keyword and
 * hot searches for an entrance. Each load uses the remote or the local source, depending on
 * SearchManager's isUseV2Api flag. It trims list results to a fixed size and hands them to the
 * SearchView. All subscriptions share one CompositeDisposable, which is cleared on detach.
 */
package com.garneren.business.search.presenter;

import com.garneren.business.search.api.LocalSearchSource;
import com.garneren.business.search.api.RemoteSearchSource;
import com.garneren.business.search.model.SearchHotWords;
import com.garneren.business.search.model.SearchItem;
import com.garneren.business.search.view.SearchView;
import com.garneren.business.search.SearchManager;
import com.garneren.lib.search.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public class SearchSuggestionPresenter extends BasePresenter<SearchView> {

    /**
     * Collects all three kinds of load so detachView can cancel any that are still pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public void loadRelatedWords(String word) {
        Disposable disposable = (SearchManager.getInstance().isUseV2Api() ?
                RemoteSearchSource.getRelatedWords(word) : LocalSearchSource.getRelatedWords(word))
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleHotWords((SearchHotWords)o);
                    }

                    public void handleHotWords(SearchHotWords hotWords) throws Exception {
                        List<SearchItem> items = hotWords.getHotWordItems();

                        // Keeps at most six related words: 10 items give the first 6, while 4
                        // items give all 4. subList returns a view backed by the original list,
                        // not a copy.
                        List<SearchItem> filteredItems = items.size() >= 6 ? items.subList(0, 6) : items;

                        getView().showSearchResults(filteredItems);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        disposables.add(disposable);
    }

    public void loadKeyword(String entrance) {
        Disposable disposable = (SearchManager.getInstance().isUseV2Api() ?
                RemoteSearchSource.getKeyword(entrance) : LocalSearchSource.getKeyword(entrance))
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The keyword string goes straight to the view without filtering.
                        getView().showKeyword(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        disposables.add(disposable);
    }

    public void loadHotSearch(String entrance) {
        Disposable disposable = (SearchManager.getInstance().isUseV2Api()?
                RemoteSearchSource.getHotSearch(entrance):LocalSearchSource.getHotSearch(entrance))
                .subscribe(new Consumer<List<Object>>() {
                    @Override
                    public void accept(List<Object> searchItems) throws Exception {
                        // Caps hot searches at eight: 12 entries show the first 8, while 5 entries
                        // show all 5. The elements stay untyped Objects and pass through
                        // unchanged.
                        List<Object> items = searchItems.size() >= 8 ? searchItems.subList(0, 8) : searchItems;

                        getView().showSuggestions(items);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        disposables.add(disposable);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Done before the base detach so pending results are not delivered to a detached view.
        disposables.clear();

        super.detachView(retainInstance);
    }
}
