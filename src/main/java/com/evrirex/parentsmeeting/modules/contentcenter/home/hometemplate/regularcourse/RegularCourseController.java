package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.regularcourse;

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

/**
 * Regular-course card of the home list (template 10020): cover, subject tag with the course
 * title, and the second title. It has the shape of the course card and uses its layout.
 */
public class RegularCourseController extends BaseCardController<NormalItemList> {

    public static TemplateController.Factory<RegularCourseController> FACTORY = new TemplateController.Factory<RegularCourseController>() {
        @Override
        public RegularCourseController get(Context context, LifecycleOwner lifecycleOwner) {
            return new RegularCourseController(context);
        }
    };

    private TextView descTV;

    public RegularCourseController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.template_home_senior_course_card;
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        descTV = view.findViewById(R.id.tv_desc);
    }

    @Override
    public void onBindData(@NonNull View view, final NormalItemList listBean, int pos) {
        super.onBindData(view, listBean, pos);
        NormalEntity itemMsg = listBean.getItemMsg();
        if (itemMsg == null) {
            return;
        }
        initBackground(NormalItemListUtils.isInColumns(listBean), itemMsg.getLocation(), 1);
        NormalEntity.ContentMsg contentMsg = itemMsg.getContentMsg();
        if (contentMsg != null) {
            if (contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {
                loadContentImg(ivImg, contentMsg.getImageList()[0]);
            }
            tvTitle.setSingleTagAndContent(contentMsg.getSubject(), contentMsg.getTitle());
            descTV.setText(contentMsg.getSecTitle());
        }
        final JumpMsgBean jumpMsg = listBean.getJumpMsg();
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                    HomeListBuryHelper.clickCard(listBean);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(NormalItemList listBean, int pos, int scrollState) {
        super.onViewAttachedToWindow(listBean, pos, scrollState);
        if (listBean != null && scrollState != 3) {
            HomeListBuryHelper.showCard(listBean);
        }
    }
}
