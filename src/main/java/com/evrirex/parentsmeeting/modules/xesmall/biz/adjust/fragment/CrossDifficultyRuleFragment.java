/*
 * Shows the cross-difficulty adjustment agreement and holds back the next step until a countdown
 * ends and the checkbox is ticked. initView builds the list with an empty adapter and a disabled
 * button. initData copies course fields from the arguments, creates the handler and requests the
 * agreement; the request needs rlRoot from initView, so initView must run first. A successful
 * response fills the adapter and starts a one-second tick that lowers timeCount, and the button is
 * enabled by whichever comes second: the last tick or the checkbox. Clicking it opens
 * CrossDifficultyAdjustFragment with the same bundle, while onResume and onPause report page start
 * and end.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.RecyclerViewDivider;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.adapter.CrossDifficultyRegularAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.CrossDifficultyAgreementEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.CrossDifficultyCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseHttpManager;
import com.evrirex.ui.dataload.PageDataLoadEntity;
import com.evrirex.ui.dataload.PageDataLoadManager;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class CrossDifficultyRuleFragment extends CrossDifficultyBaseFragment {

    private RecyclerView lvRegular;
    private CheckBox cbAccept;
    private TextView tvAccept;
    private RelativeLayout rlRoot;
    private PageDataLoadEntity mDataLoadEntity;
    private CrossDifficultyRegularAdapter mAdapter;

    private Bundle bundle;
    private CrossDifficultyCourseEntity.ListBean mEntity;

    /**
     * These start empty and are filled by initData from the course argument, so events sent
     * without a course carry empty strings.
     */
    String courseId = "";
    String subjectId = "";
    String term = "";
    String teacherId = "";
    String gradleId = "";
    /**
     * Length of the countdown in one-second ticks; timeCount starts at this value and each handler
     * message lowers it by one.
     */
    private final int TIME_COUNT = 5;
    private int timeCount = TIME_COUNT;

    private Handler timerHandler;

    @Override
    protected void initView(View mView) {
        lvRegular = (RecyclerView) mView.findViewById(R.id.lv_regular_crossdifficulty_studycenter);
        cbAccept = (CheckBox) mView.findViewById(R.id.cb_regular_accept_crossdifficulty_studycenter);
        tvAccept = (TextView) mView.findViewById(R.id.tv_accept_regular_crossdifficulty_studycenter);
        rlRoot = (RelativeLayout)  mView.findViewById(R.id.rl_root_agreement_crossdifficulty_studycenter);
        lvRegular.setLayoutManager(new LinearLayoutManager(mActivity));
        // Fully transparent ARGB colour, so the divider only adds 12dp of spacing between items.
        int color = 0x00000000;
        lvRegular.addItemDecoration(new RecyclerViewDivider(mActivity, LinearLayoutManager.VERTICAL, XesDensityUtils.dp2px(12), color));
        // Begins with no data; the agreement items are added when the request succeeds.
        lvRegular.setAdapter(mAdapter = new CrossDifficultyRegularAdapter(null));
        // Dimmed and disabled until the countdown finishes, with the starting seconds shown in the
        // label.
        tvAccept.setAlpha(0.6f);
        tvAccept.setEnabled(false);
        tvAccept.setText("下一步（" + TIME_COUNT + "s）");
    }

    @Override
    protected void initData(){
        bundle = getArguments();
        // The bundle must carry the course under the key "course"; the same bundle is later handed
        // on to the adjust screen.
        mEntity = (CrossDifficultyCourseEntity.ListBean) bundle.getSerializable("course");
        if(mEntity != null){
            courseId = mEntity.courseId;
            subjectId = mEntity.subjectId;
            term = mEntity.term;
            gradleId = mEntity.gradeIds;
            if(XesEmptyUtils.isNotEmpty(mEntity.teachers)){
                // Click events report only the first teacher, while page events use all teachers
                // through getTeacherId.
                teacherId = mEntity.teachers.get(0).teacherId;
            }
        }
        // Must exist before the request is sent, because the success callback schedules the first
        // tick on it.
        timerHandler = new WeakHandler(this);
        getChangeCouAgreement();
    }

    /**
     * Counts down once per second before the accept button may be enabled.
     */
    static class WeakHandler extends Handler{
        /**
         * A soft reference does not by itself keep the fragment from being collected; once it is
         * cleared, incoming ticks are dropped and the countdown stops.
         */
        private SoftReference<CrossDifficultyRuleFragment> softReference;

        WeakHandler(CrossDifficultyRuleFragment fragment){
            softReference = new SoftReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clears any other queued tick, so only one is pending at a time and the countdown
            // cannot run faster than once a second.
            removeCallbacksAndMessages(null);
            CrossDifficultyRuleFragment ruleFragment = softReference.get();
            if(ruleFragment == null){
                return;
            }
            // Starting from 5, the ticks show 4s, 3s, 2s and 1s; the fifth tick, about five
            // seconds after the response, reaches 0 and switches to the label without seconds.
            ruleFragment.timeCount--;
            if (ruleFragment.timeCount > 0) {
                ruleFragment.tvAccept.setAlpha(0.6f);
                ruleFragment.tvAccept.setEnabled(false);
                ruleFragment.tvAccept.setText(String.format("下一步（%ss）", ruleFragment.timeCount));
                sendEmptyMessageDelayed(0, 1000);
            } else {
                // If the box is still unchecked here, the checkbox listener enables the button
                // later, once it sees the label without seconds.
                if (ruleFragment.cbAccept.isChecked()) {
                    ruleFragment.tvAccept.setAlpha(1f);
                    ruleFragment.tvAccept.setEnabled(true);
                }
                ruleFragment.tvAccept.setText("下一步");
            }
        }
    }

    @Override
    protected void initListener() {
        cbAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label without seconds is the only sign that the countdown is over, so this
                // comparison and the handler's final label text must stay identical.
                tvAccept.setAlpha(isChecked && tvAccept.getText().toString().equals("下一步") ? 1f : 0.6f);
                tvAccept.setEnabled(isChecked && tvAccept.getText().toString().equals("下一步"));
                // Reports this change to SensorsData auto-tracking as a view click.
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        //确认
        tvAccept.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The click event uses the single teacherId set in initData, not the joined list.
                XrsBury.clickBury(mContext.getResources().getString(R.string.me_click_05_23_002), courseId, subjectId,
                        "","","", term, teacherId);
                // Hands the same bundle, course included, to the adjust screen.
                CrossDifficultyAdjustFragment fragment = fragment(CrossDifficultyAdjustFragment.class,bundle);
                startFragment(fragment);
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.mall_fragment_corssdifficulty_rule;
    }

    private void getChangeCouAgreement() {
        CourseHttpManager courseHttpManager = new CourseHttpManager(mActivity);
        // Built once around rlRoot and reused if the request is made again.
        if (mDataLoadEntity == null) {
            mDataLoadEntity = new PageDataLoadEntity(mView, rlRoot.getId(), 1);
            mDataLoadEntity.setWebErrorTip(R.string.web_error_tip_default)
                    .setDataIsEmptyTip(R.string.data_is_empty_tip_study_center)
                    .setOverrideBackgroundColor(R.color.COLOR_F9F9F9);
        }
        // Puts the page into its loading state before sending; the HttpCallBack is given the same
        // entity for showing the result.
        PageDataLoadManager.newInstance().loadDataStyle(mDataLoadEntity.beginLoading());
        // An empty map, so the agreement request body carries no fields.
        Map<String, String> param = new HashMap<>();
        courseHttpManager.getChangeCouAgreement(param, new HttpCallBack(mDataLoadEntity){

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Without a JSON body this returns before scheduling a tick, so the button stays
                // disabled.
                if (responseEntity.getJsonObject() == null) {
                    return;
                }
                CrossDifficultyAgreementEntity agreementPaser = JSON.parseObject(responseEntity.getJsonObject().toString(), CrossDifficultyAgreementEntity.class);
                // A missing or empty content list leaves the list empty, but the countdown still
                // starts.
                if(agreementPaser != null && agreementPaser.content != null && agreementPaser.content.size() > 0){
                    mAdapter.addAll(agreementPaser.content);
                    mAdapter.notifyDataSetChanged();
                }
                // Drops any pending tick before scheduling the first one, so a repeated success
                // does not queue two ticks.
                timerHandler.removeCallbacksAndMessages(null);
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Failure and error go only to the base callback; no tick is scheduled, so the
                // next button stays disabled.
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page start passes an empty string in the slot where page end passes gradleId.
        XrsBury.pageStartBury(mContext.getResources().getString(R.string.me_pv_071),
                courseId, subjectId,"","","", term, getTeacherId());
    }

    @Override
    public void onPause() {
        super.onPause();
        XrsBury.pageEndBury(mContext.getResources().getString(R.string.me_pv_071),
                courseId, subjectId, gradleId,"","", term, getTeacherId());
    }

    /**
     * Joins the ids of the non-null teachers with commas; for example, teachers A and B give
     * "A,B", and no course or no teachers gives an empty string. A comma is added for every index
     * after 0, so a null first teacher leaves a leading comma, as in ",B".
     */
    private String getTeacherId(){
        StringBuilder mTeacherId = new StringBuilder();
        if(mEntity != null && XesEmptyUtils.isNotEmpty(mEntity.teachers)){
            for(int i = 0;i<mEntity.teachers.size();i++){
                if(mEntity.teachers.get(i) != null){
                    if(i != 0){
                        mTeacherId.append(",");
                    }
                    mTeacherId.append(mEntity.teachers.get(i).teacherId);
                }
            }
        }
        return  mTeacherId.toString();
    }
}
