/*
 * Turns a template JSON object into a ReadRoomSectionEntity by converting it to a string and
 * mapping it with GSONUtil; the overload that takes a map delegates to it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.readingroomtogether;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 陪读课单页面数据解析
 */
public class ReadRoomSectionDataParse implements TemplateDataParser<ReadRoomSectionEntity> {
    @Override
    public ReadRoomSectionEntity parse(JSONObject json) {
        // json must be non-null, since toString is called on it directly.
        return GSONUtil.GsonToBean(json.toString(), ReadRoomSectionEntity.class);
    }
    @Override
    public ReadRoomSectionEntity parse(JSONObject json, Map<String, Object> map) {
        // The extra map is ignored, so both overloads produce the same result.
        return parse(json);
    }
}
