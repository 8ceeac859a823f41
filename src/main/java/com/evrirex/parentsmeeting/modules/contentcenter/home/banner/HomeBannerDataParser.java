/*
 * Parses a home banner template's JSON by turning the JSONObject back into a string and letting
 * GSONUtil map it onto ColumnNormalEntity.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.banner;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.ColumnNormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class HomeBannerDataParser implements TemplateDataParser<ColumnNormalEntity> {

    @Override
    public ColumnNormalEntity parse(JSONObject jsonObject) {
        return GSONUtil.GsonToBean(jsonObject.toString(), ColumnNormalEntity.class);
    }

    @Override
    public ColumnNormalEntity parse(JSONObject jsonObject, Map<String, Object> extend) {
        // The extend map is ignored, so both overloads give the same entity.
        return parse(jsonObject);
    }
}
