/*
 * Binds one NormalItemList entry to a large card with author avatar and name, duration, title,
 * first cover image, comment count, either recommend text or a live count, an optional first
 * topic, and a click that opens the entry's jump target. Controllers come from FACTORY, and the
 * template system calls onViewCreated to cache child views before onBindData fills them. The views
 * userInfoView, tvTitle, ivImg and clContent, along with mContext, are inherited from
 * BaseCardController. Exposure is reported from onViewAttachedToWindow and clicks from the click
 * listener, both through HomeListBuryHelper.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.big;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.common.entity.MomentEntity;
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
import com.evrirex.ui.widget.drawable.RichDrawableTextView;

import java.util.List;

@Deprecated
public class HomeContentColumnBigController extends BaseCardController<NormalItemList> {
    /**
     * Factory for the template system; the LifecycleOwner is not used, only the context.
     */
    public static TemplateController.Factory<HomeContentColumnBigController> FACTORY = new TemplateController.Factory<HomeContentColumnBigController>() {
        @Override
        public HomeContentColumnBigController get(Context context, LifecycleOwner owner) {
            return new HomeContentColumnBigController(context);
        }
    };

    /**
     * All six views are found in onViewCreated and are null until then.
     */
    TextView tvTime;
    TextView tvComment;
    RichDrawableTextView tvReaded;
    TextView tvRecommend;
    View cc_rl_video_play_topic;
    TextView cc_tv_video_play_topic;

    public HomeContentColumnBigController(Context context) {
        super(context);
    }

    @Override
    public int getLayoutID() {
        return R.layout.template_home_content_column_big;
    }

    @Override
    public void onViewCreated(View view) {
        tvTime = view.findViewById(R.id.tv_time);
        tvComment = view.findViewById(R.id.tv_comment);
        tvReaded = view.findViewById(R.id.tv_readed);
        tvRecommend = view.findViewById(R.id.tv_recommend);
        cc_rl_video_play_topic = view.findViewById(R.id.cc_rl_video_play_topic);
        cc_tv_video_play_topic = view.findViewById(R.id.cc_tv_video_play_topic);
    }

    @Override
    public void onBindData(View view, NormalItemList listBean, int position) {
        // Both itemMsg and contentMsg must be present; if either is null the bind stops after the
        // base call, before the background, texts, image or click listener are set.
        super.onBindData(view, listBean, position);
        NormalEntity itemMsg = listBean.getItemMsg();
        if (itemMsg == null) {
            return;
        }

        NormalEntity.ContentMsg contentMsg = itemMsg.getContentMsg();
        if (contentMsg == null) {
            return;
        }

        initBackground(NormalItemListUtils.isInColumns(listBean), itemMsg.getLocation(), 2);

        //头像
        if (itemMsg.getAuthorMsg() != null) {
            userInfoView.initData(itemMsg.getAuthorMsg().getCreatorName(),
                    itemMsg.getAuthorMsg().getCreatorAvatar());
        }

        // A missing or empty duration removes the time label with GONE, so its space closes up.
        if (!TextUtils.isEmpty(contentMsg.getDuration())) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(contentMsg.getDuration());
        } else {
            tvTime.setVisibility(View.GONE);
        }

        // In this card the readed label always gets the play icon, whatever the business type.
        tvReaded.setDrawableStartVectorId(R.drawable.home_small_icon_play);
        tvTitle.setSingleTagAndContent("", contentMsg.getTitle());
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setGravity(Gravity.NO_GRAVITY);

        // Loading goes through the inherited loadContentImg with the first URL only; an absent or
        // empty list issues no load.
        if (contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {
            loadContentImg(ivImg, contentMsg.getImageList()[0]);
        }

        // The comment count uses INVISIBLE rather than GONE, so its slot stays reserved when there
        // is no count.
        if (!TextUtils.isEmpty(contentMsg.getCommentCount())) {
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(contentMsg.getCommentCount());
        } else {
            tvComment.setVisibility(View.INVISIBLE);
        }

        // Recommend text, live count and topic follow a precedence. A non-empty recText wins and
        // hides both the readed label and the topic row. Otherwise liveNum fills the readed label.
        // Otherwise both are hidden. Example: recText "Hot" with liveNum "120" shows only "Hot";
        // empty recText with liveNum "120" shows "120" plus the first topic, if there is one.
        boolean isHaveRecommend = false;
        if (!TextUtils.isEmpty(contentMsg.getRecText())) {
            isHaveRecommend = true;
            tvRecommend.setVisibility(View.VISIBLE);
            tvRecommend.setText(contentMsg.getRecText());
            tvReaded.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(contentMsg.getLiveNum())) {
            tvRecommend.setVisibility(View.GONE);
            tvReaded.setVisibility(View.VISIBLE);
            tvReaded.setText(contentMsg.getLiveNum());
        } else {
            tvRecommend.setVisibility(View.GONE);
            tvReaded.setVisibility(View.GONE);
        }

        if (isHaveRecommend) {
            cc_rl_video_play_topic.setVisibility(View.GONE);
        } else {
            //话题
            List<MomentEntity.Topic> topics = contentMsg.getTopicList();
            // Only the first topic's title is shown; any others in the list are ignored.
            if (topics != null && !topics.isEmpty()) {
                MomentEntity.Topic momentTopic = topics.get(0);
                cc_rl_video_play_topic.setVisibility(View.VISIBLE);
                cc_tv_video_play_topic.setText(momentTopic.title);
            } else {
                cc_rl_video_play_topic.setVisibility(View.GONE);
            }
        }

        // The jump target is captured per bind, and each bind replaces the previous click
        // listener.
        final JumpMsgBean jumpMsg = listBean.getJumpMsg();
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg != null) {
                    // Requires an Activity context, since the cast throws ClassCastException for
                    // any other Context; a null jumpMsg makes the click a no-op.
                    TemplateUtil.jumpScheme((Activity) mContext, jumpMsg);
                    HomeListBuryHelper.clickCard(listBean);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(NormalItemList listBean, int viewType, int idx) {
        super.onViewAttachedToWindow(listBean, viewType, idx);
        // A null bean stops after the base handling; an idx of 3 skips showCard.
        if (listBean == null) {
            return;
        }
        if (idx != 3) {
            HomeListBuryHelper.showCard(listBean);
        }
    }
}
