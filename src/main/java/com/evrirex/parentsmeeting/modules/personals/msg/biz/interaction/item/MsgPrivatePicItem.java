/*
 * Binds template 5 picture rows that are not withdrawn. The base convert picks the side container
 * and gives it no background for pictures. A private-item processor then fills it with the image
 * entity, sender side, source, upload provider and user-action listener.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionPrivateItemProcessor;
import com.evrirex.parentsmeeting.modules.personals.utils.MsgUploadBusiness;
import com.evrirex.ui.adapter.ViewHolder;

public class MsgPrivatePicItem extends MsgCardItem {

    /**
     * Upload helper handed to every processor. It stays null unless setPicProvider was called
     * before binding.
     */
    private MsgUploadBusiness mMsgUploadBusiness;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_private_mix_pic;
    }

    @Override
    public boolean isShowView(MsgItemEntity msgItemEntity, int position) {
        int templateId = msgItemEntity.getTemplateId();
        return templateId == 5 && !msgItemEntity.isWithdraw();
    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity msgItemEntity, int position) {
        super.convert(holder, msgItemEntity, position);
        if (innerView != null) {
            // If a picture row has no image entity, this bind leaves its container unfilled.
            if (msgItemEntity.getImageEntity() != null) {
                InteractionPrivateItemProcessor processor = new InteractionPrivateItemProcessor(innerView, holder.itemView.getContext(), msgItemEntity);
                processor.setSource(msgItemEntity.getSource());
                processor.setMsgDirect(mMsgFrom);
                processor.setPicProvider(mMsgUploadBusiness);
                processor.setOnMsgUserHandleListener(onMsgUserHandleListener);
                processor.processData();
            }
        }
    }

    /**
     * Call this before rows are bound; rows bound earlier used the previous provider.
     */
    public void setPicProvider(MsgUploadBusiness msgUploadBusiness) {
        this.mMsgUploadBusiness = msgUploadBusiness;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }
}
