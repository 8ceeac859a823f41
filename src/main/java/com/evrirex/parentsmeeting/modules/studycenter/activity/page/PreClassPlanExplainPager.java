/*
 * Renders an introduction entity as a page: each text line becomes a grey 16dp TextView stacked in
 * a LinearLayout, and each image URL becomes an ImageView placed in a two-column GridLayout.
 * initView inflates the layout and keeps references to both containers, and initData fills them
 * from mEntity. So initView has to have run before initData.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity.page;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.common.base.BasePager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.entity.PreClassPlanEntity;

public class PreClassPlanExplainPager extends BasePager<PreClassPlanEntity.IntroduceBean> {

    private LinearLayout llText;
    private GridLayout glImage;

    public PreClassPlanExplainPager(Context context, PreClassPlanEntity.IntroduceBean entity) {
        super(context, entity, true);
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.pager_pre_class_plan_explain, null);
        llText = (LinearLayout) view.findViewById(R.id.ll_pre_class_plan_explain_text);
        glImage = (GridLayout) view.findViewById(R.id.gl_pre_class_plan_explain_image);
        return view;
    }

    @Override
    public void initData() {
        // Both containers are emptied first, so calling initData again rebuilds the page instead
        // of appending a second copy of every text line and image.
        llText.removeAllViews();
        glImage.removeAllViews();

        for (String s : mEntity.getText()) {
            TextView textView = new TextView(mContext);
            textView.setText(s);
            textView.setTextColor(0xff666666);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            llText.addView(textView);
        }

        for (int i = 0; i < mEntity.getImageUrl().size(); i++) {
            String url = mEntity.getImageUrl().get(i);
            ImageView imageView = new ImageView(mContext);
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            ImageLoader.with(mContext).load(url).into(imageView);
            // Even positions go to column 0 with a 5dp right margin, and odd positions go to
            // column 1 with a 5dp left margin, giving a 10dp gap between columns; for example
            // images 0 and 1 share a row, then 2 and 3. The 12dp top margin spaces the rows.
            int index = i % 2;
            if (index == 0) {
                layoutParams.setMargins(0, XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(5), 0);
            } else {
                layoutParams.setMargins(XesDensityUtils.dp2px(5), XesDensityUtils.dp2px(12), 0, 0);
            }
            // two columns with equal weight
            layoutParams.columnSpec = GridLayout.spec(index, 1.0f);
            glImage.addView(imageView, layoutParams);
        }
    }


}
