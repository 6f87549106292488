/*
 * Gson model of one nearby place; it maps the JSON keys locName, locAddr, latitude and longitude
 * to fields.
 */
package com.garneren.lib.nearby.model;

import com.google.gson.annotations.SerializedName;

public class NearbyLocation {

  @SerializedName("locName") public String locationName;
  @SerializedName("locAddr") public String locationAddress;
  @SerializedName("latitude") public double latitude;
  @SerializedName("longitude") public double longitude;
}
