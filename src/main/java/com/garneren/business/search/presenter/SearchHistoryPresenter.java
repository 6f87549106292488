/*
 * Loads and updates the search history for one entrance. Each call uses the remote or the local
 * source, depending on SearchManager's isUseV2Api flag, and pushes the results to the HistoryView.
 * Saving and clearing both end by reloading the list. Every subscription goes into one
 * CompositeDisposable, which detachView clears.
 */
package com.garneren.business.search.presenter;

import com.garneren.business.search.api.LocalSearchSource;
import com.garneren.business.search.api.RemoteSearchSource;
import com.garneren.business.search.view.HistoryView;
import com.garneren.business.search.SearchManager;
import com.garneren.lib.search.util.StringUtils;
import com.garneren.lib.search.base.BasePresenter;
import com.garneren.lib.search.db.history.HistoryBean;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPresenter extends BasePresenter<HistoryView> {

    /**
     * Holds every subscription started here so detachView can cancel them together; clear leaves
     * the container usable if the presenter is attached again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public void search(final String word, final String entrance) {
        // An empty word is neither saved nor reloaded, so the shown history stays as it was.
        if (StringUtils.isEmpty(word)) {
            return;
        }

        // The list is reloaded only after the save reports back, so loadHistory fetches a list
        // that includes the new word; the Boolean result is not checked.
        Disposable disposable = (SearchManager.getInstance().isUseV2Api() ?
                RemoteSearchSource.saveHistory(word, entrance) : LocalSearchSource.saveHistory(word, entrance))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        loadHistory(entrance);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        disposables.add(disposable);
    }

    public void clearHistory(final String entrance) {
        Disposable disposable = (SearchManager.getInstance().isUseV2Api() ?
                RemoteSearchSource.clearHistory(entrance) : LocalSearchSource.clearHistory(entrance))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Empties the list on screen at once, before the reload below returns, so
                        // cleared entries don't linger while the source responds.
                        getView().showHistory(new ArrayList<HistoryBean>());
                        loadHistory(entrance);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

        disposables.add(disposable);
    }

    /**
     * Hands the whole fetched list to the view; search and clearHistory both end here.
     */
    public void loadHistory(String entrance) {
        Disposable disposable = (SearchManager.getInstance().isUseV2Api() ?
                RemoteSearchSource.getHistory(entrance) : LocalSearchSource.getHistory(entrance))
                .subscribe(new Consumer<List<HistoryBean>>() {
                    @Override
                    public void accept(List<HistoryBean> historyBeans) throws Exception {
                        getView().showHistory(historyBeans);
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
        // Cancelled before the base detach so no pending callback reaches getView after the view
        // is gone.
        disposables.clear();

        super.detachView(retainInstance);
    }
}
