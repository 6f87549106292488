package com.garneren.lib.widget.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Common base of the widget's dialog fragments (support-library DialogFragment).
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
