/*
 * Converts a template JSON object to an IntimateSmallCardEntity by serializing it and mapping the
 * resulting string with GSONUtil. The pipeline variant ignores its map argument and delegates to
 * the single-argument parse.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class FollowIntimateSmall2DataParser implements TemplateDataParser<IntimateSmallCardEntity> {
    @Override
    public IntimateSmallCardEntity parse(JSONObject responseEntity) {
        return GSONUtil.GsonToBean(responseEntity.toString(), IntimateSmallCardEntity.class);
    }

    @Override
    public IntimateSmallCardEntity parse(JSONObject responseEntity, Map<String, Object> pipeline) {
        return parse(responseEntity);
    }
}
