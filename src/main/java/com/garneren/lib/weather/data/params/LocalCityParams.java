/*
 * Gson-mapped holder of one city name, serialized under the JSON key localCity.
 */
package com.garneren.lib.weather.data.params;

import com.google.gson.annotations.SerializedName;

public class LocalCityParams {
  @SerializedName("localCity")
  public String localCity;

  public LocalCityParams(String localCity) {
    this.localCity = localCity;
  }
}
