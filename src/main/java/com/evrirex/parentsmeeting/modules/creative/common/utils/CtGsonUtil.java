/*
 * Shares one Gson instance and offers serialization plus parsing from either a string or a
 * ResponseEntity's JSON object.
 */
package com.evrirex.parentsmeeting.modules.creative.common.utils;

import com.google.gson.Gson;
import com.evrirex.common.http.ResponseEntity;

import java.lang.reflect.Type;

public class CtGsonUtil {

    /**
     * Holder idiom: the Gson is built on the first getGson call, and class initialization makes
     * that happen once.
     */
    private static class Holder{
        private static final Gson gson = new Gson();
    }
    public static Gson getGson(){
        return Holder.gson;
    }

    public static String toJson(Object object){
        return getGson().toJson(object);
    }
    /**
     * Turns the entity's JSON object back into text and parses it, so the entity and its JSON
     * object must be non-null.
     */
    public static <T> T fromJson(Class<T> clazz, ResponseEntity responseEntity){
        return getGson().fromJson(responseEntity.getJsonObject().toString(), clazz);
    }
    /**
     * The Type overloads let callers parse generic types such as lists, which a Class cannot
     * express.
     */
    public static <T> T fromJson(Type type, ResponseEntity responseEntity){
        return getGson().fromJson(responseEntity.getJsonObject().toString(), type);
    }
    public static <T> T fromJson(Class<T> clazz, String value){
        return getGson().fromJson(value, clazz);
    }
    public static <T> T fromJson(Type type, String value){
        return getGson().fromJson(value, type);
    }
}
