/*
 * Shows a class ranking from a JSON list and other values passed in the fragment arguments.
 * onCreateView reads the arguments first and then inflates either the ranking layout or an empty
 * layout, depending on whether the list has entries. onViewCreated and onActivityCreated repeat
 * the same check, so view lookup, adapter filling and click wiring run only for the ranking
 * layout. The host is cast to CorrectFinishActivity for the title and status-bar calls, and the
 * page start and end tracking calls frame the fragment's view lifetime.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.CorrectFinishActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.adapter.ClassRankAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.TopRankingEntity;

import java.util.List;

public class ClassRankFragment extends BaseHomeworkFragment implements View.OnClickListener {
    private String subjetId, courseId, planId, classId;

    private ImageView ivHead, ivBack;
    private ClassRankAdapter mAdapter;
    private TextView tvAvrScore;
    private int wW;

    private List<TopRankingEntity> rankList;
    private int avrScore;
    private int multidimensional;
    private int rankNum;
    /**
     * Height-to-width ratio of the header image: a 1080-pixel-wide window gives (int) (1080 *
     * 0.50666666) = 547 pixels of height.
     */
    private float headScale = 0.50666666f;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the check below, because rankList is set only here.
        initBundleParams();
        XrsBury.pageStartBury(mActivity.getResources().getString(R.string.pv_03_85), classId, subjetId, courseId, planId);
        if (rankList != null && rankList.size() > 0) {
            ((CorrectFinishActivity) mActivity).replaceStatus(true);
            XesBarUtils.transparencyBar(mActivity);
            return inflater.inflate(R.layout.fragment_class_rank_homework, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_class_rank_empty, container, false);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Same test as in onCreateView, so initView runs only on the layout that was inflated for
        // a non-empty list.
        if (rankList != null && rankList.size() > 0) {
            initView(view);
        } else {
            String title = getString(R.string.honor_ranking_homework);
            // The empty layout gets only a title from the host, with an empty subtitle.
            String subTitle = "";
            ((CorrectFinishActivity) mActivity).setTitleName(title, subTitle);

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows onViewCreated, so mAdapter and ivBack set in initView already
        // exist when initData and initListener use them.
        if (rankList != null && rankList.size() > 0) {
            initData();
            initListener();
        }
    }

    private void initView(View view) {
        ivHead = view.findViewById(R.id.iv_head_class_rank_homework);
        RecyclerView rankRecycler = view.findViewById(R.id.rv_class_rank_homework);
        tvAvrScore = view.findViewById(R.id.tv_avrScore_homework);
        ivBack = view.findViewById(R.id.iv_back_rank_homework);
        wW = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        // Waits for the first layout pass so the layout params exist, then removes itself so the
        // resize runs only once; the cast expects the header's parent to be a RelativeLayout.
        ivHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ivHead.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivHead.getLayoutParams();
                params.width = wW;
                params.height = (int) (wW * headScale);
                ivHead.setLayoutParams(params);
            }
        });

        rankRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts empty here and is filled in initData.
        mAdapter = new ClassRankAdapter(multidimensional, rankNum, null);
        rankRecycler.setAdapter(mAdapter);
    }

    private void initData() {
        if (rankList != null && rankList.size() > 0) {
            mAdapter.addAll(rankList);
            mAdapter.notifyDataSetChanged();
        }
        // A positive multidimensional value switches the wording from points to stars: avrScore 85
        // with multidimensional 0 shows "班级平均85分", with 1 it shows "班级平均85颗星".
        if (multidimensional > 0) {
            tvAvrScore.setText(String.format("班级平均%s颗星", avrScore));
        } else {
            tvAvrScore.setText(String.format("班级平均%s分", avrScore));
        }


    }

    private void initBundleParams() {
        Bundle bundle = getArguments();
        String rankListStr = "";
        // Without arguments every field keeps its default, rankList stays null, and the empty
        // layout is shown.
        if (bundle != null) {
            rankListStr = bundle.getString("rankList");
            classId = bundle.getString("classId");
            courseId = bundle.getString("courseId");
            planId = bundle.getString("planId");
            subjetId = bundle.getString("subjectId");
            avrScore = bundle.getInt("avrScore");
            multidimensional = bundle.getInt("multidimensional");
            rankNum = bundle.getInt("rankNum");
            // The JSON array string becomes the list of TopRankingEntity that decides which layout
            // is used.
            rankList = JSON.parseArray(rankListStr, TopRankingEntity.class);
        }
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends page tracking with the same page id and ids that onCreateView passed to
        // pageStartBury.
        XrsBury.pageEndBury(mActivity.getResources().getString(R.string.pv_03_85), classId, subjetId, courseId, planId);
        ((CorrectFinishActivity) mActivity).replaceStatus(false);
        XesBarUtils.transparencyBar(mActivity);
        XesBarUtils.statusBarLightMode(mActivity);
    }

    @Override
    public void onClick(View view) {
        // Only the back icon has handling; the tracking call below runs for every click.
        if (view.getId() == R.id.iv_back_rank_homework) {
            mActivity.onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
