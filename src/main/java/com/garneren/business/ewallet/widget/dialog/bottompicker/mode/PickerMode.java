package com.garneren.business.ewallet.widget.dialog.bottompicker.mode;

/**
 * picker mode
 */

public enum PickerMode {

    /** just year,month,day */
    YEAR_MONTH_DAY,

    /** just year and month */
    YEAR_MONTH,

    /** just month and day */
    MONTH_DAY,
}
