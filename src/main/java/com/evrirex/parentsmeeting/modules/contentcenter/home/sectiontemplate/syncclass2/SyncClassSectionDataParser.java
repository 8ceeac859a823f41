/*
 * Turns a section's JSON object into a SyncClassSectionEntity: it writes the object to a string
 * and maps it with GSONUtil's Gson bean conversion. The variant taking a parameter map ignores the
 * map and delegates.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.syncclass2;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 同步课程模板数据解析
 *
 */
public class SyncClassSectionDataParser implements TemplateDataParser<SyncClassSectionEntity> {

    @Override
    public SyncClassSectionEntity parse(JSONObject jsonObject, Map<String, Object> paramMap) {
        return parse(jsonObject);
    }

    @Override
    public SyncClassSectionEntity parse(JSONObject jsonObject) {
        return GSONUtil.GsonToBean(jsonObject.toString(), SyncClassSectionEntity.class);
    }
}
