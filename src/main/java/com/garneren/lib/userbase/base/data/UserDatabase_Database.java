/*
 * Registers the two table adapters with the DBFlow holder and tells DBFlow which class the
 * database belongs to and its schema version.
 */
package com.garneren.lib.userbase.base.data;

import com.garneren.lib.userbase.base.data.user.ThirdLoginUserAdapter;
import com.garneren.lib.userbase.base.data.user.UserAdapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Definition of {@link UserDatabase}, as DBFlow's processor generates it: one adapter per table.
 */
public final class UserDatabase_Database extends DatabaseDefinition {
    public UserDatabase_Database(DatabaseHolder holder) {
        // Each adapter is handed this definition and added to the holder, one per table.
        addModelAdapter(new UserAdapter(this), holder);
        addModelAdapter(new ThirdLoginUserAdapter(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return UserDatabase.class;
    }

    @Override
    public final int getDatabaseVersion() {
        // DBFlow compares this number with the stored database's version to decide whether to
        // upgrade.
        return 1;
    }
}
