/*
 * Gson request body that pairs a card identifier with a credential string.
 */
package com.garneren.lib.ecardbag.net.request;

import com.google.gson.annotations.SerializedName;

public class CredentialRequest {

    @SerializedName("identifier")
    public String identifier;
    @SerializedName("credential")
    public String credential;
}
