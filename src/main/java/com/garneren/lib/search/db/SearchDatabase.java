/*
 * Empty class passed to FlowManager.getDatabase as the database key.
 */
package com.garneren.lib.search.db;

public class SearchDatabase {
}
