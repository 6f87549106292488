package com.garneren.lib.openplatform.resp;

import java.io.Serializable;

public class UserDetailResp implements Serializable {
}
