/*
 * Binds one home-feed card from a NormalItemList: a duration, a title led by an inline icon, a
 * "subject · tag" label, a cover image and one shared badge slot. onViewCreated must run first,
 * because onBindData writes into the views it caches. The badge slot is filled by the first of
 * three options: the recommendation text, then the first topic through checkTopic, then the live
 * count through showLiveNum. Tapping the card opens the item's jump target and reports a click,
 * and attaching it to the window reports an impression.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.evrirex.parentsmeeting.modules.contentcenter.utils.CenterAlignImageSpan;
import com.evrirex.ui.widget.drawable.RichDrawableTextView;

import java.util.List;

@Deprecated
public class KnowledgePointsController extends BaseCardController<NormalItemList> {
    /**
     * Each call builds a new controller from the Context alone; the LifecycleOwner argument is not
     * used.
     */
    public static TemplateController.Factory<KnowledgePointsController> FACTORY = new TemplateController.Factory<KnowledgePointsController>() {
        @Override
        public KnowledgePointsController get(Context context, LifecycleOwner lifecycleOwner) {
            return new KnowledgePointsController(context);
        }
    };
    private TextView tvDuration;
    private TextView tvRichTitle;
    private TextView tvKnowledgeTag;
    /**
     * tvRecommend and tvLiveNum share one badge position, and every bind path leaves at most one
     * of them visible.
     */
    private RichDrawableTextView tvRecommend;
    private RichDrawableTextView tvLiveNum;
    private ImageView ivImg;

    public KnowledgePointsController(Context mContext) {
        super(mContext);
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        tvDuration = view.findViewById(R.id.tv_duration);
        tvRichTitle = view.findViewById(R.id.tv_rich_title);
        tvKnowledgeTag = view.findViewById(R.id.tv_knowledge_tag);
        tvRecommend = view.findViewById(R.id.tv_recommend);
        tvLiveNum = view.findViewById(R.id.tv_live_num);
        ivImg = view.findViewById(R.id.iv_img);

    }

    @Override
    public int getLayoutID() {
        return R.layout.template_home_knowledge_point;
    }

    @Override
    public void onBindData(@NonNull View view, NormalItemList listBean, int pos) {
        super.onBindData(view, listBean, pos);
        NormalEntity itemMsg = listBean.getItemMsg();
        // On a null item or content message the method returns before touching any view, so a
        // recycled view keeps the text and click listener of the item it last showed.
        if (itemMsg == null) {
            return;
        }

        NormalEntity.ContentMsg contentMsg = itemMsg.getContentMsg();
        if (contentMsg == null) {
            return;
        }

        // The background depends on whether the item sits inside a column and on its location.
        initBackground(NormalItemListUtils.isInColumns(listBean), itemMsg.getLocation(), 1);

        // Each field sets its visibility in both branches, so a recycled view never shows a
        // leftover value from the previous item.
        if (!TextUtils.isEmpty(contentMsg.getDuration())) {
            tvDuration.setVisibility(View.VISIBLE);
            tvDuration.setText(contentMsg.getDuration());
        } else {
            tvDuration.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(contentMsg.getTitle())) {
            tvRichTitle.setVisibility(View.VISIBLE);
            SpannableString spannableString = getSpannableString(view, contentMsg);
            tvRichTitle.setText(spannableString);
            tvRichTitle.setGravity(8);
        } else {
            tvRichTitle.setVisibility(View.GONE);
        }

        // Both parts must be non-empty: subject "Math" and tag "Fractions" give "Math ·
        // Fractions", while a missing subject hides the label entirely.
        if (TextUtils.isEmpty(contentMsg.getKnowledgeTag()) || TextUtils.isEmpty(contentMsg.getSubject())) {
            tvKnowledgeTag.setVisibility(View.GONE);
        } else {
            tvKnowledgeTag.setVisibility(View.VISIBLE);
            String tag = contentMsg.getSubject() + " · " + contentMsg.getKnowledgeTag();
            tvKnowledgeTag.setText(tag);
        }

        // Only the first image is used, and nothing is loaded when the array is null or empty.
        if (contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {
            loadContentImg(ivImg, contentMsg.getImageList()[0]);
        }

        // Recommendation text takes priority over topics and the live count, and restyles the
        // shared badge with white text on the knowledge-points background.
        if (!TextUtils.isEmpty(contentMsg.getRecText())) {
            tvRecommend.setVisibility(View.VISIBLE);
            tvRecommend.setText(contentMsg.getRecText());
            tvRecommend.setBackgroundResource(R.drawable.shape_content_knowledge_points);
            tvRecommend.setTextColor(mContext.getResources().getColor(R.color.COLOR_FFFFFF));
            tvLiveNum.setVisibility(View.GONE);
        } else {
            checkTopic(contentMsg);
        }

        // jumpMsg is captured at bind time; when it is null, a tap neither navigates nor reports a
        // click. The cast requires mContext to be an Activity.
        JumpMsgBean jumpMsg = listBean.getJumpMsg();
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

    /**
     * A null topic list falls back to the live count. An empty list makes get(0) throw, and the
     * catch block sends that case to the same fallback. Otherwise only the first topic's title is
     * shown, restyled with the topic icon, padding and background.
     */
    private void checkTopic(NormalEntity.ContentMsg contentMsg) {
        List<MomentEntity.Topic> topicList = contentMsg.getTopicList();
        if (topicList == null) {
            showLiveNum(contentMsg);
            return;
        }
        try {
            MomentEntity.Topic topic = topicList.get(0);
            tvRecommend.setVisibility(View.VISIBLE);
            tvRecommend.setTextColor(mContext.getResources().getColor(R.color.COLOR_FFCC9961));
            tvRecommend.setDrawableStartVectorId(R.drawable.content_bg_topic);
            tvRecommend.setCompoundDrawablePadding((int) mContext.getResources().getDimension(R.dimen.home_content_3));
            tvRecommend.setBackgroundResource(R.drawable.shape_content_topic);
            tvRecommend.setText(topic.title);
            tvLiveNum.setVisibility(View.GONE);
        } catch (Exception e) {
            showLiveNum(contentMsg);
        }
    }


    /**
     * Hides the recommendation badge first and shows the play-icon live count only when it is
     * non-empty, so both badges can end up hidden.
     */
    private void showLiveNum(NormalEntity.ContentMsg contentMsg) {
        tvRecommend.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(contentMsg.getLiveNum())) {
            tvLiveNum.setText(contentMsg.getLiveNum());
            tvLiveNum.setDrawableStartVectorId(R.drawable.home_small_icon_play);
            tvLiveNum.setVisibility(View.VISIBLE);
        } else {
            tvLiveNum.setVisibility(View.GONE);
        }
    }

    /**
     * Prepends one space and lets the icon span cover that single character, so the icon draws
     * before the title. For example, "Fractions" becomes " Fractions" with index 0 to 1 replaced
     * by the image. setBounds to the intrinsic size is needed because ImageSpan draws using the
     * drawable's bounds.
     */
    private SpannableString getSpannableString(View view, NormalEntity.ContentMsg contentMsg) {
        SpannableString SpannableText = new SpannableString(" " + contentMsg.getTitle());
        Drawable d = view.getResources().getDrawable(R.drawable.icon_contentcenter_tongbuxue);
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        ImageSpan imageSpan = new CenterAlignImageSpan(d);
        SpannableText.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return SpannableText;
    }


    /**
     * Skips null items, and otherwise reports an impression on every attach unless scrollState
     * equals 3.
     */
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

}
