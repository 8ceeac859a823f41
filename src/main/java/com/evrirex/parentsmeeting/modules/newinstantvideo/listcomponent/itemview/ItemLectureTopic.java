/*
 * Delegate for topic rows in the lecture list, matching OrationTopicWrapper items. convert unwraps
 * the OrationTopic and reads the plan sort name, the plan name and the description, each behind an
 * emptiness check. A ShowMoreCallback can be stored for the row through setShowMoreCallback.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.listcomponent.itemview;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTopic;
import com.evrirex.parentsmeeting.modules.newinstantvideo.entity.OrationTopicWrapper;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * desc : 名师主播》名师讲堂》课题 视图
 */
public class ItemLectureTopic implements RItemViewInterface<Object> {

    private Context context;
    private ShowMoreCallback showMoreCallback;

    @Override
    public int getItemLayoutId() {
        return R.layout.orator_layout_lecture_rv_item_topic;
    }

    @Override
    public boolean isShowView(Object item, int position) {
        return item instanceof OrationTopicWrapper;
    }

    /**
     * Callback pair stored by setShowMoreCallback: showMore receives the whole wrapper, and
     * shoeLargeImage receives an image URL string.
     */
    public interface ShowMoreCallback {
        void showMore(OrationTopicWrapper orationTopic);

        void shoeLargeImage(String url);
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, Object item, int position) {
        // A null item returns early, before any of the wrapper's getters are called.
        if (item == null) {
            return;
        }
        OrationTopicWrapper orationTopicWrapper = (OrationTopicWrapper) item;
        OrationTopic orationTopic = orationTopicWrapper.getData();

        // 课程计划名称
        if (orationTopicWrapper != null) {
            if (!TextUtils.isEmpty(orationTopicWrapper.getPlanSortName())) {
                String text = orationTopicWrapper.getPlanSortName();
            }

            if (!TextUtils.isEmpty(orationTopicWrapper.getPlanName())) {
                String text = orationTopicWrapper.getPlanName();
            }

        }

        // 简介
        String introductionContent;
        // The wrapped topic is checked for null before its description is read, and the
        // description is taken only when it is non-empty.
        if (orationTopic != null) {
            if (!TextUtils.isEmpty(orationTopic.getDescription())) {
                introductionContent = orationTopic.getDescription();
            }
        }
    }

    public void setShowMoreCallback(ShowMoreCallback showMoreCallback) {
        this.showMoreCallback = showMoreCallback;
    }
}
