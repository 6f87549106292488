/*
 * Stand-in for DBFlow 4.x's BaseModel (com.raizlabs.android.dbflow), which no registry serves:
 * a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * A model that stores itself through the adapter registered for its class.
 */
public class BaseModel {

    @SuppressWarnings("unchecked")
    private ModelAdapter<BaseModel> getModelAdapter() {
        return FlowManager.getModelAdapter((Class<BaseModel>) getClass());
    }

    /** Updates this model's row when it exists, inserts it otherwise. */
    public boolean save() {
        return getModelAdapter().save(this);
    }

    /** Inserts this model through the given database (inside a transaction); the new row id. */
    public long insert(DatabaseWrapper wrapper) {
        return getModelAdapter().insert(this, wrapper);
    }

    /** Deletes this model's row; false when there was none. */
    public boolean delete() {
        return getModelAdapter().delete(this);
    }
}
