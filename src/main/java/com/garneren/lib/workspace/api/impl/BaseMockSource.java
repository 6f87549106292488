/*
 * Base for mock data sources: it keeps the Context and turns a JSON asset file into an object of
 * the requested class with Gson.
 */
package com.garneren.lib.workspace.api.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.garneren.business.emrgency.asset.AssetReader;

public class BaseMockSource {

    private final Context context;

    protected Context getContext() {
        return context;
    }

    public BaseMockSource(Context context) {
        this.context = context;
    }

    /**
     * The asset text goes straight to Gson: a null string gives a null result, and malformed JSON
     * throws JsonSyntaxException.
     */
    public <T> T readFakeJson(String fileName, Class<T> clz) {
        String catalog = AssetReader.readAsset(context, fileName);
        Gson gson = new Gson();
        return gson.fromJson(catalog, clz);
    }
}
