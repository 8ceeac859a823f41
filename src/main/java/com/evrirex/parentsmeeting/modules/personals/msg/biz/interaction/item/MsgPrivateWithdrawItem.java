/*
 * Binds every withdrawn message, whatever its template. After the base card binding, it runs
 * InteractionPrivateItemProcessor over the row's whole convert view.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import android.view.ViewGroup;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionPrivateItemProcessor;
import com.evrirex.ui.adapter.ViewHolder;

public class MsgPrivateWithdrawItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_private_withdraw;
    }

    @Override
    public boolean isShowView(MsgItemEntity entity, int position) {
        // The video, voice and voice card items each add !isWithdraw, so for their templates only
        // this item accepts a withdrawn entity.
        return entity.isWithdraw();
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity data, int position) {
        super.convert(holder, data, position);
        // There is no payload check, so a processor runs for every withdrawn row. The cast needs
        // the convert view to be a ViewGroup.
        InteractionPrivateItemProcessor itemProcessor = new InteractionPrivateItemProcessor((ViewGroup) holder.getConvertView(), holder.itemView.getContext(), data);
        itemProcessor.setSource(data.getSource());
        itemProcessor.setMsgDirect(mMsgFrom);
        itemProcessor.setOnMsgUserHandleListener(onMsgUserHandleListener);
        itemProcessor.processData();
    }
}
