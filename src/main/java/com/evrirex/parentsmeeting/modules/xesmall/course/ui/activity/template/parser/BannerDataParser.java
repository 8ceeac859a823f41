/*
 * Converts the banner template JSON into a BannerEntity, reading only the first element of
 * itemList and its itemMsg object. Each object in bannerImgList becomes one banner item that
 * shares the page-level background image and teacher tag. The teacher-tag show tracking data is
 * shared as well, but only when both its id and its parameters are present. Type 1 marks the
 * entity as having a header teacher and type 3 marks the item as a video, while barrage entries
 * and their show tracking come from the same itemMsg. Null input, an empty itemList or a missing
 * itemMsg yields null; an exception thrown mid-parse is swallowed and the partly filled entity is
 * returned.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser;

import android.text.TextUtils;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.BannerEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerDataParser implements TemplateDataParser<BannerEntity> {

    @Override
    public BannerEntity parse(JSONObject jsonObj) {
        // The entity is filled in step by step, so any fields set before an exception remain in
        // the returned object.
        BannerEntity bannerEntity = new BannerEntity();
        if (jsonObj == null) {
            return null;
        }
        try {
            JSONArray itemArray = jsonObj.optJSONArray("itemList");
            if (itemArray != null && itemArray.length() != 0) {
                // Only index 0 is read; any further items are ignored.
                JSONObject itemObj = itemArray.optJSONObject(0);
                if (itemObj == null || itemObj.optJSONObject("itemMsg") == null) {
                    return null;
                }
                // getJSONObject cannot fail here, because the check above has already returned
                // when itemMsg was absent.
                JSONObject itemMsgObj = itemObj.getJSONObject("itemMsg");
                String bgImageUrl = itemMsgObj.optString("bgImageUrl");
                List<BannerEntity.BannerItemEntity> bannerItemEntityList = new ArrayList<>();
                JSONObject teacherTagObj = itemMsgObj.optJSONObject("teacherTag");
                // One TeacherTag instance is built even when there is no teacherTag object, and it
                // is shared by every banner item. An absent tag therefore gives each item a tag
                // with nothing set, rather than null.
                BannerEntity.TeacherTag teacherTag = new BannerEntity.TeacherTag();
                if (teacherTagObj != null) {
                    teacherTag.setTeacherName(teacherTagObj.optString("teacherName"));
                    JSONArray jsonArray = teacherTagObj.optJSONArray("tagList");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        int jsonArrayLength = jsonArray.length();
                        List<String> tagList = new ArrayList<>();
                        for (int index = 0; index < jsonArrayLength; index++) {
                            // optString turns a non-string element into its string form rather
                            // than dropping it.
                            tagList.add(jsonArray.optString(index));
                        }
                        teacherTag.setTagList(tagList);
                    }
                }
                String teacherTagShowId = itemMsgObj.optString("teacherTagShowId");
                Map<String,Object> teacherTagShowParams = null;
                // optString also stringifies a nested object, so both a JSON string and an object
                // reach GSON. The map is built only when that text is non-empty; otherwise
                // teacherTagShowParams stays null.
                if(!TextUtils.isEmpty(itemMsgObj.optString("teacherTagShow"))){
                    teacherTagShowParams = GSONUtil.GsonToMapsObj(itemMsgObj.optString("teacherTagShow"));
                }
                JSONArray bannerImgListArray = itemMsgObj.optJSONArray("bannerImgList");
                if (bannerImgListArray != null && bannerImgListArray.length() > 0) {
                    int imgListLength = bannerImgListArray.length();
                    for (int index = 0; index < imgListLength; index++) {
                        JSONObject bannerImgObj = bannerImgListArray.optJSONObject(index);
                        if (bannerImgObj != null) {
                            BannerEntity.BannerItemEntity bannerItemEntity = new BannerEntity.BannerItemEntity();
                            // A missing type reads as 0, which matches neither branch, so the item
                            // is a plain image.
                            int imgType = bannerImgObj.optInt("type");
                            bannerItemEntity.setImgType(imgType);
                            if(imgType == 1){
                                bannerEntity.setHaveHeaderTeacher(true);
                            }
                            else if(imgType == 3){
                                //设置视频参数
                                bannerItemEntity.setVideo(true);
                                bannerItemEntity.setVideoUrl(bannerImgObj.optString("videoUrl"));
                                // For video items imgUrl serves both as the preview image and, a
                                // few lines below, as the ordinary image URL.
                                bannerItemEntity.setVideoPreviewImg(bannerImgObj.optString("imgUrl"));
                            }
                            bannerItemEntity.setImgUrl(bannerImgObj.optString("imgUrl"));
                            bannerItemEntity.setBgImageUrl(bgImageUrl);
                            bannerItemEntity.setTeacherTag(teacherTag);
                            bannerItemEntity.setClickId(bannerImgObj.optString("clickId"));
                            bannerItemEntity.setShowId(bannerImgObj.optString("showId"));
                            if(!TextUtils.isEmpty(bannerImgObj.optString("click"))){
                                bannerItemEntity.setClickParams(GSONUtil.GsonToMapsObj(bannerImgObj.optString("click")));
                            }
                            if(!TextUtils.isEmpty(bannerImgObj.optString("show"))){
                                bannerItemEntity.setShowParams(GSONUtil.GsonToMapsObj(bannerImgObj.optString("show")));
                            }
                            // Teacher-tag show tracking is copied onto each item only when the id
                            // is non-empty and the parsed map exists.
                            if(!TextUtils.isEmpty(teacherTagShowId) && teacherTagShowParams != null){
                                bannerItemEntity.setTeacherTagShowId(teacherTagShowId);
                                bannerItemEntity.setTeacherTagShowParams(teacherTagShowParams);
                            }
                            bannerItemEntityList.add(bannerItemEntity);
                        }
                    }
                }
                // The list is set even when bannerImgList is absent or empty, which gives an empty
                // list rather than null.
                bannerEntity.setBannerItemList(bannerItemEntityList);
                bannerEntity.setBarrageShowId(itemMsgObj.optString("barrageShowId"));
                if(!TextUtils.isEmpty(itemMsgObj.optString("barrageShow"))){
                    bannerEntity.setBarrageShowParams(GSONUtil.GsonToMapsObj(itemMsgObj.optString("barrageShow")));
                }
                JSONArray barrageArray = itemMsgObj.optJSONArray("barrageList");
                // The barrage list is set only when the array has entries, so otherwise the entity
                // keeps its default; null elements are skipped.
                if (barrageArray != null && barrageArray.length() > 0) {
                    int length = barrageArray.length();
                    List<BannerEntity.BarrageEntity> barrageEntityList = new ArrayList<>();
                    for (int index = 0; index < length; index++) {
                        JSONObject barrageObj = barrageArray.optJSONObject(index);
                        if (barrageObj == null) {
                            continue;
                        }
                        BannerEntity.BarrageEntity barrage = new BannerEntity.BarrageEntity();
                        barrage.setContent(barrageObj.optString("content"));
                        barrage.setIconUrl(barrageObj.optString("iconUrl"));
                        barrageEntityList.add(barrage);
                    }
                    bannerEntity.setBarrageList(barrageEntityList);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
        }
        return bannerEntity;
    }

    @Override
    public BannerEntity parse(JSONObject jsonObj, Map<String, Object> params) {
        // The params map is ignored.
        return parse(jsonObj);
    }
}
