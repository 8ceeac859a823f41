/*
 * Converts a filter response into a list of CourseFilterSetEntity groups. Gson maps the raw JSON
 * into AdditionalFilterEntity, whose names list fixes the order of the groups. namesMapping gives
 * each group its title and parameter key, and list gives its options. Each option becomes an
 * OrderFilterItemEntity that carries its group's key as paramKeyName.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import android.text.TextUtils;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.entity.AdditionalFilterEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdditionalHttpParser extends CourseHttpParser {

    public List<CourseFilterSetEntity> parserAllFilter(ResponseEntity responseEntity) {
        List<CourseFilterSetEntity> courseFilterSetEntities = new ArrayList<>();
        // The payload is turned back into a string for Gson, so fields absent from the JSON leave
        // the getters below returning null.
        Object jsonObject = responseEntity.getJsonObject();
        AdditionalFilterEntity additionalFilterEntity
                = JsonUtil.GsonToBean(jsonObject.toString(), AdditionalFilterEntity.class);
        Map<String, AdditionalFilterEntity.FilterRelation> namesMapping = additionalFilterEntity.getNamesMapping();
        Map<String, List<AdditionalFilterEntity.FilterContent>> filterListMap =
                additionalFilterEntity.getList();
        List<String> names = additionalFilterEntity.getNames();

        // If any of the three parts is null, or names is empty, the result is an empty list, never
        // null.
        if (namesMapping != null && filterListMap != null) {
            if (names != null && names.size() > 0) {
                for (int i = 0; i < names.size(); i++) {
                    String nameValue = names.get(i);
                    // A name is kept only if it is non-empty and has both a mapping and an option
                    // list. For example, names ["a","b"] with only "a" under list yields one
                    // group.
                    if (TextUtils.isEmpty(nameValue)) {
                        continue;
                    }

                    AdditionalFilterEntity.FilterRelation filterRelationEntity = namesMapping.get(nameValue);
                    if (filterRelationEntity == null) {
                        continue;
                    }

                    List<AdditionalFilterEntity.FilterContent> filterIdsEntityList = filterListMap.get(nameValue);
                    if (filterIdsEntityList == null) {
                        continue;
                    }

                    CourseFilterSetEntity courseFilterSet = new CourseFilterSetEntity();
                    String parmsKeyName = filterRelationEntity.getKey();
                    courseFilterSet.setTitle(filterRelationEntity.getName());
                    List<OrderFilterItemEntity> orderFilterItemEntities = new ArrayList<>();
                    for (AdditionalFilterEntity.FilterContent contentEntity : filterIdsEntityList) {
                        OrderFilterItemEntity orderFilterItemEntity = new OrderFilterItemEntity();
                        orderFilterItemEntity.setId(contentEntity.getId());
                        orderFilterItemEntity.setChecked(contentEntity.isChecked());
                        orderFilterItemEntity.setName(contentEntity.getName());
                        orderFilterItemEntity.setParamKeyName(parmsKeyName);
                        // Position is the item's index within its own group, counted from 0 and
                        // restarting for each group.
                        orderFilterItemEntity.setPosition(orderFilterItemEntities.size());
                        orderFilterItemEntities.add(orderFilterItemEntity);
                    }
                    courseFilterSet.setOrderFilterItemEntities(orderFilterItemEntities);

                    /*是否要‘展开’*/
                    boolean showExpand = orderFilterItemEntities.size() > 6;
                    // Against the fixed limit of 6, a group of 7 options gets the expand control,
                    // while a group of exactly 6 does not.
                    courseFilterSet.setShowExpand(showExpand);
                    /*设置收起时的item数目*/
                    courseFilterSet.setLimitItemCount(6);

                    courseFilterSetEntities.add(courseFilterSet);
                }
            }
        }

        return courseFilterSetEntities;
    }
}
