/*
 * Loads one page of a topic over HTTP and turns the JSON by hand into a TopicInfo for a
 * TopicInfoView. The view is held weakly between attachView and detachView. A refreshData call
 * reads the selected grade and province, requests the page, and in the callback parses the header
 * (page 1 only), the bottom flag and every item. It then calls back the view, or reports failure
 * when the request fails, returns an error, or a required JSON key is missing.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.topic;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 话题进来的数据
 */
public class TopicListPresenter {

    private String topicId;

    private Context context;
    /**
     * Weak so the presenter does not keep the screen alive; getView returns null once it is
     * cleared or collected.
     */
    private WeakReference<TopicInfoView> viewReference;
    private HomeHttpManager homeHttpManager;

    public TopicListPresenter(Context context, String topicId) {
        this.context = context;
        this.topicId = topicId;
        // The manager is built from the context once, so onDestroy clearing the field does not
        // reach it.
        homeHttpManager = new HomeHttpManager(context);
    }

    public void attachView(TopicInfoView view) {
        viewReference = new WeakReference<>(view);
    }

    /**
     * 刷新数据
     *
     * @param showLoading 加载
     * @param page
     */
    public void refreshData(boolean showLoading, int page) {
        // No request is sent unless a view is attached.
        TopicInfoView view = getView();
        if (view == null) {
            return;
        }
        if (showLoading) {
            view.showLoading();
        }
        String gradeId = XesGradeUtils.getSelectGradeId();
        String provinceCode = XesProvinceUtils.getSelectProvinceId();
        // The callbacks below use the view captured here, not getView, so they still reach it
        // after detachView.
        homeHttpManager.getTopicList(topicId, page, gradeId, provinceCode, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                if (showLoading) {
                    view.hideLoading();
                }
                try {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    TopicInfo topicInfo = new TopicInfo();
                    HeaderInfo headerInfo = new HeaderInfo();
                    // Only page 1 carries header data; for later pages headerInfo stays empty and
                    // topicInfo has no header.
                    if (page == 1) {
                        // getJSONObject and getString throw JSONException when a key is absent,
                        // which sends the whole page to the catch block as a failure.
                        JSONObject jsonHeaderInfo = jsonObject.getJSONObject("headerInfo");//头部信息
                        headerInfo.setTopicId(jsonHeaderInfo.getString("topicId"));//话题Id
                        headerInfo.setTopicName(jsonHeaderInfo.getString("topicName"));//话题标题
                        headerInfo.setTopicDesc(jsonHeaderInfo.getString("topicDesc"));//话题描述
                        headerInfo.setImgUrl(jsonHeaderInfo.getString("imgUrl"));//话题图片
                        // fontStyle is optional and defaults to 1.
                        headerInfo.setFontStyle(jsonHeaderInfo.optInt("fontStyle",1));//标题样式
                        topicInfo.setHeaderInfo(headerInfo);
                    }
                    topicInfo.setIsBottom(jsonObject.getInt("isBottom"));
                    // optString returns an empty string when h5Url is absent, so this key never
                    // fails the parse.
                    topicInfo.setH5Url(jsonObject.optString("h5Url"));
                    JSONArray jsonArray = jsonObject.getJSONArray("sectionList");
                    ArrayList<TopicSection> sections = topicInfo.getSections();
                    ArrayList<TopicItem> topicItems = topicInfo.getTopicItems();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        JSONArray array = object.getJSONArray("itemList");//section
                        // Each section is added empty; its items go into the one flat topicItems
                        // list, so sections only records how many sections there were.
                        TopicSection section = new TopicSection();
                        for (int k = 0; k < array.length(); k++) {
                            JSONObject object1 = array.getJSONObject(k);
                            JSONObject itemMsg = object1.getJSONObject("itemMsg");
                            TopicItem item = new TopicItem();

                            item.setItemId(itemMsg.getString("itemId"));
                            item.setBusinessType(itemMsg.getInt("businessType"));
                            item.setStyleType(itemMsg.getString("styleType"));

                            JSONObject contentMsg = itemMsg.getJSONObject("contentMsg");
                            TopicContentMsg msg = new TopicContentMsg();
                            msg.setTitle(contentMsg.getString("title"));
                            msg.setDuration(contentMsg.getString("duration"));
                            msg.setCommentCount(contentMsg.getString("commentCount"));
                            msg.setLiveNum(contentMsg.getString("liveNum"));
                            // The image list is optional; when present and non-empty only its
                            // first entry is kept, otherwise the image stays unset.
                            JSONArray imageList = contentMsg.optJSONArray("imageList");
                            if (imageList != null && imageList.length() > 0) {
                                msg.setImage(imageList.getString(0));
                            }
                            item.setTopicContentMsg(msg);

                            JSONObject authorMsg = itemMsg.getJSONObject("authorMsg");
                            TopicAuthorMsg authorMsg1 = new TopicAuthorMsg();
                            authorMsg1.setCreatorId(authorMsg.getString("creatorId"));
                            authorMsg1.setCreatorName(authorMsg.getString("creatorName"));
                            authorMsg1.setCreatorAvatar(authorMsg.getString("creatorAvatar"));
                            authorMsg1.setCreatorIntroduction(authorMsg.getString("creatorIntroduction"));
                            item.setTopicAuthorMsg(authorMsg1);

                            // jumpMsg sits beside itemMsg in each list entry, not inside it.
                            JSONObject jsonObject1 = object1.getJSONObject("jumpMsg");
                            String jumpUrl = jsonObject1.getString("jumpUrl");
                            item.setJumpUrl(jumpUrl);
                            topicItems.add(item);
                        }
                        sections.add(section);
                    }
                    // The title is set only when page 1 returned a non-empty topic name, but the
                    // head image below is set on every page 1, even with an empty URL.
                    if (page == 1 && !TextUtils.isEmpty(headerInfo.getTopicName())) {
                        view.setTitle(headerInfo.getTopicName(), headerInfo.getTopicDesc(), headerInfo.fontStyle);
                    }
                    if (page == 1) {
                        view.setHeadImage(headerInfo.getImgUrl(), headerInfo.fontStyle);
                    }
                    view.onLoadDataSucceed(topicInfo, topicInfo.getIsBottom());
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (showLoading) {
                        view.hideLoading();
                    }
                    // Runs the base class's error handling before telling the view.
                    super.onPmError(responseEntity);
                    view.onLoadDataFailure(responseEntity.getErrorMsg());
                }

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (showLoading) {
                    view.hideLoading();
                }
                super.onPmFailure(error, msg);
                view.onLoadDataFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (showLoading) {
                    view.hideLoading();
                }
                super.onPmError(responseEntity);
                view.onLoadDataFailure(responseEntity.getErrorMsg());
            }
        });

    }

    private TopicInfoView getView() {
        // Null both before attachView and after detachView.
        return viewReference != null ? viewReference.get() : null;
    }

    void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }

    void onDestroy() {
        // Only this field is cleared; the HTTP manager and any request in flight still keep their
        // own references.
        context = null;
    }
}
