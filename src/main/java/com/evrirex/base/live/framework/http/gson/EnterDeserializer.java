/*
 * Turns a JSON element into an EnterEntity. A null element or anything other than a JSON object
 * yields an empty EnterEntity. An object is parsed through GsonUtils, and then its top-level
 * operation number is copied into planInfo.
 */
package com.evrirex.base.live.framework.http.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.evrirex.base.live.framework.http.response.EnterEntity;
import com.evrirex.common.util.GsonUtils;

import java.lang.reflect.Type;

public class EnterDeserializer implements JsonDeserializer<EnterEntity> {
    @Override
    public EnterEntity deserialize(JsonElement json, Type abTestClass, JsonDeserializationContext context) throws JsonParseException {
        //默认返回值对象
        if (json == null) {
            return new EnterEntity();
        }
        if (!json.isJsonObject()) {
            return new EnterEntity();
        }
        JsonObject object = json.getAsJsonObject();
        EnterEntity enterEntity = GsonUtils.fromJson(object.toString(), EnterEntity.class);
        // If planInfo is absent or operation is not a number, the exception is printed and the
        // entity is returned without operation set.
        try {
            JsonElement operationElement = object.get("operation");
            if (operationElement != null) {
                int operation = operationElement.getAsInt();
                enterEntity.getPlanInfo().setOperation(operation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enterEntity;
    }
}
