/*
 * Converts template JSON into a SearchBrandEntity with Gson and then pushes shared tracking
 * parameters down to it. The two-argument parse merges the caller's public parameters into the
 * entity's and copies the result into the entity's click and show maps. It then repeats this from
 * the entity to each item. As a result, every click and show map also holds the public keys from
 * the levels above it. It returns null when Gson yields null, without merging.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.searchbrand;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class SearchBrandDataParser implements TemplateDataParser<SearchBrandEntity> {
    @Override
    public SearchBrandEntity parse(JSONObject jsonData) {
        return GSONUtil.GsonToBean(jsonData.toString(), SearchBrandEntity.class);
    }

    @Override
    public SearchBrandEntity parse(JSONObject jsonData, Map<String, Object> publicParameter) {
        SearchBrandEntity entity = parse(jsonData);
        if (entity != null) {
            if (entity.getPublicParameter() != null) {
                // Caller keys overwrite same-named keys from the JSON. For example, JSON {page:a}
                // plus caller {page:b} leaves page set to b.
                entity.getPublicParameter().putAll(publicParameter);
            } else {
                // When the JSON has no public map, the caller's map instance itself is stored, so
                // later writes through the entity land in the caller's map.
                entity.setPublicParameter(publicParameter);
            }
            if (entity.getClickParameter() != null) {
                entity.getClickParameter().putAll(entity.getPublicParameter());
            } else {
                // This shares the public map instance instead of copying it, so click and public
                // remain the same object.
                entity.setClickParameter(entity.getPublicParameter());
            }
            if (entity.getShowParameter() != null) {
                entity.getShowParameter().putAll(entity.getPublicParameter());
            } else {
                entity.setShowParameter(entity.getPublicParameter());
            }

            if (XesEmptyUtils.isNotEmpty(entity.getItemList())) {
                for (int i = 0; i < entity.getItemList().size(); i++) {
                    // Items are read as BuryParameterBean, which requires the item type to extend
                    // it.
                    BuryParameterBean itemListBean = entity.getItemList().get(i);
                    if (itemListBean.getPublicParameter() != null) {
                        // Entity-level values overwrite item-level values for the same key, just
                        // as the caller's values did one level up.
                        itemListBean.getPublicParameter().putAll(entity.getPublicParameter());
                    } else {
                        itemListBean.setPublicParameter(entity.getPublicParameter());
                    }

                    if (itemListBean.getClickParameter() != null) {
                        itemListBean.getClickParameter().putAll(itemListBean.getPublicParameter());
                    } else {
                        // With no click map of its own, an item shares its public map, which may
                        // be the entity's map or even the caller's.
                        itemListBean.setClickParameter(itemListBean.getPublicParameter());
                    }
                    if (itemListBean.getShowParameter() != null) {
                        itemListBean.getShowParameter().putAll(itemListBean.getPublicParameter());
                    } else {
                        itemListBean.setShowParameter(itemListBean.getPublicParameter());
                    }
                }
            }
        }
        return entity;
    }
}
