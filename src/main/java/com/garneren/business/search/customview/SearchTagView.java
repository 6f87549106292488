/*
 * Builds a search header: a query field with back and cancel controls, a grid of assigned entries,
 * a grid of hot keywords, a flow of history tags with a delete control, and a container for result
 * content. Callers push lists in through setHistoryData, setHotData and setAssignData, which
 * refill lists the adapters already hold, and register listeners through chained setters. Tapping
 * a hot or history item, or pressing the keyboard's search action, sends the keyword to
 * handleKeyword on the AppConfig API and passes its boolean to the matching listener.
 * switchContent flips between the keyword panels and the content container.
 */
package com.garneren.business.search.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garneren.business.search.R;
import com.garneren.business.search.SearchManager;
import com.garneren.business.search.customview.flowlayout.FlowLayout;
import com.garneren.business.search.customview.flowlayout.TagFlowLayout;
import com.garneren.lib.search.AppConfig;
import com.garneren.lib.search.holder.Suggestion;
import com.garneren.lib.search.util.KeyboardUtils;
import com.garneren.lib.search.util.StringUtils;
import com.garneren.lib.search.util.ToastUtils;
import com.garneren.lib.widget.toolbar.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 1. 标头
 * 2. 分配搜索
 * 3. 热门搜索
 * 4. 历史记录
 */

public class SearchTagView extends FrameLayout {
    /**
     * Forwarded from the field's clear-icon dismiss callback. Stays null unless setDismissListener
     * is called.
     */
    private ClearEditText.IconDismissListener dismissListener;
    /**
     * historyEnable carries the boolean handleKeyword returned for hot and history taps. Assign
     * taps always pass false.
     */
    public interface KeywordClickListener {
        void onKeywordClick(Suggestion bean, boolean historyEnable);
    }

    private View backView;
    private ClearEditText etSearch;
    private View cancelView;
    private ViewGroup contentLayout;
    private View rootView;
    private TextView hotSearchTitle;
    private TextView historyTitle;
    private TagFlowLayout historyFlowLayout;
    private LinearLayout historyTipLayout;
    private View historyDeleteView;
    private GridView assignGrid;
    private View assignLayout;
    private GridView hotGrid;
    private View keywordLayout;
    private View.OnClickListener confirmDeleteListener;
    private View.OnClickListener cancelDeleteListener;

    private Context context;
    private Activity activity;

    private HistoryTagAdapter historyAdapter;  // 历史记录adapter
    private HotAdapter hotAdapter;           // 热门推荐adapter
    private AssignAdapter assignAdapter;

    /**
     * These lists are given to their adapters once in initView, so the data setters clear and
     * refill them in place instead of replacing them. Otherwise the adapters would keep drawing
     * the old lists.
     */
    private List<Suggestion> historyData = new ArrayList<>();
    private List<Suggestion> hotData = new ArrayList<>();
    private List<Suggestion> assignData = new ArrayList<>();

    private KeywordClickListener historyItemListener;
    private KeywordClickListener hotItemListener;
    private KeywordClickListener assignItemListener;
    private SearchActionListener editorActionListener;

    public ClearEditText getEtSearch() {
        return etSearch;
    }

    private void initView() {
        backView = findViewById(com.garneren.business.search.R.id.iv_back);
        rootView = findViewById(com.garneren.business.search.R.id.rv_root_view);
        contentLayout = findViewById(R.id.fl_content);
        assignGrid = findViewById(com.garneren.business.search.R.id.gv_assign);
        hotGrid = findViewById(R.id.gv_search_hot);
        assignLayout = findViewById(com.garneren.business.search.R.id.ll_assign);
        etSearch = findViewById(R.id.et_search);
        cancelView = findViewById(R.id.tv_search_cancel);
        historyTipLayout = findViewById(R.id.ll_history_tip);
        historyDeleteView = findViewById(R.id.iv_search_history_delete);
        historyFlowLayout = findViewById(R.id.flow_history);
        hotSearchTitle = findViewById(R.id.tv_hot_search);
        historyTitle = findViewById(R.id.tv_history);
        keywordLayout = findViewById(R.id.ll_keyword_layout);

        // initView must run after the layout is inflated, because every lookup here searches the
        // inflated children.
        historyAdapter = new HistoryTagAdapter(context, historyData);
        historyFlowLayout.setAdapter(historyAdapter);
        historyFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The tapped bean is read by position from the same list the adapter draws. It is
                // saved first, then the keyboard is hidden and the keyword written into the field
                // through setKeyword, and the listener is told last, with the save result.
                Suggestion bean = historyData.get(position);
                boolean result = saveKeyword(bean.keyword());
                KeyboardUtils.hideKeyboard(etSearch, getContext());
                setKeyword(bean.keyword());
                if (historyItemListener != null) {
                    historyItemListener.onKeywordClick(bean, result);
                }
                return false;
            }
        });

        hotAdapter = new HotAdapter(context, hotData);
        hotGrid.setAdapter(hotAdapter);

        assignAdapter = new AssignAdapter(context, assignData);
        assignGrid.setAdapter(assignAdapter);
        assignGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Assign taps only notify the listener. Nothing is saved, the keyboard stays, and
                // the field text is left unchanged.
                if (assignItemListener != null) {
                    assignItemListener.onKeywordClick(assignData.get(position), false);
                }
            }
        });

        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Uses the same order as history taps: save, hide the keyboard, fill the field,
                // then notify with the save result.
                Suggestion bean = hotData.get(position);
                boolean result = saveKeyword(bean.keyword());
                KeyboardUtils.hideKeyboard(etSearch, getContext());
                setKeyword(bean.keyword());
                if (hotItemListener != null) {
                    hotItemListener.onKeywordClick(bean, result);
                }
            }
        });

        // This relies on activity being set before initView runs; with a non-Activity context no
        // touch listener is installed.
        hideKeyboardOnTouch(rootView);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is cleared and the keyboard hidden before the activity handles back. With
                // a non-Activity context only this step runs.
                setInputFocus(false);
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        historyDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                showDeleteDialog(view);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any other IME action returns false, so the field's default handling still
                // applies.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }

                // With history disabled, an empty query is refused: a toast is shown and true
                // consumes the action, so searchKeyword and the caller's listener never run.
                if (!SearchManager.getInstance().isHistoryEnabled() && StringUtils.isEmpty(getKeyword())) {
                    ToastUtils.showToast("请输入搜索内容");
                    KeyboardUtils.hideKeyboard(etSearch, getContext());
                    return true;
                }

                // The listener's return value becomes this callback's return value. Without a
                // listener, false is returned after the keyword has still been saved.
                boolean result = searchKeyword();
                KeyboardUtils.hideKeyboard(etSearch, getContext());
                if (editorActionListener != null) {
                    return editorActionListener.onEditorAction(v, actionId, event, result);
                }

                return false;
            }
        });

        etSearch.setIconDismissListener(new ClearEditText.IconDismissListener() {
            @Override
            public void onIconDismiss() {
                if (dismissListener != null) {
                    dismissListener.onIconDismiss();
                }
            }
        });
    }


    /**
     * The cast is unchecked, so saveKeyword, which passes this result on, expects the view to be
     * built from an Activity context.
     */
    public Activity getActivity() {
        return (Activity) context;
    }

    public SearchTagView(Context context) {
        this(context, null);
    }

    public SearchTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * context and activity are stored before inflation and initView, because hideKeyboardOnTouch
     * inside initView returns early while activity is null. activity stays null for non-Activity
     * contexts.
     */
    public SearchTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        LayoutInflater.from(context).inflate(com.garneren.business.search.R.layout.pasc_search_action_view, this, true);
        initView();
    }

    /**
     * An empty list hides both the history title row and the tag flow. The tag adapter is
     * refreshed through its own notifyDataChanged.
     */
    public <T extends Suggestion> void setHistoryData(List<T> dataList) {
        historyData.clear();
        historyData.addAll(dataList);

        historyAdapter.notifyDataChanged();

        int visible = historyData.size() > 0 ? View.VISIBLE : View.GONE;
        historyTipLayout.setVisibility(visible);
        historyFlowLayout.setVisibility(visible);
    }

    /**
     * An empty list hides both the hot title and the grid.
     */
    public <T extends Suggestion> void setHotData(List<T> dataList) {
        hotData.clear();
        hotData.addAll(dataList);
        hotAdapter.notifyDataSetChanged();

        int visible = hotData.size() > 0 ? View.VISIBLE : View.GONE;
        hotSearchTitle.setVisibility(visible);
        hotGrid.setVisibility(visible);
    }

    /**
     * The column count is chosen before the data is copied. One to four items get one column each,
     * so 3 items sit in one row of 3. Five or six items get 3 columns, so 5 lay out as 3 then 2.
     * Zero or seven and more get 4 columns. An empty list also hides the whole assign section.
     */
    public <T extends Suggestion> void setAssignData(List<T> dataList) {
        int number = dataList.size();
        if (number > 0 && number <= 4) {
            assignGrid.setNumColumns(number);
        } else if (number >= 5 && number <= 6) {
            assignGrid.setNumColumns(3);
        } else {
            assignGrid.setNumColumns(4);
        }

        assignData.clear();
        assignData.addAll(dataList);
        assignAdapter.notifyDataSetChanged();

        int visible = assignData.size() > 0 ? View.VISIBLE : View.GONE;
        assignLayout.setVisibility(visible);
    }

    public SearchTagView setCancelVisible(boolean show) {
        cancelView.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public SearchTagView setDeleteConfirmListener(OnClickListener listener) {
        this.confirmDeleteListener = listener;
        return this;
    }

    public SearchTagView setDeleteCancelListener(OnClickListener listener) {
        this.cancelDeleteListener = listener;
        return this;
    }

    public SearchTagView setHistoryTitle(CharSequence text) {
        historyTitle.setText(text);
        return this;
    }

    public SearchTagView setHotTitle(CharSequence text) {
        hotSearchTitle.setText(text);
        return this;
    }

    /**
     * 设置搜索关键字
     */
    public void setKeyword(CharSequence keyword) {
        setKeywordWithCallback(keyword, false);
    }

    /**
     * The flag is handed to the field before setText, so it is already set when the text changes.
     * The cursor then moves to the end: position 3 for "abc", 0 for null or empty. Any exception
     * from setSelection is ignored.
     */
    public void setKeywordWithCallback(CharSequence keyword, boolean callback) {
        etSearch.setChangeCallBack(callback);
        etSearch.setText(keyword);
        int len = StringUtils.isEmpty(keyword) ? 0 : keyword.length();
        try {
            etSearch.setSelection(len);
        } catch (Exception e) {
        }
    }

    public SearchTagView setHotItemListener(KeywordClickListener hotItemListener) {
        this.hotItemListener = hotItemListener;
        return this;
    }

    public SearchTagView setAssignItemListener(KeywordClickListener assignItemListener) {
        this.assignItemListener = assignItemListener;
        return this;
    }

    public SearchTagView setHistoryItemListener(KeywordClickListener historyItemListener) {
        this.historyItemListener = historyItemListener;
        return this;
    }

    public SearchTagView setEditTextChangeListener(ClearEditText.EditTextChangeListener recognizer) {
        etSearch.setEditTextChangeListener(recognizer);
        return this;
    }

    public SearchTagView setEditorActionListener(SearchActionListener listener) {
        this.editorActionListener = listener;
        return this;
    }

    public SearchTagView setSearchHint(CharSequence text) {
        etSearch.setHint(text);
        return this;
    }

    /**
     * 清除删除按钮点击监听
     */
    public SearchTagView setDismissListener(ClearEditText.IconDismissListener dismisslistener) {
        this.dismissListener = dismisslistener;
        return this;
    }

    public SearchTagView setBackVisible(boolean show) {
        if (backView != null) {
            backView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public SearchTagView setCancelClickListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
        return this;
    }

    /**
     * Removes any earlier view, so the container holds only the latest one. It stays hidden until
     * switchContent(true) is called.
     */
    public SearchTagView setContent(View view) {
        contentLayout.removeAllViews();
        contentLayout.addView(view);
        return this;
    }

    /**
     * Exactly one of the keyword panels and the content container is visible after each call.
     */
    public void switchContent(boolean showContent) {
        keywordLayout.setVisibility(showContent ? View.GONE : View.VISIBLE);
        contentLayout.setVisibility(showContent ? View.VISIBLE : View.GONE);
    }

    public String getKeyword() {
        return etSearch.getText().toString();
    }

    public void setInputFocus(boolean focus) {
        if (focus) {
            KeyboardUtils.showKeyboard(etSearch, getContext());
        } else {
            etSearch.clearFocus();
            KeyboardUtils.hideKeyboard(etSearch, getContext());
        }
    }

    /**
     * Saves the current field text. The editor action passes this boolean as the last argument to
     * SearchActionListener.
     */
    boolean searchKeyword() {
        return saveKeyword(getKeyword());
    }

    /**
     * Calls handleKeyword on the API from AppConfig with the activity from getActivity. The
     * boolean it returns becomes the flag that the hot and history listeners receive.
     */
    boolean saveKeyword(String keyword) {
        return AppConfig.getInstance().getApiGet().handleKeyword(getActivity(), keyword);
    }

    /**
     * 用户点击delete按钮再次二次确认
     */
    void showDeleteDialog(final View view) {
        // A new dialog is built on each tap. Confirm and cancel each pass the delete icon's view
        // to their listener if one is set, and the dialog dismisses itself after either.
        SelectDeleteDialog dialog = new SelectDeleteDialog(context);
        dialog.setButtonListener(new SelectDeleteDialog.DeleteDialogListener() {
            @Override
            public void onConfirm() {
                if (confirmDeleteListener != null) {
                    confirmDeleteListener.onClick(view);
                }
            }

            @Override
            public void onCancel() {
                if (cancelDeleteListener != null) {
                    cancelDeleteListener.onClick(view);
                }
            }
        }).show();
    }

    /**
     * 点击View消失输入法
     */
    void hideKeyboardOnTouch(View rootView) {
        if (activity == null) {
            return;
        }

        if (rootView == null) {
            return;
        }

        // On ACTION_DOWN, the keyboard is hidden only when some view in the activity has focus and
        // is attached to a window. Returning false lets the touch continue to normal handling.
        rootView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
                    KeyboardUtils.hideActivityKeyboard(activity);
                }
                return false;
            }
        });
    }

}
