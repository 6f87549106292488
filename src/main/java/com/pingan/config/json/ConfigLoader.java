/*
 * Reads a text asset into one string and, when a StringTransformer is set and the text is not
 * already a JSON object, returns the transformed text instead; loadModel parses that result into a
 * model through JsonUtil. The transformer is a static field set by the ConfigLoader constructor,
 * so every static call uses the most recently constructed one, and none is applied before a loader
 * exists.
 */
package com.pingan.config.json;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pingan.config.callback.StringTransformer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ConfigLoader {

    private static StringTransformer decoder;

    public ConfigLoader(StringTransformer transformer) {
        decoder = transformer;
    }

    public static String readAsset(Context context,String item) {
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(item)))) {
            String line;
            // Lines are appended with no separator, so an asset holding "a" and "b" on two lines
            // reads as "ab".
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        String decodeString = sb.toString();

        // Text that parses as a JSON object is returned unchanged; anything else, such as "[1]",
        // goes through the decoder when one is set.
        return (decoder == null || isValidJson(decodeString)) ? decodeString : decoder.transform(decodeString);
    }

    public static <T> T loadModel(Context context,String item,Class<T> clazz) {
        if (item == null) {
            return null;
        }
        return JsonUtil.configJsonToModel(readAsset(context,item), clazz);
    }

    public static boolean isValidJson(String content) {
        JsonElement element;
        try {
            element = new JsonParser().parse(content);
        } catch (Exception e) {
            return false;
        }
        if (element == null) {
            return false;
        }
        if (!element.isJsonObject()) {
            return false;
        }
        return true;
    }
}
