/*
 * Turns a template JSON object into a LiteracyMasterEntity and then spreads tracking parameters
 * down the tree. The caller's map is merged into the entity's public parameters, and those go into
 * the entity's click and show parameters, the header message's click and show parameters, and
 * every item. The one-argument parse only converts JSON; the two-argument parse calls it first and
 * then merges. The order of the merges decides which value wins when keys collide.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.literacymaster;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述 : 识字大师DataParser
 */
public class LiteracyMasterDataParser implements TemplateDataParser<LiteracyMasterEntity> {

    @Override
    public LiteracyMasterEntity parse(JSONObject jsonObject) {
        // Returns whatever GSONUtil yields for the JSON text; the merging parse checks this result
        // for null before touching it.
        return GSONUtil.GsonToBean(jsonObject.toString(),
                LiteracyMasterEntity.class);
    }

    @Override
    public LiteracyMasterEntity parse(JSONObject jsonObject, Map<String, Object> map) {
        LiteracyMasterEntity data = parse(jsonObject);
        if (data != null) {
            if (data.getPublicParameter() != null) {
                // Entries from the caller's map overwrite same-named keys already parsed into the
                // public parameters.
                data.getPublicParameter().putAll(map);
            } else {
                data.setPublicParameter(map);
            }
            if (data.getClickParameter() != null) {
                // This runs after the step above, so click and show parameters receive both the
                // parsed public parameters and the caller's map, with those values replacing
                // clashing keys.
                data.getClickParameter().putAll(data.getPublicParameter());
            } else {
                data.setClickParameter(data.getPublicParameter());
            }
            if (data.getShowParameter() != null) {
                data.getShowParameter().putAll(data.getPublicParameter());
            } else {
                data.setShowParameter(data.getPublicParameter());
            }

            if (data.getHeaderMsg() != null) {
                if (data.getHeaderMsg().getShowParameter() != null) {
                    if (data.getHeaderMsg().getPublicParameter() != null) {
                        // The header's own public parameters are merged before the entity's, so on
                        // a key clash the entity's value is the one kept.
                        data.getHeaderMsg().getShowParameter().putAll(data.getHeaderMsg().getPublicParameter());
                    }
                    data.getHeaderMsg().getShowParameter().putAll(data.getPublicParameter());
                } else {
                    // Without header show parameters, the header's public parameters take their
                    // place and the entity's are added on top; if both are missing, the entity's
                    // public parameters are used alone.
                    data.getHeaderMsg().setShowParameter(data.getHeaderMsg().getPublicParameter());
                    if (data.getHeaderMsg().getShowParameter() != null) {
                        data.getHeaderMsg().getShowParameter().putAll(data.getPublicParameter());
                    } else {
                        data.getHeaderMsg().setShowParameter(data.getPublicParameter());
                    }
                }
                // Click parameters follow the same order as the show parameters above.
                if (data.getHeaderMsg().getClickParameter() != null) {
                    if (data.getHeaderMsg().getPublicParameter() != null) {
                        data.getHeaderMsg().getClickParameter().putAll(data.getHeaderMsg().getPublicParameter());
                    }
                    data.getHeaderMsg().getClickParameter().putAll(data.getPublicParameter());
                } else {
                    data.getHeaderMsg().setClickParameter(data.getHeaderMsg().getPublicParameter());
                    if (data.getHeaderMsg().getClickParameter() != null) {
                        data.getHeaderMsg().getClickParameter().putAll(data.getPublicParameter());
                    } else {
                        data.getHeaderMsg().setClickParameter(data.getPublicParameter());
                    }
                }
            }
            if (XesEmptyUtils.isNotEmpty(data.getItemList())) {
                for (int i = 0; i < data.getItemList().size(); i++) {
                    BuryParameterBean childBean = data.getItemList().get(i);
                    if (childBean.getPublicParameter() != null) {
                        // The entity's public parameters overwrite clashing keys in an item's own
                        // public parameters, and the item's click and show parameters then take
                        // this merged result.
                        childBean.getPublicParameter().putAll(data.getPublicParameter());
                    } else {
                        childBean.setPublicParameter(data.getPublicParameter());
                    }
                    if (childBean.getClickParameter() != null) {
                        childBean.getClickParameter().putAll(childBean.getPublicParameter());
                    } else {
                        childBean.setClickParameter(childBean.getPublicParameter());
                    }
                    if (childBean.getShowParameter() != null) {
                        childBean.getShowParameter().putAll(childBean.getPublicParameter());
                    } else {
                        childBean.setShowParameter(childBean.getPublicParameter());
                    }
                }
            }
        }
        return data;
    }
}
