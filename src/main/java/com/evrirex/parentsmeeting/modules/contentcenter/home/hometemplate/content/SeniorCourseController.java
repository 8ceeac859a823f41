/*
 * Binds a course card that shows the first image as its cover, the content title, and the
 * secondary title as a description. onViewCreated caches the description view that onBindData
 * later fills. Taps open the jump target and report a click, and attaching reports an impression
 * unless scrollState is 3. The card also opts out of the unlike action.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.utils.NormalItemListUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.BaseCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

@Deprecated
public class SeniorCourseController extends BaseCardController<NormalItemList> {
    public static TemplateController.Factory<SeniorCourseController> FACTORY = new TemplateController.Factory<SeniorCourseController>() {
        @Override
        public SeniorCourseController get(Context context, LifecycleOwner lifecycleOwner) {
            return new SeniorCourseController(context);
        }
    };

    public SeniorCourseController(Context mContext) {
        super(mContext);
    }

    /**
     * Stays null until onViewCreated assigns it, so binding before the view is created would fail
     * on setText.
     */
    private TextView descTV = null;

    @Override
    public int getLayoutID() {
        return R.layout.template_home_senior_course_card;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
       descTV=(TextView)view.findViewById(R.id.tv_desc);
    }

    @Override
    public void onBindData(@NonNull View view,  NormalItemList listBean, int pos) {
        super.onBindData(view, listBean, pos);
        NormalEntity itemMsg = listBean.getItemMsg();
        if (itemMsg == null) {
            return;
        }
        // The background is applied before the contentMsg check, so an item without a content
        // message still gets its background while the other views keep what they last showed.
        initBackground(NormalItemListUtils.isInColumns(listBean), itemMsg.getLocation(), 1);

        NormalEntity msg = listBean.getItemMsg();
        NormalEntity.ContentMsg contentMsg = msg.getContentMsg();
        if (contentMsg == null) {
            return;
        }
        if (contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {
            String imageUrl = contentMsg.getImageList()[0];
            loadContentImg(ivImg, imageUrl);
        }

        tvTitle.setSingleTagAndContent("",listBean.getItemMsg().getContentMsg().getTitle());
        // The description is set without an empty check, so the view stays in place even when the
        // secondary title is empty or null.
        descTV.setText(contentMsg.getSecTitle());

        // A null jump target leaves taps with no navigation and no click report. The cast requires
        // mContext to be an Activity.
        final JumpMsgBean jumpMsg = listBean.getJumpMsg();
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    TemplateUtil.jumpScheme((Activity) mContext,jumpMsg);
                    HomeListBuryHelper.clickCard(listBean);
                }
            }
        });
    }


    @Override
    public void onViewAttachedToWindow(NormalItemList listBean, int pos, int scrollState) {
        super.onViewAttachedToWindow(listBean, pos, scrollState);
        if (listBean == null) {
            return;
        }
        if (scrollState != 3) {
            HomeListBuryHelper.showCard(listBean);
        }
    }

    /**
     * Returning false removes the unlike option for this card whatever the item is.
     */
    @Override
    public boolean isSupportUnlike(NormalItemList listBean) {
        return false;
    }



}
