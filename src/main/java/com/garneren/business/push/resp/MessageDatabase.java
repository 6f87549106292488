package com.garneren.business.push.resp;

/**
 * The message database (file MessageDatabase.db) holding the `MessageBean` table. Has no members;
 * it serves only as the key for FlowManager.getDatabase.
 */
public class MessageDatabase {
}
