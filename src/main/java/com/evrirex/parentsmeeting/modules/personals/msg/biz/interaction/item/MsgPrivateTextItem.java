/*
 * Binds template 1 text rows that are not withdrawn. The base convert picks the side container,
 * white on the left and red gradient on the right. A private-item processor then fills it with the
 * text entity, sender side, source and user-action listener.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionPrivateItemProcessor;
import com.evrirex.ui.adapter.ViewHolder;

public class MsgPrivateTextItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_private_mix_text;
    }

    @Override
    public boolean isShowView(MsgItemEntity msgItemEntity, int position) {
        int templateId = msgItemEntity.getTemplateId();
        return templateId == 1 && !msgItemEntity.isWithdraw();
    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity msgItemEntity, int position) {
        super.convert(holder, msgItemEntity, position);
        if (innerView != null) {
            if (msgItemEntity.getTextEntity() != null) {
                // Unlike the other private rows, this processor also receives the view holder
                // itself, not only the inner container.
                InteractionPrivateItemProcessor processor = new InteractionPrivateItemProcessor(innerView,holder, holder.itemView.getContext(), msgItemEntity);
                processor.setSource(msgItemEntity.getSource());
                processor.setMsgDirect(mMsgFrom);
                processor.setOnMsgUserHandleListener(onMsgUserHandleListener);
                processor.processData();
            }
        }
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }
}
