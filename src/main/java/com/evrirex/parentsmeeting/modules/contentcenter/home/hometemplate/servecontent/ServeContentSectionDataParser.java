/*
 * Turns a template's JSON object into a TeacherAndCourseSectionEntity by serializing it back to a
 * string and mapping it with GSON. The overload that takes an extra map ignores the map and
 * delegates to the single-argument parse.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.servecontent;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.TeacherAndCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class ServeContentSectionDataParser implements TemplateDataParser<TeacherAndCourseSectionEntity> {

    @Override
    public TeacherAndCourseSectionEntity parse(JSONObject jsonData) {
        return GSONUtil.GsonToBean(jsonData.toString(), TeacherAndCourseSectionEntity.class);
    }

    @Override
    public TeacherAndCourseSectionEntity parse(JSONObject jsonData, Map<String, Object> map) {
        return parse(jsonData);
    }
}
