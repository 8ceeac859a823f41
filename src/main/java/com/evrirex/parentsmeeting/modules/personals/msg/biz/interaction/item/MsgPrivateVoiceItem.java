/*
 * Binds template-2 voice messages that are not withdrawn. It follows the same path as the video
 * item: the base card binds, then an InteractionPrivateItemProcessor runs over innerView. No
 * upload helper is given to the processor here.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionPrivateItemProcessor;
import com.evrirex.ui.adapter.ViewHolder;

public class MsgPrivateVoiceItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_private_mix_voice;
    }


    @Override
    public boolean isShowView(MsgItemEntity entity, int position) {
        // A withdrawn template-2 entity is left to MsgPrivateWithdrawItem.
        return entity.getTemplateId() == 2 && !entity.isWithdraw();
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity data, int position) {
        super.convert(holder, data, position);
        // Both innerView and the voice payload must be present. If either is null, only the base
        // binding is shown.
        if (innerView != null && data.getVoiceEntity() != null) {
            InteractionPrivateItemProcessor itemProcessor = new InteractionPrivateItemProcessor(innerView, holder.itemView.getContext(), data);
            itemProcessor.setSource(data.getSource());
            itemProcessor.setMsgDirect(mMsgFrom);
            itemProcessor.setOnMsgUserHandleListener(onMsgUserHandleListener);
            itemProcessor.processData();
        }
    }
}
