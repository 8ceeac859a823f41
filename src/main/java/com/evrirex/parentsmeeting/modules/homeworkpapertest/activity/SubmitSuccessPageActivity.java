/*
 * Shows the screen after a homework submission: startActivity packs the submit result entity and a
 * commit id into the caller's bundle and launches the activity, and onCreate reads those extras
 * back and hosts SubmitSuccessPageFragment in the fragment container. The fragments share one
 * title bar. Its text and optional right-hand button follow the fragment stack depth and are set
 * through setTitleName from onBackPressedNotice and onClick. The right button pushes
 * RewardRuleFragment. The activity registers with the default EventBus in onCreate and unregisters
 * in onDestroy.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkActivity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.base.BaseHomeworkFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.CorrectSubmitSuccessEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.SubmitSuccessEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment.RewardRuleFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment.SubmitSuccessPageFragment;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.HomeworkTitleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class SubmitSuccessPageActivity extends BaseHomeworkActivity implements View.OnClickListener {

    private Bundle bundle;
    private int multidimensional;
    private HomeworkTitleView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_submit_success);
        XesBarUtils.setColor(this, Color.WHITE, 0);
        XesBarUtils.setLightStatusBar(this);
        // Registered here and unregistered in onDestroy, so the two calls stay paired across the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        // The extras must be read first, because initData reads the bundle to set the title and
        // hands it to the first fragment.
        initBundleParams();
        initView();
        initData();
    }

    @Override
    protected int fragmentLayoutId() {
        // Container view into which startFragment places each pushed fragment.
        return R.id.fragment_content_main_homework;
    }

    @Override
    protected void onBackPressedNotice(List<BaseHomeworkFragment> mFragmentStack) {
        // Depth decides the title: 1 shows the homework name from the extras with no right button,
        // 2 shows the gold reward title with a "规则" right button, and 3 shows "奖励规则" alone; any
        // other depth leaves the bar unchanged.
        if (mFragmentStack != null) {
            if (mFragmentStack.size() == 1) {
                setTitleName(bundle.getString("homeWorkName"), null);
            } else if (mFragmentStack.size() == 2) {//金币奖励
                setTitleName(getString(R.string.gold_reward_homework), "规则");
            } else if (mFragmentStack.size() == 3) {
                setTitleName("奖励规则", null);
            }
        }
    }

    private void initView() {
        XesBarUtils.transparencyBar(this);
        XesBarUtils.statusBarLightMode(this);
        titleView = findViewById(R.id.titleView_homework);
        titleView.setRightClick(this);
    }

    private void initData() {
        String homeWorkName = (String) bundle.get("homeWorkName");
        if (null != homeWorkName) {
            titleView.setTitle(homeWorkName);
        }

        startFragment(fragment(SubmitSuccessPageFragment.class, bundle));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void startActivity(Context mContext, Bundle bundle, Object entity) {
        // A commit id already in the bundle wins; the entity's commit_id is used only when the
        // bundle's is null or empty, and for any other entity type the bundle's value is written
        // back as it was.
        String commitId = bundle.getString("commitId");
        Intent intent = new Intent(mContext, SubmitSuccessPageActivity.class);
        if (entity instanceof SubmitSuccessEntity) {
            SubmitSuccessEntity submitSuccessEntity = (SubmitSuccessEntity) entity;
            // The caller's own bundle is written to, so after this call it also holds the entity
            // and the commit id.
            bundle.putSerializable("successEntity", submitSuccessEntity);

            if (TextUtils.isEmpty(commitId)) {
                commitId = submitSuccessEntity.commit_id;
            }
        } else if (entity instanceof CorrectSubmitSuccessEntity) {
            CorrectSubmitSuccessEntity correctSubmitSuccessEntity = (CorrectSubmitSuccessEntity) entity;
            bundle.putSerializable("correctSuccessEntity", correctSubmitSuccessEntity);
            if (TextUtils.isEmpty(commitId)) {
                commitId = correctSubmitSuccessEntity.commit_id;
            }
        }

        bundle.putString("commitId", commitId);
        intent.putExtras(bundle);
        // NEW_TASK lets a context that is not an activity start this screen; EXCLUDE_FROM_RECENTS
        // keeps it out of the recent-tasks list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        mContext.startActivity(intent);
    }

    private void initBundleParams() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // Read only for the log line below; getInt gives 0 when the key is absent.
            multidimensional = bundle.getInt("multidimensional");
            Loger.d("____multidimensional:  提交成功： " + multidimensional);
        }

    }

    /**
     * 设置标题
     *
     * @param title
     * @param rightTitle
     */
    public void setTitleName(String title, String rightTitle) {
        // Before initView runs, titleView is null and the call does nothing. A null or empty
        // rightTitle removes the right button, which is why the reward rule page passes "".
        if (titleView != null) {
            titleView.setTitle(title);
            if (!TextUtils.isEmpty(rightTitle)) {
                titleView.setRight1Hide(View.VISIBLE);
                titleView.setRight1Text(rightTitle);
            } else {
                titleView.setRight1Hide(View.GONE);
            }
        }
    }

    public void showBackIcon(boolean isHide) {
        // Passing true makes the left icon visible and false removes it.
        titleView.setLeftHide(isHide ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the title's right button opens the reward rules, passing the same extras; the click
        // tracking below runs for every view.
        if (v.getId() == R.id.ivTitleRightImg1_homework) {
            startFragment(fragment(RewardRuleFragment.class, bundle));
            setTitleName("奖励规则", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // At the first fragment the back key is ignored, so it never closes this screen; deeper
        // levels go to the base handling.
        if (mFragmentStack.size() == 1) return;
        super.onBackPressed();
    }
}
