package com.garneren.business.ecardbag.utils;

import com.garneren.lib.widget.dialog.OnConfirmListener;
import com.garneren.lib.widget.dialog.common.ConfirmDialogFragment;

public class DialogHelper {

    /**
     * 确认后关闭并销毁对话框
     */
    static final class ConfirmDismissListener extends OnConfirmListener<ConfirmDialogFragment> {

        /**
         * Dismisses the dialog, then calls its onDestroy directly, so every confirm both closes
         * and tears down the fragment.
         */
        @Override
        public void onConfirm(ConfirmDialogFragment dialogFragment) {
            dialogFragment.dismiss();
            dialogFragment.onDestroy();
        }
    }
}
