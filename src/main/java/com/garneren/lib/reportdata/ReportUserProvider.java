/*
 * Supplies the current token and user id, which ReportData reads on demand.
 */
package com.garneren.lib.reportdata;

public interface ReportUserProvider {
    String getToken();

    String getUserId();
}
