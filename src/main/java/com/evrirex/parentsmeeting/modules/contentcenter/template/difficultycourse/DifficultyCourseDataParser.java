/*
 * Turns a section's JSON into a DifficultyCourseEntity with Gson and merges page-level public
 * parameters into the maps used for show and click reports. Merging happens first at section level
 * and then for each item. The order matters: the public map is merged first, so the click and show
 * maps receive the combined public map rather than only the entity's own.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.difficultycourse;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class DifficultyCourseDataParser implements TemplateDataParser<DifficultyCourseEntity> {

    @Override
    public DifficultyCourseEntity parse(JSONObject jsonObject) {
        // Returns whatever GSONUtil produces; the two-argument overload checks for null before
        // merging.
        return GSONUtil.GsonToBean(jsonObject.toString(),DifficultyCourseEntity.class);
    }

    @Override
    public DifficultyCourseEntity parse(JSONObject datas, Map<String, Object> publicParameters) {
        DifficultyCourseEntity entity = parse(datas);
        if (entity!=null){
            if (entity.getPublicParameter()!=null){
                // Map.putAll overwrites equal keys, so page-level values win: an entity public map
                // {a:1} merged with {a:2,b:3} becomes {a:2,b:3}.
                entity.getPublicParameter().putAll(publicParameters);
            }else {
                entity.setPublicParameter(publicParameters);
            }

            if (entity.getClickParameter()!=null){
                // The same precedence applies one level down: a click map {c:4} plus public
                // {a:2,b:3} gives {c:4,a:2,b:3}. The show map is filled the same way, with public
                // values overriding any shared key.
                entity.getClickParameter().putAll(entity.getPublicParameter());
            }else {
                entity.setClickParameter(entity.getPublicParameter());
            }

            if (entity.getShowParameter()!=null){
                entity.getShowParameter().putAll(entity.getPublicParameter());
            }else {
                entity.setShowParameter(entity.getPublicParameter());
            }

            if (XesEmptyUtils.isNotEmpty(entity.getItemList())){
                for (int i = 0; i < entity.getItemList().size(); i++) {
                    // Items are handled as BuryParameterBean. Each item's public map takes in the
                    // already combined section public map before the item's own click and show
                    // maps are filled from it.
                    BuryParameterBean bean = entity.getItemList().get(i);
                    if (bean.getPublicParameter()!=null){
                        bean.getPublicParameter().putAll(entity.getPublicParameter());
                    }else {
                        bean.setPublicParameter(entity.getPublicParameter());
                    }

                    if (bean.getClickParameter()!=null){
                        bean.getClickParameter().putAll(bean.getPublicParameter());
                    }else {
                        bean.setClickParameter(bean.getPublicParameter());
                    }

                    if (bean.getShowParameter()!=null){
                        bean.getShowParameter().putAll(bean.getPublicParameter());
                    }else {
                        bean.setShowParameter(bean.getPublicParameter());
                    }
                }

            }
        }
        return entity;
    }
}
