/*
 * Holds the process-wide nearby-life search settings in a lazily created singleton. The singleton
 * carries the API base URL, the search path, category data and feature switches read from a JSON
 * config. loadConfig parses that config with Gson into NearbyConfig and keeps only its nearbyLife
 * section. Each enable query reads one flag from that section. Until a config has loaded, the
 * switches are null and every query reports enabled, so callers should load the config before
 * relying on any feature being disabled.
 */
package com.garneren.lib.nearby;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.garneren.lib.log.Logger;
import com.garneren.lib.nearby.model.NearbyCategory;
import com.garneren.lib.nearby.model.NearbyConfig;
import com.garneren.lib.nearby.util.NearbyConfigReader;

import java.util.List;

/**
 * 设置的分发，提供API的host
 */

public class NearbyLifeUrlDispatcher {

  /**
   * These have no setters here; subclasses or code in the same package must assign them, and they
   * stay null until then.
   */
  protected String baseUrl;
  protected String searchPath;
  /**
   * This is null until loadConfig parses a non-null config, and null means every feature counts as
   * enabled.
   */
  private NearbyConfig.NearbyLifeSwitches switches;

  private String title;
  private int radius;
  private LatLonPoint location;
  /**
   * setData stores the caller's list reference and getData returns that same reference.
   */
  private List<NearbyCategory> data;

  /**
   * Holder idiom: class initialisation creates the single instance on the first call, and only
   * once even if several threads call at the same time.
   */
  public static NearbyLifeUrlDispatcher getInstance() {
    return InstanceHolder.instance;
  }

  public List<NearbyCategory> getData() {
    return data;
  }

  public void setData(List<NearbyCategory> data) {
    this.data = data;
  }

  public LatLonPoint getLocation() {
    return location;
  }

  public int getRadius() {
    return radius;
  }

  public String getTitle() {
    return title;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public String getSearchPath() {
    // A null or empty searchPath falls back to the built-in default path.
    if (TextUtils.isEmpty(searchPath)) {
      return "api/platform/mapSearchInfo/getList";
    }
    return searchPath;
  }

  public void loadConfig(Context context, String serviceConfigPath) {
    // A null or empty path is rejected with NullPointerException before the config is read.
    if (TextUtils.isEmpty(serviceConfigPath)) {
      throw new NullPointerException("请传入正确的serviceConfigPath");
    }

    // Read or parse failures are caught and logged at verbose level, so any switches loaded
    // earlier stay in place.
    try {
      Gson gson = new Gson();
      NearbyConfig config = gson.fromJson(NearbyConfigReader.readConfig(context, serviceConfigPath), NearbyConfig.class);
      // Gson returns null for empty input, which leaves switches unchanged. A config without a
      // nearbyLife key sets switches to null, which turns every flag back on.
      if (config != null) {
        this.switches = config.nearbyLife;
      }
    } catch (Exception e) {
      Logger.v("NearByLifeUrlDispatcher", e.getMessage());
    }
  }

  /**
   * This is the master switch. A missing switches object counts as enabled, but a loaded section
   * that lacks the key counts as disabled because the boolean defaults to false.
   */
  public boolean enable() {
    return switches == null || switches.enable;
  }

  /**
   * Each getter from here on reads the field of the same name in NearbyLifeSwitches and uses the
   * same rule for a null section.
   */
  public boolean isStoreEnabled() {
    return switches == null || switches.store;
  }

  public boolean isPublicWashroomEnabled() {
    return switches == null || switches.publicWashroom;
  }

  public boolean isBankEnabled() {
    return switches == null || switches.bank;
  }

  public boolean isAtmEnabled() {
    return switches == null || switches.atm;
  }

  public boolean isChargingPileEnabled() {
    return switches == null || switches.chargingPile;
  }

  public boolean isPhotoStudioEnabled() {
    return switches == null || switches.photoStudio;
  }

  public boolean isGasStationEnabled() {
    return switches == null || switches.gasStation;
  }

  public boolean isCarCarePointEnabled() {
    return switches == null || switches.carCarePoint;
  }

  public boolean isPharmacyEnabled() {
    return switches == null || switches.pharmacy;
  }

  public boolean isTicketSalesEnabled() {
    return switches == null || switches.ticketSales;
  }

  public boolean isSocialWelfareInstituteEnabled() {
    return switches == null || switches.socialWelfareInstitute;
  }

  public boolean isPostOfficeEnabled() {
    return switches == null || switches.postOffice;
  }

  public boolean isMuseumEnabled() {
    return switches == null || switches.museum;
  }

  public boolean isDesignatedDriverEnabled() {
    return switches == null || switches.designatedDriver;
  }

  public boolean isMedicalInsuranceNetworkEnabled() {
    return switches == null || switches.medicalInsuranceNetwork;
  }

  public boolean isEquipmentOutletEnabled() {
    return switches == null || switches.equipmentOutlet;
  }

  /**
   * Holder class that is loaded only when getInstance first touches it.
   */
  private static class InstanceHolder {
    private final static NearbyLifeUrlDispatcher instance = new NearbyLifeUrlDispatcher();
  }
}
