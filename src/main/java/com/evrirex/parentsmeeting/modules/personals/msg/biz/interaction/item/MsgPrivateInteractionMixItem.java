/*
 * Binds template 8 rows that carry a comment message, the same way as the class rows but with the
 * mix layout. isShowView requires both conditions, so convert does not recheck the comment. On the
 * right side the base gives this template the white rounded shape, and an interaction processor
 * then fills innerView.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionMsgItemProcessor;
import com.evrirex.ui.adapter.ViewHolder;

//private
public class MsgPrivateInteractionMixItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_interaction_mix;
    }

    @Override
    public boolean isShowView(MsgItemEntity msgItemEntity, int position) {
        int templateId = msgItemEntity.getTemplateId();
        return msgItemEntity.getCommentMsg() != null && templateId == 8;
    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity msgItemEntity, int position) {
        super.convert(holder, msgItemEntity, position);
        // Skipped for special messages or a side other than 1 or 2, where innerView stays null.
        if (innerView != null) {
            InteractionMsgItemProcessor processor = new InteractionMsgItemProcessor(innerView, holder.itemView.getContext(), msgItemEntity);
            processor.setSource(msgItemEntity.getSource());
            processor.processData();
        }
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }
}
