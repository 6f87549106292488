/*
 * Loads a text file from the app's assets as one String and never passes an IOException on to the
 * caller.
 */
package com.garneren.business.mine.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetUtils {
    public static String readAsset(Context context,String fileName ) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager mAssetManager = context.getAssets();//获得assets资源管理器
            try (BufferedReader bReader = new BufferedReader(new InputStreamReader(mAssetManager.open(fileName)))) {//通过管理器打开文件并读取
                String line;
                while ( (line = bReader.readLine()) != null ) {
                    // Line breaks are dropped, so a file holding "a\nb" comes back as "ab".
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            // A failed open or read is only printed, and the caller gets the text read so far, or
            // an empty string.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
