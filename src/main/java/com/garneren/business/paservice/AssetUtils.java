/*
 * Reads a whole text file from the app's assets into one string.
 */
package com.garneren.business.paservice;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetUtils {
    public static String readAsset(Context context, String fileName) {
        StringBuilder buf = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line terminators and none are added back, so lines are joined
                // with no separator: a file "a\nb" yields "ab".
                buf.append(line);
            }
        } catch (IOException e) {
            // On a missing asset or a read error the trace is printed and the text read so far is
            // returned, which may be an empty string.
            e.printStackTrace();
        }

        return buf.toString();
    }
}
