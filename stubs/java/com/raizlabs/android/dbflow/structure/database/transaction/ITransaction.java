/*
 * Stand-in for DBFlow 4.x's ITransaction (com.raizlabs.android.dbflow), which no registry serves:
 * a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Work that DatabaseDefinition.executeTransaction runs inside one SQLite transaction.
 */
public interface ITransaction {

    void execute(DatabaseWrapper databaseWrapper);
}
