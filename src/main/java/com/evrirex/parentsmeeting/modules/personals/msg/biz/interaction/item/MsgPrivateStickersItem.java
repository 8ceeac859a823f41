/*
 * Binds template 3 sticker rows; withdrawn ones are not matched here. After the base convert
 * chooses the side container, which gets no background for stickers, a private-item processor
 * fills it. The processor gets the sticker entity, sender side, source and user-action listener.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionPrivateItemProcessor;
import com.evrirex.ui.adapter.ViewHolder;

public class MsgPrivateStickersItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_private_mix_sticker;
    }

    @Override
    public boolean isShowView(MsgItemEntity msgItemEntity, int position) {
        int templateId = msgItemEntity.getTemplateId();
        return templateId == 3 && !msgItemEntity.isWithdraw();
    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity msgItemEntity, int position) {
        super.convert(holder, msgItemEntity, position);
        if (innerView != null) {
            // Skipped when innerView is null or the sticker entity is missing, so such a row keeps
            // only what the base class bound.
            if (msgItemEntity.getStickEntity() != null) {
                InteractionPrivateItemProcessor processor = new InteractionPrivateItemProcessor(innerView, holder.itemView.getContext(), msgItemEntity);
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
