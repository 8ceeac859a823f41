/*
 * Turns a server JSON page into template entities, and builds controllers through the parsers and
 * controller factories that TemplateRegister holds by template id. The page's "sectionList" array
 * and "public" map are read first. Each section is checked against the optional filter, then
 * either split into paired small content cards or passed to its registered parser. Each parsed
 * result is tagged with its template id. Sections with no registered parser, or whose parser
 * returns null, are dropped without error.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.RecommendContentSmallCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Template {

    /**
     * Returns null for a null json, and also when "sectionList" is missing, because the array
     * overload returns null for a null array.
     */
    public static @Nullable
    List<TemplateEntity> parseTemplateList(JSONObject json, ParseFilter filter) {
        if (json == null) {
            return null;
        }
        JSONArray sectionList = json.optJSONArray("sectionList");
        Map<String, Object> pubMap = GSONUtil.GsonToMapsObj(json.optString("public"));
        return parseTemplateList(sectionList, pubMap, filter);
    }


    /**
     * Pairs consecutive itemList entries into two-slot cards. For example, 5 items give cards
     * [0,1], [2,3] and [4, null], so the second slot can be null. An empty list, a missing
     * itemList or any parse error returns null.
     */
    private static List<RecommendContentSmallCardEntity> parseRecommendContentSmallCards(int sectionNo, JSONObject object) {
        try {
            JSONArray itemList = object.getJSONArray("itemList");
            int length = itemList.length();
            if (length <= 0) {
                return null;
            }
            // This is only an initial capacity. length / 2 is already integer division, so 5 items
            // give 2 here while 3 cards are added.
            int size = (int) Math.floor(length / 2);
            List<RecommendContentSmallCardEntity> recommendContentSmallCards = new ArrayList<>(size);
            RecommendContentSmallCardEntity cardEntity = null;
            for (int i = 0; i < length; i++) {
                NormalItemList bean = GSONUtil.GsonToBean(itemList.getString(i), NormalItemList.class);
                if (i % 2 == 0) {
                    cardEntity = new RecommendContentSmallCardEntity();
                    cardEntity.setTemplateId(sectionNo);
                    cardEntity.setItemLists(new NormalItemList[2]);
                    cardEntity.getItemLists()[0] = bean;
                    recommendContentSmallCards.add(cardEntity);
                } else {
                    // An odd index always follows an even one in this loop, so cardEntity has
                    // already been created by this point.
                    cardEntity.getItemLists()[1] = bean;
                }
            }
            return recommendContentSmallCards;
        } catch (Exception e) {
            Loger.e("Template", e);
        }
        return null;
    }

    public static @Nullable
    List<TemplateEntity> parseTemplateList(JSONArray array, Map<String, Object> pubMap, ParseFilter filter) {
        if (array == null) {
            return null;
        }
        List<TemplateEntity> entities = new ArrayList<>();

        // Output entities keep the order of the sections in the array.
        for (int i = 0; i < array.length(); i++) {
            JSONObject jsonObj = array.optJSONObject(i);
            if (jsonObj == null) {
                continue;
            }
            int sectionNo = jsonObj.optInt("templateId");
            // A filter result of 0 or less drops the section, and a null filter keeps every
            // section.
            if (filter != null && filter.accept(sectionNo) <= 0) {
                continue;
            }
            // This id is parsed here instead of by a registered parser, and one section can add
            // several card entities.
            if (sectionNo == TemplateConstant.TEMPLATE_COLUMN_NORMAL) {
                List<RecommendContentSmallCardEntity> cardEntityList = parseRecommendContentSmallCards(sectionNo, jsonObj);
                if (cardEntityList != null) {
                    entities.addAll(cardEntityList);
                }
                continue;
            }

            TemplateDataParser templateDataParser = getParse(sectionNo);
            if (templateDataParser != null) {
                TemplateEntity entity;
                // When a public map is present it goes to the two-argument parse; otherwise the
                // one-argument parse is used.
                if (pubMap != null) {
                    entity = templateDataParser.parse(jsonObj, pubMap);
                } else {
                    entity = templateDataParser.parse(jsonObj);
                }
                if (entity != null) {
                    // The section's id is set after parsing, so it replaces any template id the
                    // parser set.
                    entity.setTemplateId(sectionNo);
                    entities.add(entity);
                }
            }
        }

        return entities;
    }

    public static @Nullable
    TemplateDataParser getParse(int sectionNo) {
        return TemplateRegister.getTemplateDataParser(sectionNo);
    }

    /**
     * Returns null when no factory is registered for templateId; otherwise returns whatever the
     * factory's get yields for this context and owner.
     */
    public static @Nullable
    TemplateController createController(int templateId, Context context, LifecycleOwner owner) {
        TemplateController.Factory factory = TemplateRegister.getTemplateControllerFactory(templateId);
        if (factory != null) {
            return factory.get(context, owner);
        }
        return null;
    }
}
