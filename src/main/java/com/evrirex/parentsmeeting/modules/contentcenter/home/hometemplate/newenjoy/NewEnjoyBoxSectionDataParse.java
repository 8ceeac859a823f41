/*
 * Builds a NewEnjoyBoxSectionEntity from a template JSON object by turning it back into a string
 * and mapping that string with GSON. The overload that takes an extra map ignores the map and
 * gives the same result.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.newenjoy;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class NewEnjoyBoxSectionDataParse implements TemplateDataParser<NewEnjoyBoxSectionEntity>{
    @Override
    public NewEnjoyBoxSectionEntity parse(JSONObject jo) {
        String jsonStr =  jo.toString();
        return GSONUtil.GsonToBean(jsonStr, NewEnjoyBoxSectionEntity.class);
    }

    @Override
    public NewEnjoyBoxSectionEntity parse(JSONObject jo, Map<String, Object> extra) {
        return parse(jo);
    }
}
