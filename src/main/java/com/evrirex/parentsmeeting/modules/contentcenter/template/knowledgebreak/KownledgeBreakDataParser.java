/*
 * Parses a knowledge-break section from JSON with Gson and merges page-level public parameters
 * into report maps at three levels: the section, its header and each item. Merging runs top-down.
 * The section's public map takes in the incoming parameters first, and that combined map is then
 * merged into the section's click and show maps, the header's maps and every item's maps.
 * Map.putAll overwrites equal keys, so on each merge the map being merged in wins over keys
 * already present.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.knowledgebreak;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class KownledgeBreakDataParser implements TemplateDataParser<KnowledgeBreakEntity> {
    @Override
    public KnowledgeBreakEntity parse(JSONObject jsonObject) {
        // Returns whatever GSONUtil produces; a null result is handled by the overload below.
        return GSONUtil.GsonToBean(jsonObject.toString(), KnowledgeBreakEntity.class);
    }

    @Override
    public KnowledgeBreakEntity parse(JSONObject jsonObject, Map<String, Object> publicParameters) {
        KnowledgeBreakEntity entity = parse(jsonObject);
        if (entity != null) {
            if (entity.getPublicParameter() != null) {
                // Example: an own public map {a:1} plus incoming {a:2,b:3} becomes {a:2,b:3}.
                entity.getPublicParameter().putAll(publicParameters);
            } else {
                entity.setPublicParameter(publicParameters);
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
            // Each header map takes the header's own public map first and the section's combined
            // public map second, so section values override header values on shared keys.
            if (entity.getHeaderMsg() != null) {
                if (entity.getHeaderMsg().getShowParameter() != null) {
                    // The header's own public map is merged only when present.
                    if (entity.getHeaderMsg().getPublicParameter() != null) {
                        entity.getHeaderMsg().getShowParameter().putAll(entity.getHeaderMsg().getPublicParameter());
                    }
                    // Example: a header show map {s:0} with header public {h:1} and section public
                    // {a:2} becomes {s:0,h:1,a:2}.
                    entity.getHeaderMsg().getShowParameter().putAll(entity.getPublicParameter());
                } else {
                    // Without a show map, the header's public map becomes the show map; if that is
                    // also null, the section's combined public map is used as is.
                    entity.getHeaderMsg().setShowParameter(entity.getHeaderMsg().getPublicParameter());
                    if (entity.getHeaderMsg().getShowParameter() != null) {
                        entity.getHeaderMsg().getShowParameter().putAll(entity.getPublicParameter());
                    } else {
                        entity.getHeaderMsg().setShowParameter(entity.getPublicParameter());
                    }

                }

                // The click map follows the same three cases as the show map above.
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

            if (XesEmptyUtils.isNotEmpty(entity.getItemList())) {
                for (int i = 0; i < entity.getItemList().size(); i++) {
                    // Items are handled as BuryParameterBean. Parameters flow from the incoming
                    // map into the section public map, then into the item's public map, then into
                    // the item's click and show maps, with the later map in each merge winning on
                    // shared keys.
                    BuryParameterBean bean = entity.getItemList().get(i);
                    if (bean.getPublicParameter() != null) {
                        bean.getPublicParameter().putAll(entity.getPublicParameter());
                    } else {
                        bean.setPublicParameter(entity.getPublicParameter());
                    }

                    if (bean.getClickParameter() != null) {
                        bean.getClickParameter().putAll(bean.getPublicParameter());
                    } else {
                        bean.setClickParameter(bean.getPublicParameter());
                    }

                    if (bean.getShowParameter() != null) {
                        bean.getShowParameter().putAll(bean.getPublicParameter());
                    } else {
                        bean.setShowParameter(bean.getPublicParameter());
                    }
                }
            }
        }
        return entity;
    }
}
