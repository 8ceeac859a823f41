/*
 * Binds a DialogItemWithIconEntity to a row that has an icon, a label and a description on the
 * right. initViews finds the three views once, and updateViews writes the text, color, icon and
 * enabled look on every bind.
 */
package com.evrirex.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.component.R;
import com.evrirex.ui.entity.DialogItemWithIconEntity;

/**
 * 课节列表对话框Item
 *
 *
 */
public class ChooseDialogListItemIconAndRightText implements AdapterItemInterface<DialogItemWithIconEntity> {
    /**弹框文字*/
    private TextView tvChoose;
    /** 右侧文字*/
    private TextView tvRightDesc;
    /** 根布局*/
    private View rootView;

    @Override
    public int getLayoutResId() {
        return R.layout.item_dialog_choose_list_icon_right_text;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initViews(View root) {
        tvChoose = root.findViewById(R.id.tv_dialog_choose_item);
        rootView = root.findViewById(R.id.ll_root_view);
        tvRightDesc = root.findViewById(R.id.tv_dialog_desc);
    }

    @Override
    public void updateViews(DialogItemWithIconEntity item, int position, Object object) {
        tvChoose.setText(item.getText());
        tvRightDesc.setText(item.getUnChangeReason());
        // A text color of 0 keeps the color from the layout.
        if (item.getTextColor() != 0) {
            tvChoose.setTextColor(item.getTextColor());
        }
        // The icon goes left of the label, and a resource id of 0 shows no icon. The padding of 24
        // is in pixels.
        tvChoose.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
        tvChoose.setCompoundDrawablePadding(24);
        /** 设置不可用状态*/
        tvChoose.setAlpha(item.isEnable() ? 1f : 0.4f);
        // Disabled items show their label at 0.4 alpha, and rootView's enabled flag follows
        // isEnable.
        rootView.setEnabled(item.isEnable());
        rootView.setClickable(!item.isEnable());
    }

}
