package com.garneren.business.search.more.view;

import com.garneren.business.search.more.model.workguide.AreaItem;
import com.garneren.business.search.more.model.workguide.DeptItem;
import com.garneren.lib.search.base.MvpView;

import java.util.List;

/**
 * More-search filter screen: areas, the departments and streets of an area.
 */
public interface MoreSearchView extends MvpView {

    void showAreaList(List<AreaItem> areas);

    void showDeptList(List<DeptItem> depts);

    void showStreetList(List<DeptItem> streets);

    /**
     * @param which 1 areas, 2 departments, 3 streets
     */
    void showError(String code, String msg, int which);
}
