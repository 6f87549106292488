/*
 * Immutable category of nearby places with a name, its locations and a resource id. Gson maps it
 * from the JSON keys name, locs and resId, and code creates it through a small builder.
 */
package com.garneren.lib.nearby.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NearbyCategory {

  @SerializedName("name") public final String name;
  @SerializedName("locs") public final List<NearbyLocation> locations;
  @SerializedName("resId") public final int resourceId;

  /**
   * The constructor is private, so outside code creates instances through the builder or through
   * Gson.
   */
  private NearbyCategory(String name, List<NearbyLocation> locations, int resourceId) {
    this.name = name;
    this.locations = locations;
    this.resourceId = resourceId;
  }

  public static NearbyCategoryBuilder builder() {
    return new NearbyCategoryBuilder();
  }

  public static class NearbyCategoryBuilder {

    private String name;
    private List<NearbyLocation> locations;
    private int resourceId;

    public NearbyCategoryBuilder setName(String name) {
      this.name = name;
      return this;
    }

    public NearbyCategory build() {
      return new NearbyCategory(name, locations, resourceId);
    }
  }
}
