/*
 * Receives the result of a member query: the MemberInfo on success, or an error code and message
 * on failure. MemberInfo is also the payload type AccountService.queryMember returns, and loading
 * display comes from LoadingView.
 */
package com.garneren.business.ewallet.business.account.view;

import com.garneren.business.ewallet.base.LoadingView;
import com.garneren.business.ewallet.business.account.model.response.MemberInfo;

public interface MemberInfoView extends LoadingView{

    /**
     * 查询用户信息成功
     */
    void queryQueryMemberSuccess(MemberInfo memberInfo);

    /**
     * 查询用户信息失败
     */
    void queryQueryMemberError(String code,String msg);
}
