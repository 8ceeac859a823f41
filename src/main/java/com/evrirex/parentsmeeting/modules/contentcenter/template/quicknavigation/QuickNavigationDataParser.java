/*
 * Turns a template JSON object into a QuickNavigationEntity with GSON, then pushes tracking
 * parameters down from the page to the template and from the template to each item. parse(object)
 * returns null when conversion fails or the item list is empty, so such templates yield no entity.
 * The two-argument form runs that parse first and merges parameters only when it succeeds.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.quicknavigation;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 快速导航.
 */
public class QuickNavigationDataParser implements TemplateDataParser<QuickNavigationEntity> {

    @Override
    public QuickNavigationEntity parse(JSONObject object) {
        QuickNavigationEntity entity = GSONUtil.GsonToBean(object.toString(), QuickNavigationEntity.class);
        if (entity == null || XesEmptyUtils.isEmpty(entity.getItemList()) ) {
            return null;
        }
        return entity;
    }

    @Override
    public QuickNavigationEntity parse(JSONObject object, Map<String, Object> publicParameter) {
        QuickNavigationEntity entity = parse(object);
        if (entity != null) {
            // putAll lets page-level keys overwrite ones parsed from the JSON. A JSON channelid of
            // a and a page value of b leave b.
            if (entity.getPublicParameter() != null) {
                entity.getPublicParameter().putAll(publicParameter);
            } else {
                // An absent map takes the existing instance rather than a copy. The entity's
                // public, click and show maps, and those of items lacking their own, can therefore
                // be one shared object, and a write to one shows in all.
                entity.setPublicParameter(publicParameter != null ? publicParameter : new HashMap<String, Object>());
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
                // Each item first receives the template's public parameters, then copies its own
                // public map into its click and show maps. Those maps end up holding every public
                // key, with public values winning on clashes.
                for (int i = 0; i < entity.getItemList().size(); i++) {
                    QuickNavigationEntity.ItemListBean itemListBean = entity.getItemList().get(i);
                    if (itemListBean.getPublicParameter() != null) {
                        itemListBean.getPublicParameter().putAll(entity.getPublicParameter());
                    } else {
                        itemListBean.setPublicParameter(entity.getPublicParameter());
                    }
                    if (itemListBean.getClickParameter() != null) {
                        itemListBean.getClickParameter().putAll(itemListBean.getPublicParameter());
                    } else {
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
