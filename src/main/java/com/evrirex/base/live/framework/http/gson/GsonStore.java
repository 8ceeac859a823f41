/*
 * Lazily builds one shared Gson that decodes EnterEntity through EnterDeserializer; the null check
 * is repeated inside the class lock so threads racing on the first call create only one instance.
 */
package com.evrirex.base.live.framework.http.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evrirex.base.live.framework.http.response.EnterEntity;

public class GsonStore {
    private static Gson mGson;
    public static Gson getGson() {

        if (mGson == null) {
            synchronized (GsonStore.class) {
                if (mGson == null) {
                    mGson = new GsonBuilder().registerTypeAdapter(
                            EnterEntity.class,
                            new EnterDeserializer()
                    ).create();

                }
            }
        }
        return mGson;
    }

}
