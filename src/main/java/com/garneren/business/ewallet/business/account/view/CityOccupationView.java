/*
 * Callbacks for a screen that loads local city data, reporting success with a CityData or failure
 * with a code and message, and that receives occupation data as two string arrays plus a flag for
 * whether to show the protocol. Loading display comes from LoadingView.
 */
package com.garneren.business.ewallet.business.account.view;

import com.garneren.business.ewallet.base.LoadingView;
import com.garneren.business.ewallet.widget.dialog.bottompicker.model.CityData;

public interface CityOccupationView extends LoadingView{

    /**
     * 加载地址本地数据成功
     */
    void loadCityDataSuccess(CityData cityData);

    /**
     * 加载地址本地数据失败
     */
    void loadCityDataError(String code,String msg);

    /**
     * 加载职业数据成功
     */
    void loadOccupationSuccess(boolean isShowProtocol, String[] occupationcodes, String[] occupationstypes);

}
