/*
 * Turns a sync-class card's JSON into a SyncClassCard2Entity and spreads tracking (bury)
 * parameters through it. The one-argument parse maps JSON through GSONUtil and turns each header
 * filter tab's integer isSelect into the boolean selected flag that the tab view reads. The
 * two-argument parse calls it, then merges the caller's common attributes into the card's public
 * map. It pushes that map into the card's click and show maps, then the header, each header tab,
 * the footer and each item in itemList, in that order. Each merge uses putAll, so keys merged last
 * overwrite earlier ones.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SyncClass2CardDataParser implements TemplateDataParser<SyncClassCard2Entity> {

    /**
     * data must be non-null because its string form is what GSON parses.
     */
    @Override
    public SyncClassCard2Entity parse(JSONObject data) {
        /**
         *
         * JSONObject=转model
         */
        SyncClassCard2Entity syncClassCard2Entity = GSONUtil.GsonToBean(data.toString(), SyncClassCard2Entity.class);

        // Runs only when the whole chain of card, header, itemMsg and sift list is present; an
        // isSelect of 1 marks a tab selected and any other value, such as 0 or 2, clears it.
        if (syncClassCard2Entity != null && syncClassCard2Entity.getHeaderMsg() != null && syncClassCard2Entity.getHeaderMsg().getItemMsg() != null && syncClassCard2Entity.getHeaderMsg().getItemMsg().getSift() != null) {
            for (SiftBean bean : syncClassCard2Entity.getHeaderMsg().getItemMsg().getSift()) {
                if (bean.getIsSelect() == 1) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
            }
        }

        return syncClassCard2Entity;
    }

    @Override
    public SyncClassCard2Entity parse(JSONObject data, Map<String, Object> commonAttribute) {
        /***
         * 当前列表的公共属性，都设置为点击bury的参数
         * 如果item自身又领补充，则在合并
         * 然后在设置item点击bury的参数
         */

        SyncClassCard2Entity syncClassCard2Entity = parse(data);
        // A null entity skips all merging and is returned as null.
        if (syncClassCard2Entity != null) {
            // bury
            if (syncClassCard2Entity.getPublicParameter() != null) {
                // Caller attributes override the card's own public values of the same key: card
                // {page: x} with common {page: y} ends as {page: y}.
                syncClassCard2Entity.getPublicParameter().putAll(commonAttribute);
            } else {
                syncClassCard2Entity.setPublicParameter(commonAttribute);
            }
            // The card's click and show maps are filled only after the public map holds the common
            // attributes.
            if (syncClassCard2Entity.getClickParameter() != null) {
                syncClassCard2Entity.getClickParameter().putAll(syncClassCard2Entity.getPublicParameter());
            } else {
                syncClassCard2Entity.setClickParameter(syncClassCard2Entity.getPublicParameter());
            }
            if (syncClassCard2Entity.getShowParameter() != null) {
                syncClassCard2Entity.getShowParameter().putAll(syncClassCard2Entity.getPublicParameter());
            } else {
                syncClassCard2Entity.setShowParameter(syncClassCard2Entity.getPublicParameter());
            }

            // The header show and click maps are layered as their own values, then header public,
            // then card public, so card values win for shared keys.
            if (syncClassCard2Entity.getHeaderMsg() != null) {
                if (syncClassCard2Entity.getHeaderMsg().getShowParameter() != null) {
                    if (syncClassCard2Entity.getHeaderMsg().getPublicParameter() != null) {
                        syncClassCard2Entity.getHeaderMsg().getShowParameter().putAll(syncClassCard2Entity.getHeaderMsg().getPublicParameter());
                    }
                    syncClassCard2Entity.getHeaderMsg().getShowParameter().putAll(syncClassCard2Entity.getPublicParameter());
                } else {
                    // Without its own show map, the header starts from its public map; if that is
                    // null too, it takes the card public map directly.
                    syncClassCard2Entity.getHeaderMsg().setShowParameter(syncClassCard2Entity.getHeaderMsg().getPublicParameter());
                    if (syncClassCard2Entity.getHeaderMsg().getShowParameter() != null) {
                        syncClassCard2Entity.getHeaderMsg().getShowParameter().putAll(syncClassCard2Entity.getPublicParameter());
                    } else {
                        syncClassCard2Entity.getHeaderMsg().setShowParameter(syncClassCard2Entity.getPublicParameter());
                    }
                }
                if (syncClassCard2Entity.getHeaderMsg().getClickParameter() != null) {
                    if (syncClassCard2Entity.getHeaderMsg().getPublicParameter() != null) {
                        syncClassCard2Entity.getHeaderMsg().getClickParameter().putAll(syncClassCard2Entity.getHeaderMsg().getPublicParameter());
                    }
                    syncClassCard2Entity.getHeaderMsg().getClickParameter().putAll(syncClassCard2Entity.getPublicParameter());
                } else {
                    syncClassCard2Entity.getHeaderMsg().setClickParameter(syncClassCard2Entity.getHeaderMsg().getPublicParameter());
                    if (syncClassCard2Entity.getHeaderMsg().getClickParameter() != null) {
                        syncClassCard2Entity.getHeaderMsg().getClickParameter().putAll(syncClassCard2Entity.getPublicParameter());
                    } else {
                        syncClassCard2Entity.getHeaderMsg().setClickParameter(syncClassCard2Entity.getPublicParameter());
                    }
                }

                // This loop sits inside the header block and runs after the header click and show
                // maps are built, because each tab pulls from them. Moving it earlier would give
                // the tabs header maps that are not yet merged.
                if (syncClassCard2Entity.getHeaderMsg().getItemMsg() != null && XesEmptyUtils.isNotEmpty(syncClassCard2Entity.getHeaderMsg().getItemMsg().getSift())) {
                    for (int j = 0; j < syncClassCard2Entity.getHeaderMsg().getItemMsg().getSift().size(); j++) {
                        SiftBean tabBean = syncClassCard2Entity.getHeaderMsg().getItemMsg().getSift().get(j);
                        // Null entries in the sift list are skipped.
                        if (tabBean != null) {
                            if (tabBean.getClickParameter() != null) {
                                if (tabBean.getPublicParameter() != null) {
                                    tabBean.getClickParameter().putAll(tabBean.getPublicParameter());
                                }
                                // A tab's click map ends as its own values, then tab public, then
                                // header click, so header values win for shared keys; e.g. tab
                                // public {tab: 1} and header click {tab: 2} give tab: 2.
                                tabBean.getClickParameter().putAll(syncClassCard2Entity.getHeaderMsg().getClickParameter());
                            } else {
                                // When the tab has no click map, a new HashMap copy of its public
                                // map is the base, so adding header click values here leaves the
                                // tab's public map itself unchanged.
                                tabBean.setClickParameter(tabBean.getPublicParameter() != null ? new HashMap<>(tabBean.getPublicParameter()) : null);
                                if (tabBean.getClickParameter() != null) {
                                    tabBean.getClickParameter().putAll(syncClassCard2Entity.getHeaderMsg().getClickParameter());
                                } else {
                                    tabBean.setClickParameter(syncClassCard2Entity.getHeaderMsg().getClickParameter());
                                }
                            }

                            if (tabBean.getShowParameter() != null) {
                                if (tabBean.getPublicParameter() != null) {
                                    tabBean.getShowParameter().putAll(tabBean.getPublicParameter());
                                }
                                tabBean.getShowParameter().putAll(syncClassCard2Entity.getHeaderMsg().getShowParameter());
                            } else {
                                // With no show map, the tab public map is passed as the base
                                // without the new HashMap wrapping the click branch uses. The
                                // header show map is then merged in, or used directly when the tab
                                // has no public map.
                                tabBean.setShowParameter(tabBean.getPublicParameter());
                                if (tabBean.getShowParameter() != null) {
                                    tabBean.getShowParameter().putAll(syncClassCard2Entity.getHeaderMsg().getShowParameter());
                                } else {
                                    tabBean.setShowParameter(syncClassCard2Entity.getHeaderMsg().getShowParameter());
                                }
                            }
                        }

                    }
                }


            }

            // The footer is layered like the header: its own values, then footer public, then card
            // public; it has no tab list.
            if (syncClassCard2Entity.getFooterMsg() != null) {
                if (syncClassCard2Entity.getFooterMsg().getShowParameter() != null) {
                    if (syncClassCard2Entity.getFooterMsg().getPublicParameter() != null) {
                        syncClassCard2Entity.getFooterMsg().getShowParameter().putAll(syncClassCard2Entity.getFooterMsg().getPublicParameter());
                    }
                    syncClassCard2Entity.getFooterMsg().getShowParameter().putAll(syncClassCard2Entity.getPublicParameter());
                } else {
                    syncClassCard2Entity.getFooterMsg().setShowParameter(syncClassCard2Entity.getFooterMsg().getPublicParameter());
                    if (syncClassCard2Entity.getFooterMsg().getShowParameter() != null) {
                        syncClassCard2Entity.getFooterMsg().getShowParameter().putAll(syncClassCard2Entity.getPublicParameter());
                    } else {
                        syncClassCard2Entity.getFooterMsg().setShowParameter(syncClassCard2Entity.getPublicParameter());
                    }
                }
                // The footer click map follows the same order as its show map.
                if (syncClassCard2Entity.getFooterMsg().getClickParameter() != null) {
                    if (syncClassCard2Entity.getFooterMsg().getPublicParameter() != null) {
                        syncClassCard2Entity.getFooterMsg().getClickParameter().putAll(syncClassCard2Entity.getFooterMsg().getPublicParameter());
                    }
                    syncClassCard2Entity.getFooterMsg().getClickParameter().putAll(syncClassCard2Entity.getPublicParameter());
                } else {
                    syncClassCard2Entity.getFooterMsg().setClickParameter(syncClassCard2Entity.getFooterMsg().getPublicParameter());
                    if (syncClassCard2Entity.getFooterMsg().getClickParameter() != null) {
                        syncClassCard2Entity.getFooterMsg().getClickParameter().putAll(syncClassCard2Entity.getPublicParameter());
                    } else {
                        syncClassCard2Entity.getFooterMsg().setClickParameter(syncClassCard2Entity.getPublicParameter());
                    }
                }
            }


            // Each item gets the card public map merged into its own public map first, because
            // that map then feeds the item's click and show maps.
            if (XesEmptyUtils.isNotEmpty(syncClassCard2Entity.getItemList())) {
                for (int i = 0; i < syncClassCard2Entity.getItemList().size(); i++) {
                    BuryParameterBean itemBuryParameterBean = syncClassCard2Entity.getItemList().get(i);
                    // merge
                    if (itemBuryParameterBean.getPublicParameter() != null) {
                        itemBuryParameterBean.getPublicParameter().putAll(syncClassCard2Entity.getPublicParameter());
                    } else {
                        itemBuryParameterBean.setPublicParameter(syncClassCard2Entity.getPublicParameter());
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
        return syncClassCard2Entity;
    }
}
