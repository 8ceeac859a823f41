/*
 * Shows a morning-read achievement screen built from an entity passed in the launching intent: the
 * sign-in count and tip, an optional row of score stars, a calendar grid for the current month, a
 * close control and a share button. onCreate first stores a flag in shared data keyed by student
 * and task, then binds the views in initView, then runs initData. initData reads the entity, fills
 * the star list through setSpeechScoreStar and hands off to initCalendarData. initCalendarData
 * parses today's date, builds the calendar adapter and attaches the click handlers. The static
 * opener puts the entity and both ids under the same extra keys that the activity reads back.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.adapter.EngMorningReadStarAdapter;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.adapter.EngReadCalendarAdapter;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadPagerInfoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.view.UnScrollGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnMorReadMyAchActivity extends XesBaseActivity {
    /**
     * 显示日历GridView
     */
    private UnScrollGridView gridView;
    /**
     * 日历Adapter
     */
    private EngReadCalendarAdapter calV = null;
    private TextView topText;//显示年月
    /**
     * year_c, month_c and day_c hold today's date as parsed in initCalendarData, and stay 0 until
     * it runs.
     */
    private int year_c = 0;
    private int month_c = 0;
    private TextView tvSignCount;//签到天数
    private TextView tvSignTip;//签到提示
    private EnglishReadPagerInfoEntity mEnglishReadPagerInfoEntity;
    /**
     * Fixed number of star slots, which is also the size of mEvaluationStarLst.
     */
    private final int mStarNum = 5;
    private GridView gvScoreStar;
    /**
     * One entry per star slot, true for a lit star; rebuilt on each setSpeechScoreStar call.
     */
    List<Boolean> mEvaluationStarLst;
    private EngMorningReadStarAdapter engMorningReadStarAdapter;
    private RelativeLayout rlStarlayout;
    /**
     * Set only by setSpeechScoreStar: true when the star count is nonzero.
     */
    private boolean isShowStar;
    private TextView tvShare;
    private int day_c = 0;
    private String currentDate = "";
    private RelativeLayout rlDeleteLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_morning_read_myachievement);
        // Runs before initData's null check, so the flag is stored even when the entity extra is
        // missing.
        markFollowResultShowed();
        initView();
        initData();
    }

    private void markFollowResultShowed() {
        String stuId = getIntent().getStringExtra("stuId");
        String taskId = getIntent().getStringExtra("taskId");
        // The key joins the prefix, stuId, "_" and taskId; stuId "12" and taskId "7" give
        // "is_show_follow_read_key12_7". A missing extra appears as "null" in the key, because
        // Java string concatenation turns null into "null".
        ShareDataManager.getInstance().put("is_show_follow_read_key" + stuId + "_" + taskId, 1, 2);
    }

    public void initView() {
        rlStarlayout = findViewById(R.id.rl_dialog_english_morningread_myachievement_star);
        gvScoreStar = findViewById(R.id.gv_dialog_english_morningread_myachievement_star);
        rlDeleteLayout = findViewById(R.id.rl_dialog_english_morning_read_myachievement_delete);
        tvSignCount = findViewById(R.id.tv_dialog_english_morningread_myachievement_day);
        tvSignTip = findViewById(R.id.tv_dialog_english_morning_read_myachievement_signTip);
        tvShare = findViewById(R.id.tv_dialog_english_morning_read_myachievement_share);
        gridView = findViewById(R.id.gv_dialog_english_morning_read);
        topText = findViewById(R.id.tv_dialog_english_morning_read_month);
    }

    public void initData() {
        mEnglishReadPagerInfoEntity = (EnglishReadPagerInfoEntity) getIntent().getSerializableExtra("englishReadPagerInfoEntity");
        // With no entity, the method returns early, so the stars, the calendar and both click
        // listeners are never set up.
        if (mEnglishReadPagerInfoEntity == null) {
            XesToastUtils.showToast("暂无数据");
            return;
        }
        int starNum = mEnglishReadPagerInfoEntity.getStarNum();
        // Integer.parseInt throws NumberFormatException when couSign is null or not numeric.
        int counSign = Integer.parseInt(mEnglishReadPagerInfoEntity.getCouSign());
        tvSignCount.setText("" + counSign);
        tvSignTip.setText(mEnglishReadPagerInfoEntity.getSignTip());
        setSpeechScoreStar(starNum);
        // isShowStar was just computed by the setSpeechScoreStar call above, so that call must
        // come first.
        if (isShowStar) {
            rlStarlayout.setVisibility(View.VISIBLE);
            engMorningReadStarAdapter = new EngMorningReadStarAdapter(mContext, mEvaluationStarLst, isShowStar);
            gvScoreStar.setAdapter(engMorningReadStarAdapter);
            engMorningReadStarAdapter.notifyDataSetChanged();
        } else {
            rlStarlayout.setVisibility(View.GONE);
        }
        initCalendarData();
    }


    private void setSpeechScoreStar(int starNum) {
        // Starts with every slot false, so a zero star count leaves all five unlit.
        mEvaluationStarLst = new ArrayList<Boolean>(mStarNum);
        for (int i = 0; i < mStarNum; i++) {
            mEvaluationStarLst.add(false);
        }
        // With starNum 3 the list becomes true, true, true, false, false, and any value above 5
        // lights all five. A negative starNum still sets isShowStar to true but lights none.
        if (starNum != 0) {
            for (int i = 0; i < mStarNum; i++) {
                if (i < starNum) {
                    mEvaluationStarLst.set(i, true);
                } else {
                    mEvaluationStarLst.set(i, false);
                }
                isShowStar = true;
            }
        } else {
            isShowStar = false;
        }
    }

    private void initCalendarData() {
        Date date = new Date();
        // "yyyy-M-d" does not zero-pad the month or day, and splitting on "-" always yields three
        // integer fields. The default locale and time zone apply.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d");
        currentDate = simpleDateFormat.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        // The adapter gets today's year, month and day plus the calendar list carried by the
        // entity.
        calV = new EngReadCalendarAdapter(mContext, year_c, month_c, day_c, mEnglishReadPagerInfoEntity.getCanlendarList());
        gridView.setAdapter(calV);
        // Must follow the adapter assignment because addTextToTopTextView reads its display year
        // and month from calV.
        addTextToTopTextView(topText);
        rlDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The share button builds a fresh ShareEntity on every click from the entity's title, URL
        // and description.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareEntity shareEntity = new ShareEntity();
                shareEntity.setTitle(mEnglishReadPagerInfoEntity.getShareTitle());
                // A null or empty share URL falls back to the module's default share URL.
                if (TextUtils.isEmpty(mEnglishReadPagerInfoEntity.getShareUrl())) {
                    shareEntity.setUrl(EngMorReadConstant.DEFAULT_SHARE_URL);
                } else {
                    shareEntity.setUrl(mEnglishReadPagerInfoEntity.getShareUrl());
                }
                shareEntity.setDescription(mEnglishReadPagerInfoEntity.getShareDescirbe());
                shareEntity.setShareType(1);
                shareEntity.setAgentKey("EnglishMorningReadResultStarAlertDialog");
                shareEntity.setTip(SDKInfo.appName);
                shareEntity.setBusinessId(3);
                // Opens the share sheet for this activity, passing the WeChat and QQ app ids from
                // AppSDkInfo along with the entity.
                XesShare.openXesShare(EnMorReadMyAchActivity.this, shareEntity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
                // Logs a custom business event whose key is read from the module's string
                // resources.
                UmsAgentManager.umsAgentCustomerBusiness(ContextManager.getContext(), getResources().getString(R.string.englishmorningread_1107001));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        // Produces the display year, then "年", then the display month, then "月", followed by a tab
        // character.
        textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
        view.setText(textDate);
        view.setTextColor(Color.BLACK);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 英语晨读结果>我的成就
     *
     * @param context                     上下文
     * @param englishReadPagerInfoEntity  英语晨读信息
     * @param stuId                       学生id
     * @param taskId                      任务id
     */
    public static void openEnglishMorningMyAchievementActivity(Context context, EnglishReadPagerInfoEntity englishReadPagerInfoEntity, String stuId, String taskId) {
        // The extra keys must match the ones read in initData and markFollowResultShowed.
        Intent intent = new Intent(context, EnMorReadMyAchActivity.class);
        intent.putExtra("englishReadPagerInfoEntity", englishReadPagerInfoEntity);
        intent.putExtra("stuId", stuId);
        intent.putExtra("taskId", taskId);
        context.startActivity(intent);
    }
}
