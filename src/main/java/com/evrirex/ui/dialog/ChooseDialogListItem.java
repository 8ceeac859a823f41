/*
 * Binds a plain string option to one row: initViews finds the row's text view, and updateViews
 * writes the string into it along with an optional color. ChooseListAlertDialog creates it with
 * the dialog's current text color.
 */
package com.evrirex.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.component.R;

/**
 * 课节列表对话框Item
 *
 *
 */
public class ChooseDialogListItem implements AdapterItemInterface<String> {
    /**弹框文字*/
    private TextView tvChoose;

    private int textColor;

    public ChooseDialogListItem(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_dialog_choose_list;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initViews(View root) {
        tvChoose = root.findViewById(R.id.tv_dialog_choose_item);
    }
    @Override
    public void updateViews(String item, int position, Object object) {
        tvChoose.setText(item);
        // Zero means no color was set, so the text keeps the layout's own color.
        if (textColor != 0) {
            tvChoose.setTextColor(textColor);
        }
    }

}
