/*
 * Binds template-9 system card messages. It shows the time header and a white rounded background
 * on the inner view, then lets SystemMsgItemProcessor fill the row from the holder and the entity.
 * Like the interaction mix item, it skips super.convert.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.SystemMsgItemProcessor;
import com.evrirex.ui.adapter.ViewHolder;

public class MsgSystemMixItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_system_mix;
    }

    @Override
    public boolean isShowView(MsgItemEntity entity, int position) {
        return entity.getTemplateId() == 9;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity data, int position) {
        View view = holder.getView(R.id.inner_view);
        // Needs the inner view and a card payload; otherwise the row is left unchanged.
        if (view != null && data.getCardMsg() != null) {
            // This method sets only the time view's visibility and padding, not its text.
            TextView tvTime = holder.getView(R.id.tv_msg_interaction_time);
            holder.setVisible(R.id.tv_msg_interaction_time, !TextUtils.isEmpty(data.getTime()));
            // Top padding of 20dp appears only at adapter position 0; bottom padding of 20dp is
            // applied always.
            tvTime.setPadding(0, holder.getAdapterPosition() == 0 ? XesDensityUtils.dp2px(20) : 0, 0, XesDensityUtils.dp2px(20));
            view.setBackgroundResource(R.drawable.shape_corners_8dp_ffffff);
            // Unlike the other processors here, this one receives the holder itself rather than a
            // view and a context.
            SystemMsgItemProcessor itemProcessor = new SystemMsgItemProcessor(holder, data);
            itemProcessor.setSource(data.getSource());
            itemProcessor.processData();
        }
    }
}
