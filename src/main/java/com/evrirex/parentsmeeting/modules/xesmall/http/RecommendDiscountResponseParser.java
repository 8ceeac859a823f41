/*
 * Converts the discount recommendation replies into entities. parserRecommendDiscountData reads
 * the totals and titles, the main course, an expand banner, the expand course list and a popup. It
 * also builds one flat list of every union course, each tagged with the course it belongs to and
 * whether it may be selected, and parseUnionCourseArray does that work for the main course and for
 * each expand course. parserTotalPriceInfo reads only the two totals, and parserCheckCourseInfo
 * reads the sign-up check result; each public method returns null when the response entity or its
 * JSON object is null.
 */
package com.evrirex.parentsmeeting.modules.xesmall.http;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CheckSelectedCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RecommendDiscountEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendDiscountResponseParser extends HttpResponseParser {

    public RecommendDiscountEntity parserRecommendDiscountData(ResponseEntity responseEntity) {
        if (responseEntity != null) {
            JSONObject responseJson = (JSONObject) responseEntity.getJsonObject();
            if (responseJson != null) {
                // Fields read with optString or optInt do not throw: absent keys become "" or 0,
                // so a partial reply still produces an entity.
                RecommendDiscountEntity recommendDiscountEntity = new RecommendDiscountEntity();

                // Gathers union courses from the main course first and then from each expand
                // course in array order. It is set on the entity even when it stays empty.
                List<RecommendDiscountEntity.UnionCourseItem> unionCourseItemList = new ArrayList<>();

                // 总价
                recommendDiscountEntity.setTotalPrice(responseJson.optString("totalPrice"));
                recommendDiscountEntity.setTotalPromotionPrice(responseJson.optInt("totalPromotionPrice"));

                recommendDiscountEntity.setUnionTitle(responseJson.optString("unionTitle"));
                recommendDiscountEntity.setUnionSubTitle(responseJson.optString("unionSubTitle"));
                // expandCheckAll is read before the expand courses are parsed because each
                // ExpandCourseItem copies it as checkAll: 1 gives true, and any other value,
                // including a missing key's 0, gives false.
                recommendDiscountEntity.setExpandCheckAll(responseJson.optInt("expandCheckAll"));
                recommendDiscountEntity.setExpandCheckNum(responseJson.optInt("expandCheckNum"));
                recommendDiscountEntity.setTips(responseJson.optString("tips"));

                // 主课信息
                JSONObject mainCourseInfoJson = responseJson.optJSONObject("mainCourseInfo");
                if (mainCourseInfoJson != null) {
                    RecommendDiscountEntity.MainCourseEntity mainCourseEntity = new RecommendDiscountEntity.MainCourseEntity();
                    mainCourseEntity.setPrice(mainCourseInfoJson.optString("price"));
                    mainCourseEntity.setTitle(mainCourseInfoJson.optString("title"));
                    mainCourseEntity.setSubject(mainCourseInfoJson.optString("subject"));
                    mainCourseEntity.setSchoolTime(mainCourseInfoJson.optString("schoolTime"));
                    mainCourseEntity.setTerm(mainCourseInfoJson.optString("term"));
                    mainCourseEntity.setTeacherText(mainCourseInfoJson.optString("teacherText"));

                    mainCourseEntity.setCourseId(mainCourseInfoJson.optString("courseId"));
                    mainCourseEntity.setClassId(mainCourseInfoJson.optString("classId"));
                    mainCourseEntity.setGradeId(mainCourseInfoJson.optString("gradeId"));

                    // 主课的联报课程以 "-10" 作为所属课程id
                    List<RecommendDiscountEntity.UnionCourseItem> mainUnionCourseItemList = parseUnionCourseArray(mainCourseInfoJson.optJSONArray("unionCourses"), "-10", true);
                    // parseUnionCourseArray returns null for a missing or empty array, hence the
                    // null check; main-course union items are always enabled and tagged "-10".
                    if (mainUnionCourseItemList != null && mainUnionCourseItemList.size() > 0) {
                        unionCourseItemList.addAll(mainUnionCourseItemList);
                    }

                    recommendDiscountEntity.setMainCourseEntity(mainCourseEntity);
                }

                // 扩展栏
                JSONObject expandBannerJson = responseJson.optJSONObject("expandBanner");
                if (expandBannerJson != null) {
                    RecommendDiscountEntity.ExpandBanner expandBannerEntity = new RecommendDiscountEntity.ExpandBanner();
                    expandBannerEntity.setTitle(expandBannerJson.optString("title"));
                    JSONArray keywordsJsonArray = expandBannerJson.optJSONArray("keywords");
                    // Keywords are copied in array order; a missing or empty keywords array leaves
                    // the banner's keyword list unset rather than empty.
                    if (keywordsJsonArray != null && keywordsJsonArray.length() > 0) {
                        int size = keywordsJsonArray.length();
                        List<String> keywordList = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            keywordList.add(keywordsJsonArray.optString(i));
                        }
                        expandBannerEntity.setKeywordList(keywordList);
                    }
                    recommendDiscountEntity.setExpandBanner(expandBannerEntity);
                }

                // 扩展课程
                List<RecommendDiscountEntity.ExpandCourseItem> expandCourseItemList = null;
                JSONArray expandCourseArrayJson = responseJson.optJSONArray("expandCourses");
                // expandCourseItemList stays null when the array is missing or empty, and
                // setExpandCourseItemList is then not called; entries that are not objects are
                // skipped.
                if (expandCourseArrayJson != null && expandCourseArrayJson.length() > 0) {
                    int size = expandCourseArrayJson.length();
                    expandCourseItemList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        JSONObject expandCourseItemJson = expandCourseArrayJson.optJSONObject(i);
                        if (expandCourseItemJson != null) {
                            RecommendDiscountEntity.ExpandCourseItem expandCourseItem = new RecommendDiscountEntity.ExpandCourseItem();

                            expandCourseItem.setSubject(expandCourseItemJson.optString("subject"));
                            expandCourseItem.setPrice(expandCourseItemJson.optString("price"));
                            expandCourseItem.setTerm(expandCourseItemJson.optString("term"));
                            expandCourseItem.setTitle(expandCourseItemJson.optString("title"));
                            expandCourseItem.setCourseId(expandCourseItemJson.optString("courseId"));
                            expandCourseItem.setClassId(expandCourseItemJson.optString("classId"));
                            expandCourseItem.setChecked(expandCourseItemJson.optInt("checked"));
                            expandCourseItem.setCheckAll(recommendDiscountEntity.getExpandCheckAll() == 1 ? true : false);

                            // An expand course's union items are tagged with that course's id and
                            // are enabled only when its checked flag is 1. For example, take a
                            // main course with union item m, expand course "A" (checked 1) with
                            // items x and y, and expand course "B" (checked 0) with item z. The
                            // flat list becomes m(-10, enabled), x(A, enabled), y(A, enabled),
                            // z(B, disabled).
                            List<RecommendDiscountEntity.UnionCourseItem> unionCourseItems = parseUnionCourseArray(expandCourseItemJson.optJSONArray("unionCourses"), expandCourseItem.getCourseId(), expandCourseItem.getChecked() == 1 ? true : false);
                            if (unionCourseItems != null && unionCourseItems.size() > 0) {
                                unionCourseItemList.addAll(unionCourseItems);
                            }
                            // The item also keeps its own union list, which is null when it has
                            // none, while the flat list gains only non-empty results.
                            expandCourseItem.setUnionCourseItemList(unionCourseItems);

                            expandCourseItemList.add(expandCourseItem);
                        }
                    }
                    recommendDiscountEntity.setExpandCourseItemList(expandCourseItemList);
                }

                recommendDiscountEntity.setUnionCourseItemList(unionCourseItemList);

                // 单课报名提示
                JSONObject popUpJson = responseJson.optJSONObject("popUp");
                // The popup entity is set only when a popUp object is present; its three texts
                // default to "" when absent.
                if (popUpJson != null) {
                    RecommendDiscountEntity.SingleCourseDialogEntity singleCourseDialogEntity = new RecommendDiscountEntity.SingleCourseDialogEntity();
                    singleCourseDialogEntity.setContent(popUpJson.optString("content"));
                    singleCourseDialogEntity.setLeftButtonText(popUpJson.optString("leftButtonText"));
                    singleCourseDialogEntity.setRightButtonText(popUpJson.optString("rightButtonText"));
                    recommendDiscountEntity.setSingleCourseDialogEntity(singleCourseDialogEntity);
                }
                return recommendDiscountEntity;
            }
        }
        return null;
    }

    /**
     * Builds UnionCourseItems from one array, stamping each with the given owner id and enable
     * flag rather than values read from the JSON. It returns null, not an empty list, for a null
     * or empty array, and it skips entries that are not objects, so the result can be shorter than
     * the array.
     */
    private List<RecommendDiscountEntity.UnionCourseItem> parseUnionCourseArray(JSONArray jsonArray, String unionCourseId, boolean enable) {
        if (jsonArray != null && jsonArray.length() > 0) {
            int size = jsonArray.length();
            List<RecommendDiscountEntity.UnionCourseItem> unionCourseItemList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                JSONObject unionItemJson = jsonArray.optJSONObject(i);
                if (unionItemJson != null) {
                    RecommendDiscountEntity.UnionCourseItem mainRecommendCourseItem = new RecommendDiscountEntity.UnionCourseItem();
                    mainRecommendCourseItem.setTitle(unionItemJson.optString("title"));
                    mainRecommendCourseItem.setSubject(unionItemJson.optString("subject"));
                    mainRecommendCourseItem.setPrice(unionItemJson.optString("price"));
                    mainRecommendCourseItem.setTerm(unionItemJson.optString("term"));
                    mainRecommendCourseItem.setChecked(unionItemJson.optInt("checked"));
                    mainRecommendCourseItem.setEnable(enable);
                    mainRecommendCourseItem.setCourseId(unionItemJson.optString("courseId"));
                    mainRecommendCourseItem.setClassId(unionItemJson.optString("classId"));
                    mainRecommendCourseItem.setUnionCourseId(unionCourseId);
                    unionCourseItemList.add(mainRecommendCourseItem);
                }
            }
            return unionCourseItemList;
        }
        return null;
    }

    /**
     * 请求总价数据
     *
     * @param responseEntity
     * @return
     */
    public RecommendDiscountEntity parserTotalPriceInfo(ResponseEntity responseEntity) {
        if (responseEntity != null) {
            JSONObject responseJson = (JSONObject) responseEntity.getJsonObject();
            if (responseJson != null) {
                RecommendDiscountEntity recommendDiscountEntity = new RecommendDiscountEntity();
                try {
                    // getString throws JSONException when totalPrice is missing, and the catch
                    // then returns null. A reply without a total therefore gives no entity, while
                    // a missing totalPromotionPrice just becomes 0.
                    recommendDiscountEntity.setTotalPrice(responseJson.getString("totalPrice"));
                    recommendDiscountEntity.setTotalPromotionPrice(responseJson.optInt("totalPromotionPrice"));

                    return recommendDiscountEntity;
                } catch (JSONException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * 报名 校验
     */
    public CheckSelectedCourseEntity parserCheckCourseInfo(ResponseEntity responseEntity) {
        if (responseEntity != null) {
            JSONObject responseJson = (JSONObject) responseEntity.getJsonObject();
            if (responseJson != null) {
                CheckSelectedCourseEntity checkSelectedCourseEntity = new CheckSelectedCourseEntity();
                // courseIdClassIds is kept as raw text, "" when absent.
                checkSelectedCourseEntity.setCourseClassIdPair(responseJson.optString("courseIdClassIds"));
                JSONObject popUpJsonObject = responseJson.optJSONObject("popUp");
                if (popUpJsonObject != null) {
                    CheckSelectedCourseEntity.CoursePopUp coursePopUp = new CheckSelectedCourseEntity.CoursePopUp();
                    try {
                        // All four popup fields are required through getString and getInt. If any
                        // is missing, the JSONException skips setCoursePopUp, and the entity is
                        // still returned with its course-class pair but no popup.
                        coursePopUp.setContent(popUpJsonObject.getString("content"));
                        coursePopUp.setTitle(popUpJsonObject.getString("title"));
                        coursePopUp.setDescription(popUpJsonObject.getString("description"));
                        coursePopUp.setType(popUpJsonObject.getInt("type"));
                        checkSelectedCourseEntity.setCoursePopUp(coursePopUp);
                    } catch (JSONException e) {
                        // 弹窗字段不全时不设置弹窗
                    }
                }
                return checkSelectedCourseEntity;
            }
        }
        return null;
    }
}
