/*
 * Shows a homework paper that has already been corrected, inside a fragment container. Launch
 * extras are copied into fields and a HomeworkPublicParams object. The homework entity comes from
 * the extras or, when they lack it, from an HTTP fetch. The multidimensional value then picks
 * either the variant page or the plain paper page. The title bar's right button opens a
 * reward-rule page, and back-stack changes restore the title. While the activity is alive, its
 * simple class name is mapped to planId in HomeworkInterceptor's running map.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.HomeworkInterceptor;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkPaperTestEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeworkPublicParams;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment.CorrectFinishPaperFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment.RewardRuleFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment.RewardRuleVariantFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment.VariantCorrectFinishFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkObjectiveHttpResponseParser;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.HomeworkTitleView;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span.QuestionAudioBusiness;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 已批改
 */
public class CorrectFinishActivity extends BaseHomeworkActivity {

    private String homeworkName;
    private HomeworkTitleView titleView;
    private HomeWorkPaperTestEntity mHomeWorkEntity;
    /**
     * Bundle.getInt returns 0 for a missing key, so an absent extra selects the plain paper page
     * and RewardRuleFragment. Values 1 and 2 select the variant pages and also pick which
     * analytics event id the rule button sends.
     */
    private int multidimensional = 0;
    private DataLoadEntity dataLoadEntity;
    private String planId;
    private String nowPlanId;//最新的PlanId
    private String courseId;
    private String classId;
    private String gradeId;
    private String subjectId;
    private String stuCouId;
    /**
     * The intent extras, kept so the same Bundle can be handed to the chosen fragment as its
     * arguments. getObjectiveInfo writes the fetched entity back into it before the page starts.
     */
    private Bundle launchBundle;
    /**
     * Stays null when the activity is launched without extras, which is why the click handler
     * checks it before reading ids.
     */
    private HomeworkPublicParams publicParams;
    private ImageView ivHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set. initView must then run before initData,
        // because initData and startPage write to titleView.
        initBuddleParams();
        setContentView(R.layout.activity_correct_finished_homework_papertest);
        initView();
        EventBus.getDefault().register(this);
        initData();
        initListener();
    }

    @Override
    protected int fragmentLayoutId() {
        return R.id.fragment_content_main_homework;
    }

    @Override
    protected void onBackPressedNotice(List<BaseHomeworkFragment> backStackEntryCount) {
        // With two fragments in the list, the title switches to the gold-reward string with the
        // right button shown. Otherwise the homework name returns, and the right button shows only
        // when the first fragment is the variant page.
        if (backStackEntryCount.size() == 2) {
            titleView.setTitle(getString(R.string.gold_reward_homework));
            titleView.setRight1Hide(View.VISIBLE);
        } else {
            titleView.setTitle(homeworkName);
            if (!XesEmptyUtils.isEmpty(backStackEntryCount) && backStackEntryCount.get(0) instanceof VariantCorrectFinishFragment) {
                titleView.setRight1Hide(View.VISIBLE);
            } else {
                titleView.setRight1Hide(View.GONE);
            }
        }
    }

    private void initView() {
        XesBarUtils.setColor(this, Color.WHITE, 0);
        XesBarUtils.setLightStatusBar(this);
        titleView = findViewById(R.id.titleView_homework);
        ivHead = findViewById(R.id.iv_head_class_rank_homework);
        dataLoadEntity = new DataLoadEntity(R.id.correct_finish_loading_root, 1);
    }

    private void initData() {

        if (!TextUtils.isEmpty(homeworkName)) {
            titleView.setTitle(homeworkName);
        }
        // The entity is re-read from the extras here. A null result falls back to the network
        // fetch, which calls startPage itself once data arrives.
        mHomeWorkEntity = (HomeWorkPaperTestEntity) launchBundle.getSerializable("homeworkEntity");
        if (mHomeWorkEntity == null) {
            // A debug event is recorded so that launches missing the serialized entity can be
            // counted.
            UmsAgentManager.umsAgentDebug(this, "HomeworkEntityNullPoint", "CorrectFinishActivity column 79");
            getObjectiveInfo();
        } else {
            startPage();
        }
    }

    private void startPage(){
        // Values 1 and 2 share the variant page. Passing the right text "规则" through setTitleName
        // makes the rule button visible, while the paper branch leaves the title bar as it was.
        if (multidimensional == 1 || multidimensional == 2) {
            VariantCorrectFinishFragment fragment = fragment(VariantCorrectFinishFragment.class, launchBundle);
            startFragment(fragment);
            setTitleName(homeworkName, "规则");
        } else {
            CorrectFinishPaperFragment fragment = fragment(CorrectFinishPaperFragment.class, launchBundle);
            startFragment(fragment);
        }
    }

    private void initListener() {
        // A click event is always reported, with publicParams ids or four empty strings. When
        // multidimensional is 0, RewardRuleFragment gets gradeId, stuCourseId and nowPlanId. Any
        // other value first logs a business event (1 maps to one id, every other value to the
        // second) and then opens RewardRuleVariantFragment with only gradeId.
        titleView.setRightClick(v -> {
            if(publicParams != null){
                XrsBury.clickBury(mContext.getResources().getString(R.string.click_03_68_013), publicParams.getClassId(), publicParams.getSubjectId(), publicParams.getCourseId(), publicParams.getPlanId());
            }else{
                XrsBury.clickBury(mContext.getResources().getString(R.string.click_03_68_013), "", "", "", "");
            }
            if (multidimensional == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("gradeId", publicParams != null ? publicParams.getGradeId() : "");
                bundle.putString("stuCourseId", stuCouId);
                bundle.putString("nowPlanId", nowPlanId);
                RewardRuleFragment fragment = fragment(RewardRuleFragment.class, bundle);
                startFragment(fragment);
            } else {
                UmsAgentManager.umsAgentCustomerBusiness(mContext,
                        mContext.getString(multidimensional == 1 ? R.string.homeworkpapertest_1108020 : R.string.homeworkpapertest_1108032),
                        UserBll.getInstance().getMyUserInfoEntity().getStuId(), planId,
                        courseId, classId);
                Bundle bundle = new Bundle();
                bundle.putString("gradeId", publicParams != null ? publicParams.getGradeId() : "");
                RewardRuleVariantFragment fragment = fragment(RewardRuleVariantFragment.class, bundle);
                startFragment(fragment);
            }
            // An empty right text hides the right button, so the rule page cannot reopen itself.
            // onBackPressedNotice restores the button when navigating back.
            setTitleName("规则", "");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        //播放语音的业务类
        QuestionAudioBusiness.getInstance(ContextManager.getContext()).releasePlayVoice();
    }

    /**
     * Callers put the keys read by initBuddleParams into the bundle. For example, "homeWorkName",
     * "multidimensional" and "homeworkEntity" decide the title and the starting page.
     */
    public static void startActivity(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, CorrectFinishActivity.class);
        context.startActivity(intent);
    }

    /**
     * 初始化对象
     */
    private void initBuddleParams() {
        // getExtras can return null. In that case every field keeps its default and publicParams
        // stays null.
        launchBundle = getIntent().getExtras();
        if (launchBundle != null) {
            homeworkName = launchBundle.getString("homeWorkName");
            mHomeWorkEntity = (HomeWorkPaperTestEntity) launchBundle.getSerializable("homeworkEntity");
            multidimensional = launchBundle.getInt("multidimensional");
            planId = launchBundle.getString("planId");//作业代码
            nowPlanId = launchBundle.getString("nowPlanId");//最新作业代码
            courseId = launchBundle.getString("courseId");//课程Id
            classId = launchBundle.getString("classId");//班级ID
            stuCouId = launchBundle.getString("stuCourseId");//学生课程ID
            String homeworkId = launchBundle.getString("homeworkId");
            gradeId = launchBundle.getString("gradeId");
            subjectId = launchBundle.getString("subjectId");
            String traceId = launchBundle.getString("traceId");
            // The constructor takes ids but not gradeId, so gradeId is set on the next line. The
            // reward-rule bundles read it back from here.
            publicParams = new HomeworkPublicParams(courseId, planId, classId, subjectId, homeworkId, traceId);//初始化必要信息
            publicParams.setGradeId(gradeId);
            // The key is the simple class name, so a second open instance overwrites the first
            // entry's planId. onDestroy removes the key.
            HomeworkInterceptor.getRunningMap().put(getClass().getSimpleName(), planId);
        }
    }

    /**
     * 设置标题中间信息
     *
     * @param centerText
     */
    public void setTitleName(String centerText, String rightText) {
        // The null check lets fragments call this before initView has run without failing.
        if (titleView != null) {
            titleView.setTitle(centerText);
            if (!TextUtils.isEmpty(rightText)) {
                titleView.setRight1Hide(View.VISIBLE);
                titleView.setRight1Text(rightText);
            } else {
                titleView.setRight1Hide(View.GONE);
            }
        }
    }

    /**
     * 切换标题栏与班级排名头部的显示
     */
    public void replaceStatus(boolean isClassStateRank) {
        // The title bar and the class-rank header image are shown one at a time, never together.
        if (isClassStateRank) {
            titleView.setVisibility(View.GONE);
            ivHead.setVisibility(View.VISIBLE);
        } else {
            ivHead.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 获取作业信息
     */
    public void getObjectiveInfo() {
        // The loading state is posted first, so the loading root covers the screen until success
        // or empty is posted. Values are copied with get, so each keeps whatever type the launcher
        // stored, and a missing key puts null in the map.
        postDataLoadEvent(dataLoadEntity.beginLoading());
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("isTest", launchBundle.get("isTest"));
        // tokenId alone has a default: a missing key is sent as an empty string rather than null.
        paramMap.put("tokenId", launchBundle.getString("tokenId", ""));
        paramMap.put("homeworkStatus", launchBundle.get("homeworkStatus"));//作业状态
        paramMap.put("commitId", launchBundle.get("commitId"));
        paramMap.put("planType", launchBundle.get("planType"));
        HomeWorkApis.getInstance(this).getHomeWorkObjectiveInfo(paramMap, new HttpCallBack(dataLoadEntity) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                HomeWorkPaperTestEntity parserHomeWorkCorrectedObjectiveInfo = HomeWorkObjectiveHttpResponseParser.getInstance().parserHomeWorkCorrectedObjectiveInfo(responseEntity);
                // A response that parses to null shows the empty-data state and starts no page.
                if (parserHomeWorkCorrectedObjectiveInfo == null) {
                    postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                } else {
                    mHomeWorkEntity = parserHomeWorkCorrectedObjectiveInfo;
                    multidimensional = parserHomeWorkCorrectedObjectiveInfo.multidimensional;
                    // The extras are updated before startPage because the chosen fragment receives
                    // launchBundle as its arguments and reads the entity, mode and homework state
                    // from it.
                    launchBundle.putSerializable("homeworkEntity", parserHomeWorkCorrectedObjectiveInfo);
                    launchBundle.putInt("multidimensional", parserHomeWorkCorrectedObjectiveInfo.multidimensional);
                    launchBundle.putInt("homeworkStatus", parserHomeWorkCorrectedObjectiveInfo.getHomeworkState());
                    startPage();
                    // Success is posted only after the fragment has been started.
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering happens before super.onDestroy. The running-map entry is removed
        // afterwards, so the interceptor still sees this planId until teardown finishes.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        HomeworkInterceptor.getRunningMap().remove(getClass().getSimpleName());
    }
}
