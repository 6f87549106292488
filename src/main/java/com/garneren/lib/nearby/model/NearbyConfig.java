/*
 * Gson model of the nearby-life config file. Its nearbyLife object holds one boolean per place
 * category plus a master enable flag, and NearbyLifeUrlDispatcher reads these flags.
 */
package com.garneren.lib.nearby.model;

import com.google.gson.annotations.SerializedName;

/**
 * @Description 开关实体类
 */

public class NearbyConfig {

  /**
   * This is null when the JSON has no nearbyLife key, and the dispatcher then treats every feature
   * as enabled.
   */
  @SerializedName("nearbyLife") public NearbyLifeSwitches nearbyLife;

  /**
   * Keys missing from this object deserialize to false, so only keys listed as true turn a
   * category on. For example, {"bank": true} enables bank and disables the master flag and every
   * other category.
   */
  public static class NearbyLifeSwitches {
    @SerializedName("store") public boolean store;
    @SerializedName("publicWashroom") public boolean publicWashroom;
    @SerializedName("bank") public boolean bank;
    @SerializedName("atm") public boolean atm;
    @SerializedName("chargingPile") public boolean chargingPile;
    @SerializedName("photoStudio") public boolean photoStudio;
    @SerializedName("gasStation") public boolean gasStation;
    @SerializedName("carCarePoint") public boolean carCarePoint;
    @SerializedName("pharmacy") public boolean pharmacy;
    @SerializedName("ticketSales") public boolean ticketSales;
    @SerializedName("socialWelfareInstitute") public boolean socialWelfareInstitute;
    @SerializedName("postOffice") public boolean postOffice;
    @SerializedName("museum") public boolean museum;
    @SerializedName("designatedDriver") public boolean designatedDriver;
    @SerializedName("equipmentOutlet") public boolean equipmentOutlet;
    @SerializedName("medicalInsuranceNetwork") public boolean medicalInsuranceNetwork;
    @SerializedName("enable") public boolean enable;
  }
}
