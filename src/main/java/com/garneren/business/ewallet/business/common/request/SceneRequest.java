/*
 * Gson request body with one field serialized under the key scene.
 */
package com.garneren.business.ewallet.business.common.request;

import com.google.gson.annotations.SerializedName;

public class SceneRequest {
  @SerializedName("scene")
  public String scene;
}
