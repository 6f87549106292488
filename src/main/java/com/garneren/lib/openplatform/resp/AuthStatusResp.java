package com.garneren.lib.openplatform.resp;

import java.io.Serializable;

public class AuthStatusResp implements Serializable {
}
