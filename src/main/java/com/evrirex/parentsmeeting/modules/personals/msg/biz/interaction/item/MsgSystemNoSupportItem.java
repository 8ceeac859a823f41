/*
 * Acts as the fallback for templates outside the supported set. It shows the time header and
 * either the entity's unknown-message tip or a fixed upgrade prompt inside a white rounded card.
 * It uses no processor and does not call super.convert.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 新的不支持的消息。
 */
public class MsgSystemNoSupportItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_system_no_support;
    }

    @Override
    public boolean isShowView(MsgItemEntity entity, int position) {
        // Matches templates above 16, below 1, or exactly 12. For example, 0, 12 and 17 land here,
        // while 1 to 11 and 13 to 16 do not. Withdrawal is not checked.
        return entity.getTemplateId() > 16 || entity.getTemplateId() < 1 || entity.getTemplateId() == 12 ;
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity data, int position) {
        View view = holder.getView(R.id.inner_view);
        // Only the inner view is required, since the content comes from the tip or the constant
        // below.
        if (view != null) {
            TextView tvTime = holder.getView(R.id.tv_msg_interaction_time);
            holder.setVisible(R.id.tv_msg_interaction_time, !TextUtils.isEmpty(data.getTime()));
            tvTime.setText(data.getTime());
            // Top padding of 20dp is applied only at adapter position 0, and bottom padding of
            // 20dp always.
            tvTime.setPadding(0, holder.getAdapterPosition() == 0 ? XesDensityUtils.dp2px(20) : 0, 0, XesDensityUtils.dp2px(20));
            view.setBackgroundResource(R.drawable.shape_corners_8dp_ffffff);
            // A null or empty tip falls back to the built-in Chinese text, which asks the user to
            // upgrade the app to view the message.
            if (TextUtils.isEmpty(data.getUnKnowTips())) {
                holder.setText(R.id.tv_msg_system_content, "当前APP版本过低，请升级到最新版本后查看。");
            } else {
                holder.setText(R.id.tv_msg_system_content, data.getUnKnowTips());
            }
        }
    }
}
