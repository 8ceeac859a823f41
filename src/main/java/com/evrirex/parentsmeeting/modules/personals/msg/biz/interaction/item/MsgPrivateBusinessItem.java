/*
 * Binds template 6 rows. The base class sets up the side layout first, then the chosen bubble
 * container goes to a private-item processor together with the source and sender side. Filling is
 * skipped when innerView is null (a special message or a side other than 1 or 2) or when the
 * entity has no card message.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionPrivateItemProcessor;
import com.evrirex.ui.adapter.ViewHolder;

//private
public class MsgPrivateBusinessItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_private_mix_business;
    }

    @Override
    public boolean isShowView(MsgItemEntity msgItemEntity, int position) {
        int templateId = msgItemEntity.getTemplateId();
        return templateId == 6;
    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity msgItemEntity, int position) {
        super.convert(holder, msgItemEntity, position);
        if (innerView != null) {
            if (msgItemEntity.getCardMsg() != null) {
                // Must come after super.convert, which picks innerView and sets the mMsgFrom value
                // passed below.
                InteractionPrivateItemProcessor processor = new InteractionPrivateItemProcessor(innerView, holder.itemView.getContext(), msgItemEntity);
                processor.setSource(msgItemEntity.getSource());
                processor.setMsgDirect(mMsgFrom);
                processor.processData();
            }
        }
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }
}
