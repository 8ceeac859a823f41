/*
 * Turns card JSON into a SyncTearcherCardEntity with Gson, then, in the overload that takes
 * page-wide public parameters, merges those parameters into the tracking maps. The card's public
 * map absorbs the incoming parameters first. That merged map is then folded into the card's click
 * and show maps, into every item's click map and into the header's maps. Because Map.putAll
 * overwrites matching keys, values merged later win on a duplicate key.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.syncteacher;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 同步老师页卡片
 */
public class SyncTeacherCardDataParser implements TemplateDataParser<SyncTearcherCardEntity> {

    @Override
    public SyncTearcherCardEntity parse(JSONObject data) {
        return GSONUtil.GsonToBean(data.toString(), SyncTearcherCardEntity.class);
    }

    @Override
    public SyncTearcherCardEntity parse(JSONObject data, Map<String, Object> publicParameter) {
        // On a key present both in the entity's own public map and in the incoming map, the
        // incoming value replaces the entity's.
        SyncTearcherCardEntity syncTearcherCardEntity = parse(data);
        if (syncTearcherCardEntity != null) {
            if (syncTearcherCardEntity.getPublicParameter() != null) {
                syncTearcherCardEntity.getPublicParameter().putAll(publicParameter);
            } else {
                syncTearcherCardEntity.setPublicParameter(publicParameter);
            }
            if (syncTearcherCardEntity.getClickParameter() != null) {
                syncTearcherCardEntity.getClickParameter().putAll(syncTearcherCardEntity.getPublicParameter());
            } else {
                syncTearcherCardEntity.setClickParameter(syncTearcherCardEntity.getPublicParameter());
            }
            if (syncTearcherCardEntity.getShowParameter() != null) {
                syncTearcherCardEntity.getShowParameter().putAll(syncTearcherCardEntity.getPublicParameter());
            } else {
                syncTearcherCardEntity.setShowParameter(syncTearcherCardEntity.getPublicParameter());
            }

            // Each item's click map takes the card-level public map, while its show map takes the
            // item's own public map instead.
            if (XesEmptyUtils.isNotEmpty(syncTearcherCardEntity.getItemList())) {
                for (int i = 0; i < syncTearcherCardEntity.getItemList().size(); i++) {
                    BuryParameterBean item = syncTearcherCardEntity.getItemList().get(i);
                    if (item.getClickParameter() != null) {
                        item.getClickParameter().putAll(syncTearcherCardEntity.getPublicParameter());
                    } else {
                        item.setClickParameter(syncTearcherCardEntity.getPublicParameter());
                    }
                    if (item.getShowParameter() != null) {
                        item.getShowParameter().putAll(item.getPublicParameter());
                    } else {
                        item.setShowParameter(item.getPublicParameter());
                    }
                }
            }
        }
        // Header maps merge the header's own public map first and the card's public map second. So
        // if both define the same key, for example a page id, the card's value is the one kept.
        if (syncTearcherCardEntity != null && syncTearcherCardEntity.getHeaderMsg() != null) {
            if (syncTearcherCardEntity.getHeaderMsg().getShowParameter() != null) {
                if (syncTearcherCardEntity.getHeaderMsg().getPublicParameter() != null) {
                    syncTearcherCardEntity.getHeaderMsg().getShowParameter().putAll(syncTearcherCardEntity.getHeaderMsg().getPublicParameter());
                }
                syncTearcherCardEntity.getHeaderMsg().getShowParameter().putAll(syncTearcherCardEntity.getPublicParameter());
            } else {
                syncTearcherCardEntity.getHeaderMsg().setShowParameter(syncTearcherCardEntity.getHeaderMsg().getPublicParameter());
                if (syncTearcherCardEntity.getHeaderMsg().getShowParameter() != null) {
                    syncTearcherCardEntity.getHeaderMsg().getShowParameter().putAll(syncTearcherCardEntity.getPublicParameter());
                } else {
                    syncTearcherCardEntity.getHeaderMsg().setShowParameter(syncTearcherCardEntity.getPublicParameter());
                }
            }
            //点击
            if (syncTearcherCardEntity.getHeaderMsg().getClickParameter() != null) {
                if (syncTearcherCardEntity.getHeaderMsg().getPublicParameter() != null) {
                    syncTearcherCardEntity.getHeaderMsg().getClickParameter().putAll(syncTearcherCardEntity.getHeaderMsg().getPublicParameter());
                }
                syncTearcherCardEntity.getHeaderMsg().getClickParameter().putAll(syncTearcherCardEntity.getPublicParameter());
            } else {
                // When the header has no click map, its public map becomes the click map. Only if
                // that is also absent does the card's public map take its place.
                syncTearcherCardEntity.getHeaderMsg().setClickParameter(syncTearcherCardEntity.getHeaderMsg().getPublicParameter());
                if (syncTearcherCardEntity.getHeaderMsg().getClickParameter() != null) {
                    syncTearcherCardEntity.getHeaderMsg().getClickParameter().putAll(syncTearcherCardEntity.getPublicParameter());
                } else {
                    syncTearcherCardEntity.getHeaderMsg().setClickParameter(syncTearcherCardEntity.getPublicParameter());
                }
            }
        }
        return syncTearcherCardEntity;
    }
}
