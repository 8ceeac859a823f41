/*
 * Converts a server JSON array of course cards into CourseListItemEntity objects. parserCourseList
 * walks the array and, for each object, copies scalar fields with org.json's opt getters, so a
 * missing string becomes "" and a missing int becomes 0. It then builds nested price, difficulty,
 * syllabus, sale-time, class, promotion, sale-status, outline and label objects. Repeated shapes
 * go through the protected helpers getPriceEntity, parserCourseAttribute, parserTeacherEntity and
 * getTeacherEntity. A missing or empty array yields a null list rather than an empty one; teacher
 * avatars are the one exception.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.http;

import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.ui.entity.coursecard.ClassInfo;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.LabelEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;
import com.evrirex.ui.entity.coursecard.OutlineEntity;
import com.evrirex.ui.entity.coursecard.PriceEntity;
import com.evrirex.ui.entity.coursecard.PromotionEntity;
import com.evrirex.ui.entity.coursecard.SaleStausEntity;
import com.evrirex.ui.entity.coursecard.SaletimesEntity;
import com.evrirex.ui.entity.coursecard.SyllabusNumEntity;
import com.evrirex.ui.entity.coursecard.TeacherEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseFilterParse {
    /**
     * A static logger shared by every instance, used here to record failures while parsing the
     * label lists.
     */
    protected static Logger logger = LoggerFactory.getLogger(CourseFilterParse.class.getSimpleName());

    /**
     * Returns null for a null or empty array. Otherwise it returns one entity per element that is
     * a JSON object; non-object elements are skipped, so the result can be shorter than the input.
     * Each entity is stamped with the caller's location.
     */
    public List<CourseListItemEntity> parserCourseList(JSONArray courseList, String location) {
        if (courseList != null && courseList.length() > 0) {
            List<CourseListItemEntity> resultList = new ArrayList<>();
            JSONObject jsonObject = null;
            CourseListItemEntity entity = null;
            for (int i = 0; i < courseList.length(); i++) {
                // A new entity is created before the object check. For a non-object element it is
                // simply dropped and never added to the result.
                entity = new CourseListItemEntity();
                jsonObject = courseList.optJSONObject(i);
                if (jsonObject != null) {
                    entity.setLocation(location);
                    entity.setCourseId(jsonObject.optString("courseId"));
                    entity.setCourseName(jsonObject.optString("courseName"));
                    entity.setCourseType(jsonObject.optString("courseType"));
                    entity.setSubName(jsonObject.optString("subName"));
                    // The value under the buyNum key is stored as the entity's buy description.
                    entity.setBuyDesc(jsonObject.optString("buyNum"));
                    entity.setShowHR(jsonObject.optInt("showHR"));
                    // The four attribute arrays share one element shape (id, name, similarId). An
                    // absent or empty array leaves the matching field null.
                    entity.setSubjects(parserCourseAttribute(jsonObject.optJSONArray("subjects")));
                    entity.setGrades(parserCourseAttribute(jsonObject.optJSONArray("grades")));
                    entity.setTerms(parserCourseAttribute(jsonObject.optJSONArray("terms")));
                    entity.setSaleLabel(parserCourseAttribute(jsonObject.optJSONArray("saleLabel")));

                    // This and each nested object below are set only when present in the JSON.
                    // Otherwise the entity field keeps its default.
                    JSONObject priceJson = jsonObject.optJSONObject("price");
                    if (priceJson != null) {
                        entity.setPrice(getPriceEntity(priceJson));
                    }
                    JSONObject difficultyJson = jsonObject.optJSONObject("difficulty");
                    if (difficultyJson != null) {
                        // Difficulty reuses OrderFilterItemEntity, but is built inline with an int
                        // alias and no similarId, unlike parserCourseAttribute.
                        OrderFilterItemEntity orderFilter = new OrderFilterItemEntity();
                        orderFilter.setId(difficultyJson.optString("id"));
                        orderFilter.setName(difficultyJson.optString("name"));
                        orderFilter.setAlias(difficultyJson.optInt("alias"));
                        entity.setDifficulty(orderFilter);
                    }
                    JSONObject syllabusNumJson = jsonObject.optJSONObject("syllabusNum");
                    if (syllabusNumJson != null) {
                        SyllabusNumEntity syllabusNumEntity = new SyllabusNumEntity();
                        syllabusNumEntity.setCount(syllabusNumJson.optString("count"));
                        syllabusNumEntity.setPrefix(syllabusNumJson.optString("prefix"));
                        syllabusNumEntity.setSuffix(syllabusNumJson.optString("suffix"));
                        syllabusNumEntity.setDesc(syllabusNumJson.optString("desc"));
                        entity.setSyllabusNum(syllabusNumEntity);
                    }
                    JSONObject saletimesJson = jsonObject.optJSONObject("saletimes");
                    if (saletimesJson != null) {
                        SaletimesEntity saletimesEntity = new SaletimesEntity();
                        saletimesEntity.setHaltSaleTime(saletimesJson.optString("haltSaleTime"));
                        saletimesEntity.setSaleTime(saletimesJson.optString("saleTime"));
                        saletimesEntity.setReminder(saletimesJson.optString("reminder"));
                        saletimesEntity.setStatus(saletimesJson.optInt("status"));
                        entity.setSaletimes(saletimesEntity);
                    }
                    entity.setSchoolTimeName(jsonObject.optString("schoolTimeName"));
                    entity.setCategory(jsonObject.optString("category"));
                    entity.setIsLiveCourse(jsonObject.optInt("isLiveCourse"));
                    // Chinese and foreign teachers share one parser. Each list is null when its
                    // array is missing or empty.
                    entity.setChineseTeacher(parserTeacherEntity(jsonObject.optJSONArray("chineseTeacher")));
                    entity.setForeignTeacher(parserTeacherEntity(jsonObject.optJSONArray("foreignTeacher")));

                    JSONObject classObject = jsonObject.optJSONObject("class");
                    if (classObject != null) {
                        ClassInfo classInfo = new ClassInfo();
                        classInfo.setId(classObject.optString("id"));
                        classInfo.setLeftNum(classObject.optString("leftNum"));
                        classInfo.setShowCounselorTeacher(classObject.optInt("showCounselorTeacher"));
                        JSONObject counselorObject = classObject.optJSONObject("counselor");
                        if (counselorObject != null) {
                            // The single counselor object has the same shape as a teacher-array
                            // entry, so it reuses getTeacherEntity.
                            classInfo.setCounselor(getTeacherEntity(counselorObject));
                        }
                        entity.setClassInfo(classInfo);
                    }
                    JSONObject promotionJson = jsonObject.optJSONObject("promotion");
                    if (promotionJson != null) {
                        PromotionEntity promotionEntity = new PromotionEntity();
                        promotionEntity.setType(promotionJson.optInt("type"));
                        promotionEntity.setId(promotionJson.optInt("id"));
                        // Unlike the top-level price, this call has no null check in front.
                        // getPriceEntity returns null when the promotion has no price object, so
                        // the promotion price is then null.
                        promotionEntity.setPrice(getPriceEntity(promotionJson.optJSONObject("price")));
                        entity.setPromotion(promotionEntity);
                    }
                    entity.setIsFull(jsonObject.optInt("isFull"));
                    entity.setExcTeacherCourse(jsonObject.optInt("excTeacherCourse"));
                    entity.setImgUrl(jsonObject.optString("imgUrl"));
                    entity.setJumpUrl(jsonObject.optString("jumpUrl"));

                    JSONObject saleStausJson = jsonObject.optJSONObject("saleStaus");
                    if (saleStausJson != null) {
                        SaleStausEntity saleStausEntity = new SaleStausEntity();
                        saleStausEntity.setIsCanBuy(saleStausJson.optInt("isCanBuy"));
                        saleStausEntity.setTitle(saleStausJson.optString("title"));
                        saleStausEntity.setReason(saleStausJson.optString("reason"));
                        saleStausEntity.setType(saleStausJson.optInt("type"));
                        saleStausEntity.setDesc(saleStausJson.optString("desc"));
                        entity.setSaleStatus(saleStausEntity);
                    }
                    // 大纲
                    JSONArray outlines = jsonObject.optJSONArray("livePlanInfos");
                    // The outline list is set only when the array has at least one element. Each
                    // element contributes its int id (0 when absent) and its name.
                    if (outlines != null && outlines.length() > 0) {
                        List<OutlineEntity> outlineList = new ArrayList<>();
                        for (int j = 0; j < outlines.length(); j++) {
                            OutlineEntity outlineEntity = new OutlineEntity();
                            JSONObject jsonOutlineEntity = outlines.optJSONObject(j);
                            outlineEntity.setId(jsonOutlineEntity.optInt("id"));
                            outlineEntity.setName(jsonOutlineEntity.optString("name"));
                            outlineList.add(outlineEntity);
                        }
                        entity.setOutlineList(outlineList);
                    }
                    // Read whether or not any outlines were found, so this value can be "" while
                    // the outline list is set, or the reverse.
                    entity.setOutLineScheme(jsonObject.optString("livePlanInfosUrl"));

                    try {
                        // optString hands the label array over as its JSON text, which
                        // JsonUtil.fromJsonList turns back into LabelEntity objects. On any
                        // exception the failure is logged, the label list stays unset, and the
                        // entity is still added below.
                        List<LabelEntity> labelEntityList = JsonUtil.fromJsonList(jsonObject.optString("labelList"), LabelEntity.class);
                        entity.setLabelList(labelEntityList);
                    } catch (Exception e) {
                        logger.e(e);
                    }

                    try {
                        // A separate try block, so a bad labelCart does not undo a labelList
                        // parsed above, and the reverse.
                        List<LabelEntity> labelEntityList = JsonUtil.fromJsonList(jsonObject.optString("labelCart"), LabelEntity.class);
                        entity.setLabelCart(labelEntityList);
                    } catch (Exception e) {
                        logger.e(e);
                    }
                    resultList.add(entity);
                }
            }

            return resultList;
        }
        // A null or empty input gives null, not an empty list, so callers must handle null.
        return null;
    }

    /**
     * Returns null for null input. Otherwise every price field is copied as a string, and a
     * missing key becomes "".
     */
    protected PriceEntity getPriceEntity(JSONObject priceJson) {
        if (priceJson == null) {
            return null;
        }
        PriceEntity priceEntity = new PriceEntity();
        priceEntity.setResale(priceJson.optString("resale"));
        priceEntity.setOriginPrice(priceJson.optString("originPrice"));
        priceEntity.setPrefix(priceJson.optString("prefix"));
        priceEntity.setSuffix(priceJson.optString("suffix"));
        priceEntity.setDesc(priceJson.optString("desc"));
        priceEntity.setResaleText(priceJson.optString("resaleText"));
        return priceEntity;
    }

    /**
     * Returns null for a null or empty array. Non-object elements are skipped, so an array holding
     * only non-objects gives an empty list, not null.
     */
    protected List<OrderFilterItemEntity> parserCourseAttribute(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            return null;
        }
        List<OrderFilterItemEntity> attributeList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                OrderFilterItemEntity entity = new OrderFilterItemEntity();
                entity.setId(jsonObject.optString("id"));
                entity.setName(jsonObject.optString("name"));
                entity.setSimilarId(jsonObject.optString("similarId"));
                attributeList.add(entity);
            }
        }
        return attributeList;
    }

    /**
     * Returns null for a missing or empty array. Non-object elements are skipped, and each object
     * is built by getTeacherEntity.
     */
    protected List<TeacherEntity> parserTeacherEntity(JSONArray jsonArray) {
        if (jsonArray != null && jsonArray.length() > 0) {
            List<TeacherEntity> teacherList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    TeacherEntity entity = getTeacherEntity(jsonObject);
                    teacherList.add(entity);
                }
            }
            return teacherList;
        }
        return null;
    }

    /**
     * Returns null for null input. Otherwise the avatars field is always set to a list, empty when
     * the avatars array is absent or empty.
     */
    protected TeacherEntity getTeacherEntity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TeacherEntity teacherEntity = new TeacherEntity();
        teacherEntity.setId(jsonObject.optString("id"));
        teacherEntity.setName(jsonObject.optString("name"));
        teacherEntity.setTypeName(jsonObject.optString("typeName"));
        ArrayList<String> list = new ArrayList<>();
        JSONArray avatarsArray = jsonObject.optJSONArray("avatars");
        if (avatarsArray != null && avatarsArray.length() > 0) {
            for (int j = 0; j < avatarsArray.length(); j++) {
                // Each entry is read with optString, so a non-string avatar entry is stored in its
                // text form.
                list.add(avatarsArray.optString(j));
            }
        }
        teacherEntity.setAvatars(list);
        return teacherEntity;
    }
}
