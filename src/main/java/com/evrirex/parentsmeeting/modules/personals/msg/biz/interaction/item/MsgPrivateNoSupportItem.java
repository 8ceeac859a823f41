/*
 * Shows a fallback notice for template 11 rows. After the base convert picks the side container,
 * the notice text view in it gets a side-dependent colour and either the entity's own tip or a
 * built-in message.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.ui.adapter.ViewHolder;

//private
public class MsgPrivateNoSupportItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_private_mix_no_supprt;
    }

    @Override
    public boolean isShowView(MsgItemEntity msgItemEntity, int position) {
        int templateId = msgItemEntity.getTemplateId();
        return templateId == 11;
    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity msgItemEntity, int position) {
        super.convert(holder, msgItemEntity, position);
        if (innerView != null) {
            TextView textView = innerView.findViewById(R.id.tv_msg_no_support_text);
            // Handlers are cleared so that none from an earlier bind of this reused view remains
            // on the notice.
            textView.setOnLongClickListener(null);
            textView.setOnClickListener(null);
            // Side 1 sits on the white left bubble and gets dark text. Any other side sits on the
            // red gradient the base gives template 11 on the right, so the text is white.
            if (mMsgFrom == 1) {
                textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.COLOR_333333));
            } else {
                textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.COLOR_FFFFFF));
            }
            // A null or empty tip falls back to the fixed notice text.
            if (!TextUtils.isEmpty(msgItemEntity.getUnKnowTips())) {
                textView.setText(msgItemEntity.getUnKnowTips());
            } else {
                textView.setText("当前版本不支持查看私信消息，请更新后查看。");
            }
        }
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }
}
