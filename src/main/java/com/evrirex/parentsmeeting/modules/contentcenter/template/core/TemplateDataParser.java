package com.evrirex.parentsmeeting.modules.contentcenter.template.core;

import java.util.Map;

import org.json.JSONObject;

/**
 * 这里主要做数据的获取，服务器获得数据到客户端主数据的过程
 * 一般就是json转对象，并进行下初始化默认值就行了
 */
public interface TemplateDataParser<T extends TemplateEntity>  {

    /**
     * 获得模版对应的数据实体
     * @param jsonObject 模版对应的Json数据
     */
    T parse(JSONObject jsonObject);

    /**
     * 遗留方法，调用{@link #parse(JSONObject)}即可
     */
    @Deprecated
    T parse(JSONObject jsonObject, Map<String, Object> publicParameter);
}
