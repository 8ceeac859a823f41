/*
 * Binds template 13 rows holding a quoted message. The base convert runs first to pick the side
 * container, then a quote processor fills innerView with the entity and source. Template 13 is not
 * among the base's white templates, so a right-side quote bubble gets the red gradient.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.MsgQuoteItemProcessor;
import com.evrirex.ui.adapter.ViewHolder;

//private
public class MsgPrivateInteractionQuoteItem extends MsgCardItem {
    @Override
    public int getItemLayoutId() {
        return R.layout.item_msg_interaction_quote;
    }

    @Override
    public boolean isShowView(MsgItemEntity msgItemEntity, int position) {
        int templateId = msgItemEntity.getTemplateId();
        return templateId == 13;
    }

    @Override
    public void convert(ViewHolder holder, MsgItemEntity msgItemEntity, int position) {
        super.convert(holder, msgItemEntity, position);
        if (innerView != null) {
            // The quote entity is checked here rather than in isShowView. A template 13 row
            // without one still uses this layout, but this bind leaves its bubble unfilled.
            if(msgItemEntity.getQuoteEntity()!=null) {
                MsgQuoteItemProcessor processor = new MsgQuoteItemProcessor(innerView,holder.itemView.getContext(), msgItemEntity);
                processor.setSource(msgItemEntity.getSource());
                processor.processData();
            }
        }
    }

    @Override
    public void initView(ViewHolder holder, int position) {

    }
}
