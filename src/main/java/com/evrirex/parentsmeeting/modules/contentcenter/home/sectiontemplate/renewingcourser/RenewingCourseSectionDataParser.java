/*
 * Turns a section's JSON object into a RenewingCourseSectionEntity. It serialises the object back
 * to text and maps that with Gson; the overload that takes params ignores the map and delegates.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.renewingcourser;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description : 特殊课
 * PackageName : com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.renewingcourser
 */

public class RenewingCourseSectionDataParser implements TemplateDataParser<RenewingCourseSectionEntity> {
    @Override
    public RenewingCourseSectionEntity parse(JSONObject objStr) {
        // Round-trips through a string because the helper takes JSON text.
        return GSONUtil.GsonToBean(objStr.toString(),
                RenewingCourseSectionEntity.class);
    }

    @Override
    public RenewingCourseSectionEntity parse(JSONObject objStr, Map<String, Object> params) {
        return parse(objStr);
    }
}
