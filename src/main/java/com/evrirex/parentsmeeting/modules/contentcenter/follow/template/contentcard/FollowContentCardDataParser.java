/*
 * Maps a template's JSON object onto a FollowContentCardEntity by turning it into a string and
 * handing that string to GSONUtil. The overload that takes a pipeline map ignores the map and
 * delegates to the one-argument parse.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class FollowContentCardDataParser implements TemplateDataParser<FollowContentCardEntity> {
    @Override
    public FollowContentCardEntity parse(JSONObject responseEntity) {
        return GSONUtil.GsonToBean(responseEntity.toString(), FollowContentCardEntity.class);
    }

    @Override
    public FollowContentCardEntity parse(JSONObject responseEntity, Map<String, Object> pipeline) {
        return parse(responseEntity);
    }
}
