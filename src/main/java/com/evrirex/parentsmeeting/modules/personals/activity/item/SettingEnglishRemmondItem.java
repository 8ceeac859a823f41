/*
 * Renders the recommendation row of the English-name picker, which shows up to three suggested
 * names from the entity's recommendation list and reports a tapped name to EnglishNameListener. It
 * handles only entities whose view type is 1. convert first wires the three click handlers through
 * setData and then fills the slots. Both steps use views stored by the preceding initView call for
 * the same holder.
 */
package com.evrirex.parentsmeeting.modules.personals.activity.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.entity.EngLishNameEntity;
import com.evrirex.parentsmeeting.modules.personals.utils.EnglishNameListener;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class SettingEnglishRemmondItem implements RItemViewInterface<EngLishNameEntity> {

    private Context mContext;
    EnglishNameListener englishNameListener;

    public SettingEnglishRemmondItem(Context context, EnglishNameListener englishNameListener) {
        this.mContext = context;
        this.englishNameListener = englishNameListener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_personals_setting_english_name_recommand;
    }

    /**
     * Pairs with SettingEnglishNameItem, which takes view type 0, so an entity of type 0 or 1
     * matches exactly one of the two.
     */
    @Override
    public boolean isShowView(EngLishNameEntity engLishNameEntity, int position) {
        return engLishNameEntity.getViewType() == 1;
    }

    /**
     * Three fixed slots in list order: tvName1 shows index 0, tvName2 index 1 and tvName3 index 2.
     */
    TextView tvName1;
    TextView tvName2;
    TextView tvName3;

    @Override
    public void initView(ViewHolder holder, int position) {
        tvName1 = holder.getView(R.id.tv_setting_english_name_1);
        tvName2 = holder.getView(R.id.tv_setting_english_name_2);
        tvName3 = holder.getView(R.id.tv_setting_english_name_3);
    }

    @Override
    public void convert(ViewHolder holder, EngLishNameEntity engLishNameEntity, int position) {
        setData(engLishNameEntity, position);
        // Each slot shows a name only if the list has that many; other slots are emptied, so a
        // short list neither throws nor keeps old names.
        if (engLishNameEntity.getListRecommendName().size() > 0) {
            tvName1.setText(engLishNameEntity.getListRecommendName().get(0).getName());
        } else {
            tvName1.setText("");
        }
        if (engLishNameEntity.getListRecommendName().size() > 1) {
            tvName2.setText(engLishNameEntity.getListRecommendName().get(1).getName());
        } else {
            tvName2.setText("");
        }
        if (engLishNameEntity.getListRecommendName().size() > 2) {
            tvName3.setText(engLishNameEntity.getListRecommendName().get(2).getName());
        } else {
            tvName3.setText("");
        }
    }

    /**
     * Each handler keeps this entity and position and checks the list size again when tapped. A
     * slot with no name sends nothing to the listener, but the analytics helper still records the
     * tap.
     */
    private void setData(EngLishNameEntity engLishNameEntity, int position) {
        tvName1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (engLishNameEntity.getListRecommendName().size() > 0) {
                    // All three slots pass 1 as the first argument and the entity's single audio
                    // path. Only the name differs, taken from index 0, 1 or 2 of the list.
                    englishNameListener.select(1, position, engLishNameEntity.getListRecommendName().get(0).getName(), engLishNameEntity.getAudioPath());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvName2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (engLishNameEntity.getListRecommendName().size() > 1) {
                    englishNameListener.select(1, position, engLishNameEntity.getListRecommendName().get(1).getName(), engLishNameEntity.getAudioPath());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvName3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (engLishNameEntity.getListRecommendName().size() > 2) {
                    englishNameListener.select(1, position, engLishNameEntity.getListRecommendName().get(2).getName(), engLishNameEntity.getAudioPath());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
