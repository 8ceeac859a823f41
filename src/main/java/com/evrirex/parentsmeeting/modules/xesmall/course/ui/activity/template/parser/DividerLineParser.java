/*
 * Turns any non-null section JSON into a new `DividerLineEntity` without reading any of its
 * fields. Null input gives null, and the bury-map overload gives the same result.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser;

import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.DividerLineEntity;

import java.util.Map;

import org.json.JSONObject;

public class DividerLineParser implements TemplateDataParser<TemplateEntity> {

    @Override
    public TemplateEntity parse(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        return new DividerLineEntity();
    }

    @Override
    public TemplateEntity parse(JSONObject jsonObj, Map<String, Object> publicBuryMap) {
        return parse(jsonObj);
    }
}
