/*
 * Shows a pull-to-refresh list of live sessions for one plan, built from the data a PlanPresenter
 * holds. onCreate binds the layout, wires clicks, takes code and planId from the intent, and calls
 * loadData. The presenter answers through onPlanSuccess or onPlanFailure. On success the list is
 * rebuilt and a one-shot Timer is armed to reload shortly before the first session that starts
 * more than ten minutes later on the same day. The reLoad flag limits the full-page loading state
 * to the first load, and the timer is cancelled on every reschedule and in onDestroy.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.databinding.ActivityStudyRoomListBindingImpl;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.RoomListAdapter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.PlanContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanDetailInfo;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.interf.GeneralPageClickCallBack;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter.PlanPresenter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.MVPBaseActivity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.RxViewUtils;
import com.evrirex.parentsmeeting.modules.studycenter.widget.WrapperLinearLayoutManager;
import com.evrirex.ui.dialog.VerifyImageAlertDialog;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RoomListActivity extends MVPBaseActivity<PlanContract.ViewCallBack, PlanPresenter> implements
        PlanContract.ViewCallBack {
    private ActivityStudyRoomListBindingImpl mBinding;
    private String courseType;
    private String planId;
    private LinearLayoutManager mLayoutManager;
    private RoomListAdapter mRoomListAdapter;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * False until the first response hides the loading view; afterwards refreshes keep the current
     * content instead of showing the loading state.
     */
    private boolean reLoad;
    /**
     * Ten minutes in milliseconds (600,000), both the minimum lead time for choosing a session and
     * the upper bound of the random refresh offset.
     */
    private final long TEN_MINUTE = 1000 * 60 * 10;

    public static void start(Activity activity, Bundle bundle) {
        start(activity, bundle, false);
    }

    /**
     * With clearTop, an existing instance above which other activities sit is brought forward,
     * with those activities cleared, instead of stacking a new one.
     */
    public static void start(Activity activity, Bundle bundle, boolean clearTop) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        intent.setClass(activity, RoomListActivity.class);
        activity.startActivity(intent);
    }

    private void parseBundle(Bundle bundle) {
        courseType = bundle.getString("code");
        planId = bundle.getString("planId");
        // A JSON parameter extra, when present, overrides both bundle values; optString yields an
        // empty string for a missing key, so an absent key blanks the value.
        String jsonParam = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(jsonParam)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonParam);
                courseType = jsonObject.optString("code");
                planId = jsonObject.optString("planId");
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 透明状态栏
        XesBusinessUtils.setSteep(this, true);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_study_room_list);
        initClicks();
        initOthers();
        loadData();
    }

    private void initClicks() {
        RxViewUtils.clicks(mBinding.rlBack, new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                finish();
            }
        });
        RxViewUtils.clicks(mBinding.tvServiceInfo, new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                VerifyImageAlertDialog alertDialog = new VerifyImageAlertDialog(mContext,
                        ((Activity) mContext).getApplication(),
                        false,
                        4) {
                    @Override
                    protected void setMarign(int actionType) {
                        RelativeLayout.LayoutParams lp
                                = new RelativeLayout.LayoutParams
                                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        int dp24 = XesDensityUtils.dp2px(24);
                        // Action types 3 and 1 get a 24dp top margin above the message; any other
                        // type gets 12dp. Sides are 24dp and bottom is 0 in both cases.
                        if (actionType == 3 || actionType == 1) {
                            //如果是只有文字或者是平铺按钮类型的
                            lp.setMargins(dp24, dp24, dp24, 0);
                        } else {
                            lp.setMargins(dp24, XesDensityUtils.dp2px(12), dp24, 0);
                        }
                        tvMessage.setLayoutParams(lp);
                    }
                };
                alertDialog.initInfo("服务说明", "班主任直播由班主任提供，当前支持查看正在进行中或即将进行的直播哦")
                        .setTitleTypeface(Typeface.DEFAULT_BOLD)
                        .setContentTextColor(0xFF333333)
                        .setVerifyShowText("我知道了")
                        .setVerifyBtnListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancelDialog();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                alertDialog.showDialog();
            }
        });
        // Load-more is disabled; pulling down reloads the whole list.
        mBinding.roomRefreshLayout.setEnableLoadMore(false);
        mBinding.roomRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // Of the general page callbacks, only the error retry acts, and it reloads the list.
        mBinding.viewRoomGeneral.setGeneralPageClickCallback(new GeneralPageClickCallBack() {
            @Override
            public void showViewCallback(View view, int action, Object o) {

            }

            @Override
            public void onErrorRetryClick() {
                loadData();
            }

            @Override
            public void onHasCourseClick() {

            }

            @Override
            public void onAdvertisementClick(StudyCenterResponse.Advert ad) {

            }
        });
    }

    private void initOthers() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, planId stays null and loadData still requests with it.
        if (bundle == null) {
            return;
        }
        parseBundle(bundle);
    }

    private void loadData() {
        // Skips loading when no presenter exists.
        if (mPresenter == null) {
            return;
        }
        startLoading();
        // The result arrives asynchronously through onPlanSuccess or onPlanFailure.
        mPresenter.getPlanInfo("", "17", planId);
    }

    @Override
    protected PlanPresenter createPresenter() {
        return new PlanPresenter(this);
    }

    @Override
    public void onPullNoMore() {

    }

    @Override
    public void onSingleRefresh() {

    }

    @Override
    public void onHideSuccess() {

    }

    @Override
    public void onHideFailure(String error) {

    }

    private void initAdapter() {
        // A new adapter is built over the presenter's list after every successful load rather than
        // notifying the old one.
        mRoomListAdapter = new RoomListAdapter(this, mPresenter.getPlanData());
        mLayoutManager = new WrapperLinearLayoutManager(this);
        mBinding.rvPlan.setLayoutManager(mLayoutManager);
        mBinding.rvPlan.setAdapter(mRoomListAdapter);
    }

    @Override
    public void onPlanSuccess(PlanResponse planResponse) {
        hideLoadingView();
        // A null response only hides the loading view; the refresh indicator is not finished and
        // no timer is set.
        if (planResponse == null) {
            return;
        }
        if (planResponse.getToast() != null && !TextUtils.isEmpty(planResponse.getToast().getMsg())) {
            XesToastUtils.showToast(planResponse.getToast().getMsg());
        }
        // An empty or null list shows the empty page, but the adapter and timer setup below still
        // run.
        if (mPresenter.getPlanData() == null || mPresenter.getPlanData().size() == 0) {
            showEmptyView("", true);
        }
        mBinding.roomRefreshLayout.finishRefresh(true);
        initAdapter();

        startTimerScheduleRefresh();
    }

    @Override
    public void onPlanFailure(String error) {
        mBinding.roomRefreshLayout.finishRefresh(true);
        hideLoadingView();
        showErrorViewOrToast(error);
    }

    private void startTimerScheduleRefresh() {
        // Any earlier timer and task are cancelled first, so at most one scheduled reload exists
        // at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (mPresenter.getPlanData() == null) {
            return;
        }
        List<PlanDetailInfo> planData = mPresenter.getPlanData();
        if (XesEmptyUtils.isEmpty(planData)) {
            return;
        }
        long startTime = -1;
        long now = System.currentTimeMillis();

        // Scans in list order and stops at the first item starting more than ten minutes from now,
        // so the result depends on the presenter's ordering, not on the earliest time.
        for (int i = 0; i < planData.size(); i++) {
            PlanDetailInfo planDetailInfo = planData.get(i);
            if (planDetailInfo != null) {
                String stime = planDetailInfo.getStime();
                if (!TextUtils.isEmpty(stime)) {
                    long ltime;
                    try {
                        // stime is in seconds and is converted to milliseconds; a value that does
                        // not parse as a long is skipped.
                        ltime = Long.parseLong(stime) * 1000L;
                    } catch (Exception e) {
                        continue;
                    }
                    // Sessions that are past or within ten minutes are skipped. Example: now 10:00
                    // and stime 10:30 gives 1,800,000 ms, above 600,000, so it is chosen.
                    if (ltime - now > TEN_MINUTE) {
                        startTime = ltime;
                        break;
                    }
                }
            }
        }

        // No reload is scheduled when no session qualifies or when it falls on another calendar
        // day.
        if (startTime > 0 && isTheSameDay(startTime, now)) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    AppMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    });
                    // The task cancels itself after posting one reload; the next successful load
                    // schedules again.
                    cancel();
                }
            };
            // Mirrors the selection rule; because the offset is always under ten minutes, the
            // resulting refresh time is always still in the future.
            if (startTime - now > TEN_MINUTE) {
                // 在开始前 5~10 分钟之间的随机时刻刷新
                long end = ((int) (Math.random() * 300 + 300)) * 1000L;
                long refreshTime = startTime - end;
                timer.schedule(timerTask, new Date(refreshTime));
            }
        }
    }

    /**
     * Compares year and day-of-year in the default time zone, so the same date in different years
     * returns false.
     */
    private boolean isTheSameDay(long time1, long time2) {
        Calendar time1Calendar = Calendar.getInstance();
        time1Calendar.setTimeInMillis(time1);
        Calendar time2Calendar = Calendar.getInstance();
        time2Calendar.setTimeInMillis(time2);

        int time1Year = time1Calendar.get(Calendar.YEAR);
        int time2Year = time2Calendar.get(Calendar.YEAR);
        if (time2Year == time1Year) {
            int time1Day = time1Calendar.get(Calendar.DAY_OF_YEAR);
            int time2Day = time2Calendar.get(Calendar.DAY_OF_YEAR);
            if (time2Day - time1Day == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void startLoading() {
        // After the first load completes, later loads from pull-to-refresh, retry or the timer do
        // not show the loading page.
        if (reLoad) {
            return;
        }
        mBinding.viewRoomGeneral.showView(6);
    }

    public void hideLoadingView() {
        mBinding.viewRoomGeneral.hideView();
        // Marks that the first load has finished, which disables startLoading from then on.
        reLoad = true;
    }

    private void showEmptyView(String desc, boolean fromServer) {
        // An empty description falls back to the default "no live sessions" text; the button shows
        // only when fromServer is true.
        if (TextUtils.isEmpty(desc)) {
            desc = "暂无直播";
        }
        mBinding.viewRoomGeneral.showView(3, new GeneralPageConfig()
                .setTipText(desc)
                .setButtonVisible(fromServer ? View.VISIBLE : View.GONE));
    }

    private void showErrorViewOrToast(String error) {
        // Messages containing "Exception" are replaced with empty text. error must be non-null or
        // this call throws.
        if (error.contains("Exception")) {
            error = "";
        }
        int count = mPresenter.getPlanData() == null ? 0 : mPresenter.getPlanData().size();
        // With data already shown, the list stays; a toast appears only if the network is
        // unavailable, and other errors are not shown.
        if (count > 0) {
            // 有数据的时候使用的是吐司
            hideLoadingView();
            StringBuilder msg = new StringBuilder();
            if (!NetWorkHelper.isNetworkAvailable(mContext, msg)) {
                XesToastUtils.showToast("网络异常，请重试");
            }
        } else {
            // Without data, the full error page is shown with a styled left button and no right
            // button; its retry goes through onErrorRetryClick.
            GeneralPageConfig config = new GeneralPageConfig().setTipText(error);
            GeneralPageConfig leftButtonConfig = new GeneralPageConfig();
            leftButtonConfig.setButtonTextColor(R.color.COLOR_FFFFFF);
            leftButtonConfig.setButtonBackground(R.drawable.shape_rc_eb002a_30dp);
            config.setLeftButtonConfig(leftButtonConfig);
            config.setHasRightButton(false);
            mBinding.viewRoomGeneral.showView(2, config);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending reload so the TimerTask cannot post loadData after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
