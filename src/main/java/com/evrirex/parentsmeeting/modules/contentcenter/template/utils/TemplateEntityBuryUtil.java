/*
 * Spreads a caller's tracking parameters through a list-based template entity and its items. Both
 * overloads run the same steps for two entity types. They merge params into the entity's public
 * map, copy that into its click and show maps, then push it into each item's public map and from
 * there into the item's click and show maps. Unlike TitleDataParser, click and show maps are
 * filled only when the matching id is non-empty, and a missing map is created as a new HashMap
 * copy rather than sharing the public map.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.utils;

import android.text.TextUtils;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.ColumnNormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

import java.util.HashMap;
import java.util.Map;

public class TemplateEntityBuryUtil {
    public static  <I extends BaseItemListTemplateEntity.ItemListBean<T>,
            T extends BuryParameterBean,
            H extends BaseItemListTemplateEntity.HeaderMsg>
    void fillBuryParams(BaseItemListTemplateEntity<I, T, H> entity, Map<String, Object> params) {
        // A null entity is ignored. Null params skip only the first merge, so parameters already
        // parsed into the entity are still propagated.
        if (entity != null) {
            if (params != null) {
                if (entity.getPublicParameter() != null) {
                    entity.getPublicParameter().putAll(params);
                } else {
                    // The caller's map becomes the public map itself, so later changes to either
                    // are seen by both.
                    entity.setPublicParameter(params);
                }
            }
            if (entity.getPublicParameter() != null) {
                // A click map is built only when a click id is present; with no id the click map
                // is left as it is, even if null.
                if (!TextUtils.isEmpty(entity.getClickId())) {
                    if (entity.getClickParameter() != null) {
                        entity.getClickParameter().putAll(entity.getPublicParameter());
                    } else {
                        // Created as a copy, so adding click-only keys later does not change the
                        // public map.
                        entity.setClickParameter(new HashMap<>(entity.getPublicParameter()));
                    }
                }

                if (!TextUtils.isEmpty(entity.getShowId())) {
                    if (entity.getShowParameter() != null) {
                        entity.getShowParameter().putAll(entity.getPublicParameter());
                    } else {
                        entity.setShowParameter(new HashMap<>(entity.getPublicParameter()));
                    }
                }
            }

            // Items are handled after the entity's maps are complete, so each item sees the
            // caller's params already merged in.
            if (XesEmptyUtils.isNotEmpty(entity.getItemList())) {
                for (int i = 0; i < entity.getItemList().size(); i++) {
                    BuryParameterBean b = entity.getItemList().get(i);
                    // An item's own public map is overwritten on shared keys: item {a:1} with
                    // entity {a:2,b:3} becomes {a:2,b:3}. An item with no map is given the
                    // entity's map object itself, which is then shared by every such item.
                    if (b.getPublicParameter() != null) {
                        if (entity.getPublicParameter() != null) {
                            b.getPublicParameter().putAll(entity.getPublicParameter());
                        }
                    } else {
                        b.setPublicParameter(entity.getPublicParameter());
                    }

                    // When both the item's and the entity's public maps are null, the item gets no
                    // click or show parameters.
                    if (b.getPublicParameter() != null && !TextUtils.isEmpty(b.getClickId())) {
                        if (b.getClickParameter() != null) {
                            b.getClickParameter().putAll(b.getPublicParameter());
                        } else {
                            b.setClickParameter(new HashMap<>(b.getPublicParameter()));
                        }
                    }

                    if (b.getPublicParameter() != null && !TextUtils.isEmpty(b.getShowId())) {
                        if (b.getShowParameter() != null) {
                            b.getShowParameter().putAll(b.getPublicParameter());
                        } else {
                            b.setShowParameter(new HashMap<>(b.getPublicParameter()));
                        }
                    }

                }
            }
        }
    }

    /**
     * Repeats the generic overload's steps for ColumnNormalEntity, so a change to the merge rules
     * in one overload does not reach the other.
     */
    public static void fillBuryParams(ColumnNormalEntity entity, Map<String, Object> params) {
        if (entity != null) {
            if (params != null) {
                if (entity.getPublicParameter() != null) {
                    entity.getPublicParameter().putAll(params);
                } else {
                    entity.setPublicParameter(params);
                }
            }
            if (entity.getPublicParameter() != null) {
                if (!TextUtils.isEmpty(entity.getClickId())) {
                    if (entity.getClickParameter() != null) {
                        entity.getClickParameter().putAll(entity.getPublicParameter());
                    } else {
                        entity.setClickParameter(new HashMap<>(entity.getPublicParameter()));
                    }
                }

                if (!TextUtils.isEmpty(entity.getShowId())) {
                    if (entity.getShowParameter() != null) {
                        entity.getShowParameter().putAll(entity.getPublicParameter());
                    } else {
                        entity.setShowParameter(new HashMap<>(entity.getPublicParameter()));
                    }
                }
            }

            if (XesEmptyUtils.isNotEmpty(entity.getItemList())) {
                for (int i = 0; i < entity.getItemList().size(); i++) {
                    BuryParameterBean b = entity.getItemList().get(i);
                    if (b.getPublicParameter() != null) {
                        if (entity.getPublicParameter() != null) {
                            b.getPublicParameter().putAll(entity.getPublicParameter());
                        }
                    } else {
                        // Shares the entity's public map instance, as in the generic overload.
                        b.setPublicParameter(entity.getPublicParameter());
                    }

                    if (b.getPublicParameter() != null && !TextUtils.isEmpty(b.getClickId())) {
                        if (b.getClickParameter() != null) {
                            b.getClickParameter().putAll(b.getPublicParameter());
                        } else {
                            b.setClickParameter(new HashMap<>(b.getPublicParameter()));
                        }
                    }

                    // The show map follows the click map's rules: it needs a non-empty show id and
                    // is created as a copy when absent.
                    if (b.getPublicParameter() != null && !TextUtils.isEmpty(b.getShowId())) {
                        if (b.getShowParameter() != null) {
                            b.getShowParameter().putAll(b.getPublicParameter());
                        } else {
                            b.setShowParameter(new HashMap<>(b.getPublicParameter()));
                        }
                    }
                }
            }
        }
    }
}
