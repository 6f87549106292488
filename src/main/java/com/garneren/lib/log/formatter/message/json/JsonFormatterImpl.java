/*
 * Pretty-prints JSON text with org.json. It chooses object or array parsing by the first
 * character, then re-serialises the result with four-space indentation. Every failure reaches the
 * caller as FormatException.
 */
package com.garneren.lib.log.formatter.message.json;

import com.garneren.lib.log.formatter.FormatException;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonFormatterImpl implements JsonStringFormatter {

    @Override
    public String format(String jsonStr) {
        // Null, empty and whitespace-only input is rejected before any parsing.
        if (jsonStr == null || jsonStr.trim().length() == 0) {
            throw new FormatException("JSON empty.");
        }

        try {
            String message;
            // The prefix test runs on the untrimmed string, so input with leading whitespace such
            // as " {}" takes the else branch.
            if (jsonStr.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonStr);
                message = jsonObject.toString(4);// 返回格式化的json字符串，其中的数字4是缩进字符数
            } else if (jsonStr.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonStr);
                message = jsonArray.toString(4);
            } else {
                throw new FormatException("JSON should start with { or [, but found " + jsonStr);
            }
            return message;
        } catch (Exception e) {
            throw new FormatException("Parse JSON error. JSON string:" + jsonStr, e);
        }
    }
}
