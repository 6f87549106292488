/*
 * Lets a presenter hand a list of saved history entries to the screen.
 */
package com.garneren.business.search.view;

import com.garneren.lib.search.base.MvpView;
import com.garneren.lib.search.db.history.HistoryBean;

import java.util.List;

public interface HistoryView extends MvpView {

    void showHistory(List<HistoryBean> list);
}
