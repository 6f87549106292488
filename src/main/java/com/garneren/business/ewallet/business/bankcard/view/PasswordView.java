/*
 * Password screen callbacks for the elapsed-time display, time-up, and moving on to set a
 * password.
 */
package com.garneren.business.ewallet.business.bankcard.view;

import com.garneren.business.ewallet.base.LoadingView;

public interface PasswordView extends LoadingView{
	void showElapseTime(int elapseTime);
	void showElapseTimeUp();
	void gotoSetPassWord(String requestId);
}
