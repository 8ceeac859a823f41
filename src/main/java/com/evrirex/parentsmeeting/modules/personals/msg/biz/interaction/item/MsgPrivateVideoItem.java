/*
 * Renders template-14 private video messages that are not withdrawn. The base card binds first,
 * then an InteractionPrivateItemProcessor is given innerView, the context and the entity. The
 * upload helper injected through setPicProvider is forwarded to that processor on every bind, so
 * it must be set before rows are bound.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionPrivateItemProcessor;
import com.evrirex.parentsmeeting.modules.personals.utils.MsgUploadBusiness;
import com.evrirex.ui.adapter.ViewHolder;

public class MsgPrivateVideoItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_private_mix_video;
    }

    private MsgUploadBusiness mMsgUploadBusiness;

    @Override
    public boolean isShowView(MsgItemEntity entity, int position) {
        // Withdrawn template-14 entities fail this test and are left to MsgPrivateWithdrawItem,
        // which matches on isWithdraw alone.
        return entity.getTemplateId() == 14 && !entity.isWithdraw();
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity data, int position) {
        // super.convert runs before the check below reads innerView, which this class never
        // assigns itself.
        super.convert(holder, data, position);
        // With no inner view or no video payload, the row shows only what the base class bound.
        if (innerView != null && data.getVideoEntity() != null) {
            // A new processor is built on every bind and is not kept on the holder.
            InteractionPrivateItemProcessor itemProcessor = new InteractionPrivateItemProcessor(innerView, holder.itemView.getContext(), data);
            itemProcessor.setSource(data.getSource());
            itemProcessor.setMsgDirect(mMsgFrom);
            itemProcessor.setPicProvider(mMsgUploadBusiness);
            itemProcessor.setOnMsgUserHandleListener(onMsgUserHandleListener);
            itemProcessor.processData();
        }
    }

    public void setPicProvider(MsgUploadBusiness msgUploadBusiness) {
        this.mMsgUploadBusiness = msgUploadBusiness;
    }
}
