/*
 * Watches one amount field and either reverts an edit that breaks the amount rules or reports the
 * new state to a listener. bind attaches it to the EditText. beforeTextChanged records the text
 * before every change, and afterTextChanged uses that snapshot to roll back.
 */
package com.garneren.business.ewallet.common.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.garneren.business.ewallet.business.util.AmountUtils;

/**
 * 金额输入：整数部分最多 7 位、小数最多 2 位，超出的输入被撤回；
 * 空 → onEmpty，只有 "." → onInvalid，其余 → onAmountChanged(元)。
 */
public class AmountTextWatcher implements TextWatcher {

    public interface AmountListener {
        void onEmpty();

        void onInvalid();

        void onAmountChanged(double amount);
    }

    private EditText editText;
    private AmountListener listener;
    /**
     * Snapshot from the latest beforeTextChanged; it is restored when the new text is rejected.
     */
    private String before = "";

    public void bind(EditText editText, AmountListener listener) {
        this.editText = editText;
        this.listener = listener;
        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        before = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // Besides the two AmountUtils checks, a second dot such as "1.2." is rejected; in each
        // case the text from before the edit is put back.
        if (AmountUtils.isAmountTooLarge(text) || AmountUtils.hasMoreThanTwoDecimals(text)
                || text.indexOf('.') != text.lastIndexOf('.')) {
            // Detached while restoring, so the setText below does not re-enter this watcher.
            editText.removeTextChangedListener(this);
            editText.setText(before);
            editText.setSelection(before.length());
            editText.addTextChangedListener(this);
            return;
        }
        if (text.isEmpty()) {
            listener.onEmpty();
        } else if (AmountUtils.isDotOnly(text)) {
            listener.onInvalid();
        } else {
            listener.onAmountChanged(AmountUtils.parseAmount(text));
        }
    }
}
