package com.raizlabs.android.dbflow.config;

import com.pingan.smt.servicepool.ServicePoolDatabase_Database;

/**
 * The service pool module's database holder, as DBFlow's processor generates it (module
 * servicepool): the service pool database with its table.
 */
public final class servicepoolGeneratedDatabaseHolder extends DatabaseHolder {
    public servicepoolGeneratedDatabaseHolder() {
        new ServicePoolDatabase_Database(this);
    }
}
