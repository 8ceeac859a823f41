/*
 * Turns banner JSON into a BannerEntity and spreads tracking parameters down its levels. The
 * caller's map is merged into the entity's public parameters, these flow into its click and show
 * parameters, and then into each item's public, click and show parameters. Because each step reads
 * the level above, the order of the merges matters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.banner;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * <p>横幅广告数据解析类
 */
public class BannerDataParser implements TemplateDataParser<BannerEntity> {

    @Override
    public BannerEntity parse(JSONObject json) {
        // GSON may return null; the two-argument overload checks for this before merging.
        return GSONUtil.GsonToBean(json.toString(), BannerEntity.class);
    }

    @Override
    public BannerEntity parse(JSONObject json, Map<String, Object> map) {
        BannerEntity entity = parse(json);
        if (entity != null) {
            if (entity.getPublicParameter() != null){
                // putAll overwrites existing keys, so the caller's values win over same-named keys
                // from the JSON.
                entity.getPublicParameter().putAll(map);
            }else {
                entity.setPublicParameter(map);
            }
            if (entity.getClickParameter() != null){
                // Runs after the public merge, so click parameters also receive the caller's
                // entries; public values override click values with the same key.
                entity.getClickParameter().putAll(entity.getPublicParameter());
            }else {
                entity.setClickParameter(entity.getPublicParameter());
            }
            if (entity.getShowParameter() != null){
                entity.getShowParameter().putAll(entity.getPublicParameter());
            }else {
                entity.setShowParameter(entity.getPublicParameter());
            }
            if (XesEmptyUtils.isNotEmpty(entity.getItemList())){
                // Each item inherits the entity's public parameters first, then copies its own
                // merged public map into its click and show maps, so every item event carries the
                // page-level context.
                for (int i = 0; i < entity.getItemList().size(); i++) {
                    BuryParameterBean buryParameterBean = entity.getItemList().get(i);
                    if (buryParameterBean.getPublicParameter() != null){
                        buryParameterBean.getPublicParameter().putAll(entity.getPublicParameter());
                    }else {
                        buryParameterBean.setPublicParameter(entity.getPublicParameter());
                    }
                    if (buryParameterBean.getClickParameter() != null){
                        buryParameterBean.getClickParameter().putAll(buryParameterBean.getPublicParameter());
                    }else {
                        buryParameterBean.setClickParameter(buryParameterBean.getPublicParameter());
                    }
                    if (buryParameterBean.getShowParameter() != null){
                        buryParameterBean.getShowParameter().putAll(buryParameterBean.getPublicParameter());
                    }else {
                        buryParameterBean.setShowParameter(buryParameterBean.getPublicParameter());
                    }
                }
            }
        }
        return entity;
    }
}
