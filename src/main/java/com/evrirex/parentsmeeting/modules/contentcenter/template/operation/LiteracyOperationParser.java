/*
 * Parses a template JSON object into a LiteracyOperationEntity with Gson, then spreads the
 * caller's common tracking parameters through the result. The caller's map first goes into the
 * entity's public map. That public map then goes into the entity's click and show maps, the
 * header's click and show maps, and each list item's maps. Wherever a target map is null, the
 * source map is set in its place instead of being merged.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.operation;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class LiteracyOperationParser implements TemplateDataParser<LiteracyOperationEntity> {

    @Override
    public LiteracyOperationEntity parse(JSONObject data) {
        // Calls toString on data, so data must not be null; the two-argument overload checks the
        // result for null before merging.
        return GSONUtil.GsonToBean(data.toString(), LiteracyOperationEntity.class);
    }

    @Override
    public LiteracyOperationEntity parse(JSONObject data, Map<String, Object> publicParam) {
        LiteracyOperationEntity entity = parse(data);
        //设置公共参数
        if (entity != null) {
            if (entity.getPublicParameter() != null) {
                // putAll overwrites equal keys, so the caller's values win. Example: parsed
                // {"a":1} merged with {"a":2,"b":3} becomes {"a":2,"b":3}.
                entity.getPublicParameter().putAll(publicParam);
            } else {
                entity.setPublicParameter(publicParam);
            }
            // This runs only after the public map is final, so click and show maps get the
            // caller's parameters too; on a shared key the public value replaces the click or show
            // value.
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

            // 设置header message
            if (entity.getHeaderMsg() != null) {
                // The header's own public map goes in first and the entity's public map second, so
                // on a key clash the entity-level value wins. Without a show map, the header's
                // public map takes its place and the entity map is merged in. If the header has
                // neither map, the entity's public map is set directly.
                if (entity.getHeaderMsg().getShowParameter() != null) {
                    if (entity.getHeaderMsg().getPublicParameter() != null) {
                        entity.getHeaderMsg().getShowParameter().putAll(entity.getHeaderMsg().getPublicParameter());
                    }
                    entity.getHeaderMsg().getShowParameter().putAll(entity.getPublicParameter());
                } else {
                    entity.getHeaderMsg().setShowParameter(entity.getHeaderMsg().getPublicParameter());
                    if (entity.getHeaderMsg().getShowParameter() != null) {
                        entity.getHeaderMsg().getShowParameter().putAll(entity.getPublicParameter());
                    } else {
                        entity.getHeaderMsg().setShowParameter(entity.getPublicParameter());
                    }
                }
                // Same order and fallbacks as the show map above, applied to the header's click
                // parameters.
                if (entity.getHeaderMsg().getClickParameter() != null) {
                    if (entity.getHeaderMsg().getPublicParameter() != null) {
                        entity.getHeaderMsg().getClickParameter().putAll(entity.getHeaderMsg().getPublicParameter());
                    }
                    entity.getHeaderMsg().getClickParameter().putAll(entity.getPublicParameter());
                } else {
                    entity.getHeaderMsg().setClickParameter(entity.getHeaderMsg().getPublicParameter());
                    if (entity.getHeaderMsg().getClickParameter() != null) {
                        entity.getHeaderMsg().getClickParameter().putAll(entity.getPublicParameter());
                    } else {
                        entity.getHeaderMsg().setClickParameter(entity.getPublicParameter());
                    }
                }

            }
            // 设置item msg
            if (XesEmptyUtils.isNotEmpty(entity.getItemList())) {
                // Each item first takes the entity's public map into its own public map, where
                // entity values win. The result then fills the item's click and show maps. Items
                // are not null-checked.
                for (int i = 0; i < entity.getItemList().size(); i++) {
                    BuryParameterBean item = entity.getItemList().get(i);
                    if (item.getPublicParameter() != null) {
                        item.getPublicParameter().putAll(entity.getPublicParameter());
                    } else {
                        item.setPublicParameter(entity.getPublicParameter());
                    }
                    if (item.getClickParameter() != null) {
                        item.getClickParameter().putAll(item.getPublicParameter());
                    } else {
                        item.setClickParameter(item.getPublicParameter());
                    }
                    if (item.getShowParameter() != null) {
                        item.getShowParameter().putAll(item.getPublicParameter());
                    } else {
                        item.setShowParameter(item.getPublicParameter());
                    }
                }
            }
        }
        return entity;
    }
}
