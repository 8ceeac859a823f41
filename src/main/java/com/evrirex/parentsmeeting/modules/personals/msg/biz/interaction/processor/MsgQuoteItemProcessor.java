/*
 * Binds an article-quote card inside a message item: title, cover, summary and author come from
 * the message's quote entity, a tap opens the quote's jump URL, and a long press starts a report.
 * The constructor takes the quote entity from the message up front. initView must run before
 * initData, since initData writes into the views that initView looks up.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.MsgQuoteEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgBusinessUtils;

/**
 * 消息文章内部view处理
 */

public class MsgQuoteItemProcessor extends MsgCardItemProcessor {

    protected View holder;
    //上下文
    protected Context context;
    //文章实体类
    protected MsgQuoteEntity mMsgQuoteEntity;
    //卡片样式
    private TextView mTvInteractionContent, mTvCardContent, mTvCardAuthor;
    private ImageView mIvCardCover;
    private ConstraintLayout mClArticle;

    /**
     * getQuoteEntity must return non-null, because initData and the tap handler dereference it
     * without checks.
     */
    public MsgQuoteItemProcessor(View view, Context context, MsgItemEntity msgItemEntity) {
        this.mMsgQuoteEntity = msgItemEntity.getQuoteEntity();
        this.mItemMsgEntity = msgItemEntity;
        this.holder = view;
        this.context = context;
    }

    @Override
    protected void initData() {
        //卡片
        mTvInteractionContent.setText(mMsgQuoteEntity.getTitle());
        controlCardView();
    }

    @Override
    protected void initView() {
        // Both the long press and the tap below are set on the holder root, not on a child view.
        CommentLongClickListener commentLongClickListener = new CommentLongClickListener();
        holder.setOnLongClickListener(commentLongClickListener);
        mTvInteractionContent = holder.findViewById(R.id.tv_msg_interaction_content);
        mIvCardCover = holder.findViewById(R.id.iv_msg_cl_interaction_card_cover);
        mTvCardContent = holder.findViewById(R.id.tv_msg_interaction_card_content);
        mTvCardAuthor = holder.findViewById(R.id.tv_msg_interaction_card_author);
        mClArticle = holder.findViewById(R.id.cl_article);

        holder.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                BuryUtil.click4("click_05_119_001", getBuryMessageEvent("3",
                        mItemMsgEntity.getMsgId(), MsgBusinessUtils.getMessageType(mItemMsgEntity), "", ""));
                // context must be an Activity; any other Context fails this cast with a
                // ClassCastException.
                StartPath.start(((Activity) context), mMsgQuoteEntity.getJumpUrl());
            }
        });
    }

    private void controlCardView() {
        //文章卡片
        ImageLoader.with(context).load(mMsgQuoteEntity.getCover()).placeHolder(R.drawable.bg_image_default_gray)
                .error(R.drawable.bg_image_default_gray).into(mIvCardCover);
        mTvCardContent.setText(mMsgQuoteEntity.getContent());
        mTvCardAuthor.setText(mMsgQuoteEntity.getAuthor());
    }

    /**
     * 弹框事件
     */
    private class CommentLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            // Without a report URL the long press is not consumed (returns false) and no report is
            // offered.
            if (mItemMsgEntity != null && !TextUtils.isEmpty(mItemMsgEntity.getReportJumpUrl())) {
                reportCardContent(view, mItemMsgEntity);
                return true;
            }
            return false;
        }
    }
}
