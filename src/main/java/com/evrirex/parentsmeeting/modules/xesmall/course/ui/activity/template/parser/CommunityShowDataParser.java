/*
 * Maps the whole community-show template JSON onto CommunityShowEntity in a single GSON step, and
 * ignores the params argument.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CommunityShowEntity;

import java.util.Map;

import org.json.JSONObject;

/**
 * 小组展示 数据解析类
 */
public class CommunityShowDataParser implements TemplateDataParser<CommunityShowEntity> {

    @Override
    public CommunityShowEntity parse(JSONObject jsonObj) {
        // The JSON is serialised back to text for GSON, so the entity's fields must match the
        // template keys. A null argument throws NullPointerException here.
        return GSONUtil.GsonToBean(jsonObj.toString(),CommunityShowEntity.class);
    }

    @Override
    public CommunityShowEntity parse(JSONObject jsonObject, Map<String, Object> params) {
        return parse(jsonObject);
    }
}
