/*
 * Turns a course card's JSON into a SeasonCourseSyncEntity with Gson, then pushes tracking
 * parameters down its tree so the controller can report each part with complete maps. Page-level
 * public params go into the entity's public map, which then feeds the entity's click and show
 * maps, the header, every filter tab, every course item and, when shown, the show-more block. Each
 * merge uses putAll, so where keys clash the map merged last wins; the order of steps sets which
 * level's values take priority.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity.MoreEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity.SeasonCourseSyncEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.entity.SeasonCourseSyncSiftBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SeasonsCourseSyncParser implements TemplateDataParser<SeasonCourseSyncEntity> {
    @Override
    public SeasonCourseSyncEntity parse(JSONObject json) {
        // Plain mapping of the JSON text onto the entity class, with no parameter merging.
        return GSONUtil.GsonToBean(json.toString(), SeasonCourseSyncEntity.class);
    }

    @Override
    public SeasonCourseSyncEntity parse(JSONObject jsonObject, Map<String, Object> publicParams) {
        // Reuses the one-argument parse, then enriches the result in place.
        SeasonCourseSyncEntity dataEntity = parse(jsonObject);
        if (dataEntity != null) {
            // Page-level params are added on top of the entity's own, so on a clashing key the
            // page value wins, for example {k:1} plus {k:2} gives k:2.
            if (null != dataEntity.getPublicParameter()) {
                dataEntity.getPublicParameter().putAll(publicParams);
            } else {
                dataEntity.setPublicParameter(publicParams);
            }
            //处理行为
            if (dataEntity.getClickParameter() != null) {
                // Entity click and show maps get the merged public map; a missing map is replaced
                // by the public map itself.
                dataEntity.getClickParameter().putAll(dataEntity.getPublicParameter());
            } else {
                dataEntity.setClickParameter(dataEntity.getPublicParameter());
            }
            //曝光
            if (dataEntity.getShowParameter() != null) {
                dataEntity.getShowParameter().putAll(dataEntity.getPublicParameter());
            } else {
                dataEntity.setShowParameter(dataEntity.getPublicParameter());
            }



            //header
            if(dataEntity.getHeaderMsg() != null){
                // 曝光
                if (dataEntity.getHeaderMsg().getShowParameter() != null) {
                    // Header maps take the header's public params first and the entity's public
                    // params last, so entity values win on clashes.
                    if (dataEntity.getHeaderMsg().getPublicParameter() != null) {
                        dataEntity.getHeaderMsg().getShowParameter().putAll(dataEntity.getHeaderMsg().getPublicParameter());
                    }
                    dataEntity.getHeaderMsg().getShowParameter().putAll(dataEntity.getPublicParameter());
                } else {
                    // With no header show map, the header's public map is used as the base, and
                    // the entity's public map is added to it or used alone when that is also null.
                    dataEntity.getHeaderMsg().setShowParameter(dataEntity.getHeaderMsg().getPublicParameter());
                    if (dataEntity.getHeaderMsg().getShowParameter() != null) {
                        dataEntity.getHeaderMsg().getShowParameter().putAll(dataEntity.getPublicParameter());
                    } else {
                        dataEntity.getHeaderMsg().setShowParameter(dataEntity.getPublicParameter());
                    }
                }

                if (dataEntity.getHeaderMsg().getClickParameter() != null) {
                    if (dataEntity.getHeaderMsg().getPublicParameter() != null) {
                        dataEntity.getHeaderMsg().getClickParameter().putAll(dataEntity.getHeaderMsg().getPublicParameter());
                    }
                    dataEntity.getHeaderMsg().getClickParameter().putAll(dataEntity.getPublicParameter());
                } else {
                    dataEntity.getHeaderMsg().setClickParameter(dataEntity.getHeaderMsg().getPublicParameter());
                    if (dataEntity.getHeaderMsg().getClickParameter() != null) {
                        dataEntity.getHeaderMsg().getClickParameter().putAll(dataEntity.getPublicParameter());
                    } else {
                        dataEntity.getHeaderMsg().setClickParameter(dataEntity.getPublicParameter());
                    }
                }
            }

            if(dataEntity.getHeaderMsg() != null && dataEntity.getHeaderMsg().getItemMsg() != null
                    && XesEmptyUtils.isNotEmpty(dataEntity.getHeaderMsg().getItemMsg().getSift())){
                // Each filter tab inherits the header's click and show maps after its own public
                // params; null tabs are skipped.
                for (int i = 0; i < dataEntity.getHeaderMsg().getItemMsg().getSift().size(); i++) {
                    SeasonCourseSyncSiftBean itemBean = dataEntity.getHeaderMsg().getItemMsg().getSift().get(i);
                    if (itemBean == null) {
                        continue;
                    }
                    // 点击,参数
                    if (itemBean.getClickParameter() != null) {
                        if(itemBean.getPublicParameter() != null){
                            itemBean.getClickParameter().putAll(itemBean.getPublicParameter());
                        }
                        // Header click values win over the tab's: tab click {a:1}, tab public
                        // {a:2}, header click {a:3} ends with a:3.
                        itemBean.getClickParameter().putAll(dataEntity.getHeaderMsg().getClickParameter());
                    } else {
                        if (itemBean.getPublicParameter() != null) {
                            // The click map is built as a new HashMap so merging the header params
                            // below does not write into the tab's public map.
                            itemBean.setClickParameter(new HashMap<>(itemBean.getPublicParameter()));
                        }
                        if (itemBean.getClickParameter() != null) {
                            itemBean.getClickParameter().putAll(dataEntity.getHeaderMsg().getClickParameter());
                        } else {
                            itemBean.setClickParameter(dataEntity.getHeaderMsg().getClickParameter());
                        }
                    }
                    //曝光
                    if (itemBean.getShowParameter() != null) {
                        if(itemBean.getPublicParameter() != null){
                            itemBean.getShowParameter().putAll(itemBean.getPublicParameter());
                        }
                        itemBean.getShowParameter().putAll(dataEntity.getHeaderMsg().getShowParameter());
                    } else {
                        // Unlike the click branch, the show branch starts from the tab's public
                        // map itself, not a copy.
                        itemBean.setShowParameter(itemBean.getPublicParameter());
                        if (itemBean.getShowParameter() != null) {
                            itemBean.getShowParameter().putAll(dataEntity.getHeaderMsg().getShowParameter());
                        } else {
                            itemBean.setShowParameter(dataEntity.getHeaderMsg().getShowParameter());
                        }
                    }
                }
            }

            if (XesEmptyUtils.isNotEmpty(dataEntity.getItemList())) {
                for (int i = 0; i < dataEntity.getItemList().size(); i++) {
                    // Items are read only as BuryParameterBean here, since only their tracking
                    // maps are touched.
                    BuryParameterBean itemBean = (dataEntity.getItemList().get(i));
                    if (null != itemBean.getPublicParameter()) {
                        // As with the entity, the entity's public values override an item's own
                        // public values on clashing keys.
                        itemBean.getPublicParameter().putAll(dataEntity.getPublicParameter());
                    } else {
                        itemBean.setPublicParameter(dataEntity.getPublicParameter());
                    }
                    //处理行为
                    if (itemBean.getClickParameter() != null) {
                        itemBean.getClickParameter().putAll(itemBean.getPublicParameter());
                    } else {
                        itemBean.setClickParameter(itemBean.getPublicParameter());
                    }
                    //曝光
                    if (itemBean.getShowParameter() != null) {
                        itemBean.getShowParameter().putAll(itemBean.getPublicParameter());
                    } else {
                        itemBean.setShowParameter(itemBean.getPublicParameter());
                    }
                }
            }

        // The show-more block is enriched only when it exists and its show-more flag is set; its
        // maps feed the footer rows built in the controller.
        if (dataEntity.getMore() != null && dataEntity.getMore().isShowMore()) {
                MoreEntity moreEntity = dataEntity.getMore();
                if (null != moreEntity.getPublicParameter()) {
                    moreEntity.getPublicParameter().putAll(dataEntity.getPublicParameter());
                } else {
                    moreEntity.setPublicParameter(dataEntity.getPublicParameter());
                }
                //处理行为
                if (moreEntity.getClickParameter() != null) {
                    moreEntity.getClickParameter().putAll(moreEntity.getPublicParameter());
                } else {
                    moreEntity.setClickParameter(moreEntity.getPublicParameter());
                }
                //曝光
                if (moreEntity.getShowParameter() != null) {
                    moreEntity.getShowParameter().putAll(moreEntity.getPublicParameter());
                } else {
                    moreEntity.setShowParameter(moreEntity.getPublicParameter());
                }
            }
        }
        // A null result from the single-argument parse is returned as is, with no merging done.
        return dataEntity;
    }
}
