/*
 * Stand-in for DBFlow 4.x's DatabaseConfig (com.raizlabs.android.dbflow), which no registry
 * serves: a small replacement written from this project's callers.
 */
package com.raizlabs.android.dbflow.config;

/**
 * Settings for one database, keyed by its database class: here only the file name.
 */
public final class DatabaseConfig {

    private final Class<?> databaseClass;
    private final String databaseName;

    DatabaseConfig(Builder builder) {
        databaseClass = builder.databaseClass;
        databaseName = builder.databaseName;
    }

    public Class<?> getDatabaseClass() {
        return databaseClass;
    }

    /**
     * The name set on the builder, or null for the database's own name.
     */
    public String getDatabaseName() {
        return databaseName;
    }

    public static final class Builder {
        final Class<?> databaseClass;
        String databaseName;

        public Builder(Class<?> databaseClass) {
            this.databaseClass = databaseClass;
        }

        public Builder databaseName(String name) {
            databaseName = name;
            return this;
        }

        public DatabaseConfig build() {
            return new DatabaseConfig(this);
        }
    }
}
