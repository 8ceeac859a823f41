/*
 * Turns a section's JSON into a BiserialFeedSectionCardEntity by writing the JSONObject out as a
 * string and mapping it with Gson. The two-argument form hands off to the one-argument form, so
 * extraData never changes the result.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.biserialfeed;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class BiserialFeedSectionDataParser implements TemplateDataParser<BiserialFeedSectionCardEntity> {
    @Override
    public BiserialFeedSectionCardEntity parse(JSONObject json) {
        return GSONUtil.GsonToBean(json.toString(), BiserialFeedSectionCardEntity.class);
    }

    @Override
    public BiserialFeedSectionCardEntity parse(JSONObject json, Map<String, Object> extraData) {
        return parse(json);
    }
}
