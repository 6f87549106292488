/*
 * Reads a bundled asset file through the context's AssetManager and returns its whole text as one
 * string.
 */
package com.garneren.business.emrgency.asset;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAsset(Context context, String file){
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager am = context.getAssets();
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(am.open(file)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    // readLine strips line endings and none are added back, so "a\nb" comes back
                    // as "ab".
                    sb.append(line);
                }
            }
        } catch (IOException e) {
            // On an open or read failure the trace is printed and the text read so far is
            // returned, which is empty if open failed.
            e.printStackTrace();
        }
        return sb.toString();
    }
}
