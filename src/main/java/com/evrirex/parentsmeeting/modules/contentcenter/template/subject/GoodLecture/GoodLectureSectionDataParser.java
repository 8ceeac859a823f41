/*
 * Turns a card's JSON into a GoodLectureCardEntity with Gson, then spreads tracking parameters
 * downward. The caller's public parameters go into the card's public map, and the card's public
 * map goes into its click and show maps and into each item, the header and the footer. Each
 * level's click and show maps end up holding its public keys, and because putAll runs last, the
 * incoming source wins on any key both maps contain. When a target map is absent, the source map
 * is set in its place instead of being merged.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.GoodLecture;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class GoodLectureSectionDataParser implements TemplateDataParser<GoodLectureCardEntity> {
    @Override
    public GoodLectureCardEntity parse(JSONObject jsonObject) {
        //解析成自己可用的Bean
        return GSONUtil.GsonToBean(jsonObject.toString(), GoodLectureCardEntity.class);
    }

    @Override
    public GoodLectureCardEntity parse(JSONObject jsonObject, Map<String, Object> publicParams) {
        GoodLectureCardEntity data = parse(jsonObject);
        // Null from the JSON conversion skips every merge and is returned as is.
        if (data != null) {
            if (data.getPublicParameter() != null) {
                // publicParams are merged last, so a key in both takes the caller's value: card
                // {a:1} plus caller {a:2} gives {a:2}.
                data.getPublicParameter().putAll(publicParams);
            } else {
                data.setPublicParameter(publicParams);
            }

            if (data.getClickParameter() != null) {
                // Card public keys override click keys: click {p:1} with public {p:2, q:3} becomes
                // {p:2, q:3}.
                data.getClickParameter().putAll(data.getPublicParameter());
            } else {
                data.setClickParameter(data.getPublicParameter());
            }

            if (data.getShowParameter() != null) {
                data.getShowParameter().putAll(data.getPublicParameter());
            } else {
                data.setShowParameter(data.getPublicParameter());
            }
            // A null or empty item list skips the item pass.
            if (XesEmptyUtils.isNotEmpty(data.getItemList())) {
                for (int i = 0; i < data.getItemList().size(); i++) {
                    // Each item is handled as a BuryParameterBean. It first receives the card's
                    // public map, then copies its own merged public map into its click and show
                    // maps, so card values override item values on every shared key.
                    BuryParameterBean bean = data.getItemList().get(i);
                    if (bean.getPublicParameter() != null) {
                        bean.getPublicParameter().putAll(data.getPublicParameter());
                    } else {
                        bean.setPublicParameter(data.getPublicParameter());
                    }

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

            if (data.getHeaderMsg() != null) {
                // Header show values are layered from lowest to highest precedence: its existing
                // show values, then the header's own public values, then the card's public values.
                if (data.getHeaderMsg().getShowParameter() != null) {
                    if (data.getHeaderMsg().getPublicParameter() != null) {
                        data.getHeaderMsg().getShowParameter().putAll(data.getHeaderMsg().getPublicParameter());
                    }
                    data.getHeaderMsg().getShowParameter().putAll(data.getPublicParameter());
                } else {
                    // Without a show map the header's public map is adopted, and if that is null
                    // too, the card's public map is used alone.
                    data.getHeaderMsg().setShowParameter(data.getHeaderMsg().getPublicParameter());
                    if (data.getHeaderMsg().getShowParameter() != null) {
                        data.getHeaderMsg().getShowParameter().putAll(data.getPublicParameter());
                    } else {
                        data.getHeaderMsg().setShowParameter(data.getPublicParameter());
                    }
                }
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

            if (data.getFooterMsg() != null) {
                // The footer follows the same order as the header for both its show and click
                // maps.
                if (data.getFooterMsg().getShowParameter() != null) {
                    if (data.getFooterMsg().getPublicParameter() != null) {
                        data.getFooterMsg().getShowParameter().putAll(data.getFooterMsg().getPublicParameter());
                    }
                    data.getFooterMsg().getShowParameter().putAll(data.getPublicParameter());
                } else {
                    data.getFooterMsg().setShowParameter(data.getFooterMsg().getPublicParameter());
                    if (data.getFooterMsg().getShowParameter() != null) {
                        data.getFooterMsg().getShowParameter().putAll(data.getPublicParameter());
                    } else {
                        data.getFooterMsg().setShowParameter(data.getPublicParameter());
                    }
                }

                if (data.getFooterMsg().getClickParameter() != null) {
                    if (data.getFooterMsg().getPublicParameter() != null) {
                        data.getFooterMsg().getClickParameter().putAll(data.getFooterMsg().getPublicParameter());
                    }
                    data.getFooterMsg().getClickParameter().putAll(data.getPublicParameter());
                } else {
                    data.getFooterMsg().setClickParameter(data.getFooterMsg().getPublicParameter());
                    if (data.getFooterMsg().getClickParameter() != null) {
                        data.getFooterMsg().getClickParameter().putAll(data.getPublicParameter());
                    } else {
                        data.getFooterMsg().setClickParameter(data.getPublicParameter());
                    }
                }
            }
        }
        return data;
    }
}
