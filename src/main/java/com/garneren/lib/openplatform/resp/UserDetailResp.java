package com.garneren.lib.openplatform.resp;

import com.garneren.lib.openplatform.bean.UserAuthContentBean;

/**
 * A title with its items: the data an app asks for (auth detail), or the user's own account
 * (user info).
 */
public class UserDetailResp extends UserAuthContentBean {
}
