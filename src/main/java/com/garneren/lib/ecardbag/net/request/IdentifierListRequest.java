/*
 * Gson request body holding card identifiers, each wrapped in an item object so that it serializes
 * as an object with an identifier key rather than as a bare string.
 */
package com.garneren.lib.ecardbag.net.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IdentifierListRequest {

    @SerializedName("identifierList")
    public List<IdentifierItem> identifierList;

    public static class IdentifierItem {

        @SerializedName("identifier")
        public String identifier;

        public IdentifierItem(String identifier) {
            this.identifier = identifier;
        }
    }
}
