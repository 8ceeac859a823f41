/*
 * Binds template 4 link rows that are not withdrawn. The base convert picks the side container,
 * which stays white on either side for this template. A private-item processor then fills it with
 * the link entity, sender side, source and user-action listener.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionPrivateItemProcessor;
import com.evrirex.ui.adapter.ViewHolder;

public class MsgPrivateUrlItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_private_mix_url;
    }

    @Override
    public boolean isShowView(MsgItemEntity msgItemEntity, int position) {
        int templateId = msgItemEntity.getTemplateId();
        return templateId == 4 && !msgItemEntity.isWithdraw();
    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity msgItemEntity, int position) {
        super.convert(holder, msgItemEntity, position);
        if (innerView != null) {
            // Nothing is filled when innerView is null or the link entity is missing.
            if (msgItemEntity.getLinkEntity() != null) {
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
