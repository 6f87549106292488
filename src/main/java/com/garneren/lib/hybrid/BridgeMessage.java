/*
 * Holds one bridge message exchanged between native code and the web page as five optional string
 * fields, and converts it to and from JSON. toJson writes a single message, while parseList reads
 * a JSON array of messages and leaves a field null where its key is missing.
 */
package com.garneren.lib.hybrid;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Description: Bridge消息体
 */
public class BridgeMessage {

    /**
     * 消息序号
     */
    private String responseId;

    /**
     * 响应数据
     */
    private String responseData;

    /**
     * 回调ID
     */
    private String callbackId;

    /**
     * 数据
     */
    private String data;

    private String handlerName;

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * Returns the message as a JSON string, or null if building it throws JSONException.
     */
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("callbackId", getCallbackId());
            jsonObject.put("data", getData());
            jsonObject.put("handlerName", getHandlerName());
            String responseData = getResponseData();
            // An empty responseData is written as is. A non-empty one is parsed first, so JSON
            // text such as {"a":1} is nested as an object instead of a quoted string, and
            // malformed text makes the method return null.
            if (TextUtils.isEmpty(responseData)) {
                jsonObject.put("responseData", responseData);
            } else {
                jsonObject.put("responseData", new JSONTokener(responseData).nextValue());
            }
            jsonObject.put("responseId", getResponseId());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never returns null: on a parse error the stack trace is printed and the messages read before
     * the failure are returned, so bad input yields an empty or partial list.
     */
    public static List<BridgeMessage> parseList(String messageListJson) {
        List<BridgeMessage> customCallbackList = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(messageListJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                BridgeMessage message = new BridgeMessage();

                // Every element must be a JSON object, otherwise getJSONObject throws and parsing
                // stops at this element.
                JSONObject jsonMessage = jsonArray.getJSONObject(i);

                message.setHandlerName(jsonMessage.has("handlerName") ?
                        jsonMessage.getString("handlerName") : null);

                message.setCallbackId(jsonMessage.has("callbackId") ? jsonMessage.getString
                        ("callbackId") : null);

                // getString coerces a nested JSON value to its text, which is the form toJson
                // parses again when it writes the message.
                message.setResponseData(jsonMessage.has("responseData") ? jsonMessage.getString
                        ("responseData") : null);

                message.setResponseId(jsonMessage.has("responseId") ? jsonMessage.getString
                        ("responseId") : null);

                message.setData(jsonMessage.has("data") ? jsonMessage.getString("data") : null);

                customCallbackList.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return customCallbackList;
    }
}
