/*
 * Turns a card's JSON into a CourseCardEntity and, in the two-argument form, spreads a shared
 * report parameter map down the card. The one-argument parse only converts JSON to the bean with
 * GSONUtil. The other merges the shared map into the card's public parameters, then copies those
 * into the card's click and show maps, into each item, and into the header's show and click maps.
 * Because putAll overwrites equal keys, values merged later win.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursecard;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class CourseCardDataParser implements TemplateDataParser<CourseCardEntity> {

    @Override
    public CourseCardEntity parse(JSONObject jsonObject) {
        // Only converts; report maps stay as the JSON gave them, and the two-argument form checks
        // the result for null.
        return GSONUtil.GsonToBean(jsonObject.toString(), CourseCardEntity.class);
    }


    @Override
    public CourseCardEntity parse(JSONObject jsonObject, Map<String, Object> publicParameter) {
        // A null result skips all merging and is returned as is.
        CourseCardEntity courseCardEntity = parse(jsonObject);
        if (courseCardEntity != null) {
            // Shared values overwrite equal keys already in the card's own map; a card without one
            // takes the given map instead.
            if (courseCardEntity.getPublicParameter() != null) {
                courseCardEntity.getPublicParameter().putAll(publicParameter);
            } else {
                courseCardEntity.setPublicParameter(publicParameter);
            }
            // Click and show maps get the card's public values on top of their own, or take the
            // public map itself when absent.
            if (courseCardEntity.getClickParameter() != null) {
                courseCardEntity.getClickParameter().putAll(courseCardEntity.getPublicParameter());
            } else {
                courseCardEntity.setClickParameter(courseCardEntity.getPublicParameter());
            }
            if (courseCardEntity.getShowParameter() != null) {
                courseCardEntity.getShowParameter().putAll(courseCardEntity.getPublicParameter());
            } else {
                courseCardEntity.setShowParameter(courseCardEntity.getPublicParameter());
            }
            if (XesEmptyUtils.isNotEmpty(courseCardEntity.getItemList())) {
                for (int i = 0; i < courseCardEntity.getItemList().size(); i++) {
                    CourseCardEntity.ItemListBean itemListBean = courseCardEntity.getItemList().get(i);

                    // Each item's public map receives the card's merged public map, and then its
                    // click and show maps receive that item map, so a card key overrides the same
                    // key at item level.
                    if (itemListBean.getPublicParameter() != null) {
                        itemListBean.getPublicParameter().putAll(courseCardEntity.getPublicParameter());
                    } else {
                        itemListBean.setPublicParameter(courseCardEntity.getPublicParameter());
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

            // Header maps layer in order: the header's own show or click values, then the header's
            // public values, then the card's public values. Example: show {a:1}, header public
            // {a:2,b:3}, card public {b:4} gives {a:2,b:4}.
            if (courseCardEntity.getHeaderMsg() != null) {
                if (courseCardEntity.getHeaderMsg().getShowParameter() != null) {
                    if (courseCardEntity.getHeaderMsg().getPublicParameter() != null) {
                        courseCardEntity.getHeaderMsg().getShowParameter().putAll(courseCardEntity.getHeaderMsg().getPublicParameter());
                    }
                    courseCardEntity.getHeaderMsg().getShowParameter().putAll(courseCardEntity.getPublicParameter());

                } else {
                    // No show map: it starts from the header's public map plus the card's public
                    // values, or takes the card's public map alone when the header has none.
                    courseCardEntity.getHeaderMsg().setShowParameter(courseCardEntity.getHeaderMsg().getPublicParameter());
                    if (courseCardEntity.getHeaderMsg().getShowParameter() != null) {
                        courseCardEntity.getHeaderMsg().getShowParameter().putAll(courseCardEntity.getPublicParameter());
                    } else {
                        courseCardEntity.getHeaderMsg().setShowParameter(courseCardEntity.getPublicParameter());
                    }
                }
                if (courseCardEntity.getHeaderMsg().getClickParameter() != null) {
                    if (courseCardEntity.getHeaderMsg().getPublicParameter() != null) {
                        courseCardEntity.getHeaderMsg().getClickParameter().putAll(courseCardEntity.getHeaderMsg().getPublicParameter());
                    }
                    courseCardEntity.getHeaderMsg().getClickParameter().putAll(courseCardEntity.getPublicParameter());
                } else {
                    courseCardEntity.getHeaderMsg().setClickParameter(courseCardEntity.getHeaderMsg().getPublicParameter());
                    if (courseCardEntity.getHeaderMsg().getClickParameter() != null) {
                        courseCardEntity.getHeaderMsg().getClickParameter().putAll(courseCardEntity.getPublicParameter());
                    } else {
                        courseCardEntity.getHeaderMsg().setClickParameter(courseCardEntity.getPublicParameter());
                    }
                }
            }
        }
        return courseCardEntity;
    }
}
