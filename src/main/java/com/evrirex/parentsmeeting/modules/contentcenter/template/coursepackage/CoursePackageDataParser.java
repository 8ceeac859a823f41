/*
 * Turns a template JSON object into a CoursePackageEntity with Gson, then spreads tracking
 * parameters downward. The caller's public map goes into the entity's public map, that merged map
 * goes into the entity's click and show maps, and it then goes into each item's public, click and
 * show maps. The order matters because each level copies from the level above only after that
 * level has been merged.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.coursepackage;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class CoursePackageDataParser implements TemplateDataParser<CoursePackageEntity> {

    @Override
    public CoursePackageEntity parse(JSONObject jsonObject) {
        // Returns whatever Gson yields for the JSON text; the two-argument parse checks the result
        // for null before using it.
        return GSONUtil.GsonToBean(jsonObject.toString(), CoursePackageEntity.class);
    }

    @Override
    public CoursePackageEntity parse(JSONObject jsonObject, Map<String, Object> publicParameter) {
        CoursePackageEntity entity = parse(jsonObject);
        if (entity!=null){
            //播放、点击、展示的参数---控件自己的参数与公共模块的参数合并
            if (entity.getPublicParameter()!=null) {
                // putAll lets the caller's values replace the entity's own values on any shared
                // key.
                entity.getPublicParameter().putAll(publicParameter);
            }else {
                entity.setPublicParameter(publicParameter);
            }
            //模块---点击、展示的参数合并
            if (entity.getClickParameter()!=null) {
                entity.getClickParameter().putAll(entity.getPublicParameter());
            }else {
                entity.setClickParameter(entity.getPublicParameter());
            }
            if (entity.getShowParameter()!=null) {
                entity.getShowParameter().putAll(entity.getPublicParameter());
            }else {
                entity.setShowParameter(entity.getPublicParameter());
            }

            //列表内容---点击、展示的参数合并
            if (XesEmptyUtils.isNotEmpty(entity.getItemList())){
                // Items are processed only after the entity's public map is complete, so each item
                // receives the caller's values as well as the module's.
                for (int i = 0; i < entity.getItemList().size(); i++) {
                    BuryParameterBean buryParameterBean = entity.getItemList().get(i);
                    if (buryParameterBean.getPublicParameter()!=null)buryParameterBean.getPublicParameter().putAll(entity.getPublicParameter());
                    else buryParameterBean.setPublicParameter(entity.getPublicParameter());

                    // Each item's click and show maps take in its merged public map, so keys from
                    // that map override click or show values of the same name.
                    if (buryParameterBean.getClickParameter()!=null)buryParameterBean.getClickParameter().putAll(buryParameterBean.getPublicParameter());
                    else buryParameterBean.setClickParameter(buryParameterBean.getPublicParameter());

                    if (buryParameterBean.getShowParameter()!=null)buryParameterBean.getShowParameter().putAll(buryParameterBean.getPublicParameter());
                    else buryParameterBean.setShowParameter(buryParameterBean.getPublicParameter());
                }
            }
        }
        return entity;
    }
}
