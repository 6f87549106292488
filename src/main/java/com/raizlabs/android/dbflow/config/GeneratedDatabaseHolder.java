package com.raizlabs.android.dbflow.config;

import com.garneren.business.push.resp.MessageDatabase_Database;
import com.garneren.lib.userbase.base.data.UserDatabase_Database;

/**
 * The app module's database holder, as DBFlow's processor generates it: the databases of the
 * tables that no module holder names (the users and the message types). FlowManager.init loads it
 * on every call.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        new UserDatabase_Database(this);
        new MessageDatabase_Database(this);
    }
}
