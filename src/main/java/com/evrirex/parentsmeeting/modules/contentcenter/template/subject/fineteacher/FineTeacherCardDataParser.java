/*
 * Turns a card's JSON into a FineTeacherCardEntity, then spreads tracking parameters down through
 * it. The one-argument parse converts the JSON and syncs each sift bean's selected flag. The
 * two-argument parse calls it and merges the caller's global parameters into the card's public
 * map. It then pushes that map into the card's click and show maps, the header's maps, each header
 * sift bean and each item. Parents are filled before children because each level merges maps built
 * at the level above, and where a child map is absent it is set from the parent instead of merged.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.fineteacher;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity.SeasonCourseSyncSiftBean;

import java.util.Map;

import org.json.JSONObject;

public class FineTeacherCardDataParser implements TemplateDataParser<FineTeacherCardEntity> {

    @Override
    public FineTeacherCardEntity parse(JSONObject json) {
        // GSONUtil turns the JSON text into the entity; the null check below covers a null result
        // and each missing level down to the sift list.
        FineTeacherCardEntity dataMode = GSONUtil.GsonToBean(json.toString(), FineTeacherCardEntity.class);
        if (dataMode != null && dataMode.getHeaderMsg() != null && dataMode.getHeaderMsg().getItemMsg() != null && dataMode.getHeaderMsg().getItemMsg().getSift() != null) {
            for (SeasonCourseSyncSiftBean bean : dataMode.getHeaderMsg().getItemMsg().getSift()) {
                // Passes each sift bean's isSelect value to setSelected right after parsing.
                bean.setSelected(bean.isSelect());
            }
        }
        return dataMode;
    }

    @Override
    public FineTeacherCardEntity parse(JSONObject json, Map<String, Object> globalParameters) {
        // A null result from the one-argument parse is returned as is, and all merging below is
        // skipped.
        FineTeacherCardEntity parse = parse(json);
        if (parse != null) {
            //数据填充
            //PublicParameter
            if (parse.getPublicParameter() != null) {
                // The card's public map is built first because every later step reads it; keys
                // from globalParameters overwrite matching keys the card already had.
                parse.getPublicParameter().putAll(globalParameters);
            } else {
                parse.setPublicParameter(globalParameters);
            }
            //ClickParameter
            if (parse.getClickParameter() != null) {
                // Card click and show maps take in the merged public map, so a public value wins
                // over a click or show value with the same key.
                parse.getClickParameter().putAll(parse.getPublicParameter());
            } else {
                parse.setClickParameter(parse.getPublicParameter());
            }
            //ShowParameter
            if (parse.getShowParameter() != null) {
                parse.getShowParameter().putAll(parse.getPublicParameter());
            } else {
                parse.setShowParameter(parse.getPublicParameter());
            }
            //headerMsg
            if (parse.getHeaderMsg() != null) {
                SubjectHeaderMsg headerMsg = parse.getHeaderMsg();
                // The header show map is layered as its own show values, then the header's public
                // values, then the card's public values; later putAll calls win, so with a set to
                // 1, 2 and 3 at those levels the result is a = 3.
                if (headerMsg.getShowParameter() != null) {
                    if (headerMsg.getPublicParameter() != null) {
                        headerMsg.getShowParameter().putAll(headerMsg.getPublicParameter());
                    }
                    headerMsg.getShowParameter().putAll(parse.getPublicParameter());
                } else {
                    // Without a show map the header takes its own public map as the base, and only
                    // when that is also null does it fall back to the card's public map.
                    headerMsg.setShowParameter(headerMsg.getPublicParameter());
                    if (headerMsg.getShowParameter() != null) {
                        headerMsg.getShowParameter().putAll(parse.getPublicParameter());
                    } else {
                        headerMsg.setShowParameter(parse.getPublicParameter());
                    }
                }
                // Click parameters follow the same three-level layering and fallback as the show
                // parameters above.
                if (headerMsg.getClickParameter() != null) {
                    if (headerMsg.getPublicParameter() != null) {
                        headerMsg.getClickParameter().putAll(headerMsg.getPublicParameter());
                    }
                    headerMsg.getClickParameter().putAll(parse.getPublicParameter());
                } else {
                    headerMsg.setClickParameter(headerMsg.getPublicParameter());
                    if (headerMsg.getClickParameter() != null) {
                        headerMsg.getClickParameter().putAll(parse.getPublicParameter());
                    } else {
                        headerMsg.setClickParameter(parse.getPublicParameter());
                    }
                }

                //headerMsg -> ItemMsg
                if (headerMsg.getItemMsg() != null) {
                    if (XesEmptyUtils.isNotEmpty(headerMsg.getItemMsg().getSift())) {
                        // Each sift bean layers its own public map, then the header click or show
                        // map built just above, which is why the header maps must be finished
                        // before this loop; null beans are skipped.
                        for (int itemIndex = 0; itemIndex < headerMsg.getItemMsg().getSift().size(); itemIndex++) {
                            SeasonCourseSyncSiftBean siftBean = headerMsg.getItemMsg().getSift().get(itemIndex);
                            if (siftBean != null) {
                                //ClickParameter
                                if (siftBean.getClickParameter() != null) {
                                    if (siftBean.getPublicParameter() != null) {
                                        siftBean.getClickParameter().putAll(siftBean.getPublicParameter());
                                    }
                                    siftBean.getClickParameter().putAll(headerMsg.getClickParameter());
                                } else {
                                    siftBean.setClickParameter(siftBean.getPublicParameter());
                                    if (siftBean.getClickParameter() != null) {
                                        siftBean.getClickParameter().putAll(headerMsg.getClickParameter());
                                    } else {
                                        siftBean.setClickParameter(headerMsg.getClickParameter());
                                    }
                                }
                                //ShowParameter
                                if (siftBean.getShowParameter() != null) {
                                    if (siftBean.getPublicParameter() != null) {
                                        siftBean.getShowParameter().putAll(siftBean.getPublicParameter());
                                    }
                                    siftBean.getShowParameter().putAll(headerMsg.getShowParameter());
                                } else {
                                    siftBean.setShowParameter(siftBean.getPublicParameter());
                                    if (siftBean.getShowParameter() != null) {
                                        siftBean.getShowParameter().putAll(headerMsg.getShowParameter());
                                    } else {
                                        siftBean.setShowParameter(headerMsg.getShowParameter());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //itemList
            if (XesEmptyUtils.isNotEmpty(parse.getItemList())) {
                // Each item's public map takes in the card's public map first, and its click and
                // show maps then take in that item public map, so card values reach them through
                // it.
                for (int i = 0; i < parse.getItemList().size(); i++) {
                    BuryParameterBean itemListBean = parse.getItemList().get(i);
                    //PublicParameter 和 外面的 合并
                    if (itemListBean.getPublicParameter() != null) {
                        itemListBean.getPublicParameter().putAll(parse.getPublicParameter());
                    } else {
                        itemListBean.setPublicParameter(parse.getPublicParameter());
                    }
                    // ClickParameter
                    if (itemListBean.getClickParameter() != null) {
                        itemListBean.getClickParameter().putAll(itemListBean.getPublicParameter());
                    } else {
                        itemListBean.setClickParameter(itemListBean.getPublicParameter());
                    }
                    //ShowParameter
                    if (itemListBean.getShowParameter() != null) {
                        itemListBean.getShowParameter().putAll(itemListBean.getPublicParameter());
                    } else {
                        itemListBean.setShowParameter(itemListBean.getPublicParameter());
                    }
                }
            }

        }
        return parse;
    }
}
