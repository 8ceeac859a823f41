/*
 * Turns a template's JSON object into a course entity by serializing it back to a string and
 * mapping that string onto the entity class through the shared Gson helper.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.literacysynccourse;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * Describe: 精品课（LITERACY_SYNC_COURSE）
 */
public class LiteracySyncCourseDataParser implements TemplateDataParser<LiteracySyncCourseEntity> {
    @Override
    public LiteracySyncCourseEntity parse(JSONObject jsonObject) {
        return GSONUtil.GsonToBean(jsonObject.toString(), LiteracySyncCourseEntity.class);
    }

    @Override
    public LiteracySyncCourseEntity parse(JSONObject jsonObject, Map<String, Object> params) {
        return null;
    }
}
