/*
 * Turns a section's JSON into a PopularSpeakerSectionEntity and then spreads tracking parameters
 * down its tree. The two-argument parse first builds the bean with the one-argument parse. It then
 * merges the caller's superParams into the section's public parameters and copies those into the
 * section's click and show maps, the header's show and click maps, and each item's public, click
 * and show maps. Each item's click map is then pushed into its rank and course entries when they
 * carry a click id. Later levels read maps that earlier steps filled, so the order of these steps
 * matters.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.popularspeaker;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class PopularSpeakerSectionDataParser implements TemplateDataParser<PopularSpeakerSectionEntity> {

    @Override
    public PopularSpeakerSectionEntity parse(JSONObject dataJson) {
        // Deserializes from the JSON text of dataJson and adds no tracking parameters, so callers
        // needing merged maps must use the two-argument form.
        return GSONUtil.GsonToBean(dataJson.toString(), PopularSpeakerSectionEntity.class);
    }

    @Override
    public PopularSpeakerSectionEntity parse(JSONObject dataJson, Map<String, Object> superParams) {
        // Deserialization may yield no bean, in which case the null check below skips all merging
        // and null is returned.
        PopularSpeakerSectionEntity bean = parse(dataJson);
        if (bean != null) {
            // superParams are merged first so every later copy includes them. putAll overwrites,
            // so a caller value replaces a JSON public value with the same key.
            if (bean.getPublicParameter() != null) {
                bean.getPublicParameter().putAll(superParams);
            } else {
                bean.setPublicParameter(superParams);
            }
            // On a key clash the public value wins, e.g. click {a=1} merged with public {a=2} ends
            // as {a=2}. A missing map is replaced by the public map itself.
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

            // Header public values go in first and section public values last, so on a shared key
            // the section value is kept. A header with no show or click map takes its own public
            // map, or the section public map if that is absent too.
            if (bean.getHeaderMsg() != null) {
                // 标题埋点参数由标题公共参数和模块公共参数填充
                if (bean.getHeaderMsg().getShowParameter() != null) {
                    if (bean.getHeaderMsg().getPublicParameter() != null) {
                        bean.getHeaderMsg().getShowParameter().putAll(bean.getHeaderMsg().getPublicParameter());
                    }
                    bean.getHeaderMsg().getShowParameter().putAll(bean.getPublicParameter());
                } else {
                    bean.getHeaderMsg().setShowParameter(bean.getHeaderMsg().getPublicParameter());
                    if (bean.getHeaderMsg().getShowParameter() != null) {
                        bean.getHeaderMsg().getShowParameter().putAll(bean.getPublicParameter());
                    } else {
                        bean.getHeaderMsg().setShowParameter(bean.getPublicParameter());
                    }
                }
                if (bean.getHeaderMsg().getClickParameter() != null) {
                    if (bean.getHeaderMsg().getPublicParameter() != null) {
                        bean.getHeaderMsg().getClickParameter().putAll(bean.getHeaderMsg().getPublicParameter());
                    }
                    bean.getHeaderMsg().getClickParameter().putAll(bean.getPublicParameter());
                } else {
                    bean.getHeaderMsg().setClickParameter(bean.getHeaderMsg().getPublicParameter());
                    if (bean.getHeaderMsg().getClickParameter() != null) {
                        bean.getHeaderMsg().getClickParameter().putAll(bean.getPublicParameter());
                    } else {
                        bean.getHeaderMsg().setClickParameter(bean.getPublicParameter());
                    }
                }
            }

            // Items are handled only when the list is non-empty. Each item repeats the section
            // pattern one level down, using the already merged section public map as its source.
            if (XesEmptyUtils.isNotEmpty(bean.getItemList())) {
                for (int i = 0; i < bean.getItemList().size(); i++) {
                    BuryParameterBean itemIx = bean.getItemList().get(i);
                    if (itemIx.getPublicParameter() != null) {
                        itemIx.getPublicParameter().putAll(bean.getPublicParameter());
                    } else {
                        itemIx.setPublicParameter(bean.getPublicParameter());
                    }
                    if (itemIx.getClickParameter() != null) {
                        itemIx.getClickParameter().putAll(itemIx.getPublicParameter());
                    } else {
                        itemIx.setClickParameter(itemIx.getPublicParameter());
                    }
                    if (itemIx.getShowParameter() != null) {
                        itemIx.getShowParameter().putAll(itemIx.getPublicParameter());
                    } else {
                        itemIx.setShowParameter(itemIx.getPublicParameter());
                    }
                    // nestedMsg 嵌套类进行埋点公共参数处理
                    BaseItemListTemplateEntity.ItemListBean<PopularSpeakerSectionEntity.ItemMsg> itemBean = (BaseItemListTemplateEntity.ItemListBean<PopularSpeakerSectionEntity.ItemMsg>) itemIx;
                    // The item is cast to ItemListBean to reach its payload. A rank entry gets the
                    // item's click map, which already holds the public values, only when it has a
                    // click id. Without one it keeps its own parameters untouched.
                    if(itemBean !=null && itemBean.getItemMsg() != null && itemBean.getItemMsg().getRank() != null){
                        PopularSpeakerSectionEntity.ItemMsg.RankInfo rankInfo = itemBean.getItemMsg().getRank();
                        if(rankInfo.getClickId() != null){
                            if(rankInfo.getClickParameter() != null){
                                rankInfo.getClickParameter().putAll(itemIx.getClickParameter());
                            } else {
                                rankInfo.setClickParameter(itemIx.getClickParameter());
                            }
                        }
                    }
                    // nestedMsg 嵌套类进行埋点公共参数处理
                    if(itemBean !=null && itemBean.getItemMsg() != null && itemBean.getItemMsg().getCourse() != null){
                        PopularSpeakerSectionEntity.ItemMsg.CourseDTO courseDTO = itemBean.getItemMsg().getCourse();
                        // Same rule as for the rank entry, applied to the course entry.
                        if(courseDTO.getClickId() != null){
                            if(courseDTO.getClickParameter() != null){
                                courseDTO.getClickParameter().putAll(itemIx.getClickParameter());
                            } else {
                                courseDTO.setClickParameter(itemIx.getClickParameter());
                            }
                        }
                    }
                }
            }
        }
        // The bean was filled in place and is returned as is, or null when nothing was parsed.
        return bean;
    }

}
