/*
 * Shows a static level-guidance page inside a scroll view, with a back icon that forwards to the
 * activity's back handling. Views are bound in onViewCreated, and data and listeners are set up in
 * onActivityCreated, so initData and initListener always find the views already looked up.
 */
package com.evrirex.parentsmeeting.modules.englishbook.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractEnglishbookFragment;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractIRecyclerAdapter;

public class LevelGuidanceFragment extends AbstractEnglishbookFragment implements AbstractIRecyclerAdapter.OnItemCLickListener, View.OnClickListener {
    private ImageView ivBack;
    private ScrollView scrollView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_level_guidance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListener();
    }

    @Override
    protected void initView(View view) {
        ivBack = (ImageView) view.findViewById(R.id.iv_back_level_guidance_englishbook);
        scrollView = (ScrollView) view.findViewById(R.id.sv_level_guidance_content);
    }

    @Override
    protected void initData() {
        // The one-shot global layout listener removes itself on its first call and then reapplies
        // the scroll view's own layout params, which requests a fresh layout after the first pass;
        // the cast requires the scroll view's parent to be a LinearLayout.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //布局完成后重新设置一次布局参数
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                scrollView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void initBundle() {

    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onItemClick(int itemPosition, View view) {

    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled, and every click is still reported to the analytics
        // tracking helper.
        if (v.getId() == R.id.iv_back_level_guidance_englishbook) {
            getActivity().onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
