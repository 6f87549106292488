/*
 * Singleton holding the default region names from configuration. Each getter returns an empty
 * string when no default address is set, but a set object can still yield null for a field its
 * JSON lacked.
 */
package com.garneren.business.mine.config;

public class AddressManager {

    private AddressManager() {
    }

    /**
     * Uses the same lazy double-checked creation as the other config managers.
     */
    public static AddressManager getInstance() {
        if (instance == null) {
            synchronized (AddressManager.class) {
                if (instance == null) {
                    instance = new AddressManager();
                }
            }
        }
        return instance;
    }

    private static volatile AddressManager instance;

    private MineConfig.DefaultAddress defaultAddress;

    public void setDefaultAddress(MineConfig.DefaultAddress defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public String getProvinceName() {
        return defaultAddress == null ? "" : defaultAddress.provinceName;
    }

    public String getCityName() {
        return defaultAddress == null ? "" : defaultAddress.cityName;
    }

    public String getCountryName() {
        return defaultAddress == null ? "" : defaultAddress.countryName;
    }
}
