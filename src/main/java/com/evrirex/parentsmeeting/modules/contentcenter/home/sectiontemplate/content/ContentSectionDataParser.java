/*
 * Turns a section template's JSON object into a TeacherSectionEntity. It serializes the object to
 * a string and deserializes it with GSONUtil. ContentSectionDataDecorator later extracts the
 * footer item from the result.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content.TeacherSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class ContentSectionDataParser implements TemplateDataParser<TeacherSectionEntity> {
    @Override
    public TeacherSectionEntity parse(JSONObject templateData) {
        return GSONUtil.GsonToBean(templateData.toString(), TeacherSectionEntity.class);
    }

    @Override
    public TeacherSectionEntity parse(JSONObject templateData, Map<String, Object> reuse) {
        // The reuse map is ignored; this overload only delegates.
        return parse(templateData);
    }

}
