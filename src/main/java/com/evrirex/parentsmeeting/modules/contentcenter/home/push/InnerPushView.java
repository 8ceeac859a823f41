/*
 * Shows a pushed advert as a bottom banner inside a supplied FrameLayout, coordinated with a popup
 * priority queue through EventBus. The constructor registers for events, observes the activity
 * lifecycle and queues a HomeInnerPushTask. An InnerPushTaskEvent of type 1 leads, one second
 * later, to startPopTask, which marks a request as needed. The fetch through
 * HomePresenter.getInnerPush runs only while tab key is 0 and the activity is resumed. An advert
 * in the reply is inflated and shown; otherwise, and whenever a shown banner is removed, a type 2
 * event is posted. A Handler runs two one-second countdowns, one for auto-hide and one for
 * re-requesting; onDestroy must be called to undo the EventBus registration.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.evrirex.common.event.TabChangeEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.manager.PopupMgr;
import com.evrirex.common.manager.PriorityTask;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.advertmanager.event.InnerPushTaskEvent;
import com.evrirex.parentsmeeting.module.advertmanager.task.HomeInnerPushTask;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomePresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.InnerPushEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.ui.component.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class InnerPushView extends ConstraintLayout {

    public static final String TAG = InnerPushView.class.getSimpleName();
    private final Activity mActivity;
    private final HomePresenter homePresenter;
    private LayoutInflater mInflater;
    private static final int MSG_SHOW_COUNT_DOWN = 1;
    private static final int MSG_REQUEST_COUNT_DOWN = 2;
    /**
     * Milliseconds left before the banner hides itself; lowered by 1000 on each tick.
     */
    private int timeDismissMax;
    private FrameLayout parent;
    /**
     * Set by startPopTask and cleared when initData starts, so each trigger yields at most one
     * request; stays true while the view is inactive, and the request then runs on the next resume
     * or switch back to tab 0.
     */
    private boolean isNeedRequest;
    /**
     * True between the activity's ON_RESUME and ON_STOP events.
     */
    private boolean isResumed;
    /**
     * Milliseconds left before the next request, taken from the server's recall seconds.
     */
    private int requestDelay;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message lowers its counter by 1000 and re-sends itself one second later until
            // the counter reaches zero. Example: countdown 3 gives 3000, then 2000 at 1 s, 1000 at
            // 2 s and 0 at 3 s, when hide runs.
            switch (msg.what) {
                case MSG_SHOW_COUNT_DOWN:
                    timeDismissMax -= 1000;
                    if (timeDismissMax <= 0) {
                        mHandler.removeMessages(MSG_SHOW_COUNT_DOWN);
                        hide();
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_SHOW_COUNT_DOWN, 1000);
                    }
                    break;
                // Example: recall 5 gives 5000 ms, so startPopTask runs after about five seconds;
                // the fetch itself still waits until isActive() is true.
                case MSG_REQUEST_COUNT_DOWN:
                    requestDelay =   requestDelay - 1000;
                    if (requestDelay <= 0) {
                        mHandler.removeMessages(MSG_REQUEST_COUNT_DOWN);
                        startPopTask();
                        Log.d(PriorityTask.TAG + "::" + TAG + "InnerPush", "add: 倒计时结束，再次请求，立即添加到队列");
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_COUNT_DOWN, 1000);
                    }
                    break;
            }
        }
    };


    private int NOTIFY_HEIGHT;
    private View view;
    /**
     * Last tab key from TabChangeEvent; only key 0 lets the banner request or stay visible.
     */
    private int key;

    public InnerPushView(final Activity activity, HomePresenter homePresenter, FrameLayout parent) {
        super(activity);
        mActivity = activity;
        this.homePresenter = homePresenter;
        this.parent = parent;
        NOTIFY_HEIGHT = XesDensityUtils.dp2px(68f);
        mInflater = LayoutInflater.from(mActivity);
        EventBus.getDefault().register(this);
        ((LifecycleOwner)mActivity).getLifecycle().addObserver(new LocationObserver());
        addInnerPushTask(mActivity);
        Log.d(PriorityTask.TAG + "::" + TAG, "add: 第一次进入界面，添加到队列");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopTaskInnerPushEvent(InnerPushTaskEvent event) {
        // Type 2 events are posted by this class itself and reach this subscriber too; the type
        // check makes it ignore them.
        if (null != event && event.type == 1) {
            if (null != homePresenter) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        startPopTask();
                    }
                }, 1000);
            }
        }
    }

    private void startPopTask() {
        setNeedRequest(true);
        onResume();
    }

    /**
     * 添加内推任务
     */
    private void addInnerPushTask(Activity activity) {
        PriorityTask innerPushTask = new HomeInnerPushTask(activity);
        PopupMgr.getInstance().addLazyPriorityTask(innerPushTask);
    }

    /**
     * Passed to getInnerPush and raised after each request, starting at 1.
     */
    private int innerPushNumber = 1;

    public void onStop() {
        if (!isActive()) {
            hide();
        }
    }

    public void onResume() {
        Log.d("ssssssss", "onResume:isNeedRequest==" + isNeedRequest + "==isActive()==" + isActive());
        if (isNeedRequest && isActive()) {
            initData();
        }
    }

    /**
     * Returns true only when the top activity of the first running task belongs to another
     * package, and false when the task list is null or empty.
     */
    public static boolean isApplicationInBackground(final Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            return componentName != null && !componentName.getPackageName().equals(context.getPackageName());
        }
        return false;
    }

    /**
     * Active means tab key 0 is selected and the activity is resumed.
     */
    private boolean isActive() {
        if (key == 0 && isResumed) {
            return true;
        }
        return false;
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TabChangeEvent event) {
        // The key is stored first so that isActive() inside onResume sees the new tab.
        key = event.key;
        if (event.key != 0) {
            hide();
        }else{
            onResume();
        }
         Log.d("ssssssss", "TabChangeEvent:key==" + key);

    }

    private void initData() {
        Log.d("ssssssss", "initData:");
        // Cleared before the call, so another onResume while this request is pending sends no
        // duplicate.
        isNeedRequest = false;
        homePresenter.getInnerPush(innerPushNumber++, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                Object jsonObject = responseEntity.getJsonObject();
                if (null != jsonObject) {
                    String jsonStr = jsonObject.toString();
                    InnerPushEntity innerPushEntity = GSONUtil.fromJson(jsonStr, InnerPushEntity.class);
                    InnerPushEntity.AdvertDTO advert = innerPushEntity.getAdvert();
                    // The re-request countdown is armed whether or not an advert came back.
                    if(innerPushEntity.getRecall()>0){
                        requestDelay  =innerPushEntity.getRecall()*1000;
                        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_COUNT_DOWN, 1000);
                    }
                    if (null != advert) {
                        show(advert);
                    } else {
                        // With nothing to show, the type 2 event is posted at once so the queue is
                        // not left waiting on this banner.
                        postRunNextTask();
                    }
                } else {
                    postRunNextTask();
                }
            }
        });
    }

    private void startShowCountDown(final int timeDismissMax) {
        // 先remove掉旧的message
        mHandler.removeMessages(MSG_SHOW_COUNT_DOWN);
        // 设置自动隐藏倒计时
        this.timeDismissMax = timeDismissMax;
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_COUNT_DOWN, 1000);
    }

    private void setData(final InnerPushEntity.AdvertDTO finalBean) {
        // A fresh layout is inflated on every show and replaces any earlier one through
        // removeAllViews below.
        view = mInflater.inflate(R.layout.layout_inner_push_view, null);
        ImageView icon = view.findViewById(R.id.iv_icon);
        TextView title = view.findViewById(R.id.tv_title);
        TextView subTitle = view.findViewById(R.id.tv_sub_title);
        TextView btn = view.findViewById(R.id.tv_btn);
        ImageView close = view.findViewById(R.id.iv_close);
        title.setText(finalBean.getTitle());
        subTitle.setText(finalBean.getSubTitle());
        btn.setText(finalBean.getButtonText());
        ImageLoader.with(mActivity).load(finalBean.getIcon()).scaleType(ImageView.ScaleType.CENTER_CROP).into(icon);
        final InnerPushEntity.AdvertDTO.LogMsgDTO logMsg = finalBean.getLogMsg();
        close.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                hide();
                if (logMsg != null) {
                    try {
                        // The close report merges the "type" field of closeExtraInfo into
                        // clickBusinessInfo; JSON errors are printed and the report skipped, but
                        // the banner is already hidden.
                        JSONObject jsonObject = new JSONObject(GSONUtil.toJson(logMsg.getClickBusinessInfo()));
                        JSONObject jsonObject2 = new JSONObject(GSONUtil.toJson(logMsg.getCloseExtraInfo()));
                        jsonObject.put("type", jsonObject2.opt("type"));
                        BuryUtil.click4(logMsg.getClickId(), jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        view.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                hide();
                TemplateUtil.jumpScheme(mActivity, finalBean.getScheme());
                InnerPushEntity.AdvertDTO.LogMsgDTO logMsg = finalBean.getLogMsg();
                if (logMsg != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(GSONUtil.toJson(logMsg.getClickBusinessInfo()));
                        BuryUtil.click4(logMsg.getClickId(), jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The show event is reported as soon as the banner content is built, before it is attached
        // to the parent.
        if (logMsg != null) {
            try {
                JSONObject jsonObject = new JSONObject(GSONUtil.toJson(logMsg.getShowBusinessInfo()));
                BuryUtil.show4(logMsg.getShowId(), jsonObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(98f));
        layoutParams.topMargin = XesDensityUtils.dp2px(12f);
        layoutParams.bottomMargin = XesDensityUtils.dp2px(15f);
        removeAllViews();
        addView(view, layoutParams);

        // A countdown of zero or less sets no auto-hide; the banner then stays until clicked,
        // closed, a tab change or an activity stop removes it.
        if (finalBean.getCountdown() > 0) {
            startShowCountDown(finalBean.getCountdown() * 1000);
        }
    }

    public void setNeedRequest(boolean needRequest) {
        isNeedRequest = needRequest;
    }


    public void show(final InnerPushEntity.AdvertDTO finalBean) {
        setData(finalBean);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // The parent is emptied so this banner is its only child.
        parent.removeAllViews();
        parent.addView(this, params);

    }


    /**
     * Acts only when this view is currently a child of parent, so calling hide while nothing is
     * shown posts no type 2 event.
     */
    public void hide() {

        if (parent != null && parent.getChildCount() > 0) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View mView = parent.getChildAt(i);
                if (mView == this) {
                    parent.removeView(this);
                    postRunNextTask();
                }
            }
        }

    }

    private void postRunNextTask() {
        InnerPushTaskEvent taskEvent = new InnerPushTaskEvent();
        taskEvent.type = 2;
        EventBus.getDefault().post(taskEvent);
    }


    /**
     * Unlike hide, this removes the view from any parent without posting a type 2 event.
     */
    public void detachView() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(this);
        }
    }

    /**
     * Walks up from the activity's content view and returns the outermost FrameLayout ancestor, or
     * null if there is none.
     */
    private ViewGroup findTopView(Activity activity) {
        final View rootView = activity.findViewById(android.R.id.content);
        View parent = rootView;
        ViewGroup topView = null;
        while (parent != null) {
            ViewParent viewParent = parent.getParent();
            if (viewParent instanceof View) {
                parent = (View) viewParent;
            } else {
                parent = null;
            }
            if (viewParent instanceof FrameLayout) {
                topView = (FrameLayout) viewParent;
            }
        }
        return topView;
    }

    public interface OnDismissListener {
        void onDismiss(InnerPushView HoverView);

        void onCompleteShow(InnerPushView HoverView);
    }

    public class LocationObserver implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        void onActivityStop(LifecycleOwner owner) {
            isResumed = false;
            // The banner is hidden only when the check says the app is still in the foreground,
            // for example when another activity of this app covers this one; when the app goes to
            // the background it stays.
            if (!isApplicationInBackground(mActivity)) {
                hide();
            }
            Log.d("ssssssss", "onActivityStop:isback==" + isApplicationInBackground(mActivity));

        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        void onActivityResume(LifecycleOwner owner) {
            isResumed = true;
            Log.d("ssssssss", "onActivityResume:");
            // A request left pending while inactive is sent now, if tab key 0 is selected.
            onResume();
        }
    }

}
