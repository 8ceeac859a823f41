/*
 * Turns a section's JSON object into a KnowledgeSectionEntity by serialising it back to a string
 * and mapping it with Gson through GSONUtil. The two-argument form ignores the extra map and
 * delegates to the one-argument form.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.knowledge;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class KnowledgeSectionDataParser implements TemplateDataParser<KnowledgeSectionEntity> {
    @Override
    public KnowledgeSectionEntity parse(JSONObject json) {
        return GSONUtil.GsonToBean(json.toString(), KnowledgeSectionEntity.class);
    }

    @Override
    public KnowledgeSectionEntity parse(JSONObject json, Map<String, Object> data) {
        return parse(json);
    }
}
