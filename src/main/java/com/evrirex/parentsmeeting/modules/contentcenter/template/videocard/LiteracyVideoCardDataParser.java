/*
 * Turns a card's JSON into a LiteracyVideoCardEntity with Gson, then spreads a shared parameter
 * map over the card and over each of its items. The two-argument parse calls the one-argument
 * parse first. It then works in a fixed order: the card's public map is merged first, its click
 * and show maps take that merged public map, and each item's public map takes the card's public
 * map before the item's own click and show maps take it. Because putAll overwrites, values merged
 * later win on duplicate keys.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.videocard;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class LiteracyVideoCardDataParser implements TemplateDataParser<LiteracyVideoCardEntity> {

    @Override
    public LiteracyVideoCardEntity parse(JSONObject jsonObject) {
        // Returns whatever GSONUtil.GsonToBean yields for the object's text, so a null result is
        // possible and the two-argument parse checks for it.
        return GSONUtil.GsonToBean(jsonObject.toString(), LiteracyVideoCardEntity.class);
    }

    @Override
    public LiteracyVideoCardEntity parse(JSONObject jsonObject, Map<String, Object> publicParameterMap) {
        // Example: payload public {a:1}, caller map {a:2}; the card's public map becomes {a:2},
        // and a payload click map {a:0,b:3} then becomes {a:2,b:3}.
        LiteracyVideoCardEntity literacyVideoCardEntity = parse(jsonObject);
        if (literacyVideoCardEntity != null) {
            // When the payload already has a public map, publicParameterMap must not be null,
            // because Map.putAll throws NullPointerException on a null argument.
            if (literacyVideoCardEntity.getPublicParameter() != null) {
                literacyVideoCardEntity.getPublicParameter().putAll(publicParameterMap);
            } else {
                // The caller's map object itself is handed to the setter, not a new map.
                literacyVideoCardEntity.setPublicParameter(publicParameterMap);
            }
            // Reads the public map back through the getter, so the click map receives the caller's
            // values merged in just above.
            if (literacyVideoCardEntity.getClickParameter() != null) {
                literacyVideoCardEntity.getClickParameter().putAll(literacyVideoCardEntity.getPublicParameter());
            } else {
                literacyVideoCardEntity.setClickParameter(literacyVideoCardEntity.getPublicParameter());
            }
            if (literacyVideoCardEntity.getShowParameter() != null) {
                literacyVideoCardEntity.getShowParameter().putAll(literacyVideoCardEntity.getPublicParameter());
            } else {
                literacyVideoCardEntity.setShowParameter(literacyVideoCardEntity.getPublicParameter());
            }
            // Items get the card's merged public map, not the raw caller map, so payload-level
            // public keys reach every item too.
            if (XesEmptyUtils.isNotEmpty(literacyVideoCardEntity.getItemList())) {
                for (int i = 0; i < literacyVideoCardEntity.getItemList().size(); i++) {
                    BuryParameterBean bean = literacyVideoCardEntity.getItemList().get(i);
                    if (bean.getPublicParameter() != null) {
                        bean.getPublicParameter().putAll(literacyVideoCardEntity.getPublicParameter());
                    } else {
                        bean.setPublicParameter(literacyVideoCardEntity.getPublicParameter());
                    }
                    // The item's public map already holds the card values here, so the item's
                    // click and show maps get both item-level and card-level keys.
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
        return literacyVideoCardEntity;
    }
}
