/*
 * Shows a panel in the live room that compares two classes' energy and student rosters, plus an
 * avatar that flies into the current student's own seat. setLiveHttpAction stores the action and
 * starts the roster request. On success, that request fills mMyInfoBean, both class headers and
 * both three-column grids, then makes the content visible. updateEnergy later folds EnergyDetail
 * lists into per-class maxima kept in fields, marks matching students signed and posts a UI
 * refresh. sitDown, showIvHead, hideIvHead and startHeadAnim share myBuff, the showIvHead flag and
 * the first own-class roster entry. onDestroy releases the sound, the pending miss-sign-in task,
 * the popup and the view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.adapter.StudentPkListAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.EnergyDetail;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.EntityClassPkEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.http.EntityClassPKHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plugin view that holds both the widgets and the cached server data; the show, hide and energy
 * updates change widgets inside post(), so those changes run on the UI thread after the current
 * message.
 */
public class QualityEntityClassPkPager extends BaseLivePluginView {

    /**
     * Last parsed roster response, stored by the success callback of getStudentListData.
     */
    private EntityClassPkEntity mEntityClassEntity;
    private ILiveRoomProvider mRoomProvider;
    private EntityClassPKHttpManager mClassPKHttpManager;
    private BaseLivePluginDriver mDriver;
    /**
     * Delayed task that switches to the missed sign-in state at class start; kept so that only one
     * is scheduled and onDestroy can remove it.
     */
    private Runnable mMissSignInRunnable;
    /**
     * True once server time has reached the class start; passed to the own-class adapter.
     */
    private boolean mMissSignIn;
    /**
     * True while the floating avatar is shown. While it is set, the load callback leaves
     * mMyInfoBean unsigned and updateEnergy skips type-3 entries for the first own-class student.
     */
    private boolean showIvHead;
    private Handler mainHandler = LiveMainHandler.createMainHandler();
    private PopupWindow popupWindow;
    private View popupView;
    private TextView tvPopuptext;
    private RelativeLayout rvEntityclassContent;
    private RelativeLayout rvEntityclassClassover;
    private TextView tvGoMyclass;
    private ImageView ivEntityclassClose;
    private ImageView ivOtherTeacherHead;
    private TextView tvOtherClassAllEnergy;
    private TextView tvOtherClassName;
    private TextView tvOtherclassAttendanceEnergy;
    private TextView tvOtherclassBuffEnergy;
    private ImageView ivOtherclassattendance;
    private ImageView ivOtherclassBuff;
    private LottieAnimationView lottieAnimationView;
    private ImageView ivMyTeacherHead;
    private TextView tvMyClassAllEnergy;
    private TextView tvMyClassName;
    private TextView tvMyclassAttendanceEnergy;
    private TextView tvMyclassBuffEnergy;
    private ImageView ivMyclassattendance;
    private ImageView ivMyclassBuff;
    private ImageView ivGoMyclass;
    /**
     * Displayed energy values for both sides; updateEnergy only ever raises them, while
     * showTwoClassInfo overwrites them with server values.
     */
    private int mTotalEnergyOther = 0;
    private int mAttendanceEnergyOther = 0;
    private int mBuffEnergyOther = 0;
    private int mTotalEnergyMy = 0;
    private int mAttendanceEnergyMy = 0;
    private int mBuffEnergyMy = 0;
    private RecyclerView rvMyclassStudent;
    private RecyclerView rvOtherclassStudent;
    private LiveHttpAction liveHttpAction;
    private StudentPkListAdapter myClassStudentListAdapter;
    private StudentPkListAdapter otherClassStudentListAdapter;
    /**
     * Own-class roster backing the adapter; after a successful load, index 0 is the current
     * student.
     */
    private List<EntityClassPkEntity.StuListBean> mMyClassStuList;
    private List<EntityClassPkEntity.StuListBean> mOtherClassStuList;
    private EntityClassPkEntity.StuListBean mMyInfoBean;
    /**
     * Group ids from the last load; updateEnergy assigns each entry to a side by comparing against
     * these, so before a load both are 0.
     */
    private long myGroupId;
    private long otherGroupId;
    /**
     * Buff given by sitDown; it is applied to mMyInfoBean, to the first roster entry and to the
     * seat's buff label.
     */
    private int myBuff;
    private ImageView ivHead;
    private String invitationUrl;
    private SoundPoolHelper soundPoolHelper;
    private DataStorage mDataStorage;
    /**
     * Set by the close button when pressed before class start or after class end, read through the
     * getters.
     */
    private boolean beforeClassClose;
    private boolean afterClassClose;
    /**
     * Intended visibility of the panel, updated at once while the actual view change is posted.
     */
    private boolean showState;
    /**
     * Stored by setSysTimeOffset; the time checks in this class read server time from DataStorage
     * instead.
     */
    private long sysTimeOffset;

    /**
     * Only stores collaborators; widgets are bound in initViews and the roster load starts in
     * setLiveHttpAction.
     */
    public QualityEntityClassPkPager(Context context, BaseLivePluginDriver driver, ILiveRoomProvider
            liveRoomProvider, EntityClassPKHttpManager classPKHttpManager, String invitationUrl) {
        super(context);
        this.mRoomProvider = liveRoomProvider;
        this.mDriver = driver;
        this.invitationUrl = invitationUrl;
        mainHandler = new Handler(Looper.getMainLooper());
        // liveRoomProvider must be non-null here, since getDataStorage is called on it
        // immediately.
        mDataStorage = mRoomProvider.getDataStorage();
        mClassPKHttpManager = classPKHttpManager;
    }

    /**
     * Adds this view to the room in the "ppt" region, restarts the VS animation and logs by class
     * phase. Before start, it only logs; after end, it also reveals the class-over section. Both
     * comparisons are strict, so a time equal to start or end counts as in class and neither
     * branch runs.
     */
    public void showView() {
        showState = true;
        mRoomProvider.addView(mDriver, this, "classview", new LiveViewRegion("ppt"));
        // lottieAnimationView stays null until initViews has bound it.
        if (lottieAnimationView != null) {
            lottieAnimationView.playAnimation();
        }
        long serveNowTime = mDataStorage.getRoomData().getServeNowTime();
        if (serveNowTime < mDataStorage.getPlanInfo().getStartStampTime()) {
            EntityClassLog.beforeClass(mRoomProvider);
        }
        if (serveNowTime > mDataStorage.getPlanInfo().getEndStampTime()) {
            EntityClassLog.afterClass(mRoomProvider);
            showClassOverContentView();
        }
    }

    public void setSysTimeOffset(long sysTimeOffset) {
        this.sysTimeOffset = sysTimeOffset;
    }

    /**
     * 课前点击 关闭
     */
    public boolean getBeforeClassClose() {
        return beforeClassClose;
    }

    /**
     * 课后点击 关闭
     */
    public boolean getAfterClassClose() {
        return afterClassClose;
    }

    /**
     * Reflects the last show or hide request, not the real view state, because the visibility
     * changes are posted.
     */
    public boolean getShowState() {
        return showState;
    }

    /**
     * Binds the widgets and wires the click handlers; the content starts GONE and is made visible
     * by the load callback or showContentView.
     */
    @Override
    public void initViews() {
        rvEntityclassContent = (RelativeLayout) findViewById(R.id.rv_entityclass_content);
        rvEntityclassContent.setVisibility(View.GONE);
        ivEntityclassClose = (ImageView) findViewById(R.id.iv_entityclass_close);
        ivOtherTeacherHead = (ImageView) findViewById(R.id.otherteacher_head);
        tvOtherClassAllEnergy = (TextView) findViewById(R.id.otherclass_allenergy);
        tvOtherClassName = (TextView) findViewById(R.id.otherclass_name);
        tvOtherclassAttendanceEnergy = (TextView) findViewById(R.id.tv_otherclass_attendance_energy);
        tvOtherclassBuffEnergy = (TextView) findViewById(R.id.tv_otherclass_buff_energy);
        lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottie_vs);
        ivMyTeacherHead = (ImageView) findViewById(R.id.myteacher_head);
        tvMyClassAllEnergy = (TextView) findViewById(R.id.myclass_allenergy);
        tvMyClassName = (TextView) findViewById(R.id.myclass_name);
        tvMyclassAttendanceEnergy = (TextView) findViewById(R.id.tv_myclass_attendance_energy);
        tvMyclassBuffEnergy = (TextView) findViewById(R.id.tv_myclass_buff_energy);

        rvEntityclassClassover = (RelativeLayout) findViewById(R.id.rv_entityclass_classover);
        ivGoMyclass = (ImageView) findViewById(R.id.iv_go_myclass);
        // Builds a route carrying the class id from DataStorage and starts it from the hosting
        // Activity. It then leaves the live room through the provider, or finishes the Activity
        // when there is no provider. If the context is not an Activity, nothing is opened.
        ivGoMyclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EntityClassLog.switchToMyClass(mRoomProvider);
                String path = "xeswangxiao://xrsApp?m=myClassRoom&&d={\"p\":{\"classId\":"
                        + mDataStorage.getCourseInfo().getClassId() + "}}";
                if (!TextUtils.isEmpty(path) && mContext instanceof Activity) {
                    StartPath.start(((Activity) mContext), path);
                    if (mRoomProvider != null) {
                        mRoomProvider.backLiveRoom();
                    } else {
                        ((Activity) mContext).finish();
                    }
                }
                // Reports the click to the analytics SDK; each click handler here ends with this
                // call.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        tvGoMyclass = (TextView) findViewById(R.id.tv_go_myclass);
        rvMyclassStudent = (RecyclerView) findViewById(R.id.rv_myclass_student);
        rvOtherclassStudent = (RecyclerView) findViewById(R.id.rv_otherclass_student);
        ivHead = (ImageView) findViewById(R.id.iv_head);

        ivEntityclassClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the panel and records whether the close happened before start or after
                // end; a close during class sets neither flag.
                long serveNowTime = mDataStorage.getRoomData().getServeNowTime();
                hideContentView();
                if (serveNowTime < mDataStorage.getPlanInfo().getStartStampTime()) {
                    beforeClassClose = true;
                }
                if (serveNowTime > mDataStorage.getPlanInfo().getEndStampTime()) {
                    afterClassClose = true;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        // The attendance and buff icons on both sides each open the shared popup above the tapped
        // icon, with a fixed explanatory text per icon type.
        ivOtherclassattendance = (ImageView) findViewById(R.id.otherclass_attendance);
        ivOtherclassattendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup(ivOtherclassattendance, "根据出勤率增加相应能量");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        ivMyclassattendance = (ImageView) findViewById(R.id.myclass_attendance);
        ivMyclassattendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup(ivMyclassattendance, "根据出勤率增加相应能量");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        ivOtherclassBuff = (ImageView) findViewById(R.id.otherclass_buff);
        ivOtherclassBuff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup(ivOtherclassBuff, "课前完成课下任务可获取buff能量加成");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        ivMyclassBuff = (ImageView) findViewById(R.id.myclass_buff);
        ivMyclassBuff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup(ivMyclassBuff, "课前完成课下任务可获取buff能量加成");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    /**
     * 弹出popupwindow
     *
     * @param locationView
     * @param text
     */
    private void popup(View locationView, String text) {
        // The window and its content view are created on first use and reused; later calls only
        // change the text and position.
        if (popupWindow == null) {
            popupWindow = new android.widget.PopupWindow(mContext);
            popupView = View.inflate(mContext, R.layout.live_business_entityclasspk_popup, null);
            tvPopuptext = popupView.findViewById(R.id.tv_popup_text);
            popupWindow.setContentView(popupView);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        // A null anchor, or a popup text view that was not found, means no popup is shown.
        if (tvPopuptext != null && locationView != null) {
            tvPopuptext.setText(text);
            int[] location = new int[2];
            locationView.getLocationInWindow(location);
            int x = location[0];
            //一定要测量，否则宽高为0
            popupView.measure(0, 0);
            // measure(0, 0) passes UNSPECIFIED specs, so the popup is sized to its content before
            // it is placed.
            int popupWidth = popupView.getMeasuredWidth();
            // The popup is centered over the anchor, shifted 2dp left, with its bottom at the
            // anchor's top. For example, an anchor at x 100 with width 40 and a popup width of 80
            // give x = 100 + 20 - 40 = 80, minus 2dp, and y = anchor top minus popup height.
            int popupHeight = popupView.getMeasuredHeight();
            //计算偏移量
            popupWindow.showAtLocation(locationView, Gravity.NO_GRAVITY, x + locationView.getWidth() / 2 - popupWidth / 2 - XesDensityUtils.dp2px(2F), location[1] - popupHeight);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_entityclasspk;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Creates three buttons that drive the roster, avatar display and seating animation with local
     * sample data.
     */
    private void test() {
        Button btAddStudent = new Button(mContext);
        btAddStudent.setText("添加学生");
        btAddStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Even indexes are marked signed, so ten of the twenty sample students are signed,
                // and the same list feeds both grids.
                List<EntityClassPkEntity.StuListBean> stuList = new ArrayList<>();
                for (int i = 0; i < 20; i++) {
                    EntityClassPkEntity.StuListBean entity = new EntityClassPkEntity.StuListBean();
                    entity.setStuName("学生");
                    entity.setSigned(i % 2 == 0);
                    stuList.add(entity);
                }
                mMyInfoBean = new EntityClassPkEntity.StuListBean();
                mMyInfoBean.setBuff(1);
                mMyInfoBean.setStuName("安利那");
                showStudentList(stuList, stuList);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        Button btShowIvHead = new Button(mContext);
        btShowIvHead.setText("显示头像");
        btShowIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showIvHead();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        Button btStartAnim = new Button(mContext);
        btStartAnim.setText("落座");
        btStartAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startHeadAnim();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.addView(btAddStudent);
        linearLayout.addView(btShowIvHead);
        linearLayout.addView(btStartAnim);
    }

    /**
     * Clears showState at once. Then, on the UI thread, it stops the VS animation and hides the
     * content only if it is visible, so a repeated call does nothing further.
     */
    public void hideContentView() {
        showState = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (rvEntityclassContent.getVisibility() == View.VISIBLE) {
                    lottieAnimationView.cancelAnimation();
                    rvEntityclassContent.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Counterpart of hideContentView: it acts only when the content is GONE, so a second call
     * neither relogs the class phase nor restarts the animation.
     */
    public void showContentView() {
        showState = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (rvEntityclassContent.getVisibility() == View.GONE) {
                    long serveNowTime = mDataStorage.getRoomData().getServeNowTime();
                    if (serveNowTime < mDataStorage.getPlanInfo().getStartStampTime()) {
                        EntityClassLog.beforeClass(mRoomProvider);
                    }
                    if (serveNowTime > mDataStorage.getPlanInfo().getEndStampTime()) {
                        EntityClassLog.afterClass(mRoomProvider);
                        showClassOverContentView();
                    }
                    rvEntityclassContent.setVisibility(View.VISIBLE);
                    lottieAnimationView.playAnimation();
                }
            }
        });
    }

    /**
     * Reveals the class-over section; nothing in this class hides it again.
     */
    public void showClassOverContentView() {
        post(new Runnable() {
            @Override
            public void run() {
                if (rvEntityclassClassover.getVisibility() == View.GONE) {
                    rvEntityclassClassover.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The flag is set right away, outside the posted task. A load callback or updateEnergy
     * arriving before the post runs therefore already treats the student as not yet seated.
     */
    public void showIvHead() {
        post(new Runnable() {
            @Override
            public void run() {
                int[] point = ViewUtil.getLoc(ivHead, (ViewGroup) ivHead.getRootView());
                ivHead.setX(ivHead.getX() + 0);
                point = ViewUtil.getLoc(ivHead, (ViewGroup) ivHead.getRootView());
                ivHead.setVisibility(View.VISIBLE);
            }
        });
        showIvHead = true;
    }

    /**
     * Hides the avatar without animation and marks the first roster entry signed with myBuff. This
     * is the same end state that startHeadAnim reaches on its fallback paths.
     */
    public void hideIvHead() {
        post(new Runnable() {
            @Override
            public void run() {
                ivHead.setVisibility(View.GONE);
                updateHeadData();
            }
        });
        showIvHead = false;
    }

    /**
     * Moves the avatar onto the seat image while it shrinks, grows it back, then puts the avatar
     * into the seat with its buff label. Each failed precondition falls back to hiding the avatar
     * and calling updateHeadData, so the seat still ends up signed. The preconditions are an
     * adapter, an attached target, a visible avatar drawable and a non-zero target position.
     */
    public void startHeadAnim() {
        EntityClassLog.seated(mRoomProvider);
        if (myClassStudentListAdapter == null) {
            ivHead.setVisibility(View.GONE);
            updateHeadData();
            return;
        }
        ImageView targetAnimationImage = myClassStudentListAdapter.getTargetAnimationImage();
        TextView finalTargetAnimationbuff = myClassStudentListAdapter.getTargetAnimationBuff();
        //判断目标view 的存在性
        if (targetAnimationImage == null || !targetAnimationImage.isAttachedToWindow()) {
            ivHead.setVisibility(View.GONE);
            updateHeadData();
            return;
        }
        Drawable finalDrawableHead = ivHead.getDrawable();
        //判断头像的存在性
        if (finalDrawableHead == null || ivHead.getVisibility() != View.VISIBLE) {
            ivHead.setVisibility(View.GONE);
            updateHeadData();
            return;
        }
        int[] toPoint = ViewUtil.getLoc(targetAnimationImage, (ViewGroup) targetAnimationImage.getRootView());
        float toX = toPoint[0];
        float toY = toPoint[1];
        //判断目标地点的坐标
        if (toX == 0 || toY == 0) {
            ivHead.setVisibility(View.GONE);
            updateHeadData();
            if (myClassStudentListAdapter != null) {
                myClassStudentListAdapter.notifyDataSetChanged();
            }
            return;
        }
        // The end action is registered before the move below is configured and started, so it
        // fires when that move ends. It then queues the final action and starts the grow step.
        // Starting from scale 1, the move takes the avatar to 0 and the grow step returns it to 1,
        // each over 500 ms with acceleration.
        ivHead.animate()
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ivHead.animate()
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Final step: hide the flying copy, mark the current
                                        // student signed, show the avatar in the seat, release the
                                        // sound pool so the next flight creates a new one, and
                                        // show the buff, e.g. myBuff 20 gives "+20%".
                                        ivHead.clearAnimation();
                                        ivHead.setVisibility(View.GONE);
                                        if (mMyInfoBean != null) {
                                            mMyInfoBean.setSigned(true);
                                        }
                                        targetAnimationImage.setImageDrawable(finalDrawableHead);
                                        if (soundPoolHelper != null) {
                                            soundPoolHelper.release();
                                            soundPoolHelper = null;
                                        }
                                        if (myBuff > 0) {
                                            finalTargetAnimationbuff.setText("+" + myBuff + "%");
                                        }
                                    }
                                });
                        ivHead.animate()
                                .scaleXBy(1)
                                .scaleYBy(1)
                                .setDuration(500)
                                .setInterpolator(new AccelerateInterpolator())
                                .withLayer()
                                .start();
                    }
                });
        // The sound pool is created lazily; it is released in the final end action or in
        // onDestroy.
        if (soundPoolHelper == null) {
            soundPoolHelper = new SoundPoolHelper(mContext, 1, 3);
        }
        soundPoolHelper.playMusic(R.raw.live_business_entityclasspk_signin_avater_fly, 1f, false);
        // The translation is the difference of root-relative positions. For example, an avatar at
        // (200, 600) and a seat at (80, 150) move by (-120, -450).
        int[] fromPoint = ViewUtil.getLoc(ivHead, (ViewGroup) ivHead.getRootView());
        ivHead.animate()
                .translationXBy(toX - fromPoint[0] - 0)
                .translationYBy(toY - fromPoint[1])
                .scaleXBy(-1)
                .scaleYBy(-1)
                .setDuration(500)
                .setInterpolator(new AccelerateInterpolator())
                .withLayer()
                .start();
    }

    /**
     * Marks the first own-class entry, the current student after a load, as signed with myBuff and
     * rebinds the grid. It does nothing while the roster is null or empty.
     */
    private void updateHeadData() {
        if (mMyClassStuList != null && mMyClassStuList.size() > 0) {
            mMyClassStuList.get(0).setBuff(myBuff);
            mMyClassStuList.get(0).setSigned(true);
            if (myClassStudentListAdapter != null) {
                myClassStudentListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Prefers the real name, then the nickname, else an empty string.
     */
    public String getUserName() {
        if (!XesStringUtils.isEmpty(mDataStorage.getUserInfo().getName())) {
            return mDataStorage.getUserInfo().getName();
        }
        if (!XesStringUtils.isEmpty(mDataStorage.getUserInfo().getNickName())) {
            return mDataStorage.getUserInfo().getNickName();
        }
        return "";
    }

    /**
     * 更新学生基础数据
     *
     * @param json
     */
    public void updateStudentData(String json) {
        // Parses the JSON only to take the student's own info, filling avatar and name from the
        // user data when the payload has none; the rest of the parsed entity is not used here.
        Gson gson = new Gson();
        EntityClassPkEntity entity = gson.fromJson(json, EntityClassPkEntity.class);
        // A parse result without data, or any exception while filling it, is printed and leaves
        // mMyInfoBean as it was.
        try {
            if (entity.getMyInfo() == null) {
                EntityClassPkEntity.StuListBean myInfo = new EntityClassPkEntity.StuListBean();
                myInfo.setStuAvatar(mDataStorage.getUserInfo().getAvatar());
                myInfo.setStuName(getUserName());
                entity.setMyInfo(myInfo);
            }
            mMyInfoBean = entity.getMyInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both adapters receive this action, so it is set before the roster load that this call
     * starts.
     */
    public void setLiveHttpAction(LiveHttpAction liveHttpAction) {
        this.liveHttpAction = liveHttpAction;
        getStudentListData();
    }

    /**
     * 显示班级信息
     *
     * @param entity
     */
    private void showTwoClassInfo(EntityClassPkEntity entity) {
        // The floating avatar image is loaded from mMyInfoBean even when entity is null.
        if (mMyInfoBean != null) {
            ImageLoader.with(ContextManager.getContext())
                    .asCircle()
                    .load(mMyInfoBean.getStuAvatar())
                    .placeHolder(R.drawable.personal_default_head_img)
                    .into(ivHead);
        }
        if (entity == null) {
            return;
        }
        // Rival and own headers are filled independently, each overwriting its stored energy
        // fields with the server values; a missing side keeps its previous values and texts.
        if (entity.getRivalClass() != null) {
            if (entity.getRivalClass().getTeacherAvatar() != null) {
                ImageLoader.with(ContextManager.getContext())
                        .asCircle()
                        .load(entity.getRivalClass().getTeacherAvatar())
                        .placeHolder(R.drawable.ic_entity_teacher_default)
                        .into(ivOtherTeacherHead);
            }
            mTotalEnergyOther = entity.getRivalClass().getGroupEnergy();
            mAttendanceEnergyOther = entity.getRivalClass().getAttendanceEnergy();
            mBuffEnergyOther = entity.getRivalClass().getBuff();
            tvOtherClassAllEnergy.setText(String.valueOf(mTotalEnergyOther));
            tvOtherClassName.setText(entity.getRivalClass().getClassName());
            tvOtherclassAttendanceEnergy.setText(String.valueOf(mAttendanceEnergyOther));
            tvOtherclassBuffEnergy.setText(String.valueOf(mBuffEnergyOther));
        }
        if (entity.getOurClass() != null) {
            if (entity.getOurClass().getTeacherAvatar() != null) {
                ImageLoader.with(ContextManager.getContext())
                        .asCircle()
                        .load(entity.getOurClass().getTeacherAvatar())
                        .placeHolder(R.drawable.ic_entity_teacher_default)
                        .into(ivMyTeacherHead);
            }
            mTotalEnergyMy = entity.getOurClass().getGroupEnergy();
            mAttendanceEnergyMy = entity.getOurClass().getAttendanceEnergy();
            mBuffEnergyMy = entity.getOurClass().getBuff();
            tvMyClassAllEnergy.setText(String.valueOf(mTotalEnergyMy));
            tvMyClassName.setText(entity.getOurClass().getClassName());
            tvMyclassAttendanceEnergy.setText(String.valueOf(mAttendanceEnergyMy));
            tvMyclassBuffEnergy.setText(String.valueOf(mBuffEnergyMy));
        }
    }

    /**
     * 班级学生信息先展示，用于动画
     *
     * @param myStuList
     * @param otherStuList
     */
    private void showStudentList(List<EntityClassPkEntity.StuListBean> myStuList, List<EntityClassPkEntity.StuListBean> otherStuList) {
        // Both grids use three vertical columns; every call creates new layout managers and
        // adapters.
        rvMyclassStudent.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        rvOtherclassStudent.setLayoutManager(new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false));
        mMyClassStuList = myStuList;
        mOtherClassStuList = otherStuList;
        myClassStudentListAdapter = new StudentPkListAdapter(mContext, mDataStorage, liveHttpAction, mMyClassStuList, invitationUrl);
        // checkMissSignIn runs before the flag reaches the adapter. A load after class start
        // therefore shows the missed state at once, while a load before start schedules the later
        // switch.
        checkMissSignIn();
        myClassStudentListAdapter.missSignIn(mMissSignIn);
        myClassStudentListAdapter.setHasStableIds(true);
        // The own-class adapter is given its class marker and the current student's name only when
        // mMyInfoBean exists.
        if (mMyInfoBean != null) {
            myClassStudentListAdapter.isMyClass(true, mMyInfoBean.getStuName());
        }
        rvMyclassStudent.setAdapter(myClassStudentListAdapter);
        // Item animations are off, so notifyDataSetChanged redraws items without change
        // animations.
        rvMyclassStudent.setItemAnimator(null);
        rvMyclassStudent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row after the first in the three-column grid gets a 9dp top gap: position
                // 2 gets 0 and position 3 gets 9dp.
                outRect.set(0, parent.getChildAdapterPosition(view) >= 3 ? XesDensityUtils.dp2px(9F) : 0, 0, 0);
            }
        });

        otherClassStudentListAdapter = new StudentPkListAdapter(mContext, mDataStorage, liveHttpAction, mOtherClassStuList, invitationUrl);
        otherClassStudentListAdapter.setHasStableIds(true);
        rvOtherclassStudent.setAdapter(otherClassStudentListAdapter);
        rvOtherclassStudent.setItemAnimator(null);
        rvOtherclassStudent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, parent.getChildAdapterPosition(view) >= 3 ? XesDensityUtils.dp2px(9F) : 0, 0, 0);
            }
        });
    }

    /**
     * Returns without a request when no HTTP manager was given.
     */
    private void getStudentListData() {
        if (mClassPKHttpManager == null) {
            return;
        }
        mClassPKHttpManager.getStudentListData(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                Gson gson = new Gson();
                EntityClassPkEntity entityClassPkEntity = gson.fromJson
                        (responseEntity.getJsonObject().toString(), EntityClassPkEntity.class);
                mEntityClassEntity = entityClassPkEntity;
                try {
                    if (entityClassPkEntity.getMyInfo() == null) {
                        EntityClassPkEntity.StuListBean myInfo = new EntityClassPkEntity.StuListBean();
                        myInfo.setStuAvatar(mDataStorage.getUserInfo().getAvatar());
                        myInfo.setStuName(getUserName());
                        entityClassPkEntity.setMyInfo(myInfo);
                        // Integer.valueOf throws on a non-numeric user id; the catch then skips
                        // the rest, so mMyInfoBean and the content visibility stay unchanged.
                        myInfo.setStuId(Integer.valueOf(mDataStorage.getUserInfo().getId()));
                        mMyInfoBean = myInfo;
                    } else {
                        mMyInfoBean = entityClassPkEntity.getMyInfo();
                    }
                    if (myBuff > 0) {
                        mMyInfoBean.setBuff(myBuff);
                    }
                    if (!showIvHead) {
                        mMyInfoBean.setSigned(true);
                    }
                    showTwoClassInfo(entityClassPkEntity);
                    // Rosters are shown only when both classes and both student lists are present.
                    // The current student is inserted at index 0 of the own list, which is why
                    // later code treats index 0 as that student.
                    if (entityClassPkEntity.getOurClass() != null && entityClassPkEntity.getOurClass().getStuList() != null && entityClassPkEntity.getRivalClass() != null && entityClassPkEntity.getRivalClass().getStuList() != null) {
                        myGroupId = entityClassPkEntity.getOurClass().getGroupId();
                        otherGroupId = entityClassPkEntity.getRivalClass().getGroupId();
                        entityClassPkEntity.getOurClass().getStuList().add(0, mMyInfoBean);
                        showStudentList(entityClassPkEntity.getOurClass().getStuList(), entityClassPkEntity.getRivalClass().getStuList());
                    }
                    // The content becomes visible even when the rosters were skipped.
                    rvEntityclassContent.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors and failures go only to the base callback; no data or visibility changes
            // here.
            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }
        });
    }

    /**
     * For each side, takes the largest group total and the largest round "1" (attendance) and
     * round "2" (buff) values among entries of behavior type 209. It then raises the stored fields
     * to them, so the values never go down. For example, a stored own total of 50 with entry
     * totals 40 and 60 becomes 60; with only 30, it stays 50.
     */
    public void updateEnergy(List<EnergyDetail> energyDetails) {
        int totalEnergyOther = 0;
        int attendanceEnergyOther = 0;
        int buffEnergyOther = 0;
        int totalEnergyMy = 0;
        int attendanceEnergyMy = 0;
        int buffEnergytMy = 0;
        // An empty list leaves every local maximum at 0, so the stored values stay and only the
        // refresh runs.
        for (int i = 0; i < energyDetails.size(); i++) {
            EnergyDetail energyDetail = energyDetails.get(i);
            if (energyDetail.getBehaviorType() != 209) {
                continue;
            }
            // Entries whose group matches neither id add no energy but still reach the
            // rival-roster scan below.
            if (energyDetail.getGroupId() == myGroupId) {
                if (totalEnergyMy < energyDetail.getGroupTotalEnergy()) {
                    totalEnergyMy = energyDetail.getGroupTotalEnergy();
                }
                HashMap<String, Integer> round = energyDetail.getGroupRoundDetail();
                if (round != null && round.size() > 0) {
                    if (round.containsKey("1")) {
                        if (round.get("1") > attendanceEnergyMy) {
                            attendanceEnergyMy = round.get("1");
                        }
                    }
                    if (round.containsKey("2")) {
                        if (round.get("2") > buffEnergytMy) {
                            buffEnergytMy = round.get("2");
                        }
                    }
                }
                // Type-3 entries sign the first unsigned own-class student with that id and copy
                // the entry's buff. The current student at index 0 is skipped while the avatar is
                // showing, so the seating animation decides that moment.
                if (energyDetail.getEnergyType() == 3) {
                    if (mMyClassStuList != null && mMyClassStuList.size() > 0 && energyDetail.getBehaviorType() == 209) {
                        if (!showIvHead || energyDetail.getStuId() != mMyClassStuList.get(0).getStuId()) {
                            for (int j = 0; j < mMyClassStuList.size(); j++) {
                                EntityClassPkEntity.StuListBean stuListBean = mMyClassStuList.get(j);
                                if (!stuListBean.isSigned() && energyDetail.getStuId() == stuListBean.getStuId()) {
                                    stuListBean.setSigned(true);
                                    stuListBean.setBuff(energyDetail.getBuff());
                                    break;
                                }
                            }
                        }
                    }
                }
            } else if (energyDetail.getGroupId() == otherGroupId) {
                if (totalEnergyOther < energyDetail.getGroupTotalEnergy()) {
                    totalEnergyOther = energyDetail.getGroupTotalEnergy();
                }
                HashMap<String, Integer> round = energyDetail.getGroupRoundDetail();
                if (round != null && round.size() > 0) {
                    if (round.get("1") != null) {
                        if (round.get("1") > attendanceEnergyOther) {
                            attendanceEnergyOther = round.get("1");
                        }
                    }
                    if (round.get("2") != null) {
                        if (round.get("2") > buffEnergyOther) {
                            buffEnergyOther = round.get("2");
                        }
                    }
                }
            }
            // This scan sits outside the group branches, so it runs for every type-3 entry of
            // behavior type 209 and matches rival students by id alone.
            if (energyDetail.getEnergyType() == 3) {
                if (mOtherClassStuList != null && mOtherClassStuList.size() > 0 && energyDetail.getBehaviorType() == 209) {
                    for (int j = 0; j < mOtherClassStuList.size(); j++) {
                        EntityClassPkEntity.StuListBean stuListBean = mOtherClassStuList.get(j);
                        if (!stuListBean.isSigned() && energyDetail.getStuId() == stuListBean.getStuId()) {
                            stuListBean.setSigned(true);
                            stuListBean.setBuff(energyDetail.getBuff());
                            break;
                        }
                    }
                }
            }
        }
        if (mTotalEnergyOther < totalEnergyOther) {
            mTotalEnergyOther = totalEnergyOther;
        }
        if (mAttendanceEnergyOther < attendanceEnergyOther) {
            mAttendanceEnergyOther = attendanceEnergyOther;
        }
        if (mBuffEnergyOther < buffEnergyOther) {
            mBuffEnergyOther = buffEnergyOther;
        }
        if (mTotalEnergyMy < totalEnergyMy) {
            mTotalEnergyMy = totalEnergyMy;
        }
        if (mAttendanceEnergyMy < attendanceEnergyMy) {
            mAttendanceEnergyMy = attendanceEnergyMy;
        }
        if (mBuffEnergyMy < buffEnergytMy) {
            mBuffEnergyMy = buffEnergytMy;
        }
        // Texts and rebinds run on the UI thread and read the fields as they are when the post
        // runs.
        post(new Runnable() {
            @Override
            public void run() {
                tvOtherClassAllEnergy.setText(String.valueOf(mTotalEnergyOther));
                tvOtherclassAttendanceEnergy.setText(String.valueOf(mAttendanceEnergyOther));
                tvOtherclassBuffEnergy.setText(String.valueOf(mBuffEnergyOther));
                tvMyClassAllEnergy.setText(String.valueOf(mTotalEnergyMy));
                tvMyclassAttendanceEnergy.setText(String.valueOf(mAttendanceEnergyMy));
                tvMyclassBuffEnergy.setText(String.valueOf(mBuffEnergyMy));
                if (myClassStudentListAdapter != null) {
                    myClassStudentListAdapter.notifyDataSetChanged();
                }
                if (otherClassStudentListAdapter != null) {
                    otherClassStudentListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * If the roster has not loaded yet, the load callback applies myBuff when it arrives, but only
     * when it is above 0.
     */
    public void sitDown(int buff) {
        myBuff = buff;
        if (mMyInfoBean != null) {
            mMyInfoBean.setBuff(buff);
        }
    }

    /**
     * Sets mMissSignIn at once when class has started. Otherwise it schedules one main-handler
     * task for the start moment, which sets the flag and rebinds the own-class grid. The gap is
     * multiplied by 1000 for the delay, e.g. start 1000 and now 940 gives 60000 ms. The null check
     * stops repeated loads from scheduling a second task.
     */
    private void checkMissSignIn() {
        long timeInMillis = mDataStorage.getRoomData().getServeNowTime();
        long classStartTime = mDataStorage.getPlanInfo().getStartStampTime();
        if (timeInMillis >= classStartTime) {
            mMissSignIn = true;
        } else if (mMissSignInRunnable == null) {
            mMissSignInRunnable = new Runnable() {
                @Override
                public void run() {
                    mMissSignIn = true;
                    if (myClassStudentListAdapter != null) {
                        myClassStudentListAdapter.missSignIn(true);
                        myClassStudentListAdapter.notifyDataSetChanged();
                    }
                }
            };
            mainHandler.postDelayed(mMissSignInRunnable, (classStartTime - timeInMillis) * 1000L);
        }
    }

    /**
     * Releases the sound pool and removes the pending miss-sign-in task right away; dismissing the
     * popup, stopping the animation and removing the view from the room run in a posted task.
     */
    public void onDestroy() {
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(mMissSignInRunnable);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (null != popupWindow) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                if (lottieAnimationView != null) {
                    lottieAnimationView.cancelAnimation();
                }
                mRoomProvider.removeView(QualityEntityClassPkPager.this);
            }
        });
    }

    /**
     * Replaces the class-over prompt text; tvGoMyclass must already be bound by initViews.
     */
    public void setAfterClassView() {
        tvGoMyclass.setText("已下课啦，去看看本场班级PK结果吧");
    }
}
