/*
 * Turns a section's JSON object into a SpecialTrainingCourseSectionEntity by converting it to a
 * string and mapping it through GSONUtil. The two-argument form ignores bizDatas and uses the same
 * path.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.stcourser;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 专属培优数据解析器
 */
public class SpecialTrainingCourseSectionDataParser implements TemplateDataParser<SpecialTrainingCourseSectionEntity> {
    @Override
    public SpecialTrainingCourseSectionEntity parse(JSONObject sectionObj) {
        return GSONUtil.GsonToBean(sectionObj.toString(), SpecialTrainingCourseSectionEntity.class);
    }

    @Override
    public SpecialTrainingCourseSectionEntity parse(JSONObject sectionObj, Map<String, Object> bizDatas) {
        return parse(sectionObj);
    }
}
