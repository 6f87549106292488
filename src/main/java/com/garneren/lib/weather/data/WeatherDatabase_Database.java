/*
 * Registers the adapters of the six weather tables with DBFlow's holder and binds them to the
 * WeatherDatabase key class at schema version 1.
 */
package com.garneren.lib.weather.data;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Definition of {@link WeatherDatabase}, as DBFlow's processor generates it: one adapter per
 * table.
 */
public final class WeatherDatabase_Database extends DatabaseDefinition {
    /**
     * One adapter per weather model; a new weather table needs its adapter added here as well.
     */
    public WeatherDatabase_Database(DatabaseHolder holder) {
        addModelAdapter(new WeatherInfoAdapter(this), holder);
        addModelAdapter(new WeatherLiveInfoAdapter(this), holder);
        addModelAdapter(new WeatherAqiInfoAdapter(this), holder);
        addModelAdapter(new WeatherForecastInfoAdapter(this), holder);
        addModelAdapter(new WeatherHourForecastInfoAdapter(this), holder);
        addModelAdapter(new WeatherIndexOfLifeAdapter(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return WeatherDatabase.class;
    }

    @Override
    public final int getDatabaseVersion() {
        return 1;
    }
}
