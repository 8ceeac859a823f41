/*
 * Binds template-10 interaction notices as a white rounded card with a time header, then hands the
 * inner view to InteractionMsgItemProcessor. It does not call super.convert, so none of the base
 * card binding runs for these rows.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.InteractionMsgItemProcessor;
import com.evrirex.ui.adapter.ViewHolder;

public class MsgSystemInteractionMixItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_system_interaction_mix;
    }

    @Override
    public boolean isShowView(MsgItemEntity entity, int position) {
        return entity.getTemplateId() == 10;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity data, int position) {
        View view = holder.getView(R.id.inner_view);
        // Needs both the inner view and the comment payload. Without them, nothing in the row is
        // touched.
        if (view != null && data.getCommentMsg() != null) {
            TextView tvTime = holder.getView(R.id.tv_msg_interaction_time);
            tvTime.setText(data.getTime());
            // Only adapter position 0 gets 20dp of top padding, and every row gets 20dp at the
            // bottom. For example, position 0 gives (0, dp2px(20), 0, dp2px(20)) and position 3
            // gives (0, 0, 0, dp2px(20)).
            tvTime.setPadding(0, holder.getAdapterPosition() == 0 ? XesDensityUtils.dp2px(20) : 0, 0, XesDensityUtils.dp2px(20));
            view.setBackgroundResource(R.drawable.shape_corners_8dp_ffffff);
            // The time is hidden when it is null or empty, though its text and padding were
            // already set above.
            holder.setVisible(R.id.tv_msg_interaction_time, !TextUtils.isEmpty(data.getTime()));
            // Only the source is passed, with no message direction or user listener as the private
            // items set.
            InteractionMsgItemProcessor itemProcessor = new InteractionMsgItemProcessor(view, holder.itemView.getContext(), data);
            itemProcessor.setSource(data.getSource());
            itemProcessor.processData();
        }
    }
}
