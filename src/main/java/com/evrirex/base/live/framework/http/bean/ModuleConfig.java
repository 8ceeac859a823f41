/*
 * Pairs a plugin module id with its property json. getProperties lazily replaces a null value with
 * a new empty JsonObject and keeps it, so callers never receive null.
 */
package com.evrirex.base.live.framework.http.bean;

import com.google.gson.JsonObject;

/**
 * 课前配置（initModule）里一个插件模块的配置：模块id和它的属性json。
 * 属性json原样交给对应插件（BaseLivePluginDriver.getInitModuleJsonStr）。
 */
public class ModuleConfig {

    private int moduleId;
    private JsonObject properties;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    /**
     * 模块属性，toString 即其json文本。没有属性时为空对象。
     */
    public JsonObject getProperties() {
        // Covers both a response without properties and an earlier setProperties(null); toString
        // then gives {} instead of failing.
        if (properties == null) {
            properties = new JsonObject();
        }
        return properties;
    }

    public void setProperties(JsonObject properties) {
        this.properties = properties;
    }
}
