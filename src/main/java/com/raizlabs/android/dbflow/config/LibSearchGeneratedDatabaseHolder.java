package com.raizlabs.android.dbflow.config;

import com.garneren.lib.search.db.SearchDatabase_Database;

/**
 * The search module's database holder, as DBFlow's processor generates it (module LibSearch):
 * the search database with its tables.
 */
public final class LibSearchGeneratedDatabaseHolder extends DatabaseHolder {
    public LibSearchGeneratedDatabaseHolder() {
        new SearchDatabase_Database(this);
    }
}
