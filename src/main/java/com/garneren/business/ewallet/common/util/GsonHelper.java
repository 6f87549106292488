/*
 * Builds a Gson that reads BaseResp2 envelopes by looking at their generic data type. Void,
 * Singleton, String and other types are each parsed with a separate plain Gson. An absent data
 * field is then replaced with an empty collection, the Singleton instance or a new object, so
 * callers usually get non-null data.
 */
package com.garneren.business.ewallet.common.util;

import com.garneren.lib.net.resp.BaseResp2;
import com.garneren.lib.net.resp.Singleton;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class GsonHelper {

    /**
     * Plain instance without the BaseResp2 adapter; parsing with it inside the deserializer keeps
     * the same JSON from reaching the adapter again.
     */
    static final com.google.gson.Gson gson = new com.google.gson.Gson();

    public static  com.google.gson.Gson createGson() {
        return new com.google.gson.GsonBuilder()
                .registerTypeAdapter(BaseResp2.class, new com.google.gson.JsonDeserializer<BaseResp2>() {
                    public BaseResp2 deserialize(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
                        return readResponse(json, typeOfT, context);
                    }

                    public BaseResp2 readResponse(com.google.gson.JsonElement json, Type typeOfT, com.google.gson.JsonDeserializationContext context) {
                        // The target must be parameterized, as in BaseResp2<List<Foo>>: here type
                        // is List<Foo> and rawType is List; a raw BaseResp2 fails this cast with
                        // ClassCastException.
                        Type type = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
                        Class rawType = (Class) (type instanceof Class ? type : ((ParameterizedType) type).getRawType());
                        BaseResp2 response;
                        if (rawType ==  Void.class) {
                            response = (BaseResp2) gson.fromJson(json,  typeOfT);
                        } else if (rawType == Singleton.class) {
                            // Parsed against the raw class only to take code and message; data is
                            // always set to the Singleton instance.
                            response = gson.fromJson(json, BaseResp2.class);
                            BaseResp2 singletonResponse = new BaseResp2();
                            singletonResponse.data = Singleton.getInstance();
                            singletonResponse.code = response.code;
                            singletonResponse.message = response.message;
                            response = singletonResponse;
                        } else if (rawType == String.class) {
                            response = gson.fromJson(json, BaseResp2.class);
                            // Non-string data is written back as JSON text, e.g. the object
                            // {"a":"b"} becomes the string {"a":"b"}; null data becomes the text
                            // null, as Gson writes null that way, so the filling step below skips
                            // it.
                            if (response.data == null || !(response.data instanceof String)) {
                                BaseResp2 stringResponse = new BaseResp2();
                                stringResponse.data = gson.toJson(response.data);
                                stringResponse.code = response.code;
                                stringResponse.message = response.message;
                                response = stringResponse;
                            }
                        } else {
                            response = (BaseResp2) gson.fromJson(json,  typeOfT);
                        }

                        // Fills absent data by raw type; a class without an accessible no-argument
                        // constructor prints the error and leaves data null.
                        if (response.data == null) {
                            if (rawType == List.class) {
                                response.data = Collections.EMPTY_LIST;
                            } else if (rawType == Set.class) {
                                response.data = Collections.EMPTY_SET;
                            } else if (rawType == Singleton.class) {
                                response.data = Singleton.getInstance();
                            } else {
                                try {
                                    response.data = rawType.newInstance();
                                } catch (InstantiationException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return response;
                    }
                }).create();
    }

}
