/*
 * Fills one list row's ViewHolder with a system card message and wires its touch handling. The
 * card is read once in the constructor from the item; initData and the tap listener both use that
 * same card. Rows show the time, title, optional content, optional cover image and a jump arrow. A
 * long press hands the row to reportCardContent, and a tap opens the card's jump URL and records a
 * click event.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgCardEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * <pre>
 *     desc   : 互动消息处理器
 * </pre>
 */
public class SystemMsgItemProcessor extends MsgCardItemProcessor{
    protected ViewHolder holder;
    protected Context context;
    /**
     * Card part of the item, fetched once in the constructor, so the item passed in must not be
     * null.
     */
    private final MsgCardEntity mSystemEntity;
    public SystemMsgItemProcessor(ViewHolder holder, MsgItemEntity mItemMsgEntity){
        this.mItemMsgEntity = mItemMsgEntity;
        this.mSystemEntity = mItemMsgEntity.getCardMsg();
        this.holder = holder;
        // The context comes from the row's view, and the tap handler later casts it to Activity.
        this.context = this.holder.itemView.getContext();
    }

    private void initCommon() {
        holder.setText(R.id.tv_msg_interaction_time, mItemMsgEntity.getTime());

        String reportJumpUrl = mItemMsgEntity.getReportJumpUrl();

        holder.getView(R.id.inner_view).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true only when a report URL exists consumes the long press; returning
                // false lets the normal tap run on release.
                if(mItemMsgEntity != null
                        && !TextUtils.isEmpty(reportJumpUrl)){
                    SystemMsgItemProcessor.this.reportCardContent(SystemMsgItemProcessor.this.holder.itemView,mItemMsgEntity);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 注入数据
     */
    @Override
    protected void initData() {
        if(this.mItemMsgEntity != null) {
            initCommon();

            // The arrow, the three-line limit and the tap routing all depend on the same check: a
            // non-empty card jump URL.
            this.holder.setVisible(R.id.iv_msg_jump,!TextUtils.isEmpty(mSystemEntity.getJumpUrl()));

            TextView contentTv =  holder.getView(R.id.tv_msg_system_content);

            // Linked cards clip their content to 3 lines; cards without a link show all of it.
            if (!TextUtils.isEmpty(mSystemEntity.getJumpUrl())) {
                contentTv.setMaxLines(3);
            } else {
                contentTv.setMaxLines(Integer.MAX_VALUE);
            }

            // The cover view is hidden when there is no cover URL. While loading, or if loading
            // fails, it shows a flat placeholder color.
            if (!TextUtils.isEmpty(mSystemEntity.getCover())) {
                this.holder.setVisible(R.id.tv_msg_system_cover, true);
                ImageLoader.with(this.holder.itemView.getContext())
                        .load(mSystemEntity.getCover())
                        .placeHolder(R.color.COLOR_F3F3F4)
                        .error(R.color.COLOR_F3F3F4)
                        .into((ImageView) this.holder.getView(R.id.tv_msg_system_cover));
            } else {
                this.holder.setVisible(R.id.tv_msg_system_cover, false);
            }

            // The content view is hidden when the content is empty, but the content text is still
            // set.
            this.holder.setText(R.id.tv_msg_system_title, mSystemEntity.getTitle())
                    .setVisible(R.id.tv_msg_system_content,!TextUtils.isEmpty(mSystemEntity.getContent()))
                    .setText(R.id.tv_msg_system_content, mSystemEntity.getContent());
        }
    }

    /**
     * 注册点击事件
     */
    @Override
    protected void initView() {
        // Only inner_view gets the tap listener, so the id check in the handler always matches for
        // this row.
        CommentClickListener listener = new CommentClickListener();
        holder.getView(R.id.inner_view).setOnClickListener(listener);
    }

    private class CommentClickListener extends OnUnDoubleClickListener {
        @Override
        public void onUnDoubleClick(View v) {
            if(v.getId() == R.id.inner_view){
                // Cards without a jump URL ignore taps entirely, so no click event is recorded for
                // them.
                if(!TextUtils.isEmpty(mSystemEntity.getJumpUrl())) {
                    BuryUtil.click4("click_05_119_001", getBuryMessageEvent("3", mItemMsgEntity.getMsgId(), "4", "", ""));
                    // Requires the row's context to be an Activity, or the cast throws.
                    StartPath.start((Activity) context, mSystemEntity.getJumpUrl());
                }
            }
        }
    }

}
