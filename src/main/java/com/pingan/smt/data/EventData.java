/*
 * Gson-mapped event record: an event id, a label and a string-to-string map of extra values, each
 * under the JSON name shown.
 */
package com.pingan.smt.data;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class EventData {
    @SerializedName("eventId")
    public String eventId;
    @SerializedName("label")
    public String label;
    @SerializedName("map")
    public Map<String, String> map;
}
