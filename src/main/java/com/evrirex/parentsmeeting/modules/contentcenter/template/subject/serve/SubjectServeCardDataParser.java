/*
 * Turns a card's JSON into a SubjectServeCardEntity with Gson, then pushes analytics parameters
 * downward. The page-level map goes into the card's public map, and the card's public map into its
 * click and show maps. It then goes into each item's public map, and each item's public map into
 * that item's click and show maps. The order matters, because each step reads maps filled by the
 * step before it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.serve;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 选课服务card解析
 */
public class SubjectServeCardDataParser implements TemplateDataParser<SubjectServeCardEntity> {

    @Override
    public SubjectServeCardEntity parse(JSONObject jsonData) {
        // Serialises the JSONObject back to text for GSONUtil.GsonToBean; the overload below
        // checks the result for null before using it.
        return GSONUtil.GsonToBean(jsonData.toString(), SubjectServeCardEntity.class);
    }

    @Override
    public SubjectServeCardEntity parse(JSONObject jsonData, Map<String, Object> publicParameter) {
        SubjectServeCardEntity entity = parse(jsonData);
        if (entity != null) {
            // putAll overwrites equal keys, so incoming page parameters win: a card map {"a":1}
            // merged with a page map {"a":2,"b":3} becomes {"a":2,"b":3}. When the card has no
            // map, the page map is passed to the setter instead.
            if (entity.getPublicParameter() != null) {
                entity.getPublicParameter().putAll(publicParameter);
            } else {
                entity.setPublicParameter(publicParameter);
            }
            if (entity.getClickParameter() != null) {
                entity.getClickParameter().putAll(entity.getPublicParameter());
            } else {
                entity.setClickParameter(entity.getPublicParameter());
            }
            if (entity.getShowParameter() != null) {
                entity.getShowParameter().putAll(entity.getPublicParameter());
            } else {
                entity.setShowParameter(entity.getPublicParameter());
            }
            if (XesEmptyUtils.isNotEmpty(entity.getItemList())) {
                // Items receive the card's merged public map, so page-level keys reach every
                // item's click and show parameters too.
                for (int i = 0; i < entity.getItemList().size(); i++) {
                    BuryParameterBean tempItem = entity.getItemList().get(i);
                    if (tempItem.getPublicParameter() != null) {
                        tempItem.getPublicParameter().putAll(entity.getPublicParameter());
                    } else {
                        tempItem.setPublicParameter(entity.getPublicParameter());
                    }
                    if (tempItem.getClickParameter() != null) {
                        tempItem.getClickParameter().putAll(tempItem.getPublicParameter());
                    } else {
                        tempItem.setClickParameter(tempItem.getPublicParameter());
                    }
                    if (tempItem.getShowParameter() != null) {
                        tempItem.getShowParameter().putAll(tempItem.getPublicParameter());
                    } else {
                        tempItem.setShowParameter(tempItem.getPublicParameter());
                    }
                }
            }
        }
        return entity;
    }
}
