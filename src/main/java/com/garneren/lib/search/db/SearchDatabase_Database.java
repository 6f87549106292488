package com.garneren.lib.search.db;

import com.garneren.lib.search.db.history.HistoryBeanAdapter;
import com.garneren.lib.search.db.history.SearchHintBeanAdapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * Definition of {@link SearchDatabase}, as DBFlow's processor generates it: one adapter per
 * table.
 */
public final class SearchDatabase_Database extends DatabaseDefinition {
    public SearchDatabase_Database(DatabaseHolder holder) {
        addModelAdapter(new SearchSourceItemAdapter(this), holder);
        addModelAdapter(new HistoryBeanAdapter(this), holder);
        addModelAdapter(new SearchHintBeanAdapter(this), holder);
    }

    @Override
    public final Class<?> getAssociatedDatabaseClassFile() {
        return SearchDatabase.class;
    }

    @Override
    public final int getDatabaseVersion() {
        return 1;
    }
}
