/*
 * Renders a plain name row of the English-name picker, with an optional index letter beside it,
 * and sends taps on the name to EnglishNameListener. It handles only entities whose view type is
 * 0. convert fills the name and leaves the index label and click wiring to setData, using views
 * stored by the preceding initView call for the same holder.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.EngLishNameEntity;
import com.evrirex.parentsmeeting.modules.personals.utils.EnglishNameListener;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class SettingEnglishNameItem implements RItemViewInterface<EngLishNameEntity> {

    private Context mContext;
    EnglishNameListener englishNameListener;

    public SettingEnglishNameItem(Context context, EnglishNameListener englishNameListener) {
        this.mContext = context;
        this.englishNameListener = englishNameListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_personals_setting_english_name;
    }

    @Override
    public boolean isShowView(EngLishNameEntity engLishNameEntity, int position) {
        return engLishNameEntity.getViewType() == 0;
    }

    TextView tvName;
    TextView tvIndex;

    @Override
    public void initView(ViewHolder holder, int position) {
        tvName = holder.getView(R.id.tv_personals_setting_english_name);
        tvIndex = holder.getView(R.id.tv_personals_setting_english_name_index);
    }

    @Override
    public void convert(ViewHolder holder, EngLishNameEntity engLishNameEntity, int position) {
        tvName.setText(engLishNameEntity.getName());
        setData(engLishNameEntity, position);
    }

    private void setData(EngLishNameEntity engLishNameEntity, int position) {
        // An empty or null index hides the label with INVISIBLE instead of GONE, so the label
        // keeps its width and names stay lined up with rows that do show a letter.
        if (TextUtils.isEmpty(engLishNameEntity.getWordIndex())) {
            tvIndex.setVisibility(View.INVISIBLE);
        } else {
            tvIndex.setVisibility(View.VISIBLE);
            tvIndex.setText(engLishNameEntity.getWordIndex());
        }
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is 3 here; the listener also gets the position captured when
                // this row was bound, not the row's current position.
                englishNameListener.select(3, position, engLishNameEntity.getName(), engLishNameEntity.getAudioPath());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
