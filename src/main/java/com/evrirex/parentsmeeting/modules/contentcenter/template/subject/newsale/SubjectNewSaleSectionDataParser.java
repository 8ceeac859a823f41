/*
 * Builds a SubjectNewSaleCourseSectionEntity from template JSON. The one-argument parse
 * deserializes with Gson and derives type from templateId. The two-argument parse calls it and
 * then pushes a shared publicParameter map down into the entity, its header and each item, so
 * their show and click maps carry those keys. Maps that already exist receive the keys through
 * putAll; maps that are absent are replaced by a reference to the source map, so several beans can
 * end up holding the same map object, and a later write to one is then visible through the others.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.newsale;

import android.text.TextUtils;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

/**
 * @Description:新品解析
 */
public class SubjectNewSaleSectionDataParser implements TemplateDataParser<SubjectNewSaleCourseSectionEntity> {
    @Override
    public SubjectNewSaleCourseSectionEntity parse(JSONObject json) {
        SubjectNewSaleCourseSectionEntity item = GSONUtil.GsonToBean(json.toString(), SubjectNewSaleCourseSectionEntity.class);
        // Without a templateId key, type keeps whatever Gson read. optString turns both 601 and
        // "601" into "601", giving TYPE_NEW; a value such as 602 gives TYPE_CONTINUE.
        if (json.has("templateId"))
            item.setType(TextUtils.equals(json.optString("templateId"), String.valueOf(601)) ? SubjectNewSaleCourseSectionEntity.TYPE_NEW : SubjectNewSaleCourseSectionEntity.TYPE_CONTINUE);
        return item;
    }


    @Override
    public SubjectNewSaleCourseSectionEntity parse(JSONObject json, Map<String, Object> publicParameter) {
        SubjectNewSaleCourseSectionEntity item = parse(json);
        if (item != null) {
            // The argument's keys overwrite same-named keys in the entity's own public map; when
            // the entity has none, it keeps the argument map itself.
            if (item.getPublicParameter() != null) {
                item.getPublicParameter().putAll(publicParameter);
            } else {
                item.setPublicParameter(publicParameter);
            }
            // Click and show maps receive the entity's public keys, or become the same map object
            // as the public map when absent.
            if (item.getClickParameter() != null) {
                item.getClickParameter().putAll(item.getPublicParameter());
            } else {
                item.setClickParameter(item.getPublicParameter());
            }
            if (item.getShowParameter() != null) {
                item.getShowParameter().putAll(item.getPublicParameter());
            } else {
                item.setShowParameter(item.getPublicParameter());
            }
            // For the header, its own public keys are applied first and the entity's public keys
            // second, so the entity wins on collisions: header public {a:1} with entity public
            // {a:2} leaves a = 2 in the header's show map.
            if (item.getHeaderMsg() != null) {
                if (item.getHeaderMsg().getShowParameter() != null) {
                    if (item.getHeaderMsg().getPublicParameter() != null) {
                        item.getHeaderMsg().getShowParameter().putAll(item.getHeaderMsg().getPublicParameter());
                    }
                    item.getHeaderMsg().getShowParameter().putAll(item.getPublicParameter());
                } else {
                    // With no show map, the header adopts its own public map, and if that is also
                    // null it adopts the entity's public map directly.
                    item.getHeaderMsg().setShowParameter(item.getHeaderMsg().getPublicParameter());
                    if (item.getHeaderMsg().getShowParameter() != null) {
                        item.getHeaderMsg().getShowParameter().putAll(item.getPublicParameter());
                    } else {
                        item.getHeaderMsg().setShowParameter(item.getPublicParameter());
                    }
                }
                // Click parameters follow the same precedence and fallback chain as the show
                // parameters above.
                if (item.getHeaderMsg().getClickParameter() != null) {
                    if (item.getHeaderMsg().getPublicParameter() != null) {
                        item.getHeaderMsg().getClickParameter().putAll(item.getHeaderMsg().getPublicParameter());
                    }
                    item.getHeaderMsg().getClickParameter().putAll(item.getPublicParameter());
                } else {
                    item.getHeaderMsg().setClickParameter(item.getHeaderMsg().getPublicParameter());
                    if (item.getHeaderMsg().getClickParameter() != null) {
                        item.getHeaderMsg().getClickParameter().putAll(item.getPublicParameter());
                    } else {
                        item.getHeaderMsg().setClickParameter(item.getPublicParameter());
                    }
                }
            }
            // Each item's public map takes the entity's public keys, overwriting same-named item
            // keys, and then passes the merged keys into its own click and show maps.
            if (XesEmptyUtils.isNotEmpty(item.getItemList())) {
                for (int i = 0; i < item.getItemList().size(); i++) {
                    BuryParameterBean itemBean = item.getItemList().get(i);
                    if (itemBean.getPublicParameter() != null) {
                        itemBean.getPublicParameter().putAll(item.getPublicParameter());
                    } else {
                        itemBean.setPublicParameter(item.getPublicParameter());
                    }
                    if (itemBean.getClickParameter() != null) {
                        itemBean.getClickParameter().putAll(itemBean.getPublicParameter());
                    } else {
                        itemBean.setClickParameter(itemBean.getPublicParameter());
                    }
                    if (itemBean.getShowParameter() != null) {
                        itemBean.getShowParameter().putAll(itemBean.getPublicParameter());
                    } else {
                        itemBean.setShowParameter(itemBean.getPublicParameter());
                    }

                }
            }

        }
        // The entity is returned even when no merging took place because parse produced null.
        return item;
    }
}
