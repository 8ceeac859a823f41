/*
 * Turns a section's JSON into a BannerLinesSectionEntity by writing the JSONObject out as text and
 * reading it back with Gson. The two-argument form ignores the class data map and calls the
 * one-argument form.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerlines;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class BannerLinesDataParser implements TemplateDataParser<BannerLinesSectionEntity> {

    @Override
    public BannerLinesSectionEntity parse(JSONObject sourceJson) {
        return GSONUtil.GsonToBean(sourceJson.toString(), BannerLinesSectionEntity.class);
    }

    @Override
    public BannerLinesSectionEntity parse(JSONObject sourceJson, Map<String, Object> classDataMap) {
        return parse(sourceJson);
    }
}
