/*
 * Chooses the fragment's style: INSET and null share one, TRANSLATE_BOTTOM another.
 */
package com.garneren.business.ewallet.widget.dialog.builder;

public enum DialogPosition {

    INSET,//默认，放中间
    TRANSLATE_BOTTOM,//底部弹窗

}
