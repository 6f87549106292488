/*
 * One random UUID, made when the class loads, serves as the session id for the rest of the
 * process.
 */
package com.garneren.lib.statistics.custom.session;

import java.util.UUID;

/**
 * 统计会话：应用进程内一个会话 id
 */
public final class SessionManager {

    private static final String SESSION_ID = UUID.randomUUID().toString();

    private SessionManager() {
    }

    public static String getSessionId() {
        return SESSION_ID;
    }
}
