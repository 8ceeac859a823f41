/*
 * Turns a title template's JSON into a TitleEntity and spreads shared tracking parameters through
 * it. The two-argument parse first merges the caller's params into the entity's public parameters,
 * then merges those into the entity's click and show maps, then into each item's public, click and
 * show maps. Where a target map is null nothing is copied; the same map instance is assigned
 * instead. Several slots can therefore share one object, and a later put into one appears in all
 * of them.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.title;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class TitleDataParser implements TemplateDataParser<TitleEntity> {
    @Override
    public TitleEntity parse(JSONObject obj) {
        return GSONUtil.GsonToBean(obj.toString(), TitleEntity.class);
    }

    @Override
    public TitleEntity parse(JSONObject obj, Map<String, Object> params) {
        // putAll overwrites equal keys, so outer values win. Public {a:1} with params {a:2,b:3}
        // becomes {a:2,b:3}, and a click map {a:0,c:4} then becomes {a:2,b:3,c:4}.
        TitleEntity entity = parse(obj);

        if (entity != null) {
            if (entity.getPublicParameter() != null) {
                entity.getPublicParameter().putAll(params);
            } else {
                entity.setPublicParameter(params);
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
                for (int i = 0; i < entity.getItemList().size(); i++) {
                    // Each item is layered onto the entity's already merged public map, so item
                    // values for the same key are replaced by entity or caller values.
                    BuryParameterBean b = entity.getItemList().get(i);
                    if (b.getPublicParameter() != null) {
                        b.getPublicParameter().putAll(entity.getPublicParameter());
                    } else {
                        b.setPublicParameter(entity.getPublicParameter());
                    }
                    if (b.getClickParameter() != null) {
                        b.getClickParameter().putAll(b.getPublicParameter());
                    } else {
                        b.setClickParameter(b.getPublicParameter());
                    }
                    if (b.getShowParameter() != null) {
                        b.getShowParameter().putAll(b.getPublicParameter());
                    } else {
                        b.setShowParameter(b.getPublicParameter());
                    }
                }
            }
        }
        return entity;
    }
}
