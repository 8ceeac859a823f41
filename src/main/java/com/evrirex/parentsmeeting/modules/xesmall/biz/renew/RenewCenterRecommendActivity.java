/*
 * Lets the user pick a replacement course from a recommendation list loaded from the business
 * layer, and returns the pick to the caller. A start overload puts the ids into the intent.
 * onCreate reads them, registers with EventBus and asks CourseDetailBll for the list. The callback
 * then feeds fillData. fillData wraps the courses with an optional date header and an optional
 * "more" row, and binds them through an adapter that is built on the first response and only
 * updated after that. Row events come back through onRecModListener, which can reload the list,
 * open the full course list, or finish with RESULT_OK carrying the chosen item.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.renew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.RenewCourseModItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.extra.RenewCourseHeaderItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item.extra.RenewCourseRecMoreItem;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.parentsmeeting.modules.xesmall.list.activity.CourseListActivity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RenewCenterRecommendActivity extends XesBaseActivity {
    private static final String TAG = "RenewRecommendActivity";
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);
    private RecyclerView rcyRecommendCourseList;
    private DataLoadEntity dataLoadEntity;
    /**
     * Built from the activity rather than a layout id, and handed to the course row delegate
     * instead of the list request.
     */
    private DataLoadEntity checkDataLoadEntity;
    private CourseDetailBll courseDetailBll;

    /**
     * Ids of the course the caller currently holds; modResult compares them with a picked row.
     * They stay null when the three-argument start was used.
     */
    private String cntCourseId;
    private String cntClassId;
    private String courseId;
    private String classId;
    /**
     * Stays "0" unless the intent carries the "enterInf" key, which only the eight-argument start
     * writes; the value is passed to the course row delegate.
     */
    private String enterInt = "0";

    private RCommonAdapter<RenewEntity.RenewalItemEntity> rRecommendCommonAdapter;
    /**
     * Last non-null "more" data from a response; recMore reads it to build the course list query.
     * A later response without it leaves the old value in place.
     */
    private RenewEntity.MoreRecommendEntity recommendEntity;

    /**
     * Success data arrives as a positional array: index 0 the item list, 1 the date text for the
     * header, 2 the "more" data. The casts depend on that order.
     */
    private AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            fillData((List<RenewEntity.RenewalItemEntity>) objData[0],
                    (String) objData[1], (RenewEntity.MoreRecommendEntity) objData[2]);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal_recommend);
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mTitleBar = new AppTitleBar(this, getString(R.string.xesmall_renew_recommend_title));

        rcyRecommendCourseList = findViewById(R.id.rcy_renewal_recommend_list);
        rcyRecommendCourseList.setLayoutManager(new LinearLayoutManager(this));

        // Points at the loading container and sets the tip for an empty result; it must exist
        // before initData starts the first request.
        dataLoadEntity = new DataLoadEntity(R.id.rl_renewal_recommend_loading, 1)
                .setOverrideBackgroundColor().setDataIsEmptyTip(R.string.xesmall_renew_no_recommend_tip);
    }

    private void initEvent() {
        EventBus.getDefault().register(this);
    }

    private void initData() {
        Intent intent = getIntent();
        cntCourseId = intent.getStringExtra("cntCourseId");
        cntClassId = intent.getStringExtra("cntClassId");
        courseId = intent.getStringExtra("courseId");
        classId = intent.getStringExtra("classId");
        // Checked with hasExtra so the "0" default survives callers whose start overload omits
        // this key.
        if (intent.hasExtra("enterInf")) {
            enterInt = intent.getStringExtra("enterInf");
        }

        courseDetailBll = new CourseDetailBll(this);
        checkDataLoadEntity = new DataLoadEntity(this);
        // Runs last because it needs courseDetailBll and the ids read above.
        requestRecommendList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause with the same string id, so each visible
        // stretch is measured separately.
        BuryUtil.pageStartBury(R.string.renew_pv_144);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BuryUtil.pageEndBury(R.string.renew_pv_144);
    }

    private void requestRecommendList() {
        // The list stays hidden until fillData handles the response; a refresh hides the old rows
        // while it reloads.
        rcyRecommendCourseList.setVisibility(View.GONE);
        if (courseDetailBll != null) {
            courseDetailBll.getRenewRecommendList(courseId, classId, dataLoadEntity, dataCallBack);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private RenewCourseModItem.OnRecModListener onRecModListener = new RenewCourseModItem.OnRecModListener() {
        @Override
        public void refresh() {
            requestRecommendList();
        }

        @Override
        public void recMore() {
            if (recommendEntity != null) {
                BuryUtil.click(R.string.renew_click_05_35_011);
                CourseListActivity.start(RenewCenterRecommendActivity.this, "1",
                        XesProvinceUtils.getSelectProvinceId(),
                        recommendEntity.getGradeId(), recommendEntity.getSubjectId(), recommendEntity.getTermId());
            }
        }

        @Override
        public void modResult(int position, RenewEntity.RenewalItemEntity modEntity) {
            // Both id pairs are compared as concatenated strings, and a missing extra becomes the
            // text "null" in the concatenation. Picking the course already held only shows a toast
            // and keeps the screen open.
            if (!(cntCourseId + cntClassId).equals(modEntity.getCntCourseId() + modEntity.getCntClassId())) {
                Intent intent = new Intent();
                intent.putExtra("mod", JsonUtil.toJson(modEntity));
                // Returns the position the caller supplied (0 if absent), together with the chosen
                // item as JSON under "mod".
                intent.putExtra("position", getIntent().getIntExtra("position", 0));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                XesToastUtils.showToast(getString(R.string.xesmall_renew_selected_tip));
            }
        }
    };

    private void fillData(List<RenewEntity.RenewalItemEntity> itemEntityList, String selectedDate,
                          RenewEntity.MoreRecommendEntity recommendEntity) {
        rcyRecommendCourseList.setVisibility(View.VISIBLE);
        // A null list is treated as empty, so the header and more rows can still be shown.
        if (itemEntityList == null) {
            itemEntityList = new ArrayList<>();
        }

        // Sale type 11 marks a synthetic header row holding the date text, placed at index 0.
        // Example: three courses plus a date and more data give five rows: header, three courses,
        // more row.
        if (!TextUtils.isEmpty(selectedDate)) {
            RenewEntity.RenewalItemEntity titleEntity = new RenewEntity.RenewalItemEntity();
            titleEntity.setSaleType(11);
            titleEntity.setTip(selectedDate);
            itemEntityList.add(0, titleEntity);
        }

        // Sale type 12 marks the trailing more row, which holds no data of its own; recMore reads
        // the saved field instead. These inserts change the callback's list in place.
        if (recommendEntity != null) {
            this.recommendEntity = recommendEntity;
            RenewEntity.RenewalItemEntity moreRecommendEntity = new RenewEntity.RenewalItemEntity();
            moreRecommendEntity.setSaleType(12);
            itemEntityList.add(moreRecommendEntity);
        }

        // The adapter and its three delegates are built once, on the first response, and the
        // course and more delegates share one onRecModListener. Later responses only swap the
        // data.
        if (rRecommendCommonAdapter == null) {
            rRecommendCommonAdapter = new RCommonAdapter<>(this, itemEntityList);
            RenewCourseModItem renewCourseModItem = new RenewCourseModItem(this, courseDetailBll, checkDataLoadEntity);
            renewCourseModItem.setEnterInt(enterInt);
            renewCourseModItem.setOnRecModListener(onRecModListener);

            RenewCourseRecMoreItem recMoreItem = new RenewCourseRecMoreItem();
            recMoreItem.setOnRecModListener(onRecModListener);

            rRecommendCommonAdapter.addItemViewDelegate(renewCourseModItem);
            rRecommendCommonAdapter.addItemViewDelegate(new RenewCourseHeaderItem());
            rRecommendCommonAdapter.addItemViewDelegate(recMoreItem);
            rcyRecommendCourseList.setAdapter(rRecommendCommonAdapter);
        } else {
            rRecommendCommonAdapter.updateData(itemEntityList);
        }
    }

    /**
     * Launches without expecting a result, and without current ids, position or entry value.
     */
    public static void start(Activity activity, String courseId, String classId) {
        Intent intent = new Intent(activity, RenewCenterRecommendActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("classId", classId);
        activity.startActivity(intent);
    }

    /**
     * Launches for a result; the picked course comes back to the calling activity's
     * onActivityResult with this request code.
     */
    public static void start(Activity activity, String cntCourseId, String cntClassId,
                             String courseId, String classId, int pos, int requestCode) {
        Intent intent = new Intent(activity, RenewCenterRecommendActivity.class);
        intent.putExtra("cntCourseId", cntCourseId);
        intent.putExtra("cntClassId", cntClassId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("classId", classId);
        intent.putExtra("position", pos);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the seven-argument overload, but also stores the entry value under "enterInf", which
     * initData reads into enterInt.
     */
    public static void start(Activity activity, String cntCourseId, String cntClassId,
                             String courseId, String classId, int pos, String enterInt, int requestCode) {
        Intent intent = new Intent(activity, RenewCenterRecommendActivity.class);
        intent.putExtra("cntCourseId", cntCourseId);
        intent.putExtra("cntClassId", cntClassId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("classId", classId);
        intent.putExtra("position", pos);
        intent.putExtra("enterInf", enterInt);
        activity.startActivityForResult(intent, requestCode);
    }
}
