/*
 * Binds like-notification rows, matched by template 7, over the whole item view rather than a side
 * bubble. Unlike the other rows it does not call the base convert, so mMsgFrom, innerView and the
 * base time and touch handling are not updated. It fills the avatar, processor content, time, user
 * name and level badge itself, and only when the entity carries a comment message.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgUserInfo;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionMsgItemProcessor;
import com.evrirex.ui.adapter.ViewHolder;

public class MsgInteractionLikeItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_interaction_like;
    }

    @Override
    public boolean isShowView(MsgItemEntity msgItemEntity, int position) {
        int templateId = msgItemEntity.getTemplateId();
        return templateId == 7;
    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity msgItemEntity, int position) {
        if (msgItemEntity.getCommentMsg() != null) {
            // The cast requires cl_like to be a direct child of the RecyclerView. The first row
            // gets a 12dp top margin and every other row gets 0: position 0 is pushed down,
            // position 5 sits flush.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.getView(R.id.cl_like).getLayoutParams();
            if (position == 0) {
                layoutParams.topMargin = XesDensityUtils.dp2px(12);
            } else {
                layoutParams.topMargin = XesDensityUtils.dp2px(0);
            }
            initCommentUserHeader(holder, msgItemEntity);
            // The processor gets the whole convert view, because this layout has no left or right
            // inner container.
            InteractionMsgItemProcessor processor = new InteractionMsgItemProcessor(holder.getConvertView(), holder.itemView.getContext(), msgItemEntity);
            processor.setSource(msgItemEntity.getSource());
            processor.processData();
            holder.setText(R.id.tv_msg_interaction_time, msgItemEntity.getTime());
            MsgUserInfo fromUserInfo = msgItemEntity.getFromUserInfo();
            if (fromUserInfo != null) {
                holder.setText(R.id.tv_msg_interaction_user_name, fromUserInfo.getUsername());
                //拿到用户头像蒙层图标展示
                if (TextUtils.isEmpty(fromUserInfo.getLevelIcon())) {
                    holder.setVisible(R.id.iv_msg_interaction_level, false);
                } else {
                    holder.setVisible(R.id.iv_msg_interaction_level, true);
                    ImageLoader.with(holder.itemView.getContext()).load(fromUserInfo.getLevelIcon()).into((ImageView) holder.getView(R.id.iv_msg_interaction_level));
                }
            } else {
                holder.setText(R.id.tv_msg_interaction_user_name, "");
                holder.setVisible(R.id.iv_msg_interaction_level, false);
            }
        }

    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }
}
