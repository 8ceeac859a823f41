/*
 * Turns course-cart HTTP responses into cart entities and a flat list of typed UI rows.
 * cartListParser walks the banner, the promotion heaps, their groups and courses, then the expired
 * courses and promotion styling. It produces a CartItemUIEntity list in display order plus
 * parallel entity lists. It shares parseCartCourseEntity, parseTeacherInfoList,
 * parserCartPromotionInfoEntity and parserUnionUrl with the checkout parser parseCheckEntity. Each
 * public parser returns null for null input, or when parsing throws an exception, rather than a
 * partial result.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http;

import android.text.TextUtils;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.AddCartEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartBannerEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCheckEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCouponEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartGroupEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartHeapEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartItemUIEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartListParserResult;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartPromotionInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartVerifyResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.PromotionConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declares no fields of its own apart from the inherited TAG used in error reports, so the parsers
 * can be called in any order, and the static helpers need no instance.
 */
public class CourseCartHttpResponseParser extends HttpResponseParser {

    /**
     * 解析购物车列表数据
     */
    public CartListParserResult cartListParser(ResponseEntity responseEntity) {
        // Rows for the list view in display order; each CartItemUIEntity is built from a type
        // code, a location code (later overwritten through setItemLocation) and a payload.
        List<CartItemUIEntity> itemUIEntityList = new ArrayList<>();
        // Holds every parsed heap course, main and attached alike, although it is returned as
        // mainCourseEntityList; expired courses go to their own list.
        List<CartCourseEntity> cartCourseEntityList = new ArrayList<>();
        List<CartHeapEntity> cartHeapEntityList = new ArrayList<>();
        List<CartCourseEntity> expireCourseEntityList = new ArrayList<>();
        // Stays a default-constructed config when the response has no promotionImgMap.
        PromotionConfig promoteSalesConfig = new PromotionConfig();
        boolean hasBanner = false;
        boolean showCalendarIcon = false;
        // Any exception in this block, such as a null responseEntity, a non-JSONObject body
        // failing the cast, or a bad array element, discards everything built so far and returns
        // null.
        try {
            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
            // Only the exact value 1 turns the calendar icon on; a missing key defaults to 0.
            showCalendarIcon = jsonObject.optInt("calendarIcon", 0) == 1;
            JSONObject preferentialInfo = jsonObject.optJSONObject("preferentialInfo");
            if (preferentialInfo != null) {
                String img = preferentialInfo.optString("img");
                String url = preferentialInfo.optString("url");
                // The banner row (type 14, location 1) is added only when both image and link are
                // non-empty, and as the first row appended it precedes all heap rows.
                if (!TextUtils.isEmpty(img) && !TextUtils.isEmpty(url)) {
                    hasBanner = true;
                    CartBannerEntity cartBannerEntity = new CartBannerEntity();
                    cartBannerEntity.setImg(img);
                    cartBannerEntity.setJumpUrl(url);
                    itemUIEntityList.add(new CartItemUIEntity(14, 1, cartBannerEntity));
                }
            }
            JSONArray cartHeapArray = jsonObject.optJSONArray("heapList");
            // Each heap's rows are collected in a separate run, so the run's last row and any
            // single-row run can get their location codes before the run is appended.
            for (int i = 0; cartHeapArray != null && i < cartHeapArray.length(); i++) {
                List<CartItemUIEntity> childItemUIEntityList = new ArrayList<>();
                // A non-object entry gives null here, and the next call then throws, which aborts
                // the whole parse.
                JSONObject obj = cartHeapArray.optJSONObject(i);
                JSONObject heapInfoObj = obj.optJSONObject("heapInfo");
                CartHeapEntity cartHeapEntity = new CartHeapEntity();
                // The heap-level promotion becomes the first row of the run (type 1, location 1);
                // it reads promotionTime but not courseId, which is filled in later from each
                // group's main course.
                if (heapInfoObj != null) {
                    CartPromotionInfoEntity promotionInfoEntity = new CartPromotionInfoEntity();
                    promotionInfoEntity.setPromotionId(heapInfoObj.optInt("promotionId"));
                    promotionInfoEntity.setPromotionType(heapInfoObj.optInt("promotionType"));
                    promotionInfoEntity.setPromotionDesc(heapInfoObj.optString("promotionDesc"));
                    promotionInfoEntity.setActionTip(heapInfoObj.optString("actionTip"));
                    promotionInfoEntity.setPromotionTag(heapInfoObj.optString("promotionTag"));
                    promotionInfoEntity.setRuleId(heapInfoObj.optInt("ruleId"));
                    promotionInfoEntity.setJumpUrl(parserUnionUrl(heapInfoObj));
                    promotionInfoEntity.setPromotionTime(heapInfoObj.optInt("promotionTime"));
                    cartHeapEntity.setHeapInfo(promotionInfoEntity);
                    childItemUIEntityList.add(new CartItemUIEntity(1, 1, promotionInfoEntity));
                }

                JSONArray groupArray = obj.optJSONArray("list");
                List<CartGroupEntity> cartGroupList = new ArrayList<>();
                for (int j = 0; groupArray != null && j < groupArray.length(); j++) {
                    // getJSONObject throws for a non-object group or promotion entry and aborts
                    // the whole parse, while course entries below use optJSONObject and are
                    // skipped instead.
                    JSONObject groupObj = groupArray.getJSONObject(j);
                    JSONArray promotionInfoArray = groupObj.optJSONArray("promotionInfo");
                    List<CartPromotionInfoEntity> cartPromotionInfoEntityList = new ArrayList<>();
                    // Group promotions read courseId but not promotionTime; each becomes a type 2
                    // row whose location is 1 only when nothing precedes it in the heap run,
                    // otherwise 2.
                    for (int k = 0; promotionInfoArray != null && k < promotionInfoArray.length(); k++) {
                        JSONObject promotionObj = promotionInfoArray.getJSONObject(k);
                        CartPromotionInfoEntity promotionInfoEntity = new CartPromotionInfoEntity();
                        promotionInfoEntity.setPromotionId(promotionObj.optInt("promotionId"));
                        promotionInfoEntity.setPromotionType(promotionObj.optInt("promotionType"));
                        promotionInfoEntity.setCourseId(promotionObj.optInt("courseId", 0));
                        promotionInfoEntity.setPromotionDesc(promotionObj.optString("promotionDesc"));
                        promotionInfoEntity.setActionTip(promotionObj.optString("actionTip"));
                        promotionInfoEntity.setPromotionTag(promotionObj.optString("promotionTag"));
                        promotionInfoEntity.setRuleId(promotionObj.optInt("ruleId"));
                        promotionInfoEntity.setJumpUrl(parserUnionUrl(promotionObj));

                        cartPromotionInfoEntityList.add(promotionInfoEntity);
                        if (XesEmptyUtils.size(childItemUIEntityList) == 0) {
                            childItemUIEntityList.add(new CartItemUIEntity(2, 1, promotionInfoEntity));
                        } else {
                            childItemUIEntityList.add(new CartItemUIEntity(2, 2, promotionInfoEntity));
                        }
                    }

                    // 整合所有的促销信息设置到下面courseEntity里面
                    List<CartPromotionInfoEntity> allCartPromotionInfoEntityList = new ArrayList<>();
                    // The heap promotion goes first, then this group's promotions; every course in
                    // the group receives this same list instance, so its entities are shared
                    // rather than copied.
                    if (cartHeapEntity.getHeapInfo() != null) {
                        allCartPromotionInfoEntityList.add(cartHeapEntity.getHeapInfo());
                    }
                    if (XesEmptyUtils.isNotEmpty(cartPromotionInfoEntityList)) {
                        allCartPromotionInfoEntityList.addAll(cartPromotionInfoEntityList);
                    }
                    // 设置分组里面的主附课
                    JSONArray courseArray = groupObj.optJSONArray("courseList");
                    List<CartCourseEntity> parserCartCourseEntityList = new ArrayList<CartCourseEntity>();
                    CartCourseEntity mainCartCourseEntity = null;
                    // The first array entry is the main course (type 11) and every later one is
                    // attached (type 12); a null entry is skipped without shifting k, so if entry
                    // 0 is not an object, the group has no main course and its attached courses
                    // get a null parent.
                    for (int k = 0; courseArray != null && k < courseArray.length(); k++) {
                        JSONObject courseObj = courseArray.optJSONObject(k);
                        CartCourseEntity cartCourseEntity = parseCartCourseEntity(courseObj);
                        if (cartCourseEntity != null) {
                            cartCourseEntity.setHasPromotions(allCartPromotionInfoEntityList);
                            parserCartCourseEntityList.add(cartCourseEntity);
                            int courseType;
                            // 这里得到的是主附课
                            if (k == 0) {//主
                                courseType = 11;
                            } else {//附
                                courseType = 12;
                            }
                            int location;
                            // Location 1 only when the course is the first row of the heap run,
                            // i.e. there is no heap info and no earlier promotion or course row.
                            if (XesEmptyUtils.size(childItemUIEntityList) == 0) {
                                location = 1;
                            } else {
                                location = 2;
                            }
                            // 设置主附课标签
                            cartCourseEntity.setItemType(courseType);
                            // The same type code is stored on the course entity and on its row, so
                            // either one tells main from attached.
                            CartItemUIEntity mainCartItemUIEntity = new CartItemUIEntity(courseType, location, cartCourseEntity);
                            childItemUIEntityList.add(mainCartItemUIEntity);
                            cartCourseEntityList.add(cartCourseEntity);
                            if (k == 0) {//主
                                //设置促销of主课程
                                if (allCartPromotionInfoEntityList.size() > 0) {
                                    // Every promotion in the shared list gets this main product's
                                    // id, including the heap info shared by all groups: with two
                                    // groups whose main products are 101 and 202, the heap info
                                    // ends with courseId 202, while each group's own promotions
                                    // keep 101 and 202.
                                    for (CartPromotionInfoEntity entity : allCartPromotionInfoEntityList) {
                                        if (entity != null) {
                                            entity.setCourseId(cartCourseEntity.getProductId());
                                        }
                                    }
                                }
                                // Remembered so later courses of this group can point at it; it
                                // resets to null for every group.
                                mainCartCourseEntity = cartCourseEntity;
                            }
                            /**
                             * 设置主附课关联关系
                             */
                            if (k > 0) {//附课
                                /**
                                 * 附加课程的主课程是 mainCartCourseEntity
                                 */
                                cartCourseEntity.setParentCourse(mainCartCourseEntity);
                            }
                            // Runs only when the last array entry parses; the main course then
                            // gets a copy of the group's parsed list minus element 0 as its
                            // children, and if the last entry was not an object, no children list
                            // is set.
                            if (k == courseArray.length() - 1) {//这里handle下主课程，设置附加课程关联关系
                                if (mainCartCourseEntity != null) {
                                    /**
                                     * 附加课程列表，是从集合parserCartCourseEntityList移除第一个元素（主课程）
                                     */
                                    List<CartCourseEntity> temp = new ArrayList<>(parserCartCourseEntityList);
                                    if (temp.size() > 0) {
                                        temp.remove(0);
                                    }
                                    mainCartCourseEntity.setChildrenCourseList(temp);
                                }
                            }
                            // A divider line goes under the last course of every group except the
                            // heap's last group.
                            if (j != groupArray.length() - 1) {
                                if (k == courseArray.length() - 1) {
                                    mainCartItemUIEntity.setShowDividerLine(true);
                                }
                            }

                            // With more than one course, the rows are joined by lines: for three
                            // courses, k=0 gets a line below, k=1 above and below, k=2 above; a
                            // single course gets neither.
                            int courseLength = courseArray.length();
                            if (courseLength > 1) {
                                if (k == 0) {
                                    mainCartItemUIEntity.setShowBelowLine(true);//这个是线下面
                                } else {
                                    if (k < courseLength - 1) {//中间间隔
                                        mainCartItemUIEntity.setShowBelowLine(true);
                                        mainCartItemUIEntity.setShowAboveLine(true);
                                    } else {//结束间隔
                                        mainCartItemUIEntity.setShowAboveLine(true);
                                    }
                                }
                            }
                        }
                    }
                    // Group promotions point at the main course, which is null when the group's
                    // first entry did not parse; the heap info is not given a target here.
                    if (XesEmptyUtils.size(cartPromotionInfoEntityList) > 0) {
                        for (CartPromotionInfoEntity entity : cartPromotionInfoEntityList) {
                            entity.setTargetObject(mainCartCourseEntity);
                        }
                    }
                    // Every group promotion after the first is flagged as second, so three
                    // promotions get the flags false, true, true.
                    if (XesEmptyUtils.size(cartPromotionInfoEntityList) > 1) {
                        for (int k = 0; k < cartPromotionInfoEntityList.size(); k++) {
                            CartPromotionInfoEntity cartPromotionInfoEntity = cartPromotionInfoEntityList.get(k);
                            if (k > 0) {
                                cartPromotionInfoEntity.setSecondPromotion(true);
                            }
                        }
                    }
                    CartGroupEntity cartGroupEntity = new CartGroupEntity();
                    cartGroupEntity.setPromotionInfo(cartPromotionInfoEntityList);
                    cartGroupEntity.setCourseList(parserCartCourseEntityList);
                    cartGroupList.add(cartGroupEntity);

                    // After the heap's last group, the last row of the run gets location 3; that
                    // row is a promotion or heap info row if the last group had no courses.
                    if (j == groupArray.length() - 1 && XesEmptyUtils.size(childItemUIEntityList) > 0) {
                        CartItemUIEntity cartItemUIEntity = childItemUIEntityList.get(childItemUIEntityList.size() - 1);
                        cartItemUIEntity.setItemLocation(3);
                    }
                }
                // A run of exactly one row gets location 4, replacing 1 or 3; for example, a heap
                // with heap info and a missing list yields just that row.
                if (XesEmptyUtils.size(childItemUIEntityList) == 1) {
                    childItemUIEntityList.get(0).setItemLocation(4);
                }
                itemUIEntityList.addAll(childItemUIEntityList);
                // Rows are appended even for a heap without groups, but the heap entity is kept
                // only when its list held at least one group, even a group without courses.
                if (XesEmptyUtils.size(cartGroupList) > 0) {
                    cartHeapEntity.setList(cartGroupList);
                    cartHeapEntityList.add(cartHeapEntity);
                }
            }
            // 过期课程处理
            JSONArray expireArray = jsonObject.optJSONArray("expireList");
            // Expired courses follow all heap rows as type 11 rows with location 2, flagged as
            // expired.
            for (int i = 0; expireArray != null && i < expireArray.length(); i++) {
                JSONObject obj = expireArray.optJSONObject(i);
                CartCourseEntity cartCourseEntity = parseCartCourseEntity(obj);
                if (cartCourseEntity != null) {
                    // The clear-all row (type 13) is inserted only when entry 0 parses; if entry 0
                    // is not an object, no clear row appears at all.
                    if (i == 0) {//插入清空按钮
                        itemUIEntityList.add(new CartItemUIEntity(13, 1, "清空"));
                    }
                    CartItemUIEntity cartItemUIEntity = new CartItemUIEntity(11, 2, cartCourseEntity);
                    cartItemUIEntity.setExpire(true);
                    // The last array entry gets location 3, and every other entry gets a divider
                    // line, since a non-last entry means the array has more than one element.
                    if (i == expireArray.length() - 1) {
                        cartItemUIEntity.setItemLocation(3);
                    } else {
                        if (expireArray.length() > 1) {
                            cartItemUIEntity.setShowDividerLine(true);
                        }
                    }
                    itemUIEntityList.add(cartItemUIEntity);
                    expireCourseEntityList.add(cartCourseEntity);
                }
            }
            // A missing header image object leaves both header fields at their defaults, while
            // lock and button colour fall back to 0 and an empty string when their keys are
            // absent.
            JSONObject promotionImgMap = jsonObject.optJSONObject("promotionImgMap");
            if (promotionImgMap != null) {
                promoteSalesConfig.setLock(promotionImgMap.optInt("lock"));
                promoteSalesConfig.setPromotionBtnColor(promotionImgMap.optString("promotionBtnColor"));
                JSONObject promotionHeaderImg = promotionImgMap.optJSONObject("promotionHeaderImg");
                if (promotionHeaderImg != null) {
                    promoteSalesConfig.setHeader3X(promotionHeaderImg.optString("3x"));
                    promoteSalesConfig.setHeaderX3X(promotionHeaderImg.optString("x3x"));
                }
            }
        } catch (Exception e) {
            // Only the exception message is reported; callers must treat the null result as a
            // failed parse.
            MobAgent.httpResponseParserError(TAG, "cartListParser", e.getMessage());
            return null;
        }
        // Reached only when the whole try block completed.
        CartListParserResult cartListParserResult = new CartListParserResult();
        cartListParserResult.cartHeapEntityList = cartHeapEntityList;
        cartListParserResult.cartItemUIEntityList = itemUIEntityList;
        cartListParserResult.mainCourseEntityList = cartCourseEntityList;
        cartListParserResult.expireCourseEntityList = expireCourseEntityList;
        cartListParserResult.promoteSalesConfig = promoteSalesConfig;
        cartListParserResult.setHasBanner(hasBanner);
        cartListParserResult.setShowCalendarIcon(showCalendarIcon);
        return cartListParserResult;
    }

    /**
     * A missing array yields an empty list, never null; a non-object element makes teacherInfo
     * null and throws, and the exception propagates to the caller's catch.
     */
    static List<CartCourseEntity.TeacherInfoEntity> parseTeacherInfoList(JSONArray arrayTeacherInfo) {
        List<CartCourseEntity.TeacherInfoEntity> teacherInfoEntityList = new ArrayList<>();
        for (int i = 0; arrayTeacherInfo != null && i < arrayTeacherInfo.length(); i++) {
            JSONObject teacherInfo = arrayTeacherInfo.optJSONObject(i);
            CartCourseEntity.TeacherInfoEntity teacherInfoEntity = new CartCourseEntity.TeacherInfoEntity();
            teacherInfoEntity.setTeacherId(teacherInfo.optInt("teacherId"));
            teacherInfoEntity.setTeacherType(teacherInfo.optInt("teacherType"));
            teacherInfoEntity.setName(teacherInfo.optString("name"));
            teacherInfoEntity.setTitle(teacherInfo.optString("title"));
            teacherInfoEntity.setIcon(teacherInfo.optString("icon"));
            teacherInfoEntityList.add(teacherInfoEntity);
        }
        return teacherInfoEntityList;
    }

    /**
     * Returns null only for a null object; missing numeric keys become 0 and missing strings
     * become empty strings, per org.json's opt defaults.
     */
    static CartCourseEntity parseCartCourseEntity(JSONObject obj) {
        if (obj == null)
            return null;
        CartCourseEntity cartCourseEntity = new CartCourseEntity();
        cartCourseEntity.setCartId(obj.optString("cartId"));
        cartCourseEntity.setProductId(obj.optInt("productId"));
        cartCourseEntity.setParentCartId(obj.optString("parentCartId"));
        cartCourseEntity.setSaleTime(obj.optString("saleTime"));
        cartCourseEntity.setSubjectId(obj.optString("subjectId"));
        cartCourseEntity.setSubjectName(obj.optString("subjectName"));
        cartCourseEntity.setPrice(obj.optString("price"));
        cartCourseEntity.setPromotionPrice(obj.optString("promotionPrice"));
        cartCourseEntity.setStatus(obj.optInt("status"));
        cartCourseEntity.setStatusText(obj.optString("statusText"));
        cartCourseEntity.setHintMessage(obj.optString("hintMessage"));
        cartCourseEntity.setSchoolTimeName(obj.optString("schoolTimeName"));
        cartCourseEntity.setProductDesc(obj.optString("productDesc"));
        cartCourseEntity.setDifficultyId(obj.optInt("difficultyId"));
        cartCourseEntity.setParentProductId(obj.optString("parentProductId"));

        // The course name comes from the productName key.
        cartCourseEntity.setCourseName(obj.optString("productName"));
        cartCourseEntity.setTotalSections(obj.optInt("totalSections"));

        cartCourseEntity.setClassId(obj.optInt("classId"));
        cartCourseEntity.setProductPromotionType(obj.optInt("productPromotionType"));
        cartCourseEntity.setExamUrl(obj.optString("examUrl"));
        cartCourseEntity.setRecommondTitle(obj.optString("recommondTitle"));
        cartCourseEntity.setPriceTitle(obj.optString("priceTitle"));
        //Tag标签
        cartCourseEntity.setCourseType(obj.optString("courseType"));
        /**
         * 解析老师数据
         */
        List<CartCourseEntity.TeacherInfoEntity> teacherInfoEntityList = parseTeacherInfoList(obj.optJSONArray("teacherInfo"));
        List<CartCourseEntity.TeacherInfoEntity> counselorTeacherList = parseTeacherInfoList(obj.optJSONArray("counselorTeacherInfo"));
        List<CartCourseEntity.TeacherInfoEntity> foreignTeachers = parseTeacherInfoList(obj.optJSONArray("foreignTeachers"));
        // All three teacher lists are set as non-null lists, empty when their key is missing.
        cartCourseEntity.setTeacherInfo(teacherInfoEntityList);
        cartCourseEntity.setCounselorTeacher(counselorTeacherList);
        cartCourseEntity.setForeignTeachers(foreignTeachers);
        JSONArray productPromotionInfo = obj.optJSONArray("productPromotionInfo");
        // Plain strings are wrapped into promotion entities that carry only the description; when
        // the array is missing or empty, the setter is not called at all.
        if (productPromotionInfo != null && productPromotionInfo.length() > 0) {
            List<CartPromotionInfoEntity> promotionInfoEntityList = new ArrayList<>();
            for (int i = 0; i < productPromotionInfo.length(); i++) {
                String desc = productPromotionInfo.optString(i);
                if (desc != null) {
                    CartPromotionInfoEntity cartPromotionInfoEntity = new CartPromotionInfoEntity();
                    cartPromotionInfoEntity.setPromotionDesc(desc);
                    promotionInfoEntityList.add(cartPromotionInfoEntity);
                }
            }
            cartCourseEntity.setProductPromotionInfo(promotionInfoEntityList);
        }
        // Receives null, not an empty list, when promotionInfo is missing or empty.
        cartCourseEntity.setChildPromotionInfoEntities(parserCartPromotionInfoEntity(obj.optJSONArray
                ("promotionInfo")));
        return cartCourseEntity;
    }

    /**
     * 解析独立的单个课程结果集
     */
    public CartCheckEntity parseCheckEntity(ResponseEntity entity) {
        if (entity == null)
            return null;
        try {
            JSONObject jsonObject = (JSONObject) entity.getJsonObject();
            CartCheckEntity cartCheckEntity = new CartCheckEntity();
            // Only is_update equal to 1 marks an update; prices here are read as ints, unlike the
            // string prices in course entities.
            cartCheckEntity.setUpdate(jsonObject.optInt("is_update") == 1);
            cartCheckEntity.setPrice(jsonObject.optInt("price"));
            cartCheckEntity.setPromotionPrice(jsonObject.optInt("promotionPrice"));
            cartCheckEntity.parseJsonObject(jsonObject);
            // Each of these three lists is null when its array is missing or empty.
            cartCheckEntity.setHeapInfos(parserCartPromotionInfoEntity(jsonObject.optJSONArray("heapInfos")));
            cartCheckEntity.setUnionInfos(parserCartPromotionInfoEntity(jsonObject.optJSONArray("unionInfos")));
            cartCheckEntity.setExchangeInfos(parserCartPromotionInfoEntity(jsonObject.optJSONArray("exchangeInfos")));
            cartCheckEntity.setCalendarTip(jsonObject.optString("calendarTip"));
            cartCheckEntity.setDiscountAmount(jsonObject.optInt("discountAmount"));
            JSONArray productClashIdsInfo = jsonObject.optJSONArray("clashIds");
            // clashIds stays unset when the array is missing or empty; entries are kept as
            // strings, including empty ones.
            if (productClashIdsInfo != null && productClashIdsInfo.length() > 0) {
                List<String> clashIds = new ArrayList<>();
                for (int i = 0; i < productClashIdsInfo.length(); i++) {
                    String id = productClashIdsInfo.optString(i);
                    clashIds.add(id);
                }
                cartCheckEntity.setClashIds(clashIds);
            }

            JSONObject couponJSONObject = jsonObject.optJSONObject("couponInfo");
            if (couponJSONObject != null) {
                CartCouponEntity cartCouponEntity = new CartCouponEntity();
                cartCouponEntity.setCouponPrice(couponJSONObject.optString("allDiscountAmount"));
                cartCouponEntity.setTotalPrice(couponJSONObject.optString("allPrice"));
                cartCouponEntity.setTotalRealPrice(couponJSONObject.optString("endPrice"));
                cartCouponEntity.setTitle(couponJSONObject.optString("title"));
                cartCheckEntity.setCartCouponEntity(cartCouponEntity);
                JSONArray couponTypeEntityListArray = couponJSONObject.optJSONArray("detail");
                // Collects productIds across all coupon detail entries into one comma-joined
                // string used as the bury course id.
                StringBuilder productIds = new StringBuilder();
                if (couponTypeEntityListArray != null && couponTypeEntityListArray.length() > 0) {
                    List<CartCouponEntity.CouponCourseEntity> couponCourseEntityList = new ArrayList<>();
                    // The list is attached before it is filled, so the entity ends up holding
                    // every entry added in the loop.
                    cartCouponEntity.setCouponTypeEntityList(couponCourseEntityList);
                    for (int i = 0; i < couponTypeEntityListArray.length(); i++) {
                        JSONObject couponCourseEntityJSONObject = couponTypeEntityListArray.optJSONObject(i);
                        if (couponCourseEntityJSONObject != null) {
                            CartCouponEntity.CouponCourseEntity couponCourseEntity = new CartCouponEntity.CouponCourseEntity();
                            couponCourseEntity.setTitle(couponCourseEntityJSONObject.optString("title"));
                            couponCourseEntity.setPrice(couponCourseEntityJSONObject.optString("price"));
                            JSONArray couponSubCourseArray = couponCourseEntityJSONObject.optJSONArray("productList");
                            JSONArray productIdArray = couponCourseEntityJSONObject.optJSONArray("productIds");
                            // For details holding [5, 7] and [9], the builder becomes "5,7,9," and
                            // the trailing comma is cut below, giving "5,7,9".
                            if (productIdArray != null && productIdArray.length() > 0) {
                                for (int k = 0; k < productIdArray.length(); k++) {
                                    productIds.append(productIdArray.optString(k)).append(",");
                                }
                            }

                            if (couponSubCourseArray != null && couponSubCourseArray.length() > 0) {
                                List<CartCouponEntity.CouponSubCourseEntity> couponSubCourseEntityList = new ArrayList<>();
                                for (int k = 0; k < couponSubCourseArray.length(); k++) {
                                    JSONObject subCourse = couponSubCourseArray.optJSONObject(k);
                                    if (subCourse != null) {
                                        CartCouponEntity.CouponSubCourseEntity couponSubCourseEntity = new CartCouponEntity.CouponSubCourseEntity();
                                        couponSubCourseEntity.setName(subCourse.optString("product_name"));
                                        couponSubCourseEntity.setTag(subCourse.optString("subject_name"));
                                        couponSubCourseEntity.setReducedPrice(subCourse.optString("reduced_money"));
                                        couponSubCourseEntityList.add(couponSubCourseEntity);
                                    }
                                }
                                couponCourseEntity.setCouponSubCourseEntities(couponSubCourseEntityList);
                            }
                            couponCourseEntityList.add(couponCourseEntity);
                        }
                    }
                }
                // 去掉末尾多余的逗号
                if (productIds.length() > 0) {
                    // Drops exactly one trailing comma; an empty builder is left as it is, which
                    // gives an empty bury id.
                    productIds.setLength(productIds.length() - 1);
                }
                cartCouponEntity.setBuryCourseId(productIds.toString());
            }

            JSONArray courseListArray = jsonObject.optJSONArray("courseList");
            if (courseListArray != null && courseListArray.length() > 0) {
                List<CartCourseEntity> cartCourseEntityList = new ArrayList<>();
                cartCheckEntity.setCartCourseEntityList(cartCourseEntityList);
                for (int i = 0; i < courseListArray.length(); i++) {
                    JSONObject couponCourseEntityJSONObject = courseListArray.optJSONObject(i);
                    // Null elements are skipped, so parseCartCourseEntity always gets a non-null
                    // object here and never returns null.
                    if (couponCourseEntityJSONObject != null) {
                        CartCourseEntity cartCourseEntity = parseCartCourseEntity(couponCourseEntityJSONObject);
                        cartCourseEntityList.add(cartCourseEntity);
                    }
                }
            }
            return cartCheckEntity;

        } catch (Exception e) {
            // Failures are only printed, and the method then returns null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a missing or empty array, otherwise one entity per object element, skipping
     * non-objects; unlike the inline parsing in cartListParser, it reads both courseId and
     * promotionTime.
     */
    private static List<CartPromotionInfoEntity> parserCartPromotionInfoEntity(JSONArray promotionInfo) {
        if (promotionInfo != null && promotionInfo.length() > 0) {
            List<CartPromotionInfoEntity> cartPromotionInfoEntityList = new ArrayList<>();
            for (int i = 0; i < promotionInfo.length(); i++) {
                JSONObject promotionObj = promotionInfo.optJSONObject(i);
                if (promotionObj != null) {
                    CartPromotionInfoEntity promotionInfoEntity = new CartPromotionInfoEntity();
                    promotionInfoEntity.setPromotionId(promotionObj.optInt("promotionId"));
                    promotionInfoEntity.setPromotionType(promotionObj.optInt("promotionType"));
                    promotionInfoEntity.setCourseId(promotionObj.optInt("courseId", 0));
                    promotionInfoEntity.setPromotionDesc(promotionObj.optString("promotionDesc"));
                    promotionInfoEntity.setActionTip(promotionObj.optString("actionTip"));
                    promotionInfoEntity.setPromotionTag(promotionObj.optString("promotionTag"));
                    promotionInfoEntity.setRuleId(promotionObj.optInt("ruleId"));
                    promotionInfoEntity.setJumpUrl(parserUnionUrl(promotionObj));
                    promotionInfoEntity.setPromotionTime(promotionObj.optInt("promotionTime"));
                    cartPromotionInfoEntityList.add(promotionInfoEntity);
                }
            }
            return cartPromotionInfoEntityList;
        }
        return null;
    }

    /**
     * Reads the app link from the nested url object: null when url is missing or not an object,
     * and an empty string when url has no app key.
     */
    private static String parserUnionUrl(JSONObject unionJSONObject) {
        JSONObject urlJSONObject = unionJSONObject.optJSONObject("url");
        if (urlJSONObject == null)
            return null;
        return urlJSONObject.optString("app");
    }

    /**
     * Leaves all field reading to CartVerifyResultEntity.parseJsonObject; returns null for null
     * input, a null JSON object or any exception.
     */
    public CartVerifyResultEntity parseVerifyResult(ResponseEntity entity) {
        if (entity == null)
            return null;
        try {
            JSONObject json = (JSONObject) entity.getJsonObject();
            if (json != null) {
                CartVerifyResultEntity cartVerifyResultEntity = new CartVerifyResultEntity();
                cartVerifyResultEntity.parseJsonObject(json);
                return cartVerifyResultEntity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public AddCartEntity parseAddCartResult(ResponseEntity entity) {
        if (entity == null)
            return null;
        try {
            JSONObject json = (JSONObject) entity.getJsonObject();
            if (json != null) {
                AddCartEntity addCartEntity = new AddCartEntity();
                addCartEntity.parseJsonObject(json);
                // After the entity reads its own fields, cartIdList is parsed here, keeping only
                // non-empty ids; the list stays unset when the array is missing or empty.
                JSONArray cartIdListJSONArray = json.optJSONArray("cartIdList");
                if (cartIdListJSONArray != null && cartIdListJSONArray.length() > 0) {
                    List<String> cartIdList = new ArrayList<>();
                    for (int i = 0; i < cartIdListJSONArray.length(); i++) {
                        String cartId = cartIdListJSONArray.optString(i);
                        if (!TextUtils.isEmpty(cartId)) {
                            cartIdList.add(cartId);
                        }
                    }
                    addCartEntity.setCartIdList(cartIdList);
                }
                return addCartEntity;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
