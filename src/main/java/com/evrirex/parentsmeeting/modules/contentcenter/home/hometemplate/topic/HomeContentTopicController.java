/*
 * Renders a topic card in the home feed from a NormalItemList and reports it for tracking.
 * onViewCreated caches the two text views once for each inflated layout. onBindData fills them,
 * the image and the click handler for each item, and onViewAttachedToWindow reports an exposure
 * when the card appears. Instances are built through FACTORY, and the class is marked deprecated.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.topic;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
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
 * 首页话题模板
 */

@Deprecated
public class HomeContentTopicController extends BaseCardController<NormalItemList> {

    /**
     * Topic title, set from the content title on each bind.
     */
    private TextView tvTopicName;
    /**
     * Shows the view count with a leading icon, and is hidden when the count is empty.
     */
    private TextView tvTopJoinPeople;

    @Override
    public int getLayoutID() {
        return R.layout.template_home_content_topic;
    }

    @Override
    public void onViewCreated(View itemView) {
        tvTopicName = itemView.findViewById(R.id.tv_topic_name);
        tvTopJoinPeople = itemView.findViewById(R.id.tv_topic_join_people);
    }

    @Override
    public void onBindData(View view, final NormalItemList normalItemList, int position) {
        // The base class runs first, before any early return below, so its part of the bind still
        // happens for items that have no content.
        super.onBindData(view,normalItemList,position);

        NormalEntity itemMsg = normalItemList.getItemMsg();
        // With no item or content message the method stops here, so the title, count and click
        // listener are not updated for this item.
        if (null == itemMsg) {
            return;
        }
        NormalEntity.ContentMsg contentMsg = itemMsg.getContentMsg();
        if (null == contentMsg) {
            return;
        }

        //初始化背景
        initBackground(NormalItemListUtils.isInColumns(normalItemList),itemMsg.getLocation(),1);
        //显示图片
        if (contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {
            // Only the first image in the list is shown, and a null or empty list leaves the image
            // view untouched.
            loadContentImg(ivImg, contentMsg.getImageList()[0]);
        }
        tvTopicName.setText(contentMsg.getTitle());
        //显示参与人数
        if (TextUtils.isEmpty(contentMsg.getViewCount())) {
            // A null or empty count hides the view entirely, so no empty icon row is left.
            tvTopJoinPeople.setVisibility(View.GONE);
        } else {
            tvTopJoinPeople.setVisibility(View.VISIBLE);
            tvTopJoinPeople.setText(contentMsg.getViewCount());
            // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set
            // first: 24 by 24 dp on a tablet, 16 by 16 dp otherwise.
            Drawable img = ContextCompat.getDrawable(mContext, R.drawable.content_bg_mon_topic);
            if (null != img) {
                if (XesDeviceInfoUtils.isTablet(mContext)) {
                    img.setBounds(0, 0, XesDensityUtils.dp2px(24), XesDensityUtils.dp2px(24));
                } else {
                    img.setBounds(0, 0, XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(16));
                }
            }
            // If the drawable could not be loaded, null is passed here and the left icon is
            // cleared.
            tvTopJoinPeople.setCompoundDrawables(img, null, null, null);
        }
        // The jump message is captured while binding, and the listener set below replaces the one
        // left by any earlier bind.
        final JumpMsgBean jumpMsg = normalItemList.getJumpMsg();
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    // mContext is cast to Activity, so this card must be created with an Activity
                    // context. Without a jump message a click does nothing and nothing is
                    // reported.
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                    // 统计
                    HomeListBuryHelper.clickCard(normalItemList);
                }
            }
        });
    }

    @Override
    public boolean isSupportUnlike(NormalItemList normalItemList) {
        // Topic cards never offer the unlike action, whatever the item.
        return false;
    }

    @Override
    public void onViewAttachedToWindow(NormalItemList normalItemList, int position, int layoutStyle) {
        super.onViewAttachedToWindow(normalItemList, position, layoutStyle);
        // A null item reports no exposure, although super has already run above.
        if (null == normalItemList) {
            return;
        }
        // 布局样式为 3 时不上报曝光
        if (layoutStyle != 3) {
            HomeListBuryHelper.showCard(normalItemList);
        }
    }

    /**
     * Builds a controller from the context alone, and the lifecycle owner is not used.
     */
    public static TemplateController.Factory<HomeContentTopicController> FACTORY = new TemplateController.Factory<HomeContentTopicController>() {
        @Override
        public HomeContentTopicController get(Context context, LifecycleOwner lifecycleOwner) {
            return new HomeContentTopicController(context);
        }
    };

    public HomeContentTopicController(Context context) {
        super(context);
    }

}
