/*
 * Full-image card for a NormalItemList entry, using the layout given by getLayoutID. On bind it
 * runs the base binding first, then picks the background from the item's column membership and
 * location. It loads the first content image into the inherited image view and sets a click that
 * opens the jump target and reports a card click. An exposure is reported when the card attaches
 * to the window, except when the source is 3.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.pic;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.utils.NormalItemListUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.BaseFullImgCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.live.HomeListBuryHelper;

/**
 * 我的课表
 */
@Deprecated
public class CourseTimetableController2 extends BaseFullImgCardController<NormalItemList> {
    public CourseTimetableController2(Context context) {
        super(context);
    }

    /**
     * The lifecycle owner is ignored; each call builds a new controller for the context.
     */
    public static Factory<CourseTimetableController2> FACTORY = new Factory<CourseTimetableController2>() {
        @Override
        public CourseTimetableController2 get(Context context, LifecycleOwner lifecycleOwner) {
            return new CourseTimetableController2(context);
        }

    };


    @Override
    public int getLayoutID() {
        return R.layout.template_home_live_course;
    }

    /**
     * No extra view setup is needed; ivImg and clContent used while binding are fields from the
     * base class.
     */
    @Override
    public void onViewCreated(View contentView) {

    }


    @Override
    public void onBindData(View parentView, NormalItemList data, int position) {
        // The base binding always runs first. When the item message is null the method returns
        // straight after, leaving the background, image and click listener from any earlier bind.
        super.onBindData(parentView, data, position);
        final NormalEntity entity = data.getItemMsg();
        if (entity == null) {
            return;
        }
        boolean isInSection = NormalItemListUtils.isInColumns(data);
        initBackground(isInSection, entity.getLocation(), 1);
        NormalEntity.ContentMsg contentMsg = data.getItemMsg().getContentMsg();
        if (contentMsg != null && contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {
            // Only the first image of the list is shown; no contentMsg or a null or empty list
            // loads nothing.
            String url = contentMsg.getImageList()[0];
            loadContentImg(ivImg, url);
        }

        final JumpMsgBean jumpMsgBean = data.getJumpMsg();

        // The double-click window comes from the app configuration. mContext is cast to Activity,
        // so the card must sit in an Activity context.
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsgBean != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsgBean);
                    // A click is reported only when there is a jump target; without one the tap
                    // does nothing.
                    HomeListBuryHelper.clickCard(data);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(NormalItemList data, int position, int from) {
        super.onViewAttachedToWindow(data, position, from);
        // 参数为null的时候有防护性的处理
        if (data == null) {
            return;
        }
        // 来源为3时不上报曝光
        if (from != 3) {
            HomeListBuryHelper.showCard(data);
        }
    }

    @Override
    public boolean isSupportUnlike(NormalItemList entity) {
        return false;
    }
}
