/*
 * Renders a settings row with a label, an auto-sized description and an on/off switch image for
 * entities whose item type is 8. The base convert makes the whole row report taps. The switch icon
 * has its own LoginUnDoubleClickListener, which drops repeats within 800 ms. Both paths reach the
 * same OnItemActionClickListener with the same position and entity, so the receiver cannot tell
 * from the arguments which one was tapped.
 */
package com.evrirex.parentsmeeting.modules.personals.settings.item;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.settings.entity.ItemLeftTextDescSwitchEntity;
import com.evrirex.parentsmeeting.modules.personals.utils.LoginUnDoubleClickListener;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.Objects;

/**
 * 左文字右描述开关
 */
public class RSettingLeftTextDescSwitchItem extends RSettingsItem<ItemLeftTextDescSwitchEntity> {
    /**
     * Label from the previous convert call on this instance; it is used only to skip repeated show
     * bury events.
     */
    private String title;

    @Override
    public int getItemLayoutId() {
        return R.layout.item_setting_left_text_desc_switch;
    }

    @Override
    public void convert(ViewHolder holder, ItemLeftTextDescSwitchEntity itemEntity, int position) {
        super.convert(holder, itemEntity, position);
        TextView name = holder.getView(R.id.tv_setting_desc);
        // Uniform autosizing shrinks the description from 15 dp down to 10 dp in 1 dp steps, so
        // long text fits the view.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(name, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat
                .setAutoSizeTextTypeUniformWithConfiguration(name, 10, 15, 1, TypedValue.COMPLEX_UNIT_DIP);
        holder.setText(R.id.tv_setting_left_text, itemEntity.getLeftText());
        holder.setText(R.id.tv_setting_desc, itemEntity.getDesc());
        // The switch image only mirrors isSwStatus; tapping it does not change the entity, and the
        // listener must update it and rebind.
        holder.setImageResource(R.id.iv_setting_right_sw,
                itemEntity.isSwStatus() ? R.drawable.ic_button_setting_on : R.drawable.ic_button_setting_off);
        holder.setOnClickListener(R.id.iv_setting_right_sw, new LoginUnDoubleClickListener() {
            @Override
            public void onUnDoubleLoginClick(View v) {
                if (onItemActionClickListener != null) {
                    onItemActionClickListener.onItemActionClick(position, itemEntity);
                }
            }
        });

        // Objects.equals accepts null, so the first bind with a non-null label reports. Rebinding
        // the same row sends nothing. Two rows of this type bound one after the other are each
        // reported every time.
        if (!Objects.equals(title, itemEntity.getLeftText())) {
            if (!TextUtils.isEmpty(itemEntity.getBuryShowId())) {
                BuryUtil.show4(itemEntity.getBuryShowId(), itemEntity.getBuryShowParams());
            }
        }
        // The label is updated even when no show id exists, so the next comparison always uses the
        // most recently bound row.
        title = itemEntity.getLeftText();
    }

    @Override
    protected int getShowItemType() {
        return 8;
    }
}
