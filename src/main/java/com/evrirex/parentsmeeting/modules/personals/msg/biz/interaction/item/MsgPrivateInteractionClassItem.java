/*
 * Binds template 16 rows that carry a comment message. isShowView checks both conditions, so
 * convert does not recheck the comment. After the base class sets up the side layout and
 * innerView, an interaction processor fills that container with the entity and its source.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionMsgItemProcessor;
import com.evrirex.ui.adapter.ViewHolder;

//private
public class MsgPrivateInteractionClassItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_interaction_class;
    }

    @Override
    public boolean isShowView(MsgItemEntity msgItemEntity, int position) {
        int templateId = msgItemEntity.getTemplateId();
        return msgItemEntity.getCommentMsg() != null && templateId == 16;
    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity msgItemEntity, int position) {
        super.convert(holder, msgItemEntity, position);
        // innerView is null for special messages or a side other than 1 or 2. In that case only
        // what the base class bound is shown.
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
