/*
 * Turns a section's JSON object into a StudyPlannerSectionEntity: it writes the object back to a
 * string and lets JsonUtil's Gson mapping fill the bean. The variant taking a parameter map
 * ignores the map and delegates.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.studyplanner;

import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 学习计划数据解析
 *
 */
public class StudyPlannerSectionDataParser implements TemplateDataParser<StudyPlannerSectionEntity> {

    @Override
    public StudyPlannerSectionEntity parse(JSONObject jsonObject, Map<String, Object> paramMap) {
        return parse(jsonObject);
    }

    @Override
    public StudyPlannerSectionEntity parse(JSONObject jsonObject) {
        return JsonUtil.GsonToBean(jsonObject.toString(), StudyPlannerSectionEntity.class);
    }
}
