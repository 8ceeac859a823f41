/*
 * Renders one index cell of an English-name picker and reports taps to a shared
 * EnglishNameListener. initView stores the holder's two views in fields, and convert then styles
 * the label by selection state and wires the click, so convert must follow initView for the same
 * holder. Every entity is accepted, whatever its view type.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.EngLishNameEntity;
import com.evrirex.parentsmeeting.modules.personals.utils.EnglishNameListener;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class SettingEnglishNameIndexItem implements RItemViewInterface<EngLishNameEntity> {

    private Context mContext;
    EnglishNameListener englishNameListener;

    public SettingEnglishNameIndexItem(Context context, EnglishNameListener englishNameListener) {
        this.mContext = context;
        this.englishNameListener = englishNameListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_personals_setting_english_name_index;
    }

    @Override
    public boolean isShowView(EngLishNameEntity engLishNameEntity, int position) {
        return true;
    }

    TextView tvIndex;
    LinearLayout llIndex;

    @Override
    public void initView(ViewHolder holder, int position) {
        tvIndex = holder.getView(R.id.tv_setting_english_name_index);
        llIndex = holder.getView(R.id.ll_setting_english_name_index);
    }

    @Override
    public void convert(ViewHolder holder, EngLishNameEntity engLishNameEntity, int position) {
        tvIndex.setText(engLishNameEntity.getWordIndex());
        // A selected cell gets one of two looks. The single fixed label compared below gets no
        // background and only a new text color, while any other index gets the selected background
        // drawable and its own text color. Unselected cells reset both, so a recycled view never
        // keeps an old highlight.
        if (engLishNameEntity.isSelect()) {
            if ("推荐".equals(engLishNameEntity.getWordIndex())) {
                tvIndex.setBackground(null);
                tvIndex.setTextColor(mContext.getResources().getColor(R.color.COLOR_FF5E50));
            } else {
                tvIndex.setBackgroundResource(R.drawable.bg_personals_setting_english_index_select);
                tvIndex.setTextColor(mContext.getResources().getColor(R.color.COLOR_FFFFFF));
            }
        } else {
            tvIndex.setBackground(null);
            tvIndex.setTextColor(mContext.getResources().getColor(R.color.COLOR_212832));
        }
        llIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 2 as the first argument, unlike the other item classes here, together
                // with the position captured at bind time and the entity's name and audio path.
                englishNameListener.select(2, position, engLishNameEntity.getName(), engLishNameEntity.getAudioPath());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
