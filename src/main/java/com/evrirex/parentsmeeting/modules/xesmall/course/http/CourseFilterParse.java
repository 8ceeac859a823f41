/*
 * Turns the JSON held by a ResponseEntity into course-mall filter groups, course list pages and
 * teacher lists. parseFilerData walks the "sifts" groups into FilterEntity objects with nested
 * filter sets and selectable items. parseCourseListEntity and parseTeacherCourseList build list
 * pages; when the main "courseList" is missing or empty, both fall back to "recommendList" and put
 * a style "-1" placeholder item first. parserCourseList maps each course object field by field and
 * hands prices, attributes, teachers and key/value maps to small helpers. The methods share no
 * state except the static logger, so they can be called in any order. The org.json opt getters
 * turn missing keys into "", 0, false or null rather than throwing.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.http;

import android.text.TextUtils;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.course.entity.FilterEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.entity.TeacherInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.entity.TeacherListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.BaseCourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.GradingEntity;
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
import com.evrirex.ui.entity.coursecard.TeacherCourseEntity;
import com.evrirex.ui.entity.coursecard.TeacherEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseFilterParse {
    /**
     * Used only to log failures while parsing the "labelList" and "labelCart" fields in
     * parserCourseList.
     */
    protected static Logger logger = LoggerFactory.getLogger(CourseFilterParse.class.getSimpleName());

    public CourseFilterParse() {
    }

    /**
     * Appends one FilterEntity per "sifts" element to the caller's list and returns "topTitle". It
     * returns null, and leaves the list untouched, when the response has no JSON object or no
     * "sifts" array. An empty "sifts" array still returns "topTitle". The cast throws
     * ClassCastException if getJsonObject holds something other than a JSONObject.
     */
    public String parseFilerData(ResponseEntity entity, List<FilterEntity> entityList) throws Exception {
        JSONObject jsonObject = (JSONObject) entity.getJsonObject();
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("sifts");
            if (jsonArray != null) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    FilterEntity filterEntity = new FilterEntity();
                    JSONObject siftsObj = jsonArray.optJSONObject(j);
                    filterEntity.setName(siftsObj.optString("name"));
                    filterEntity.setType(siftsObj.optString("type"));
                    // parseFilter returns null when the group has no "list" array, which is why
                    // the size check below tests for null first.
                    filterEntity.setSubjectList(parseFilter(siftsObj));
                    // A group is marked multi only when it yields two or more filter sets. With
                    // zero or one set, the flag is left unset here.
                    if (filterEntity.getSubjectList() != null && filterEntity.getSubjectList().size() > 1) {
                        filterEntity.setMulty(true);
                    }
                    entityList.add(filterEntity);
                }
                // Reached only when "sifts" exists, so an empty "sifts" array still returns the
                // title.
                return jsonObject.optString("topTitle");
            }

        }
        // A null return tells the caller that no filter data was present.
        return null;
    }

    /**
     * Builds one CourseFilterSetEntity per element of the group's "list". An element without its
     * own inner "list" array is never added, so the result can be shorter than the input or empty.
     * Returns null when the group has no "list" at all.
     */
    private List<CourseFilterSetEntity> parseFilter(JSONObject siftsObj) {
        JSONArray list = siftsObj.optJSONArray("list");
        if (list != null) {
            List<CourseFilterSetEntity> entityList = new ArrayList<>();
            int arrayLength = list.length();
            // Computed once from the outer count, so every item in every set of this group gets
            // the same multi flag. For example, a group with 3 sets gives all items isMulty true,
            // while a group with 1 set gives false.
            boolean isMulty = arrayLength > 1;
            for (int i = 0; i < arrayLength; i++) {
                JSONObject jsonObject = list.optJSONObject(i);
                CourseFilterSetEntity courseFilterSetEntity = new CourseFilterSetEntity();
                courseFilterSetEntity.setParamKeyName(jsonObject.optString("type"));
                // Only multi-set groups get an expandable section with a title and an item limit
                // of 6. A single set is shown without a title.
                if (arrayLength > 1) {
                    courseFilterSetEntity.setShowExpand(true);
                    courseFilterSetEntity.setTitle(jsonObject.optString("name"));
                    courseFilterSetEntity.setLimitItemCount(6);
                }
                JSONArray jsonArray = jsonObject.optJSONArray("list");
                if (jsonArray != null) {
                    List<OrderFilterItemEntity> orderFilterItemEntityList = new ArrayList<>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject object = jsonArray.optJSONObject(j);
                        OrderFilterItemEntity itemEntity = new OrderFilterItemEntity();
                        itemEntity.setName(object.optString("name"));
                        itemEntity.setId(object.optString("id"));
                        itemEntity.setShowName(object.optString("displayName"));
                        itemEntity.setChecked(object.optBoolean("selected"));
                        // Each item copies its set's "type" as paramKeyName, so a selected item
                        // carries the key of the filter it belongs to.
                        itemEntity.setParamKeyName(courseFilterSetEntity.getParamKeyName());
                        itemEntity.setMulty(isMulty);
                        // Every parsed item starts with the can-check flag false. The "selected"
                        // value from the server is stored separately through setChecked.
                        itemEntity.setCanCheckFlage(false);
                        orderFilterItemEntityList.add(itemEntity);
                    }
                    courseFilterSetEntity.setOrderFilterItemEntities(orderFilterItemEntityList);
                    // Added only after its items are attached, so a set with no inner "list" never
                    // appears.
                    entityList.add(courseFilterSetEntity);
                }
            }
            return entityList;
        }
        return null;
    }

    /**
     * 课程列表数据解析
     */
    public CourseListEntity parseCourseListEntity(ResponseEntity entity, String location, String styleType) {
        // Both a null entity and a missing JSON object give null rather than an empty
        // CourseListEntity.
        if (entity == null) {
            return null;
        }
        JSONObject jsonObject = (JSONObject) entity.getJsonObject();
        if (jsonObject == null) {
            return null;
        }
        CourseListEntity courseListEntity = new CourseListEntity();
        //总数
        courseListEntity.setTotal(jsonObject.optInt("total"));
        //分级
        JSONObject jsonGarding = jsonObject.optJSONObject("grading");
        // Grading is set only when the "grading" object exists; otherwise it stays unset.
        if (jsonGarding != null) {
            GradingEntity gradingEntity = new GradingEntity();
            gradingEntity.setDesc(jsonGarding.optString("desc"));
            gradingEntity.setUrl(jsonGarding.optString("url"));
            courseListEntity.setGrading(gradingEntity);
        }

        //返回的分享参数设置
        courseListEntity.setShareTitle(jsonObject.optString("shareTitle"));
        courseListEntity.setShareUrl(jsonObject.optString("shareUrl"));

        //新加优惠码的两个字段
        courseListEntity.setDiscountPrice(jsonObject.optString("discountPrice"));
        courseListEntity.setDiscountContent(jsonObject.optString("discountContent"));
        //课程
        JSONArray jsonArray = jsonObject.optJSONArray("courseList");
        // Stays null unless the page falls back to recommendations. When it is created, it becomes
        // the style "-1" header item placed before the recommended courses.
        CourseListItemEntity courseListItemEntity = null;
        // Fallback rule: recommendations are used only when "courseList" is missing or has no
        // elements. For example, an empty "courseList" and a "recommendList" of 2 courses gives 3
        // items, the placeholder first. If both arrays are empty, the course list ends up null.
        if (jsonArray == null || jsonArray.length() == 0) {
            jsonArray = jsonObject.optJSONArray("recommendList");
            if ((null != jsonArray) && (jsonArray.length() > 0)) {
                courseListItemEntity = new CourseListItemEntity();
                courseListItemEntity.setStyleType("-1");
            }
        }
        // The caller's styleType is applied to recommended courses too. parseTeacherCourseList
        // differs here and forces style "2" on its recommendations.
        List<CourseListItemEntity> courseList = parserCourseList(jsonArray, location, styleType);
        // The placeholder is inserted at index 0 only when a parsed list exists. A list is parsed
        // whenever the placeholder was created, because both require a non-empty recommendList.
        if ((null != courseListItemEntity) && (null != courseList)) {
            courseList.add(0, courseListItemEntity);
        }
        //TopExamTipsEntity
        JSONObject topObj = jsonObject.optJSONObject("topTip");
        if (topObj != null) {
            CourseListEntity.TopExamTipsEntity topExamTipsEntity = new CourseListEntity.TopExamTipsEntity();
            topExamTipsEntity.setTitle(topObj.optString("title"));
            topExamTipsEntity.setSubTitle(topObj.optString("subtitle"));
            topExamTipsEntity.setJumpUrl(topObj.optString("jump"));
            topExamTipsEntity.setButtonText(topObj.optString("buttontitle"));
            // The top tip always gets the fixed style "11", whatever the server sends.
            topExamTipsEntity.setStyleType("11");
            topExamTipsEntity.setClickId(topObj.optString("clickId"));
            topExamTipsEntity.setShowId(topObj.optString("showId"));
            courseListEntity.setTopExamTipsEntity(topExamTipsEntity);
        }

        //examDialogEntity
        JSONObject diaObj = jsonObject.optJSONObject("windowTip");
        // The dialog is set only when "windowTip" is present; its "jump" value is stored as the
        // dialog URL.
        if (diaObj != null) {
            CourseListEntity.ExamDialogEntity examDialogEntity = new CourseListEntity.ExamDialogEntity();
            examDialogEntity.setTitle(diaObj.optString("title"));
            examDialogEntity.setSubTitle(diaObj.optString("subtitle"));
            examDialogEntity.setUrl(diaObj.optString("jump"));
            examDialogEntity.setButtonText(diaObj.optString("buttontitle"));
            examDialogEntity.setClickId(diaObj.optString("clickId"));
            examDialogEntity.setShowId(diaObj.optString("showId"));
            courseListEntity.setExamDialogEntity(examDialogEntity);
        }

        // May be null when neither courseList nor recommendList has elements.
        courseListEntity.setCourseList(courseList);

        //公共内容
        courseListEntity.setPublicObj(parseJsonToMap(jsonObject.optJSONObject("public")));
        // The public map comes from parseJsonToMap, so it is an empty map rather than null when
        // "public" is absent.
        return courseListEntity;
    }

    /**
     * Convenience overload that leaves each item's styleType null.
     */
    public List<CourseListItemEntity> parserCourseList(JSONArray list, String location) {
        return parserCourseList(list, location, null);
    }

    /**
     * Returns null for a null or empty array. Elements that are not JSON objects are skipped, so
     * the result can be shorter than the input. Every item is stamped with the same location and
     * styleType.
     */
    public List<CourseListItemEntity> parserCourseList(JSONArray list, String location, String styleType) {
        if (list != null && list.length() > 0) {
            List<CourseListItemEntity> courseListItemEntities = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                CourseListItemEntity item = new CourseListItemEntity();
                JSONObject jsonObject = list.optJSONObject(i);
                if (jsonObject != null) {
                    item.setLocation(location);
                    item.setStyleType(styleType);
                    item.setCourseId(jsonObject.optString("courseId"));
                    item.setCourseName(jsonObject.optString("courseName"));
                    item.setCourseType(jsonObject.optString("courseType"));
                    item.setSubName(jsonObject.optString("subName"));
                    // The server's "buyNum" value is stored as the buy description text.
                    item.setBuyDesc(jsonObject.optString("buyNum"));
                    item.setShowHR(jsonObject.optInt("showHR"));
                    //学科
                    List<OrderFilterItemEntity> subAttributess = parserCourseAttribute(jsonObject.optJSONArray("subjects"));
                    // parserCourseAttribute returns null for a missing or empty array. Subjects,
                    // grades, terms and sale labels can each be null rather than an empty list.
                    item.setSubjects(subAttributess);
                    //年级
                    List<OrderFilterItemEntity> grades = parserCourseAttribute(jsonObject.optJSONArray("grades"));
                    item.setGrades(grades);
                    //学期
                    List<OrderFilterItemEntity> terms = parserCourseAttribute(jsonObject.optJSONArray("terms"));
                    item.setTerms(terms);
                    //营销
                    List<OrderFilterItemEntity> saleLabels = parserCourseAttribute(jsonObject.optJSONArray("saleLabel"));
                    item.setSaleLabel(saleLabels);
                    //课程价格和标签
                    JSONObject price = jsonObject.optJSONObject("price");
                    // Price is set only when present, so the item keeps no price object when
                    // "price" is missing.
                    if (price != null) {
                        item.setPrice(getPriceEntity(price));
                    }
                    //课程难度
                    JSONObject difficulty = jsonObject.optJSONObject("difficulty");
                    if (difficulty != null) {
                        OrderFilterItemEntity orderFilterItemEntity = new OrderFilterItemEntity();
                        orderFilterItemEntity.setId(difficulty.optString("id"));
                        orderFilterItemEntity.setName(difficulty.optString("name"));
                        // "alias" is read as an int, so a missing value becomes 0.
                        orderFilterItemEntity.setAlias(difficulty.optInt("alias"));
                        item.setDifficulty(orderFilterItemEntity);
                    }
                    //教案
                    JSONObject syllabusNum = jsonObject.optJSONObject("syllabusNum");
                    if (syllabusNum != null) {
                        SyllabusNumEntity syllabusNumEntity = new SyllabusNumEntity();
                        syllabusNumEntity.setCount(syllabusNum.optString("count"));
                        syllabusNumEntity.setPrefix(syllabusNum.optString("prefix"));
                        syllabusNumEntity.setSuffix(syllabusNum.optString("suffix"));
                        syllabusNumEntity.setDesc(syllabusNum.optString("desc"));
                        item.setSyllabusNum(syllabusNumEntity);
                    }
                    //选课时间
                    JSONObject saletimes = jsonObject.optJSONObject("saletimes");
                    if (saletimes != null) {
                        SaletimesEntity saletimesEntity = new SaletimesEntity();
                        saletimesEntity.setHaltSaleTime(saletimes.optString("haltSaleTime"));
                        saletimesEntity.setSaleTime(saletimes.optString("saleTime"));
                        saletimesEntity.setReminder(saletimes.optString("reminder"));
                        // The sale-time status is an int and defaults to 0 when absent.
                        saletimesEntity.setStatus(saletimes.optInt("status"));
                        item.setSaletimes(saletimesEntity);
                    }
                    item.setSchoolTimeName(jsonObject.optString("schoolTimeName"));
                    item.setCategory(jsonObject.optString("category"));
                    item.setIsLiveCourse(jsonObject.optInt("isLiveCourse"));
                    //老师
                    item.setChineseTeacher(parserTeacherEntity(jsonObject.optJSONArray("chineseTeacher")));
                    // Each teacher list is null when its array is missing or empty, not an empty
                    // list.
                    item.setForeignTeacher(parserTeacherEntity(jsonObject.optJSONArray("foreignTeacher")));

                    //班级
                    JSONObject aClass = jsonObject.optJSONObject("class");
                    // The counselor is set only when the class object contains one. The
                    // show-counselor flag is read regardless and defaults to 0.
                    if (aClass != null) {
                        ClassInfo info = new ClassInfo();
                        info.setId(aClass.optString("id"));
                        info.setLeftNum(aClass.optString("leftNum"));
                        info.setShowCounselorTeacher(aClass.optInt("showCounselorTeacher"));
                        JSONObject counselor = aClass.optJSONObject("counselor");
                        if (counselor != null) {
                            info.setCounselor(getTeacherEntity(counselor));
                        }
                        item.setClassInfo(info);
                    }

                    //营销活动
                    JSONObject promotion = jsonObject.optJSONObject("promotion");
                    if (promotion != null) {
                        PromotionEntity promotionEntity = new PromotionEntity();
                        promotionEntity.setType(promotion.optInt("type"));
                        promotionEntity.setId(promotion.optInt("id"));
                        // getPriceEntity accepts null, so a promotion without "price" still gets
                        // created with a null price.
                        promotionEntity.setPrice(getPriceEntity(promotion.optJSONObject("price")));
                        item.setPromotion(promotionEntity);
                    }

                    item.setIsFull(jsonObject.optInt("isFull"));
                    item.setExcTeacherCourse(jsonObject.optInt("excTeacherCourse"));
                    item.setImgUrl(jsonObject.optString("imgUrl"));
                    item.setJumpUrl(jsonObject.optString("jumpUrl"));

                    //选课信息
                    JSONObject saleStaus = jsonObject.optJSONObject("saleStaus");
                    // The key "saleStaus" is read exactly as spelled, and the result is stored
                    // through setSaleStatus.
                    if (saleStaus != null) {
                        SaleStausEntity sst = new SaleStausEntity();
                        sst.setIsCanBuy(saleStaus.optInt("isCanBuy"));
                        sst.setTitle(saleStaus.optString("title"));
                        sst.setReason(saleStaus.optString("reason"));
                        sst.setType(saleStaus.optInt("type"));
                        sst.setDesc(saleStaus.optString("desc"));
                        item.setSaleStatus(sst);
                    }

                    //旧的大纲数据
                    JSONArray livePlanInfos = jsonObject.optJSONArray("livePlanInfos");
                    // The outline list is set only when "livePlanInfos" has at least one entry;
                    // otherwise it stays unset rather than empty.
                    if(null!=livePlanInfos&&livePlanInfos.length()>0){
                        List<OutlineEntity> outlineList = new ArrayList<>();
                        for(int k = 0;k<livePlanInfos.length();k++){
                            OutlineEntity outlineEntity = new OutlineEntity();
                            JSONObject livePlanInfo = livePlanInfos.optJSONObject(k);
                            outlineEntity.setId(livePlanInfo.optInt("id"));
                            outlineEntity.setName(livePlanInfo.optString("name"));
                            outlineList.add(outlineEntity);
                        }
                        item.setOutlineList(outlineList);
                    }
                    // Always set, and "" when "livePlanInfosUrl" is absent, because optString
                    // never returns null.
                    item.setOutLineScheme(jsonObject.optString("livePlanInfosUrl"));

                    //新加的特殊标签
                    try {
                        // The raw string of the field is passed to JsonUtil, and a missing key
                        // passes "". Any exception is logged and the label list is left unset, so
                        // one bad field does not abort this item or the rest of the list.
                        List<LabelEntity> labelList = JsonUtil.fromJsonList(jsonObject.optString("labelList"), LabelEntity.class);
                        item.setLabelList(labelList);
                    }catch (Exception e){
                        logger.e(e);
                    }

                    // A separate try block means a failure in "labelList" does not stop
                    // "labelCart" from being parsed, and the reverse.
                    try {
                        List<LabelEntity> labelCart = JsonUtil.fromJsonList(jsonObject.optString("labelCart"), LabelEntity.class);
                        item.setLabelCart(labelCart);
                    }catch (Exception e){
                        logger.e(e);
                    }
                    //课程标签
                    JSONArray courseLabels = jsonObject.optJSONArray("courseLabels");
                    // Unlike the other list fields, course labels are always a non-null list,
                    // empty when "courseLabels" is absent.
                    List<String> courseLabelList = new ArrayList<>();
                    if (null != courseLabels) {
                        for (int j = 0; j < courseLabels.length(); j++) {
                            courseLabelList.add(courseLabels.optString(j));
                        }
                    }
                    item.setCourseLabels(courseLabelList);
                    item.setFirstSchoolTime(jsonObject.optString("firstSchoolTime"));
                    // parseJsonToMap never returns null, so the public, click and show maps are
                    // empty maps when their objects are missing.
                    item.setPublicObj(parseJsonToMap(jsonObject.optJSONObject("public")));
                    item.setClick(parseJsonToMap(jsonObject.optJSONObject("click")));
                    item.setShow(parseJsonToMap(jsonObject.optJSONObject("show")));
                    item.setClickId(jsonObject.optString("clickId"));
                    item.setShowId(jsonObject.optString("showId"));
                    courseListItemEntities.add(item);
                }
            }
            return courseListItemEntities;
        }
        return null;
    }

    /**
     * Returns null for null input. Every price field is kept as a string, and an absent field
     * becomes "".
     */
    protected PriceEntity getPriceEntity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        PriceEntity price = new PriceEntity();
        price.setResale(jsonObject.optString("resale"));
        price.setOriginPrice(jsonObject.optString("originPrice"));
        price.setPrefix(jsonObject.optString("prefix"));
        price.setSuffix(jsonObject.optString("suffix"));
        price.setDesc(jsonObject.optString("desc"));
        price.setResaleText(jsonObject.optString("resaleText"));
        return price;
    }

    /**
     * Returns null for a null or empty array. Non-object elements are skipped, so an array of one
     * object and one number gives a single item.
     */
    protected List<OrderFilterItemEntity> parserCourseAttribute(JSONArray array) {
        if (array == null || array.length() == 0) {
            return null;
        }
        List<OrderFilterItemEntity> attributeList = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                OrderFilterItemEntity itemEntity = new OrderFilterItemEntity();
                itemEntity.setId(object.optString("id"));
                itemEntity.setName(object.optString("name"));
                itemEntity.setSimilarId(object.optString("similarId"));
                attributeList.add(itemEntity);
            }

        }
        return attributeList;
    }

    /**
     * Null when the array is null or empty. Non-object elements are skipped, so the result can be
     * shorter than the input.
     */
    protected List<TeacherEntity> parserTeacherEntity(JSONArray array) {
        if (array != null && array.length() > 0) {
            List<TeacherEntity> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    list.add(getTeacherEntity(object));
                }
            }
            return list;
        }
        return null;
    }

    /**
     * The avatars list is always set and is non-null, even when "avatars" is missing or empty.
     */
    protected TeacherEntity getTeacherEntity(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        TeacherEntity teacherEntity = new TeacherEntity();
        teacherEntity.setId(jsonObject.optString("id"));
        teacherEntity.setName(jsonObject.optString("name"));
        teacherEntity.setTypeName(jsonObject.optString("typeName"));
        ArrayList<String> avatars = new ArrayList<>();
        JSONArray avatarArr = jsonObject.optJSONArray("avatars");
        if (avatarArr != null && avatarArr.length() > 0) {
            for (int ii = 0; ii < avatarArr.length(); ii++) {
                avatars.add(avatarArr.optString(ii));
            }
        }
        teacherEntity.setAvatars(avatars);
        return teacherEntity;
    }

    /**
     * Unlike the course list parsers, this method does not check entity for null. It returns null
     * when there is no JSON object or no "teacherList", but an empty "teacherList" still returns a
     * list carrying only the total.
     */
    public TeacherListEntity parseTeacherData(ResponseEntity entity) {
        JSONObject jsonObject = (JSONObject) entity.getJsonObject();
        TeacherListEntity listEntity = new TeacherListEntity();
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("teacherList");
            // The total is read before the array check, but it reaches the caller only if
            // "teacherList" exists.
            listEntity.setTotal(jsonObject.optInt("total"));
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    TeacherInfoEntity teacherInfoEntity = new TeacherInfoEntity();
                    JSONObject object = jsonArray.optJSONObject(i);
                    teacherInfoEntity.setId(object.optString("id"));
                    teacherInfoEntity.setName(object.optString("teacherName"));
                    teacherInfoEntity.setDescription(object.optString("completeName"));
                    teacherInfoEntity.setSaleInfo(object.optString("courseNum"));
                    teacherInfoEntity.setHeadUrl(object.optString("avatar"));
                    teacherInfoEntity.setSpell(object.optString("teacherSpell"));
                    // The action URL prefers "url" and falls back to "detailScheme" when "url" is
                    // missing or empty. For example, {"url":"","detailScheme":"s"} gives "s". A
                    // missing "jumpUrl" object leaves the action URL unset.
                    if (object.optJSONObject("jumpUrl") != null) {
                        if (TextUtils.isEmpty(object.optJSONObject("jumpUrl").optString("url"))) {
                            teacherInfoEntity.setActionUrl(object.optJSONObject("jumpUrl").optString("detailScheme"));
                        } else {
                            teacherInfoEntity.setActionUrl(object.optJSONObject("jumpUrl").optString("url"));
                        }
                    }
                    teacherInfoEntity.setIsFollow(object.optInt("isFollow"));
                    teacherInfoEntity.setCreatorId(object.optString("creatorId"));
                    // Each teacher is appended to the list held by listEntity, in the same order
                    // as the server array.
                    listEntity.getTeacherList().add(teacherInfoEntity);
                }

                return listEntity;
            }

        }
        return null;
    }

    /**
     * Copies every top-level key into a string map. Nested objects or arrays become their JSON
     * text through optString, and JSON null becomes "". A null input gives an empty map, so
     * callers never receive null.
     */
    private Map<String, String> parseJsonToMap(JSONObject jsonAna) {
        Map<String, String> javaMap = new HashMap<>();
        if ((null == jsonAna) || (null == jsonAna.keys())) return javaMap;
        Iterator iterator = jsonAna.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = jsonAna.optString(key);
            javaMap.put(key, value);
        }
        return javaMap;
    }

    /**
     * Builds a teacher's course page. Each "courseList" element is converted whole through GSON
     * into a TeacherCourseEntity and wrapped in a style "5" item. When "courseList" is missing or
     * empty, recommended courses follow a style "-1" placeholder. Unlike parseCourseListEntity,
     * the course list here is never null; it is at least an empty list.
     */
    public BaseCourseListEntity parseTeacherCourseList(ResponseEntity entity, String location, String styleType) {
        if (entity == null) {
            return null;
        }
        JSONObject jsonObject = (JSONObject) entity.getJsonObject();
        if (jsonObject == null) {
            return null;
        }
        BaseCourseListEntity courseListEntity = new BaseCourseListEntity();
        courseListEntity.setTotal(jsonObject.optInt("total"));
        courseListEntity.setIsHaveRecommend(jsonObject.optInt("isHaveRecommend"));
        JSONArray jsonArray = jsonObject.optJSONArray("courseList");
        ArrayList<CourseListItemEntity> courseList = new ArrayList<>();

        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CourseListItemEntity courseListItemEntity = new CourseListItemEntity();
                JSONObject obj = jsonArray.optJSONObject(i);
                // GSON binds the whole object, so fields are filled by TeacherCourseEntity's own
                // mapping rather than the field-by-field reads used in parserCourseList.
                TeacherCourseEntity teacherCourseEntity = GSONUtil.GsonToBean(obj.toString(), TeacherCourseEntity.class);
                List<TeacherCourseEntity.CourseInfosDTO> courseInfos = teacherCourseEntity.getCourseInfos();
                if (courseInfos != null && courseInfos.size() > 0) {
                    for (TeacherCourseEntity.CourseInfosDTO courseInfo : courseInfos) {
                        // Every nested course info is given type 2, whatever the server sent.
                        courseInfo.setType(2);
                    }
                }
                courseListItemEntity.setTeacherCourseEntity(teacherCourseEntity);
                // Teacher course cards always use style "5", and the location and styleType
                // arguments are not applied to them.
                courseListItemEntity.setStyleType("5");
                courseList.add(courseListItemEntity);
            }

        } else {
            jsonArray = jsonObject.optJSONArray("recommendList");
            if (jsonArray != null && jsonArray.length() > 0) {
                CourseListItemEntity emptyItemEntity = new CourseListItemEntity();
                emptyItemEntity.setStyleType("-1");
                courseList.add(emptyItemEntity);
                // The recommendations are parsed with style "2", which overrides the caller's
                // styleType. addAll gets a non-null list because the array is known to be
                // non-empty here. For example, 3 recommended courses give 4 items, the placeholder
                // first.
                courseList.addAll(parserCourseList(jsonArray, location, "2"));
            }
        }
        courseListEntity.setCourseList(courseList);
        // As in parseCourseListEntity, the public map is empty rather than null when "public" is
        // missing.
        courseListEntity.setPublicObj(parseJsonToMap(jsonObject.optJSONObject("public")));
        return courseListEntity;
    }
}
