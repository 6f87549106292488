/*
 * Registers the MessageBean table's adapter with the holder when constructed, and reports version
 * 1 for the MessageDatabase key class that FlowManager looks it up by.
 */
package com.garneren.business.push.resp;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Definition of {@link MessageDatabase}, as DBFlow's processor generates it.
 */
public final class MessageDatabase_Database extends DatabaseDefinition {
    public MessageDatabase_Database(DatabaseHolder holder) {
        addModelAdapter(new MessageBeanAdapter(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return MessageDatabase.class;
    }

    @Override
    public final int getDatabaseVersion() {
        return 1;
    }
}
