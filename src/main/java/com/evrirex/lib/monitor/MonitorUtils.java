/*
 * Serializes any object to JSON with fastjson, writing repeated references out in full instead of
 * as reference markers.
 */
package com.evrirex.lib.monitor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class MonitorUtils {

    /**
     * @return the record as JSON
     */
    public static String toJson(Object object) {
        return JSON.toJSONString(object, SerializerFeature.DisableCircularReferenceDetect);
    }
}
