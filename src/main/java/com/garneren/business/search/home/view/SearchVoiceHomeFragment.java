/*
 * Search home screen. A SearchTagView shows history, hot words and related-word suggestions; after
 * a search it switches to a StatusView that wraps a list of results grouped by type. Keywords from
 * taps and from the editor all go through search, which picks one of two repositories, keeps only
 * the latest request alive and groups the answer by type. Tapping a group title opens
 * MoreSearchActivity with the last keyword, the group's type and the entrance.
 */
package com.garneren.business.search.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garneren.business.search.R;
import com.garneren.business.search.SearchManager;
import com.garneren.business.search.customview.RetryListener;
import com.garneren.business.search.customview.SearchActionListener;
import com.garneren.business.search.customview.SearchTagView;
import com.garneren.business.search.customview.StatusView;
import com.garneren.business.search.home.model.request.SearchRequest;
import com.garneren.business.search.model.SearchItem;
import com.garneren.business.search.more.model.SearchResult;
import com.garneren.business.search.more.remote.AppRepository;
import com.garneren.business.search.more.remote.SmtAppRepository;
import com.garneren.business.search.more.view.MoreSearchActivity;
import com.garneren.business.search.more.view.SearchResultAdapter;
import com.garneren.business.search.presenter.SearchHistoryPresenter;
import com.garneren.business.search.presenter.SearchSuggestionPresenter;
import com.garneren.business.search.view.HistoryView;
import com.garneren.business.search.view.SearchView;
import com.garneren.lib.search.AppConfig;
import com.garneren.lib.search.SearchGroupImpl;
import com.garneren.lib.search.base.BaseMvpFragment;
import com.garneren.lib.search.base.CompositePresenter;
import com.garneren.lib.search.db.history.HistoryBean;
import com.garneren.lib.search.holder.Suggestion;
import com.garneren.lib.search.util.StringUtils;
import com.garneren.lib.widget.toolbar.ClearEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 搜索首页：搜索框下是搜索历史、热门搜索和输入时的联想词；搜索后按类型分组显示结果，
 * 每组的"查看更多"打开该类型的 {@link MoreSearchActivity}。参数 entranceLocation 为搜索入口（默认 "1"）。
 */
public class SearchVoiceHomeFragment extends BaseMvpFragment<CompositePresenter> implements SearchView, HistoryView {

    static final String ARG_ENTRANCE = "entranceLocation";
    private static final String DEFAULT_ENTRANCE = "1";
    /**
     * 搜索来源，固定为2
     */
    private static final String SOURCE = "2";

    private SearchSuggestionPresenter suggestionPresenter;
    private SearchHistoryPresenter historyPresenter;
    private SearchTagView searchTagView;
    private StatusView statusView;
    private SearchResultAdapter adapter;
    private String entrance = DEFAULT_ENTRANCE;
    /**
     * The last word passed to search, reused by retry and by openMore.
     */
    private String keyword;
    /**
     * The search in flight. It is disposed before a new search starts and in onDestroyView, so a
     * late answer cannot overwrite a newer query or touch a destroyed view.
     */
    private Disposable searchDisposable;

    @Override
    @SuppressWarnings("unchecked")
    public CompositePresenter createPresenter() {
        // Both presenters are kept in fields so the listeners below can call each one directly;
        // only the composite is returned.
        suggestionPresenter = new SearchSuggestionPresenter();
        historyPresenter = new SearchHistoryPresenter();
        CompositePresenter presenter = new CompositePresenter();
        presenter.addPresenter(suggestionPresenter, historyPresenter);
        return presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A missing or empty entrance argument keeps DEFAULT_ENTRANCE "1".
        if (getArguments() != null && !StringUtils.isEmpty(getArguments().getString(ARG_ENTRANCE))) {
            entrance = getArguments().getString(ARG_ENTRANCE);
        }
        searchTagView = new SearchTagView(getActivity());
        // The result list lives inside the status view, which swaps it with loading, empty and
        // error states; searchTagView then hosts the status view as its content.
        statusView = (StatusView) inflater.inflate(R.layout.pasc_search_result_view, container, false);
        RecyclerView resultView = statusView.findViewById(R.id.rv_search_result);
        statusView.setContentView(resultView);
        resultView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new SearchResultAdapter();
        adapter.bindToRecyclerView(resultView);
        searchTagView.setContent(statusView);
        // false is the side that text edits return to, and search passes true before loading. So
        // the screen starts on history, hot words and suggestions rather than results.
        searchTagView.switchContent(false);
        return searchTagView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SearchTagView.KeywordClickListener keywordListener = new SearchTagView.KeywordClickListener() {
            @Override
            public void onKeywordClick(Suggestion bean, boolean historyEnable) {
                // The tapped word is first copied into the search box so the box and the results
                // match; historyEnable decides whether the word is recorded.
                searchTagView.setKeyword(bean.keyword());
                search(bean.keyword(), historyEnable);
            }
        };
        searchTagView.setHistoryTitle(getString(R.string.search_history_title))
                .setHotTitle(getString(R.string.search_hot_title))
                .setHistoryItemListener(keywordListener)
                .setHotItemListener(keywordListener)
                .setAssignItemListener(keywordListener)
                .setEditorActionListener(new SearchActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event, boolean result) {
                        // Searches whatever is typed, passing the listener's result flag on as the
                        // record flag. Returning true consumes the action.
                        search(searchTagView.getKeyword(), result);
                        return true;
                    }
                })
                .setEditTextChangeListener(new ClearEditText.EditTextChangeListener() {
                    @Override
                    public void onTextChanged(String text) {
                        // Any edit leaves the results and returns to the suggestions. Empty text
                        // clears the suggestion list instead of asking for related words.
                        searchTagView.switchContent(false);
                        if (StringUtils.isEmpty(text)) {
                            searchTagView.setAssignData(new ArrayList<SearchItem>());
                        } else {
                            suggestionPresenter.loadRelatedWords(text);
                        }
                    }
                })
                .setDismissListener(new ClearEditText.IconDismissListener() {
                    @Override
                    public void onIconDismiss() {
                        searchTagView.switchContent(false);
                    }
                })
                .setDeleteConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the history of this entrance only.
                        historyPresenter.clearHistory(entrance);
                    }
                })
                .setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
        statusView.setTryListener(new RetryListener() {
            @Override
            public void onRetry() {
                // Retry repeats the last keyword without recording it in history again.
                search(keyword, false);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Object item = adapter.getItem(position);
                // Rows are either group titles or result items. A title opens the full list for
                // its group's type, and an item goes to the configured item-click handler.
                if (item instanceof SearchResultAdapter.GroupTitle) {
                    openMore(((SearchResultAdapter.GroupTitle) item).group.searchType());
                } else if (item instanceof com.garneren.lib.search.SearchItem) {
                    AppConfig.getInstance().getApiGet().onItemClick(getActivity(), (com.garneren.lib.search.SearchItem) item);
                }
            }
        });

        suggestionPresenter.loadKeyword(entrance);
        suggestionPresenter.loadHotSearch(entrance);
        historyPresenter.loadHistory(entrance);
    }

    /**
     * 搜索关键字；record 为 true 时记入该入口的搜索历史
     */
    void search(final String word, boolean record) {
        // Empty words are ignored, so neither the history nor the screen changes.
        if (StringUtils.isEmpty(word)) {
            return;
        }
        keyword = word;
        // History is written before the request goes out, so the word stays in history even if the
        // search fails.
        if (record) {
            historyPresenter.search(word, entrance);
        }
        searchTagView.switchContent(true);
        statusView.showLoading();
        // Disposing the previous search keeps its answer from overwriting this one's results.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        // Asks for all types at once with source "2". The paged per-type requests are built in
        // MoreSearchActivity.
        SearchRequest request = SearchRequest.ofAll(SOURCE, word, entrance);
        // The flag chooses between the two repositories; both take the same SearchRequest and
        // return a SearchResult.
        Single<SearchResult> result = SearchManager.getInstance().isUseV2Api()
                ? AppRepository.getSearchResult(request) : SmtAppRepository.getSearchResult(request);
        searchDisposable = result.subscribe(new Consumer<SearchResult>() {
            @Override
            public void accept(SearchResult searchResult) {
                // The captured word labels the groups, not the keyword field.
                showGroups(word, searchResult.items);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                statusView.showError();
            }
        });
    }

    /**
     * 结果按类型分组，组的顺序为各类型第一次出现的顺序
     */
    private void showGroups(String word, List<com.garneren.lib.search.SearchItem> items) {
        // A LinkedHashMap keeps groups in first-seen order. Items typed A, B, A give group A with
        // 2 items, then group B with 1.
        Map<String, SearchGroupImpl<com.garneren.lib.search.SearchItem>> groups = new LinkedHashMap<>();
        for (com.garneren.lib.search.SearchItem item : items) {
            SearchGroupImpl<com.garneren.lib.search.SearchItem> group = groups.get(item.searchType());
            if (group == null) {
                group = new SearchGroupImpl<>();
                group.type = item.searchType();
                group.query = word;
                group.data = new ArrayList<>();
                groups.put(group.type, group);
            }
            group.data.add(item);
        }
        // No items means no groups, which is shown as the empty state rather than an empty list.
        if (groups.isEmpty()) {
            statusView.showEmpty();
            return;
        }
        adapter.setGroups(word, new ArrayList<>(groups.values()));
        statusView.showContent();
    }

    private void openMore(String searchType) {
        Intent intent = new Intent(getActivity(), MoreSearchActivity.class);
        // keyword is the last searched word, which can differ from text typed since then.
        intent.putExtra(MoreSearchActivity.EXTRA_KEYWORD, keyword);
        intent.putExtra(MoreSearchActivity.EXTRA_SEARCH_TYPE, searchType);
        intent.putExtra(MoreSearchActivity.EXTRA_ENTRANCE, entrance);
        startActivity(intent);
    }

    @Override
    public void showSearchResults(List<SearchItem> searchItems) {
        // Related-word suggestions fill the assign list under the search box.
        searchTagView.setAssignData(searchItems);
    }

    /**
     * 热门搜索：服务端给出的每项是关键字
     */
    @Override
    public void showSuggestions(List<Object> searchSuggestions) {
        // Each hot entry becomes text through String.valueOf and gets an empty second text.
        List<SearchItem> hot = new ArrayList<>();
        for (Object suggestion : searchSuggestions) {
            hot.add(new SearchItem(String.valueOf(suggestion), ""));
        }
        searchTagView.setHotData(hot);
    }

    @Override
    public void showKeyword(String keyword) {
        // An empty keyword keeps the existing hint.
        if (!StringUtils.isEmpty(keyword)) {
            searchTagView.setSearchHint(keyword);
        }
    }

    @Override
    public void showHistory(List<HistoryBean> list) {
        searchTagView.setHistoryData(list);
    }

    @Override
    public void onDestroyView() {
        // Disposed before super, so a late answer does not reach views being destroyed.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        super.onDestroyView();
    }
}
