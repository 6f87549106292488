package com.garneren.lib.workspace.bean;

/**
 * The housing security figures of the home page's data board (HousingSecurityApi). No caller reads its fields.
 */
public class HouseSecurityResp {
}
