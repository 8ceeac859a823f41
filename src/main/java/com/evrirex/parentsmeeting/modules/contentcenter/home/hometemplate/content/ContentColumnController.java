/*
 * Binds one NormalItemList entry to the standard content card: author, optional tag, title with an
 * optional subject tag, duration, first cover image, comment count, recommend text or a live
 * count, first topic, and a click that opens the jump target. Business type "2" switches the title
 * to a styled subject tag and hides the time label. The template system builds the controller
 * through FACTORY and calls onViewCreated to cache child views, then onBindData on each bind.
 * onViewAttachedToWindow reports exposure. The views tvTitle, ivImg, clContent and userInfoView,
 * along with mContext, are inherited from BaseCardController.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.common.entity.MomentEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.os.XesDeviceInfoUtils;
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
public class ContentColumnController extends BaseCardController<NormalItemList>{

    /**
     * Factory for the template system; it builds the controller from the context and ignores the
     * LifecycleOwner.
     */
    public static TemplateController.Factory<ContentColumnController> FACTORY=new TemplateController.Factory<ContentColumnController>() {
        @Override
        public ContentColumnController get(Context context, LifecycleOwner owner) {
            return new ContentColumnController(context);
        }
    };

    TextView tvTime;
    RichDrawableTextView tvComment;
    RichDrawableTextView tvReaded;
    TextView tvRecommend;
    TextView tvTag;
    /**
     * tvTopic is the topic label itself, found by the cc_tv_video_play_topic id; visibility is
     * toggled on this label directly.
     */
    RichDrawableTextView tvTopic;


    public ContentColumnController(Context context) {
        super(context);
    }

    @Override
    public void onViewCreated(View view) {
        tvTime=view.findViewById(R.id.tv_time);
        tvComment=view.findViewById(R.id.tv_comment);
        tvReaded=view.findViewById(R.id.tv_readed);
        tvRecommend=view.findViewById(R.id.tv_recommend);
        tvTag=view.findViewById(R.id.tv_tag);
        tvTopic = view.findViewById(R.id.cc_tv_video_play_topic);
    }

    @Override
    public int getLayoutID() {
        return R.layout.template_home_content_column;
    }

    @Override
    public void onBindData(View view, NormalItemList listBean, int position) {
        // The bind stops after the base call if either itemMsg or contentMsg is null, leaving
        // background, texts, image and click listener untouched.
        super.onBindData(view, listBean, position);
        NormalEntity itemMsg=listBean.getItemMsg();
        if (itemMsg==null){
            return;
        }

        NormalEntity.ContentMsg contentMsg=itemMsg.getContentMsg();
        if (contentMsg==null){
            return;
        }

        initBackground(NormalItemListUtils.isInColumns(listBean),itemMsg.getLocation(),1);

        //头像
        if (itemMsg.getAuthorMsg()!=null){
            userInfoView.initData(itemMsg.getAuthorMsg().getCreatorName(),
                    itemMsg.getAuthorMsg().getCreatorAvatar());
        }

        // The tag label shows non-empty tagInfo and is otherwise removed with GONE.
        if (!TextUtils.isEmpty(contentMsg.getTagInfo())){
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(contentMsg.getTagInfo());
        }else {
            tvTag.setVisibility(View.GONE);
        }

        // Business type "2" puts the subject before the title as a styled tag and hides the time
        // with INVISIBLE, keeping its space. Any other type, null included, shows the duration and
        // passes an empty tag.
        if (TextUtils.equals(itemMsg.getBusinessType(), "2")){
            tvTime.setVisibility(View.INVISIBLE);
            // Tag text size is 16 when XesDeviceInfoUtils reports a tablet and 11 otherwise.
            tvTitle.setTagTextSize(XesDeviceInfoUtils.isTablet(mContext) ? 16 : 11);
            tvTitle.setTagTextColor("#2D86FF");
            tvTitle.setTagsBackgroundStyle(R.drawable.shape_corners_1dp_c2dp_stock_2d86ff);
            tvReaded.setDrawableStartVectorId(R.drawable.home_small_icon_article);
            tvTitle.setSingleTagAndContent(contentMsg.getSubject(), contentMsg.getTitle());
        }else {
            // The duration check just below decides the final state: a non-empty duration is
            // shown, and an empty one is removed with GONE.
            tvTime.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(contentMsg.getDuration())){
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(contentMsg.getDuration());
            }else {
                tvTime.setVisibility(View.GONE);
            }
            tvReaded.setDrawableStartVectorId(R.drawable.home_small_icon_play);
            tvTitle.setSingleTagAndContent("", contentMsg.getTitle());
        }

        // Title visibility and gravity are reset on every bind, whichever branch ran.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setGravity(Gravity.NO_GRAVITY);

        // Only the first URL is loaded, through the inherited loadContentImg; a null or empty list
        // loads nothing.
        if (contentMsg.getImageList()!=null&&contentMsg.getImageList().length>0){
            loadContentImg(ivImg,contentMsg.getImageList()[0]);
        }

        // INVISIBLE keeps the comment slot's space when there is no count.
        if (!TextUtils.isEmpty(contentMsg.getCommentCount())){
            tvComment.setVisibility(View.VISIBLE);
            tvComment.setText(contentMsg.getCommentCount());
        }else {
            tvComment.setVisibility(View.INVISIBLE);
        }

        // A non-empty recText hides the readed label and the topic. Otherwise a non-empty liveNum
        // fills the readed label. Otherwise both labels are hidden. Example: recText empty and
        // liveNum "120" shows "120" and, if present, the first topic.
        boolean isHaveRecommend = false;
        if (!TextUtils.isEmpty(contentMsg.getRecText())){
            isHaveRecommend = true;
            tvRecommend.setVisibility(View.VISIBLE);
            tvRecommend.setText(contentMsg.getRecText());
            tvReaded.setVisibility(View.GONE);
        }else if (!TextUtils.isEmpty(contentMsg.getLiveNum())){
            tvRecommend.setVisibility(View.GONE);
            tvReaded.setVisibility(View.VISIBLE);
            tvReaded.setText(contentMsg.getLiveNum());
        }else {
            tvRecommend.setVisibility(View.GONE);
            tvReaded.setVisibility(View.GONE);
        }

        if (isHaveRecommend) {
            tvTopic.setVisibility(View.GONE);
        } else {
            //话题
            List<MomentEntity.Topic> topics = contentMsg.getTopicList();
            // Only the first topic's title is shown.
            if (topics!=null&&!topics.isEmpty()) {
                MomentEntity.Topic momentTopic = topics.get(0);
                tvTopic.setVisibility(View.VISIBLE);
                tvTopic.setText(momentTopic.title);
            }else {
                tvTopic.setVisibility(View.GONE);
            }
        }

        // The jump target is captured at bind time; each bind replaces the click listener.
        final JumpMsgBean jumpMsg=listBean.getJumpMsg();
        clContent.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (jumpMsg!=null){
                    // The cast needs an Activity context or it throws ClassCastException; a null
                    // jumpMsg makes the click do nothing.
                    TemplateUtil.jumpScheme((Activity) mContext,jumpMsg);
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
