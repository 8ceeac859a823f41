/*
 * Turns a JSON array of home-page operation blocks into OperationMatrixEntity objects.
 * parserOperationMatrixEntities builds one entity per array slot and hands each slot to
 * parserMatrix. That method copies the block-level fields and passes the block's payload array to
 * parserPayload, which builds one OperationPayloadEntity per item. parserPayload hands the nested
 * parts to parserAttrEntity, parserCourseAttributeEntity, parserTeacherEntity and
 * getTeacherEntity. Every JSONObject read uses the opt* accessors, so missing or mistyped keys
 * give 0, empty strings or skipped sub-objects. The class declares no fields, so nothing is shared
 * between calls.
 */
package com.evrirex.parentsmeeting.modules.xesmall.home.http;

import android.text.TextUtils;

import com.evrirex.common.http.HttpResponseParser;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertUmsEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.newhome.AttrEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.newhome.AttributeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.newhome.CourseAttributeEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.newhome.CoursePriceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.newhome.ExploreEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.newhome.ImageEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.newhome.OperationMatrixEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.newhome.OperationPayloadEntity;
import com.evrirex.ui.entity.coursecard.ClassInfo;
import com.evrirex.ui.entity.coursecard.TeacherEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallHomeMatrixHttpParser extends HttpResponseParser {


    /**
     * Returns null, not an empty list, when the array is null or has no elements, so callers must
     * check for null. Otherwise the list has exactly one entry per array slot. A slot that is not
     * a JSON object still yields a blank entity, because parserMatrix ignores a null object, so
     * indexes in the result line up with the source array.
     */
    public List<OperationMatrixEntity> parserOperationMatrixEntities(JSONArray jsonArray) {
        if (null != jsonArray && jsonArray.length() != 0) {
            List<OperationMatrixEntity> operationMatrixEntities = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                OperationMatrixEntity operationMatrixEntity = new OperationMatrixEntity();
                parserMatrix(operationMatrixEntity, jsonArray.optJSONObject(i));
                operationMatrixEntities.add(operationMatrixEntity);
            }
            return operationMatrixEntities;
        }
        return null;
    }

    /**
     * A null object leaves the entity as constructed. A missing template reads as 0 and missing
     * token or recMode values as empty strings, so an absent token cannot be told apart from an
     * empty one.
     */
    private void parserMatrix(OperationMatrixEntity operationMatrixEntity, JSONObject object) {
        if (null != object) {
            operationMatrixEntity.setTemplate(object.optInt("template"));
            operationMatrixEntity.setNextToken(object.optString("nextToken"));
            operationMatrixEntity.setCurrentToken(object.optString("currentToken"));
            operationMatrixEntity.setRecMode(object.optString("recMode"));
            // payload is read only as an array; any other JSON type under that key is treated as
            // absent.
            parserPayload(object.optJSONArray("payload"), operationMatrixEntity);
        }
    }

    /**
     * Unlike the outer list, slots that are not objects are skipped here, so payload indexes need
     * not match the source array. When the array is null or empty, setPayload is never called and
     * the entity keeps whatever payload it was built with.
     */
    private void parserPayload(JSONArray array, OperationMatrixEntity operationMatrixEntity) {
        if (null != array && array.length() > 0) {
            ArrayList<OperationPayloadEntity> payloadEntities = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject arr = array.optJSONObject(i);
                if (null != arr) {
                    OperationPayloadEntity operationPayloadEntity = new OperationPayloadEntity();
                    operationPayloadEntity.setId(arr.optInt("id"));
                    operationPayloadEntity.setSubject(arr.optString("subject"));
                    // The avatar, explore, attribute, price and stock sub-objects are each set
                    // only when present as JSON objects; otherwise their setters are never called.
                    JSONObject jsonObject = arr.optJSONObject("avatar");
                    if (null != jsonObject) {
                        ImageEntity imageEntity = new ImageEntity();
                        imageEntity.setImg(jsonObject.optString("img"));
                        imageEntity.setWidth(jsonObject.optInt("width"));
                        imageEntity.setHeight(jsonObject.optInt("height"));
                        operationPayloadEntity.setAvatar(imageEntity);
                    }

                    operationPayloadEntity.setSupplement(arr.optString("supplement"));
                    operationPayloadEntity.setDescription(arr.optString("description"));
                    operationPayloadEntity.setStatus(arr.optInt("status"));
                    operationPayloadEntity.setType(arr.optInt("type"));
                    operationPayloadEntity.setHref(arr.optString("href"));
                    operationPayloadEntity.setTxt(arr.optString("txt"));
                    JSONObject explore = arr.optJSONObject("explore");
                    if (null != explore) {
                        ExploreEntity exploreEntity = new ExploreEntity();
                        exploreEntity.setTxt(explore.optString("txt"));
                        exploreEntity.setHref(explore.optString("href"));
                        exploreEntity.setType(explore.optInt("type"));
                        operationPayloadEntity.setExplore(exploreEntity);
                    }
                    operationPayloadEntity.setOperationLiveType(arr.optInt("operationLiveType"));
                    // lecture_infos is read only when operationLiveType is 1. optString returns
                    // the nested value as JSON text even when it is an object, and JsonUtil then
                    // maps that text to LectureInfo. For any other live type the field is left
                    // unset.
                    if (operationPayloadEntity.getOperationLiveType() == 1) {
                        String liveJson = arr.optString("lecture_infos");
                        if (!TextUtils.isEmpty(liveJson)) {
                            OperationPayloadEntity.LectureInfo lectureInfo = JsonUtil.jsonToObject(liveJson,
                                    OperationPayloadEntity.LectureInfo.class);
                            operationPayloadEntity.setLecture_infos(lectureInfo);
                        }
                    }
                    JSONObject attribute = arr.optJSONObject("attribute");
                    if (null != attribute) {
                        AttributeEntity attributeEntity = new AttributeEntity();
                        // Each of the six attribute keys goes through parserCourseAttributeEntity,
                        // so a missing key stores null in that slot rather than an empty entity.
                        attributeEntity.setGrade(parserCourseAttributeEntity(attribute.optJSONObject("grade")));
                        attributeEntity.setSubject(parserCourseAttributeEntity(attribute.optJSONObject("subject")));
                        attributeEntity.setProvince(parserCourseAttributeEntity(attribute.optJSONObject("province")));
                        attributeEntity.setDifficulty(parserCourseAttributeEntity(attribute.optJSONObject("difficulty")));
                        attributeEntity.setMtype(parserCourseAttributeEntity(attribute.optJSONObject("mtype")));
                        attributeEntity.setTerm(parserCourseAttributeEntity(attribute.optJSONObject("term")));
                        operationPayloadEntity.setAttribute(attributeEntity);
                    }
                    JSONObject price = arr.optJSONObject("price");
                    if (null != price) {
                        CoursePriceEntity coursePriceEntity = new CoursePriceEntity();
                        // Prices are read as integers, so a missing resale or originPrice becomes
                        // 0.
                        coursePriceEntity.setResale(price.optInt("resale"));
                        coursePriceEntity.setOriginPrice(price.optInt("originPrice"));
                        coursePriceEntity.setPrefix(price.optString("prefix"));
                        coursePriceEntity.setSuffix(price.optString("suffix"));
                        coursePriceEntity.setDesc(price.optString("desc"));
                        operationPayloadEntity.setPrice(coursePriceEntity);
                    }
                    // master and assistant become null, not an empty list, when the key is missing
                    // or the array is empty.
                    operationPayloadEntity.setMaster(parserTeacherEntity(arr.optJSONArray("master")));
                    operationPayloadEntity.setAssistant(parserTeacherEntity(arr.optJSONArray("assistant")));
                    JSONObject stockObject = arr.optJSONObject("stock");
                    if (null != stockObject) {
                        // Stock id and leftNum are kept as strings. The counselor is parsed by the
                        // same routine as the master and assistant teachers and stays unset when
                        // absent.
                        ClassInfo mClassInfo = new ClassInfo();
                        mClassInfo.setId(stockObject.optString("id"));
                        mClassInfo.setLeftNum(stockObject.optString("leftNum"));
                        mClassInfo.setShowCounselorTeacher(stockObject.optInt("showCounselorTeacher"));
                        JSONObject counselor = stockObject.optJSONObject("counselor");
                        if (null != counselor) {
                            mClassInfo.setCounselor(getTeacherEntity(counselor));
                        }
                        operationPayloadEntity.setStock(mClassInfo);
                    }
                    operationPayloadEntity.setIsfull(arr.optInt("isfull"));
                    //拉伸字段
                    operationPayloadEntity.setStretch(arr.optInt("stretch", 0));
                    // attr is read twice: here as a string, which for an object value is its JSON
                    // text, and on the next line as an object. The whole item is passed, not the
                    // attr value, because parserAttrEntity does its own lookup of attr.
                    operationPayloadEntity.setAttr(arr.optString("attr"));
                    operationPayloadEntity.setAttrEntity(parserAttrEntity(arr));
                    JSONArray properties = arr.optJSONArray("properties");
                    if (null != properties && properties.length() > 0) {
                        // properties and saleLabel share one shape, id plus name, and both reuse
                        // CourseAttributeEntity without setting alias. Entries that are not
                        // objects are skipped, and an empty array leaves the list unset.
                        ArrayList<CourseAttributeEntity> coursePropertyEntities = new ArrayList<>();
                        for (int j = 0; j < properties.length(); j++) {
                            JSONObject proper = properties.optJSONObject(j);
                            if (null != proper) {
                                CourseAttributeEntity courseAttributeEntity = new CourseAttributeEntity();
                                courseAttributeEntity.setId(proper.optInt("id"));
                                courseAttributeEntity.setName(proper.optString("name"));
                                coursePropertyEntities.add(courseAttributeEntity);
                            }
                        }
                        operationPayloadEntity.setProperties(coursePropertyEntities);
                    }
                    //商品标签
                    JSONArray saleLabelarray = arr.optJSONArray("saleLabel");
                    if (null != saleLabelarray && saleLabelarray.length() > 0) {
                        ArrayList<CourseAttributeEntity> courseSaleLabelEntities = new ArrayList<>();
                        for (int j = 0; j < saleLabelarray.length(); j++) {
                            JSONObject saleLabel = saleLabelarray.optJSONObject(j);
                            if (null != saleLabel) {
                                CourseAttributeEntity courseAttributeEntity = new CourseAttributeEntity();
                                courseAttributeEntity.setId(saleLabel.optInt("id"));
                                courseAttributeEntity.setName(saleLabel.optString("name"));
                                courseSaleLabelEntities.add(courseAttributeEntity);
                            }
                        }
                        operationPayloadEntity.setSaleLabel(courseSaleLabelEntities);
                    }
                    // Only items that are JSON objects reach this add.
                    payloadEntities.add(operationPayloadEntity);
                }
            }
            operationMatrixEntity.setPayload(payloadEntities);
        }
    }

    /**
     * 格式化 attr Json数据
     */
    private AttrEntity parserAttrEntity(JSONObject jsonObject) {
        // Never returns null. If any level along attr and then rec is missing, this blank entity
        // is returned unchanged, so callers get AttrEntity's own defaults instead of a null check.
        AttrEntity attrEntity = new AttrEntity();
        if (jsonObject == null) {
            return attrEntity;
        }
        JSONObject attrObject = jsonObject.optJSONObject("attr");
        if (attrObject == null) {
            return attrEntity;
        }
        JSONObject rec = attrObject.optJSONObject("rec");
        if (rec == null) {
            return attrEntity;
        }

        attrEntity.setExp_tag(rec.optString("exp_tag"));
        // Key names differ from field names here: packageId fills siftId and count fills termnum,
        // both read as strings.
        attrEntity.setSiftId(rec.optString("packageId"));
        attrEntity.setTermnum(rec.optString("count"));
        attrEntity.setRecMode(rec.optString("recMode"));
        attrEntity.setHrefContent(rec.optString("hrefContent"));
        attrEntity.setBusinessType(rec.optString("businessType"));

        JSONObject course = rec.optJSONObject("course");
        if (course != null) {
            attrEntity.setCourseType(course.optString("type"));
            attrEntity.setCourseId(course.optString("id"));
        }
        // Each *_ids object contributes only its id, read as a string; difficulty_ids feeds
        // setDifficultyInfo.
        JSONObject subject_ids = rec.optJSONObject("subject_ids");
        if (subject_ids != null) {
            attrEntity.setSiftSubjectId(subject_ids.optString("id"));
        }
        JSONObject grade_ids = rec.optJSONObject("grade_ids");
        if (grade_ids != null) {
            attrEntity.setSiftGradeId(grade_ids.optString("id"));
        }
        JSONObject term_ids = rec.optJSONObject("term_ids");
        if (term_ids != null) {
            attrEntity.setSiftTermId(term_ids.optString("id"));
        }
        JSONObject difficulty_ids = rec.optJSONObject("difficulty_ids");
        if (difficulty_ids != null) {
            attrEntity.setDifficultyInfo(difficulty_ids.optString("id"));
        }
        JSONObject advertInfo = rec.optJSONObject("advertInfo");
        if (advertInfo != null) {
            AdvertEntity advertEntity = new AdvertEntity();
            // The UMS fields are written into the entity that AdvertEntity already holds. If it
            // holds none, the AdvertEntity is still attached but carries no ad data.
            AdvertUmsEntity advertUmsEntity = advertEntity.getAdvertUmsEntity();
            if (advertUmsEntity != null) {
                // dnf is read twice: here as an object for adslot_id and grade, and below as a
                // string, which for an object value is its JSON text, so the raw dnf is kept as
                // well.
                JSONObject dnf = advertInfo.optJSONObject("dnf");
                if (dnf != null) {
                    advertUmsEntity.setAdslot_id(dnf.optInt("adslot_id"));
                    advertUmsEntity.setGrade_id(dnf.optInt("grade"));
                }
                advertUmsEntity.setOrder(advertInfo.optInt("order"));
                advertUmsEntity.setDnf(advertInfo.optString("dnf"));
                advertUmsEntity.setExtra(advertInfo.optString("extra"));
                // The ad's id key fills ad_id.
                advertUmsEntity.setAd_id(advertInfo.optString("id"));
                advertUmsEntity.setMaterial_id(advertInfo.optString("material_id"));
                advertUmsEntity.setIs_full_screen(advertInfo.optInt("is_full_screen"));
            }
            attrEntity.setAdvertInfo(advertEntity);
        }
        return attrEntity;
    }


    /**
     * Returns null for a missing object. The short key fills alias, so
     * {id:3,short:"M",name:"Math"} gives id 3, alias M and name Math.
     */
    private CourseAttributeEntity parserCourseAttributeEntity(JSONObject jsonObject) {
        if (null != jsonObject) {
            CourseAttributeEntity courseAttributeEntity = new CourseAttributeEntity();
            courseAttributeEntity.setId(jsonObject.optInt("id"));
            courseAttributeEntity.setAlias(jsonObject.optString("short"));
            courseAttributeEntity.setName(jsonObject.optString("name"));
            return courseAttributeEntity;
        }
        return null;
    }

    /**
     * Returns null when the array is missing or empty. It returns an empty list when the array has
     * elements but none of them is an object.
     */
    private List<TeacherEntity> parserTeacherEntity(JSONArray jsonArray) {
        if (null != jsonArray && jsonArray.length() > 0) {
            List<TeacherEntity> teacherEntities = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject arr = jsonArray.optJSONObject(i);
                if (null != arr) {
                    teacherEntities.add(getTeacherEntity(arr));
                }
            }
            return teacherEntities;
        }
        return null;
    }

    /**
     * Expects a non-null object, and both callers check before calling. avatars is always set to a
     * list, empty when the key is missing or empty, and each entry is read with optString, so
     * values that are not strings are stored as their text.
     */
    private TeacherEntity getTeacherEntity(JSONObject object) {
        TeacherEntity teacherEntity = new TeacherEntity();
        teacherEntity.setId(object.optString("id"));
        teacherEntity.setName(object.optString("name"));
        teacherEntity.setTypeName(object.optString("typeName"));
        ArrayList<String> strings = new ArrayList<>();
        JSONArray array = object.optJSONArray("avatars");
        if (null != array && array.length() > 0) {
            for (int j = 0; j < array.length(); j++) {
                strings.add(array.optString(j));
            }
        }
        teacherEntity.setAvatars(strings);
        return teacherEntity;
    }


}
