/*
 * Shows one achievement badge as a small ImageView. The constructor fixes its size and spacing,
 * and loadData puts the badge name into the content description and loads the icon through
 * ImageLoader.
 */
package com.evrirex.parentsmeeting.modules.personals.mine.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.AwardEntity;
import com.evrirex.parentsmeeting.modules.personals.utils.DensityUtil;

/**
 * One achievement badge in the user card: the badge icon, 20dp square, 4dp apart from the next.
 */
public class MineAwardView extends ImageView {

    public MineAwardView(Context context) {
        super(context);
        int size = DensityUtil.dp2px(context, 20);
        // LinearLayout params fit only a LinearLayout parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtil.dp2px(context, 4);
        setLayoutParams(params);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void loadData(AwardEntity awardEntity) {
        // A null badge leaves the view as it was, keeping any earlier icon.
        if (awardEntity == null) {
            return;
        }
        setContentDescription(awardEntity.getName());
        ImageLoader.with(getContext()).load(awardEntity.getIcon()).into(this);
    }
}
