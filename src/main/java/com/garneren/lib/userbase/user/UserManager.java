/*
 * Keeps one shared UserManager, created lazily with double-checked locking, and holds the
 * UserDatabase that init builds and passes to DBFlow's FlowManager. The database field is static
 * and set only in init, so getDatabase returns null until init has run.
 */
package com.garneren.lib.userbase.user;

import android.content.Context;

import com.garneren.lib.userbase.base.data.UserDatabase;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class UserManager {

    /**
     * Volatile makes the double-checked locking in getInstance work: the unsynchronized first null
     * check must never see a partly constructed instance.
     */
    private static volatile UserManager instance;

    private static UserDatabase database;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public UserDatabase getDatabase(){
        return database;
    }

    public void init(Context context) {

        // Each init call builds a new UserDatabase, replacing the last one, and passes it to
        // FlowManager.init again.
        database = new UserDatabase(context);
        FlowManager.init(new FlowConfig.Builder(database)
                .build());

    }
}
