/*
 * Turns one section JSON object into an entity; Template picks the two-argument form whenever an
 * outer public map exists.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base;

import java.util.Map;

import org.json.JSONObject;

/**
 * 解析一个服务模块
 */
public interface TemplateDataParser<T extends TemplateEntity> {

    /**
     * 解析一个服务模块
     *
     * @param classPublicParams 最外面的public
     */
    @Deprecated
    T parse(JSONObject itemBean, Map<String, Object> classPublicParams);

    T parse(JSONObject itemBean);
}
