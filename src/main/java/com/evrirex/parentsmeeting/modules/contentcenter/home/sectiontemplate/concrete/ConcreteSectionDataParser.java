/*
 * Turns a section's JSON into a ConcreteCardEntity with Gson and then spreads tracking parameters
 * through it. The two-argument parse first merges the caller's map into the entity's public
 * parameters. It then pushes those public entries into the entity's click and show maps, into
 * every item's public, click and show maps, and into the header's and footer's show and click
 * maps. Each step uses putAll, so entries added later replace same-key entries already there, and
 * the caller's map has the last word at every level.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.concrete;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class ConcreteSectionDataParser implements TemplateDataParser<ConcreteCardEntity> {
    @Override
    public ConcreteCardEntity parse(JSONObject modelData) {
        // Serializes the JSONObject back to a string and maps it onto ConcreteCardEntity with
        // GSONUtil.
        ConcreteCardEntity rankHeaderEntity = GSONUtil.GsonToBean(modelData.toString(),
                ConcreteCardEntity.class);
        return rankHeaderEntity;
    }

    @Override
    public ConcreteCardEntity parse(JSONObject modelJson, Map<String, Object> map) {
        ConcreteCardEntity entityParameter = parse(modelJson);
        if (entityParameter != null) {
            // The caller's map goes into the public map and overrides its same-key entries; with
            // no public map, the caller's map becomes it.
            if (entityParameter.getPublicParameter() != null) {
                entityParameter.getPublicParameter().putAll(map);
            } else {
                entityParameter.setPublicParameter(map);
            }
            // The click and show maps take every public entry, e.g. public {a:1} and click {a:0,
            // c:3} yield click {a:1, c:3}; a missing map is replaced by the public one.
            if (entityParameter.getClickParameter() != null) {
                entityParameter.getClickParameter().putAll(entityParameter.getPublicParameter());
            } else {
                entityParameter.setClickParameter(entityParameter.getPublicParameter());
            }

            if (entityParameter.getShowParameter() != null) {
                entityParameter.getShowParameter().putAll(entityParameter.getPublicParameter());
            } else {
                entityParameter.setShowParameter(entityParameter.getPublicParameter());
            }

            if (XesEmptyUtils.isNotEmpty(entityParameter.getItemList())) {
                for (int i = 0; i < entityParameter.getItemList().size(); i++) {
                    // Item elements are BuryParameterBean values and must be non-null. Each item's
                    // public map first takes the entity's public entries and then feeds the item's
                    // own click and show maps, e.g. item click {b:9, c:3} with entity public {a:1,
                    // b:2} ends as {a:1, b:2, c:3}.
                    BuryParameterBean buryParameterBean = entityParameter.getItemList().get(i);
                    if (buryParameterBean.getPublicParameter() != null) {
                        buryParameterBean.getPublicParameter().putAll(entityParameter.getPublicParameter());
                    } else {
                        buryParameterBean.setPublicParameter(entityParameter.getPublicParameter());
                    }

                    if (buryParameterBean.getClickParameter() != null) {
                        buryParameterBean.getClickParameter().putAll(buryParameterBean.getPublicParameter());
                    } else {
                        buryParameterBean.setClickParameter(buryParameterBean.getPublicParameter());
                    }
                    if (buryParameterBean.getShowParameter() != null) {
                        buryParameterBean.getShowParameter().putAll(buryParameterBean.getPublicParameter());
                    } else {
                        buryParameterBean.setShowParameter(buryParameterBean.getPublicParameter());
                    }
                }
            }

            // The header's show map takes the header's own public entries and then the entity's,
            // so entity values win on shared keys. When the header has no show map, its public map
            // is used; when that is null as well, the entity's public map is used.
            if (entityParameter.getHeaderMsg() != null) {
                if (entityParameter.getHeaderMsg().getShowParameter() != null) {
                    if (entityParameter.getHeaderMsg().getPublicParameter() != null) {
                        entityParameter.getHeaderMsg().getShowParameter().putAll(entityParameter.getHeaderMsg().getPublicParameter());
                    }
                    entityParameter.getHeaderMsg().getShowParameter().putAll(entityParameter.getPublicParameter());
                } else {
                    entityParameter.getHeaderMsg().setShowParameter(entityParameter.getHeaderMsg().getPublicParameter());
                    if (entityParameter.getHeaderMsg().getShowParameter() != null) {
                        entityParameter.getHeaderMsg().getShowParameter().putAll(entityParameter.getPublicParameter());
                    } else {
                        entityParameter.getHeaderMsg().setShowParameter(entityParameter.getPublicParameter());
                    }
                }

                // Click parameters follow the same order as show parameters: header public first,
                // entity public last.
                if (entityParameter.getHeaderMsg().getClickParameter() != null) {
                    if (entityParameter.getHeaderMsg().getPublicParameter() != null) {
                        entityParameter.getHeaderMsg().getClickParameter().putAll(entityParameter.getHeaderMsg().getPublicParameter());
                    }
                    entityParameter.getHeaderMsg().getClickParameter().putAll(entityParameter.getPublicParameter());
                } else {
                    entityParameter.getHeaderMsg().setClickParameter(entityParameter.getHeaderMsg().getPublicParameter());

                    if (entityParameter.getHeaderMsg().getClickParameter() != null) {
                        entityParameter.getHeaderMsg().getClickParameter().putAll(entityParameter.getPublicParameter());
                    } else {
                        entityParameter.getHeaderMsg().setClickParameter(entityParameter.getPublicParameter());
                    }
                }
            }

            // The footer gets the same treatment as the header, first for its show map and then
            // for its click map.
            if (entityParameter.getFooterMsg() != null) {
                if (entityParameter.getFooterMsg().getShowParameter() != null) {
                    if (entityParameter.getFooterMsg().getPublicParameter() != null) {
                        entityParameter.getFooterMsg().getShowParameter().putAll(entityParameter.getFooterMsg().getPublicParameter());
                    }
                    entityParameter.getFooterMsg().getShowParameter().putAll(entityParameter.getPublicParameter());
                } else {
                    entityParameter.getFooterMsg().setShowParameter(entityParameter.getFooterMsg().getPublicParameter());

                    if (entityParameter.getFooterMsg().getShowParameter() != null) {
                        entityParameter.getFooterMsg().getShowParameter().putAll(entityParameter.getPublicParameter());
                    } else {
                        entityParameter.getFooterMsg().setShowParameter(entityParameter.getPublicParameter());
                    }
                }

                if (entityParameter.getFooterMsg().getClickParameter() != null) {
                    if (entityParameter.getFooterMsg().getPublicParameter() != null) {
                        entityParameter.getFooterMsg().getClickParameter().putAll(entityParameter.getFooterMsg().getPublicParameter());
                    }
                    entityParameter.getFooterMsg().getClickParameter().putAll(entityParameter.getPublicParameter());
                } else {
                    entityParameter.getFooterMsg().setClickParameter(entityParameter.getFooterMsg().getPublicParameter());

                    if (entityParameter.getFooterMsg().getClickParameter() != null) {
                        entityParameter.getFooterMsg().getClickParameter().putAll(entityParameter.getPublicParameter());
                    } else {
                        entityParameter.getFooterMsg().setClickParameter(entityParameter.getPublicParameter());
                    }
                }

            }
        }
        // When parse gives null, null is returned with no merging.
        return entityParameter;
    }
}
