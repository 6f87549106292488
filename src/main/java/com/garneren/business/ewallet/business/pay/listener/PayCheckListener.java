/*
 * Callback for a pay check: a result with a discount flag, or an error message.
 */
package com.garneren.business.ewallet.business.pay.listener;

public interface PayCheckListener {

    void onResult(String result, boolean discountAddition);


    void onError(String errorMsg);
}
