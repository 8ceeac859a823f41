/*
 * Turns a template JSON object into an EducationBoxSectionEntity by serializing it to a string and
 * mapping it with Gson through GSONUtil.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.deucationbox;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：数据解析对象
 */

public class EducationBoxSectionDataParse implements TemplateDataParser<EducationBoxSectionEntity> {
    @Override
    public EducationBoxSectionEntity parse(JSONObject json) {
        return GSONUtil.GsonToBean(json.toString(), EducationBoxSectionEntity.class);

    }

    @Override
    public EducationBoxSectionEntity parse(JSONObject json, Map<String, Object> paramters) {
        // The parameter map is ignored; the result depends only on the JSON.
        return parse(json);
    }
}
