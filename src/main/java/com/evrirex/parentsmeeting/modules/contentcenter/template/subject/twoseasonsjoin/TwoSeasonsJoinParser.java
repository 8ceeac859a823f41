/*
 * Turns a card's JSON into a TwoSeasonsJoinEntity through GSONUtil and then spreads tracking
 * (bury) parameters down the entity. The one-argument parse only maps JSON to the model. The
 * two-argument parse calls it first, then merges the caller's common attributes into the card's
 * public map. It copies that map into the card's click and show maps, then into the header's show
 * and click maps, and last into each item in itemList. Every merge uses putAll, so values merged
 * last overwrite earlier ones with the same key.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.twoseasonsjoin;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class TwoSeasonsJoinParser implements TemplateDataParser<TwoSeasonsJoinEntity> {

    /**
     * data must be non-null because its string form is what GSON parses; the two-argument parse
     * checks the result for null before touching it.
     */
    @Override
    public TwoSeasonsJoinEntity parse(JSONObject data) {
        /**
         *
         * JSONObject=转model
         */
        return GSONUtil.GsonToBean(data.toString(), TwoSeasonsJoinEntity.class);
    }

    @Override
    public TwoSeasonsJoinEntity parse(JSONObject data, Map<String, Object> commonAttribute) {
        /***
         * 当前列表的公共属性，都设置为点击bury的参数
         * 如果item自身又领补充，则在合并
         * 然后在设置item点击bury的参数
         */

        TwoSeasonsJoinEntity twoSeasonsJoinEntity = parse(data);
        // A null entity from parse skips all merging and is returned as null.
        if (twoSeasonsJoinEntity != null) {
            // bury
            if (twoSeasonsJoinEntity.getPublicParameter() != null) {
                // Common attributes overwrite same-named keys already in the card's public map,
                // e.g. card public {from: a} with common {from: b} ends as {from: b}.
                twoSeasonsJoinEntity.getPublicParameter().putAll(commonAttribute);
            } else {
                twoSeasonsJoinEntity.setPublicParameter(commonAttribute);
            }
            // The click and show maps are filled from the public map only after it holds the
            // common attributes, so these steps must stay in this order.
            if (twoSeasonsJoinEntity.getClickParameter() != null) {
                twoSeasonsJoinEntity.getClickParameter().putAll(twoSeasonsJoinEntity.getPublicParameter());
            } else {
                twoSeasonsJoinEntity.setClickParameter(twoSeasonsJoinEntity.getPublicParameter());
            }
            if (twoSeasonsJoinEntity.getShowParameter() != null) {
                twoSeasonsJoinEntity.getShowParameter().putAll(twoSeasonsJoinEntity.getPublicParameter());
            } else {
                twoSeasonsJoinEntity.setShowParameter(twoSeasonsJoinEntity.getPublicParameter());
            }

            // For the header, its own public map is merged in before the card's public map, so for
            // a shared key the card value beats the header public value, which beats the header
            // show map's own value.
            if (twoSeasonsJoinEntity.getHeaderMsg() != null) {
                if (twoSeasonsJoinEntity.getHeaderMsg().getShowParameter() != null) {
                    if (twoSeasonsJoinEntity.getHeaderMsg().getPublicParameter() != null) {
                        twoSeasonsJoinEntity.getHeaderMsg().getShowParameter().putAll(twoSeasonsJoinEntity.getHeaderMsg().getPublicParameter());
                    }
                    twoSeasonsJoinEntity.getHeaderMsg().getShowParameter().putAll(twoSeasonsJoinEntity.getPublicParameter());
                } else {
                    // With no header show map, the header public map becomes the base; if that is
                    // null too, the card's public map is used directly.
                    twoSeasonsJoinEntity.getHeaderMsg().setShowParameter(twoSeasonsJoinEntity.getHeaderMsg().getPublicParameter());
                    if (twoSeasonsJoinEntity.getHeaderMsg().getShowParameter() != null) {
                        twoSeasonsJoinEntity.getHeaderMsg().getShowParameter().putAll(twoSeasonsJoinEntity.getPublicParameter());
                    } else {
                        twoSeasonsJoinEntity.getHeaderMsg().setShowParameter(twoSeasonsJoinEntity.getPublicParameter());
                    }
                }
                // The header click map is built in the same order as the header show map above.
                if (twoSeasonsJoinEntity.getHeaderMsg().getClickParameter() != null) {
                    if (twoSeasonsJoinEntity.getHeaderMsg().getPublicParameter() != null) {
                        twoSeasonsJoinEntity.getHeaderMsg().getClickParameter().putAll(twoSeasonsJoinEntity.getHeaderMsg().getPublicParameter());
                    }
                    twoSeasonsJoinEntity.getHeaderMsg().getClickParameter().putAll(twoSeasonsJoinEntity.getPublicParameter());
                } else {
                    twoSeasonsJoinEntity.getHeaderMsg().setClickParameter(twoSeasonsJoinEntity.getHeaderMsg().getPublicParameter());
                    if (twoSeasonsJoinEntity.getHeaderMsg().getClickParameter() != null) {
                        twoSeasonsJoinEntity.getHeaderMsg().getClickParameter().putAll(twoSeasonsJoinEntity.getPublicParameter());
                    } else {
                        twoSeasonsJoinEntity.getHeaderMsg().setClickParameter(twoSeasonsJoinEntity.getPublicParameter());
                    }
                }

            }

            // Each item goes through the same steps as the card: card public into item public,
            // then item public into the item's click and show maps.
            if (XesEmptyUtils.isNotEmpty(twoSeasonsJoinEntity.getItemList())) {
                for (int i = 0; i < twoSeasonsJoinEntity.getItemList().size(); i++) {
                    BuryParameterBean itemBuryParameterBean = twoSeasonsJoinEntity.getItemList().get(i);
                    // merge
                    if (itemBuryParameterBean.getPublicParameter() != null) {
                        itemBuryParameterBean.getPublicParameter().putAll(twoSeasonsJoinEntity.getPublicParameter());
                    } else {
                        itemBuryParameterBean.setPublicParameter(twoSeasonsJoinEntity.getPublicParameter());
                    }

                    if (itemBuryParameterBean.getClickParameter() != null) {
                        itemBuryParameterBean.getClickParameter().putAll(itemBuryParameterBean.getPublicParameter());
                    } else {
                        itemBuryParameterBean.setClickParameter(itemBuryParameterBean.getPublicParameter());
                    }

                    if (itemBuryParameterBean.getShowParameter() != null) {
                        itemBuryParameterBean.getShowParameter().putAll(itemBuryParameterBean.getPublicParameter());
                    } else {
                        itemBuryParameterBean.setShowParameter(itemBuryParameterBean.getPublicParameter());
                    }
                }

            }


        }
        return twoSeasonsJoinEntity;
    }
}
