/*
 * Binds a separator row that always shows the same fixed label. The position and entity are
 * ignored, so a null entity is accepted.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;

public class MineServiceRecommendDerItem extends AbsMineViewHolder<MineV2ItemEntity> {

    public TextView textView;

    public MineServiceRecommendDerItem(View itemView, Context mContext) {
        super(itemView, mContext);
    }

    @Override
    public void initViews(View itemView) {
        textView = itemView.findViewById(R.id.mine_service_recommend_der_item_text);
    }

    @Override
    public void onBindData(int position,MineV2ItemEntity entity) {
        // The text is independent of the bound data, so every row of this type looks identical.
        textView.setText("----服务推荐----");
    }
}
