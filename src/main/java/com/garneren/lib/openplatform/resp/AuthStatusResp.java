package com.garneren.lib.openplatform.resp;

import java.io.Serializable;

/**
 * Whether the user has already authorised the app, and has agreed to its data agreement.
 */
public class AuthStatusResp implements Serializable {

  public boolean authorized;
  public boolean agreed;
}
