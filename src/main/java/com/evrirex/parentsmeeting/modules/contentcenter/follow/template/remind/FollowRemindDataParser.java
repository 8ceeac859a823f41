package com.evrirex.parentsmeeting.modules.contentcenter.follow.template.remind;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * Maps the whole template JSON to FollowRemindEntity through GSONUtil; the pipeline overload
 * ignores its map and does the same.
 */
public class FollowRemindDataParser implements TemplateDataParser<FollowRemindEntity> {
    @Override
    public FollowRemindEntity parse(JSONObject jsonObject) {
        return GSONUtil.GsonToBean(jsonObject.toString(), FollowRemindEntity.class);
    }

    @Override
    public FollowRemindEntity parse(JSONObject jsonObject, Map<String, Object> publicParameter) {
        return parse(jsonObject);
    }
}
