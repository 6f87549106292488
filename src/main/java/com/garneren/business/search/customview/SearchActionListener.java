/*
 * Receives search-key editor actions along with the boolean returned by saving the keyword.
 */
package com.garneren.business.search.customview;

import android.view.KeyEvent;
import android.widget.TextView;

public interface SearchActionListener {
    boolean onEditorAction(TextView v, int actionId, KeyEvent event, boolean result);
}
