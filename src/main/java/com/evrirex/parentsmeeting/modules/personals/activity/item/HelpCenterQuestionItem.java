/*
 * Fills one help-center question row by writing the entity's name into its text view.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.item;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.HelpCenterItemEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

/**
 * 帮助中心问题列表item
 */
public class HelpCenterQuestionItem implements RItemViewInterface<HelpCenterItemEntity> {
    public HelpCenterQuestionItem() {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_help_center_question;
    }

    @Override
    public void initView(ViewHolder holder, int position) {
    }

    @Override
    public void convert(ViewHolder holder, HelpCenterItemEntity t, int position) {
        // The name goes straight into the view, so an empty name gives an empty row.
        holder.setText(R.id.tv_item_help_center_question_text,t.getName());
    }

    @Override
    public boolean isShowView(HelpCenterItemEntity t, int position) {
        // Returns true for every entity and position, so this row type matches all of them.
        return true;
    }
}
