/*
 * Builds the Gson used to parse network responses by adding deserializers for BaseResp and
 * BaseV2Resp to the net layer's Gson. Each deserializer reads the data type from the target's type
 * argument and parses the body with a separate plain Gson, in a way chosen by that type. It then
 * fills a missing data field with an empty or newly made value. Void, VoidObject and String data
 * get special handling, and any other type is parsed straight into the full generic type.
 */
package com.pingan.smt.util;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.garneren.lib.net.NetManager;
import com.garneren.lib.net.resp.BaseResp;
import com.garneren.lib.net.resp.BaseV2Resp;
import com.garneren.lib.net.resp.VoidObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 * Describe: 网络请求数据解析工厂
 * </pre>
 */
public class ResponseGsonFactory {

    /**
     * A plain Gson without the adapters below. Parsing through it inside the deserializers avoids
     * re-entering them, but it also means nothing registered on the returned Gson applies to the
     * parsed data.
     */
    static final Gson assistGson = new Gson();

    /**
     * @return 转换的gson对象
     */
    public static Gson getConvertGson() {

        // Both deserializers apply the same rules and should be changed together. They only work
        // when the target type is parameterized, such as BaseResp<Foo>. A raw BaseResp fails the
        // ParameterizedType cast.
        // Built on the net layer's Gson, so BaseResp2 keeps its rule as well: one Gson setup.
        return NetManager.createGson().newBuilder()
                .registerTypeAdapter(BaseResp.class,
                        new JsonDeserializer<BaseResp>() {

                            @Override
                            public BaseResp deserialize(JsonElement json,
                                                              Type typeOfT,
                                                              JsonDeserializationContext context)
                                    throws JsonParseException {
                                // Takes the first type argument. For BaseResp<List<Foo>> it is the
                                // parameterized List<Foo>, so only the raw List.class is kept,
                                // which the null fallback below uses to pick an empty list. A type
                                // argument that is neither a Class nor a parameterized type does
                                // not pass these casts.
                                ParameterizedType parameterizedType = (ParameterizedType) typeOfT;
                                Type actualType = parameterizedType.getActualTypeArguments()[0];
                                Class dataClazz;
                                if (actualType instanceof Class) {
                                    dataClazz = (Class) actualType;
                                } else {//可能是List<XXXXX>类型.
                                    ParameterizedType finalTypeArgument = (ParameterizedType) actualType;
                                    dataClazz = (Class) finalTypeArgument.getRawType();
                                }
                                BaseResp resp;
                                if (dataClazz == Void.class) {//返回体中data类型为Void，或返回体中没有data，直接解析BaseResp
                                    // The body is parsed with the full type; if data ends null,
                                    // the Void branch of the fallback fills it.
                                    resp = assistGson.fromJson(json, typeOfT);
                                } else {
                                    if (dataClazz == VoidObject.class) {
                                        //返回体中data类型为VoidObject，首先解析BaseResp
                                        BaseResp<String> stringBaseResp = assistGson.fromJson(json, BaseResp.class);
                                        resp = new BaseResp<>();
                                        resp.data = VoidObject.getInstance();
                                        resp.code = stringBaseResp.code;
                                        resp.msg = stringBaseResp.msg;
                                    } else if (dataClazz == String.class) {
                                        //data为String类型，需要如果服务器返回的是JsonObject或JsonArray，则直接转成json格式String
                                        resp = assistGson.fromJson(json, BaseResp.class);
                                        // A JSON string is kept as it is. An object, array, number
                                        // or missing data is re-serialized to JSON text. For
                                        // example, {"a":1} becomes "{\"a\":1.0}" because plain
                                        // Gson reads numbers into Object as Double. A missing data
                                        // stays null for the null fallback below.
                                        if (resp.data == null || resp.data instanceof String) {

                                        } else {
                                            // Only code, msg and the JSON text reach the new
                                            // response.
                                            BaseResp<String> stringBaseResp = new BaseResp<>();
                                            stringBaseResp.data = assistGson.toJson(resp.data);
                                            stringBaseResp.code = resp.code;
                                            stringBaseResp.msg = resp.msg;
                                            resp = stringBaseResp;

                                        }

                                    } else {
                                        // Any other data type, List and Set included, is parsed
                                        // with the full generic type, so list elements get their
                                        // declared class rather than maps.
                                        resp = assistGson.fromJson(json, typeOfT);
                                    }
                                }

                                // Fills a missing data field according to the data class. For
                                // example, {"code":0,"msg":"ok"} read as BaseResp<List<Foo>> comes
                                // back with an empty list. The empty list and set are immutable,
                                // so adding to them throws UnsupportedOperationException.
                                if (resp.data == null) {
                                    if (dataClazz == List.class) {
                                        resp.data = Collections.emptyList();
                                    } else if (dataClazz == Set.class) {
                                        resp.data = Collections.emptySet();
                                    } else if (dataClazz == VoidObject.class) {
                                        resp.data = VoidObject.getInstance();
                                    } else if (dataClazz == Void.class) {
                                        try {
                                            // Void has only a private constructor, so it is made
                                            // accessible first; if that fails, data stays null.
                                            Constructor con = Void.class.getDeclaredConstructor();
                                            con.setAccessible(true);
                                            Object obj = con.newInstance();
                                            resp.data = obj;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        try {
                                            // Needs an accessible no-arg constructor. String data
                                            // becomes a new String(), while a class without one,
                                            // such as Integer, or an interface other than List and
                                            // Set, such as Map, throws InstantiationException,
                                            // which is printed and leaves data null.
                                            resp.data = dataClazz.newInstance();
                                        } catch (InstantiationException e) {
                                            e.printStackTrace();
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                return resp;
                            }
                        })

                .registerTypeAdapter(BaseV2Resp.class,
                        new JsonDeserializer<BaseV2Resp>() {

                            // Applies the same rules to BaseV2Resp: the type argument extraction,
                            // the parsing chosen per data type and the null fallback match the
                            // BaseResp deserializer step for step.
                            @Override
                            public BaseV2Resp deserialize(JsonElement json,
                                                          Type typeOfT,
                                                          JsonDeserializationContext context)
                                    throws JsonParseException {
                                // As above, BaseV2Resp<List<Foo>> yields List.class here.
                                ParameterizedType parameterizedType = (ParameterizedType) typeOfT;
                                Type actualType = parameterizedType.getActualTypeArguments()[0];
                                Class dataClazz;
                                if (actualType instanceof Class) {
                                    dataClazz = (Class) actualType;
                                } else {//可能是List<XXXXX>类型.
                                    ParameterizedType finalTypeArgument = (ParameterizedType) actualType;
                                    dataClazz = (Class) finalTypeArgument.getRawType();
                                }
                                BaseV2Resp resp;
                                if (dataClazz == Void.class) {//返回体中data类型为Void，或返回体中没有data，直接解析BaseResp
                                    resp = assistGson.fromJson(json, typeOfT);
                                } else {
                                    if (dataClazz == VoidObject.class) {
                                        //返回体中data类型为VoidObject，首先解析BaseResp
                                        BaseV2Resp<String> stringBaseResp = assistGson.fromJson(json, BaseV2Resp.class);
                                        resp = new BaseV2Resp<>();
                                        resp.data = VoidObject.getInstance();
                                        resp.code = stringBaseResp.code;
                                        resp.msg = stringBaseResp.msg;
                                    } else if (dataClazz == String.class) {
                                        //data为String类型，需要如果服务器返回的是JsonObject或JsonArray，则直接转成json格式String
                                        resp = assistGson.fromJson(json, BaseV2Resp.class);
                                        // Non-string data is re-serialized to JSON text. A missing
                                        // data stays null, as for BaseResp.
                                        if (resp.data == null || resp.data instanceof String) {

                                        } else {
                                            // Copies code, msg and the JSON text of the parsed
                                            // data into a new BaseV2Resp<String>.
                                            BaseV2Resp<String> stringBaseV2Resp = new BaseV2Resp<>();
                                            stringBaseV2Resp.data = assistGson.toJson(resp.data);
                                            stringBaseV2Resp.code = resp.code;
                                            stringBaseV2Resp.msg = resp.msg;
                                            resp = stringBaseV2Resp;

                                        }

                                    } else {
                                        // Full generic parse through the plain Gson, as for
                                        // BaseResp.
                                        resp = assistGson.fromJson(json, typeOfT);
                                    }
                                }

                                // Same fallback as above; a missing List data becomes an immutable
                                // empty list.
                                if (resp.data == null) {
                                    if (dataClazz == List.class) {
                                        resp.data = Collections.emptyList();
                                    } else if (dataClazz == Set.class) {
                                        resp.data = Collections.emptySet();
                                    } else if (dataClazz == VoidObject.class) {
                                        resp.data = VoidObject.getInstance();
                                    } else if (dataClazz == Void.class) {
                                        try {
                                            Constructor con = Void.class.getDeclaredConstructor();
                                            con.setAccessible(true);
                                            Object obj = con.newInstance();
                                            resp.data = obj;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // String data with no value gets a new String here; a type
                                        // without an accessible no-arg constructor leaves data
                                        // null.
                                        try {
                                            resp.data = dataClazz.newInstance();
                                        } catch (InstantiationException e) {
                                            e.printStackTrace();
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                return resp;
                            }
                        })
                .create();
    }
}
