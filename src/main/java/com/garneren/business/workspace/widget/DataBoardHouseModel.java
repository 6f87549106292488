/*
 * Holds a house security response under a fixed component type string.
 */
package com.garneren.business.workspace.widget;

import com.garneren.lib.workspace.bean.HouseSecurityResp;

public class DataBoardHouseModel {
    public String type = "component-dataBoardHouse";
    public HouseSecurityResp data;
}
