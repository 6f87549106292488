/*
 * Registers the service pool's table adapter with the DBFlow holder and ties this definition to
 * the ServicePoolDatabase key class at schema version 1.
 */
package com.pingan.smt.servicepool;

import com.pingan.smt.servicepool.net.data.ServicePoolBeanAdapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Definition of {@link ServicePoolDatabase}, as DBFlow's processor generates it.
 */
public final class ServicePoolDatabase_Database extends DatabaseDefinition {
    public ServicePoolDatabase_Database(DatabaseHolder holder) {
        addModelAdapter(new ServicePoolBeanAdapter(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return ServicePoolDatabase.class;
    }

    /**
     * This is the schema version DBFlow opens the database with; raising it marks stored databases
     * as older.
     */
    @Override
    public final int getDatabaseVersion() {
        return 1;
    }
}
