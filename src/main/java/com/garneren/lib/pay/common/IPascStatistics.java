/*
 * Declares four overloads for reporting a statistics event by id, optionally with a label, a
 * parameter map or both.
 */
package com.garneren.lib.pay.common;

import java.util.Map;

/**
 * description：统计接口
 * <p>
 */
public interface IPascStatistics {

    void onEvent(String eventId);

    void onEvent(String eventId, String label, Map<String, String> params);

    void onEvent(String eventId, Map<String, String> params);

    void onEvent(String eventId, String label);

}
