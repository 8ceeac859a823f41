/*
 * Requests one page of popular teachers over HTTP and builds the result by hand from the JSON
 * reply, not by mapping the whole body. Each entry of "teacherList" becomes a
 * TeacherEntityWrapper. It holds an ItemListBean with the display fields, the course and the jump
 * target, plus that entry's public, click and id data parsed with GSON. The top-level "public"
 * object feeds both the entity and the pvParam map. Callbacks check the view field again because a
 * reply can arrive after onDetachView.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject.presenter;

import android.content.Context;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.model.PopularTeacherEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.subject.mvp.PopularTeacherContact;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.popularspeaker.PopularSpeakerSectionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopularTeacherPresenter implements PopularTeacherContact.IPopularPresenter {

    private final HomeHttpManager network;

    private PopularTeacherContact.IPopularView view;
    /**
     * Set from the first reply that carries a "public" object and never replaced after that, so
     * later pages keep the first page's values.
     */
    private Map<String,String> pvParam;

    public PopularTeacherPresenter(Context context) {
        network = new HomeHttpManager(context);
    }


    @Override
    public void onAttachView(PopularTeacherContact.IView view) {
        // The cast requires the view to implement IPopularView; any other IView throws
        // ClassCastException here.
        this.view = (PopularTeacherContact.IPopularView) view;
    }

    @Override
    public Map<String,String> getPvParam() {
        return pvParam;
    }

    @Override
    public void onDetachView() {
        this.view = null;
    }

    @Override
    public PopularTeacherContact.IView getView() {
        return view;
    }

    /**
     * Does nothing while no view is attached. The loading flag controls only the spinner;
     * isRefresh goes unchanged to showList.
     */
    @Override
    public void requestList(Map map, int pageNumber, int pageSize, boolean loading, boolean isRefresh) {
        if (view == null) {
            return;
        }
        if (loading) {
            view.showLoading();
        }
        network.getPopularTeacherList(map, pageNumber, pageSize, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The reply is asynchronous; if the view was detached meanwhile, nothing is parsed
                // or shown.
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.finishRefreshLoad();
                if (responseEntity != null) {
                    JSONObject mJsonObject = (JSONObject) responseEntity.getJsonObject();
                    PopularTeacherEntity popularTeacherEntity = new PopularTeacherEntity();
                    JSONObject jsonObject = mJsonObject.optJSONObject("public");
                    if (jsonObject != null) {
                        popularTeacherEntity.setPublicX(GSONUtil.fromJson(jsonObject.toString(),PopularTeacherEntity.PublicBean.class));
                        // The null check keeps pvParam from the first reply; entity.publicX is
                        // still set from every reply.
                        if (pvParam==null){
                            pvParam = GSONUtil.GsonToMaps(jsonObject.toString());
                        }
                    }
                    // optInt yields 0 when "total" is missing or not numeric.
                    int total = mJsonObject.optInt("total");
                    popularTeacherEntity.setTotal(total);
                    JSONArray jsonObjList = mJsonObject.optJSONArray("teacherList");
                    // A missing or empty array leaves the teacher list unset, but showList is
                    // still called below with total and public data.
                    if (jsonObjList != null && jsonObjList.length() > 0) {
                        int len = jsonObjList.length();
                        List<PopularTeacherEntity.TeacherEntityWrapper> teacherList = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = jsonObjList.optJSONObject(i);
                            BaseItemListTemplateEntity.ItemListBean itemListBean = new BaseItemListTemplateEntity.ItemListBean<>();
                            PopularSpeakerSectionEntity.ItemMsg itemMsg = new PopularSpeakerSectionEntity.ItemMsg();
                            itemMsg.setMainImg(obj.optString("imgUrl"));

                            // Tags are set only when "creatorLabel" has at least one entry;
                            // otherwise the item's tags stay unset.
                            JSONArray contentLab = obj.optJSONArray("creatorLabel");
                            if (contentLab != null && contentLab.length() > 0) {
                                List<String> tags = new ArrayList<>();
                                for (int j = 0; j < contentLab.length(); j++) {
                                    tags.add(contentLab.optString(j));
                                }
                                itemMsg.setTags(tags);
                            }
                            itemMsg.setTitle(obj.optString("teacherName"));
                            JSONObject course = obj.optJSONObject("course");
                            // Stays an empty string when the entry has no "course" object, so
                            // wrapper.coureseClickId is never null.
                            String coureseClickId ="";
                            if (course != null) {
                                PopularSpeakerSectionEntity.ItemMsg.CourseDTO courseEntity = new PopularSpeakerSectionEntity.ItemMsg.CourseDTO();
                                courseEntity.setName(course.optString("name"));
                                courseEntity.setPricePrefix(course.optString("pricePrefix"));
                                courseEntity.setSalePrice(course.optString("salePrice"));
                                courseEntity.setSchooltime(course.optString("schooltime"));
                                courseEntity.setJumpUrl(course.optString("jumpUrl"));
                                coureseClickId = course.optString("clickId");
                                itemMsg.setCourse(courseEntity);
                            }
                            itemListBean.setItemMsg(itemMsg);

                            JSONObject jumpUrl = obj.optJSONObject("jumpUrl");
                            if (jumpUrl != null) {
                                JumpMsgBean jumpMsg = new JumpMsgBean();
                                // The "isOrigin" value becomes the jump type, 0 if absent;
                                // "detailScheme" becomes the URL.
                                jumpMsg.setJumpType(jumpUrl.optInt("isOrigin"));
                                jumpMsg.setJumpUrl(jumpUrl.optString("detailScheme"));
                                itemListBean.setJumpMsg(jumpMsg);
                            }

                            PopularTeacherEntity.TeacherEntityWrapper wrapper = new PopularTeacherEntity.TeacherEntityWrapper();
                            wrapper.teacher = itemListBean;
                            // Every wrapper built here gets itemType 1.
                            wrapper.itemType = 1;

                            JSONObject item_public = obj.optJSONObject("public");
                            if (item_public != null) {
                                wrapper.publicX = GSONUtil.fromJson(item_public.toString(),PopularTeacherEntity.TeacherEntityWrapper.PublicItemBean.class);
                            }

                            JSONObject click_handle = obj.optJSONObject("click");
                            if (click_handle != null) {
                                wrapper.teacherClick = GSONUtil.fromJson(click_handle.toString(),PopularTeacherEntity.TeacherEntityWrapper.ClickBean.class);

                            }
                            // The course click bean is parsed only when a "course" object exists,
                            // from that object's own "click" field.
                            if (course != null) {
                                JSONObject course_handle = course.optJSONObject("click");
                                if (course_handle != null) {
                                    wrapper.courseClick = GSONUtil.fromJson(course_handle.toString(),PopularTeacherEntity.TeacherEntityWrapper.ClickBean.class);
                                }
                            }
                            wrapper.itemClickId = obj.optString("clickId");
                            wrapper.showId = obj.optString("showId");
                            wrapper.coureseClickId = coureseClickId;
                            teacherList.add(wrapper);
                            // The same list instance is set on each pass, so the entity ends up
                            // holding every wrapper in reply order.
                            popularTeacherEntity.setTeacherList(teacherList);
                        }
                    }
                    // This runs for any non-null reply, even one with no teachers.
                    view.showList(popularTeacherEntity,isRefresh);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (view == null) {
                    return;
                }
                view.hideLoading();
                // Transport failure: the base handler runs first, then the view leaves loading and
                // shows the message.
                view.showNetError(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showNetError(responseEntity.getErrorMsg());
            }
        });

    }

}
