/*
 * Deserializes focus-course section JSON into FocusCourseSectionEntity through GSONUtil. It then
 * fixes up bury data: tail-card children copy the click and show ids of their outer item onto
 * their own payload.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.focuscourse;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;

import java.util.Map;

import org.json.JSONObject;

public class FocusCourseSectionDataParser implements TemplateDataParser<FocusCourseSectionEntity> {

    @Override
    public FocusCourseSectionEntity parse(JSONObject templateData) {
        FocusCourseSectionEntity entity = GSONUtil.GsonToBean(templateData.toString(), FocusCourseSectionEntity.class);
        parseBury(entity);
        return entity;
    }

    private void parseBury(FocusCourseSectionEntity data) {
        if (data == null || data.getItemList() == null) {
            return;
        }

        for (int i = 0; i < data.getItemList().size(); i++) {
            // Each item is expected to have a non-null item payload; a missing one throws
            // NullPointerException here.
            int itemType = data.getItemList().get(i).getItemMsg().getChildCardType();
            // 尾卡类型的子项继承外层的埋点id
            if (itemType == 5) {
                data.getItemList().get(i).getItemMsg().setClickId(data.getItemList().get(i).getClickId());
                data.getItemList().get(i).getItemMsg().setShowId(data.getItemList().get(i).getShowId());
            }
        }
    }


    @Override
    public FocusCourseSectionEntity parse(JSONObject templateData, Map<String, Object> reuse) {
        // The reuse map is ignored; parsing is the same as the single-argument overload.
        return parse(templateData);
    }
}
