/*
 * Turns a section's JSON object into a TeacherAndCourseSectionEntity by serializing it to text and
 * mapping it with GSONUtil.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class TeacherAndCourseSectionDataParser implements TemplateDataParser<TeacherAndCourseSectionEntity> {

    @Override
    public TeacherAndCourseSectionEntity parse(JSONObject data) {
        TeacherAndCourseSectionEntity rtn = GSONUtil.GsonToBean(data.toString(), TeacherAndCourseSectionEntity.class);
        // Span size 2 is set on every parsed section, and the map overload delegates here, so it
        // gets the same span.
        rtn.setSpanSize(2);
        return rtn;
    }

    @Override
    public TeacherAndCourseSectionEntity parse(JSONObject source, Map<String, Object> maps) {
        return parse(source);
    }
}
