package com.evrirex.parentsmeeting.modules.contentcenter.follow.template.recommendcreator;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * Maps the whole template JSON to RecommendCreatorEntity through GSONUtil; the pipeline overload
 * ignores its map and does the same.
 */
public class RecommendCreatorDataParser implements TemplateDataParser<RecommendCreatorEntity> {
    @Override
    public RecommendCreatorEntity parse(JSONObject jsonObject) {
        return GSONUtil.GsonToBean(jsonObject.toString(), RecommendCreatorEntity.class);
    }

    @Override
    public RecommendCreatorEntity parse(JSONObject jsonObject, Map<String, Object> publicParameter) {
        return parse(jsonObject);
    }
}
