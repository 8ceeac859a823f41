/*
 * Hosts the course adjustment flow in one fragment container and picks its first fragment from the
 * intent extras "isFromPersonal", "stuCouId" and "ruleId". Those are the same keys the static
 * launchers write. Without both ids, or from the personal entry, it shows the course list.
 * Otherwise it shows the adjust fragment, using the incoming extras as that fragment's arguments.
 * An optional JSON extra supplies a help-center source that is passed to SCUtils, sent with
 * page-view params and reset on destroy. Address results and repeat launches are routed back into
 * the fragments already on the stack.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.common.MainEnter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment.CrossDifficultyAdjustFragment;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment.CrossDifficultyBaseFragment;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment.CrossDifficultyCourseListFragment;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment.CrossDifficultyShippingAdressFragment;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 动态调课
 */
public class CrossDifficultyAdjustCourseActivity extends CrossDifficultyBaseActivity {

    private boolean isFromPersonal; //是否来自于个人中心，”？“
    private String stuCouId;
    private String ruleId;

    /**
     * Read from the COME_TYPE extra and defaults to OTHER_COME; none of the launchers below set
     * it.
     */
    private int comeType; //页面来源
    //页面来源枚举
    public static final int OTHER_COME = 0; //不确定
    public static final int PLAN_LIST_COME = 1; //来自计划列表页
    public static final int PERSONAL_CENTET_COME = 2; //来自个人中心

    public static final String COME_TYPE = "comeType";

    private String helpCenterSource;
    /**
     * 为true时返回键直接跳转首页学习页
     */
    public boolean needCloseActivity = false;

    @Override
    protected int getContentView() {
        return R.layout.mall_fragment_corssdifficulty_courselist;
    }

    /**
     * The fields are overwritten only when extras exist, so a later intent without extras keeps
     * the previous values. Example: openDifficultyCrossableCourseList sets isFromPersonal true, so
     * this starts the course list without animation. A launch with stuCouId "a" and isFromPersonal
     * false starts the adjust fragment as a sticky, animated entry.
     */
    private void initData(Intent intent) {
        Bundle bundle = intent.getExtras();
        parserJsonParams();
        if (bundle != null) {
            isFromPersonal = bundle.getBoolean("isFromPersonal", false);
            stuCouId = bundle.getString("stuCouId");
            ruleId = bundle.getString("ruleId");
            comeType = bundle.getInt(COME_TYPE,OTHER_COME);
        }
        // When both ids are null or empty, the course list is forced even if the caller passed
        // isFromPersonal false.
        if (TextUtils.isEmpty(stuCouId) && TextUtils.isEmpty(ruleId)) {
            isFromPersonal = true; //spilt兼容代码
        }
        if (isFromPersonal) {
            startFragment(CrossDifficultyCourseListFragment.class, true);
        } else {
            Bundle bundleCrossableCourse = new Bundle();
            bundleCrossableCourse.putString("stuCouId", stuCouId);
            bundleCrossableCourse.putString("ruleId", ruleId);
            startFragment(fragment(CrossDifficultyAdjustFragment.class, bundle), true);
        }
    }

    /**
     * When the "extrakey_jsonparam" extra is missing or empty, helpCenterSource is left unchanged.
     * When the JSON has no "helpCenterStatistics" key, optString yields an empty string. Parse
     * errors are caught and printed, so the launch goes on.
     */
    private void parserJsonParams() {
        // 会有外接参数，比如{"helpCenterStatistics":"..."}
        Intent intent = getIntent();
        try {
            if (intent.hasExtra("extrakey_jsonparam")) {
                String jsonParam = intent.getStringExtra("extrakey_jsonparam");
                if (TextUtils.isEmpty(jsonParam)) {
                    return;
                }
                JSONObject object = new JSONObject(jsonParam);
                helpCenterSource = object.optString("helpCenterStatistics");
                SCUtils.setSourceFrom(helpCenterSource);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Object getPvBuryParams() {
        // The value may be null when no JSON parameter was parsed.
        HashMap<String,String> map = new HashMap<>();
        map.put("helpCenterSource", helpCenterSource);
        return map;
    }

    @Override
    protected boolean needAutoPvBury() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the source that parserJsonParams set to an empty string once this screen is
        // destroyed.
        SCUtils.setSourceFrom("");
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Runs from the base onCreate after initView and before initListener, so the container
        // view already exists when the first fragment is added.
        Intent intent = getIntent();
        initData(intent);
    }

    public int getComeType() {
        return comeType;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onBackPressedNotice(List<CrossDifficultyBaseFragment> mFragments) {

    }

    @Override
    protected int fragmentLayoutId() {
        return R.id.fl_cross_difficulty_content;
    }

    /**
     * 展示我的课程列表
     *
     * @param context
     */
    public static void openDifficultyCrossableCourseList(Context context) { //适配split版本
        // Sets only isFromPersonal=true, which makes initData open the course list.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromPersonal", true);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, CrossDifficultyAdjustCourseActivity.class);
        context.startActivity(intent);
    }


    /**
     * 跳转调课页
     *
     * @param context 上下文
     * @param stuCouId 学生课程id
     * @param ruleId 规则id
     * @param isFromPersonal 是否从个人中心进入
     */
    public static void goToCrossDifficultyAdjustCourseActivity(Context context, String stuCouId, String ruleId,
                                                               boolean isFromPersonal) {
        Intent intent = new Intent(context, CrossDifficultyAdjustCourseActivity.class);
        Bundle bundle = new Bundle();
        // With FLAG_ACTIVITY_CLEAR_TOP, any activities above an existing instance of this screen
        // in the task are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        bundle.putBoolean("isFromPersonal", isFromPersonal);
        bundle.putString("stuCouId", stuCouId);
        bundle.putString("ruleId", ruleId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }



    /**
     * 从商城开启调课
     *
     * @param context
     */
    public static void openDifficultyCrossableCourseListFromXesmall(Context context, boolean isFromPersonal,
                                                                    String ruleId, String stuCouId) {
        // Writes the same extras as goToCrossDifficultyAdjustCourseActivity, but without the
        // CLEAR_TOP flag.
        Bundle bundle = new Bundle();

        bundle.putBoolean("isFromPersonal", isFromPersonal);
        bundle.putString("ruleId", ruleId);
        bundle.putString("stuCouId", stuCouId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, CrossDifficultyAdjustCourseActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every address fragment found in the tracked stack receives the result intent as is, even
        // when it is null.
        if (requestCode == 10) { //收货地址列表回调
            if (mFragmentStack == null) {
                return;
            }
            for (int i = 0; i < mFragmentStack.size(); i++) {
                if (mFragmentStack.get(i) instanceof CrossDifficultyShippingAdressFragment) {
                    CrossDifficultyShippingAdressFragment fragment = (CrossDifficultyShippingAdressFragment) mFragmentStack.get(i);
                    fragment.updateAddress(data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When this flag is set, back opens the home study tab and neither pops a fragment nor
        // finishes here.
        if (needCloseActivity) {
            MainEnter.openHomeStudyTab(this);
            return;
        }
        // Pops the top fragment when two or more are tracked; with only one left, the activity
        // finishes.
        if (!onBackStackFragment()) {
            CrossDifficultyAdjustCourseActivity.this.finish();
        }
        onBackPressedNotice(mFragmentStack);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // Only the activity's own tracking list and map are cleared. initData then adds the new
        // start fragment as the sole tracked entry.
        if (bundle != null) {
            boolean isFromPersonal = bundle.getBoolean("isFromPersonal", false);
            if(isFromPersonal){
                clearFragmentStackData();
            }
        }
        initData(intent);
    }
}
