/*
 * Binds template-15 voice card messages that are not withdrawn. Unlike the plain voice and video
 * items, it runs InteractionPrivateItemProcessor over the row's whole convert view, cast to
 * ViewGroup, rather than innerView. It needs only a voice card payload. The upload helper from
 * setPicProvider is forwarded to the processor on each bind.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import android.view.ViewGroup;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionPrivateItemProcessor;
import com.evrirex.parentsmeeting.modules.personals.utils.MsgUploadBusiness;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 卡片语音
 */
public class MsgPrivateVoiceCardItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_private_mix_voice_card;
    }

    private MsgUploadBusiness mMsgUploadBusiness;

    @Override
    public boolean isShowView(MsgItemEntity entity, int position) {
        // A withdrawn template-15 entity is rejected here and matched by MsgPrivateWithdrawItem
        // instead.
        return entity.getTemplateId() == 15 && !entity.isWithdraw();
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity data, int position) {
        super.convert(holder, data, position);
        // There is no innerView check because the processor works on the convert view itself.
        if (data.getVoiceCardEntity() != null) {
            // The cast requires getConvertView to return a ViewGroup; any other view type throws
            // ClassCastException.
            InteractionPrivateItemProcessor itemProcessor = new InteractionPrivateItemProcessor((ViewGroup) holder.getConvertView(), holder.itemView.getContext(), data);
            itemProcessor.setSource(data.getSource());
            itemProcessor.setMsgDirect(mMsgFrom);
            // The helper is passed as stored, so it is null if setPicProvider was never called.
            itemProcessor.setPicProvider(mMsgUploadBusiness);
            itemProcessor.setOnMsgUserHandleListener(onMsgUserHandleListener);
            itemProcessor.processData();
        }
    }

    public void setPicProvider(MsgUploadBusiness msgUploadBusiness) {
        this.mMsgUploadBusiness = msgUploadBusiness;
    }
}
