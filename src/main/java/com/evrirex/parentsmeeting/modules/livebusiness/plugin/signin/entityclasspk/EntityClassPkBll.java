/*
 * Runs the class-versus-class PK feature of a live room. The constructor registers on the plugin
 * event bus and with the room provider, fetches the group PK info (retrying to at most three
 * requests), loads both class avatars and then plays a welcome animation once per plan. IRC
 * messages arriving in onMessage and question events arriving in onChanged move each round through
 * its stages: round animation and energy bar on publish, a delayed round-end page on close, then
 * interaction statistics, score result, final result and treasure box. Each page is a common H5
 * opened through noticeCommonH5, and the H5 observer chains one page to the next. Fields such as
 * mCurrentInteractionId, mGroupPkInfoResponse and the pager references are shared between network
 * callbacks and Runnables posted to the main thread; onDestroy unregisters the observers and drops
 * mainHandler's pending callbacks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.TreasureBoxBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.bll.ClassPKAchievement;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.bll.ClassPkStatisticBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.config.ClassPKConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.ClassPkBridgeType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.EnergyDetail;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.GroupPkInfoResponse;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.TitleInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.http.EntityClassPKHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager.ClassPkBarPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager.EntityClassPkBoxPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager.EntityClassPkLottiePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager.EntityClassPkPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager.InvitationUpToastView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays three roles at once: the EntityClassAction called by the sign-in flow, the Observer for
 * the "question_control" and "common_box" bus events (both arrive in onChanged), and the
 * IPluginAction answering "entity_class_action".
 */
public class EntityClassPkBll implements EntityClassAction, Observer<PluginEventData>, IPluginAction {
    public static final String TAG = "SignInDriver -ClassPk";
    /**
     * Created lazily by loadEntityClassPagerRun and set back to null by hideContentView in class
     * mode and by onDestroy, so every use first checks it for null.
     */
    private EntityClassPkPager entityClassPager;
    private DataStorage mDataStorage;
    private ILiveRoomProvider mRoomProvider;
    /**
     * 服务器比本地快多少
     */
    private long sysTimeOffset;
    /**
     * Remembers the last head-visibility request so that a pager created later can replay it in
     * loadEntityClassPagerRun; sitDown clears it.
     */
    private boolean showIvHead;
    private LiveHttpAction mHttpBusiness;
    private Context mContext;
    private BaseLivePluginDriver mDriver;
    /**
     * Last buff passed to sitDown. It is replayed into a newly created pager when it is above
     * zero.
     */
    private int mAttendbuff;

    /**
     * Built in initClassPk during construction, so it is non-null from then on, and the same
     * instance is shared with the statistic bll, the main pager and the box pager.
     */
    private EntityClassPKHttpManager mClassPKHttpManager;
    /**
     * 获取实体班级pk请求次数
     */
    private int mRequestGetClassPkInfoCount = 0;
    /**
     * 获取实体班级pk请求成功次数
     */
    private int mRequestGetClassPkInfoSuccessCount = 0;
    private DLLoggerToDebug mLogtf;

    /**
     * Stays null until the first successful info request. The round, bar and box paths all return
     * early while it is null, so nothing PK-related is shown before it arrives.
     */
    private GroupPkInfoResponse mGroupPkInfoResponse;
    /**
     * pk结果页关闭延时
     */
    private long pkPageCloseMs = 1300;


    /**
     * Interaction id of the last publish that was handled. handlePublishQuestion drops a repeat of
     * the same id.
     */
    private String mLastShowedStartId;
    /**
     * Value mCurrentInteractionId had when the last close was handled. handleCloseQuestion returns
     * early while the current id still equals it, so one interaction ends only once.
     */
    private String mLastShowedEndId;
    /**
     * Energy bar shown during a round. Created in handlePublishQuestion or
     * handleQuestionClosePkPager once both groups are known, and only removed from the screen (not
     * nulled) between rounds.
     */
    private ClassPkBarPager mClassPkBarPager;
    /**
     * Interaction id the round-end flow works on. It is set by publish, toast-end and close
     * events, and the posted round-end Runnables read it when they run, not when they are
     * scheduled.
     */
    private String mCurrentInteractionId;
    /**
     * Animation view for the welcome ceremony and for round intros. Its close listener removes the
     * view and clears this reference.
     */
    private EntityClassPkLottiePager mEntityClassPkLottiePager;
    /**
     * 已完成的头像请求数
     */
    private int imageRequestEndNum = 0;
    /**
     * Rounded class avatars. Each stays null if its load fails or rounding returns null, and it is
     * passed as-is to the lottie and bar pagers.
     */
    private Drawable myClassImage, otherClassImage;
    private EntityClassPkBoxPager mClassPkTreasureChestPager;
    private int courseDoneDuration;
    /**
     * True while the class-over statistics page (tag STATISTICS_END) is loaded and not yet
     * destroyed; noticeCommonH5ClassOver will not open a second one meanwhile.
     */
    private boolean isShowIngPkResultByEntityClass = false;
    /**
     * Created once and reused, so the removeCallbacks calls at the start of handlePublishQuestion
     * cancel any round end still pending from the previous close.
     */
    private Runnable mRunnablePkEnd, mRunnablePkEndDelay;
    /**
     * Set by a close event that carries isShowResultView for the current interaction. A pending
     * mRunnablePkEndDelay reads it and then waits again instead of ending the round at once.
     */
    boolean mDelay;
    /**
     * Bound to the main looper. onDestroy clears everything posted here, but not what goes through
     * LiveMainHandler.
     */
    private Handler mainHandler;
    /**
     * Chooses between two result flows: when true, the box is opened after the STATISTICS page
     * loads; when false, it is opened by an IRC step-2 message.
     */
    private boolean isNewPkResult;
    private Observer<PluginEventData> mH5Observer;
    private boolean isHalfBody;
    private ClassPKAchievement mClassPKAchievement;
    /**
     * Toast view and its removal Runnable are created together on first use and reused for every
     * later invitation message.
     */
    private InvitationUpToastView mToastView;
    private Runnable removeToastRunnable;
    /**
     * Filled by getClassTaskURL. When non-empty, the class-over page is told to show the class
     * task entry.
     */
    private String classTaskURL;
    private ClassPkStatisticBll mClassPkStatistic;
    /**
     * Observers are kept in fields so onDestroy can unregister the same instances it registered.
     */
    private EnergyAdd energyAdd;
    private EnergyDisplay energyDisplay;
    private EnergyInit energyInit;
    /**
     * Running energy total for this student. EnergyInit resets it, EnergyAdd adds to it, and the
     * "teampk_action" handler reports it.
     */
    private int ownTotalEnergy;
    /**
     * Passed to getPkBox. showBox replaces 0 with 1 before the request.
     */
    private int winStat;
    /**
     * Pending delayed opening of the interaction statistics page. Kept so that a new step-1
     * message can replace it and step 2 can cancel it.
     */
    private Runnable interactRunnable;
    /**
     * Whether the interaction statistics page was last opened (true) or closed (false). A step-5
     * message only acts while it is true.
     */
    private boolean interactStatistics;
    /**
     * Set before the box request so that a second showBox call returns early.
     */
    private boolean isShowingBox;

    /**
     * Registration order matters: mClassPkStatistic must exist before initClassPk hands it the
     * http manager, and the H5 observer is registered before any page can be opened. Config values
     * are read only after the info request has already started.
     */
    public EntityClassPkBll(Context context, ILiveRoomProvider roomProvider, boolean inEntityClass,
                            BaseLivePluginDriver driver, int courseDoneDuration, boolean isHalfBody) {
        this.mContext = context;
        this.mRoomProvider = roomProvider;
        this.mDriver = driver;
        mDataStorage = roomProvider.getDataStorage();
        this.mHttpBusiness = roomProvider.getHttpManager();
        this.courseDoneDuration = courseDoneDuration;
        this.isHalfBody = isHalfBody;
        this.mLogtf = new DLLoggerToDebug(roomProvider.getDLLogger(), TAG);
        mainHandler = new Handler(Looper.getMainLooper());
        mClassPKAchievement = new ClassPKAchievement(mContext, roomProvider, mDriver, isHalfBody);
        mClassPkStatistic = new ClassPkStatisticBll(mContext, roomProvider, mDriver);
        // Both "question_control" and "common_box" are delivered to this class's onChanged; the
        // energy events go to the three inner observers.
        PluginEventBus.register(mDriver, "question_control", EntityClassPkBll.this);
        PluginEventBus.register(driver, "common_box", this);
        energyAdd = new EnergyAdd();
        PluginEventBus.register(driver, "energy_add", energyAdd);
        energyDisplay = new EnergyDisplay();
        PluginEventBus.register(driver, "energy_display", energyDisplay);
        energyInit = new EnergyInit();
        PluginEventBus.register(driver, "achieve", energyInit);
        registerH5CloseEvent();
        // Makes onAction/getActionName of this class answer "entity_class_action" requests.
        roomProvider.registerPluginAction(EntityClassPkBll.this);
        // Starts the PK info request; the avatars and the welcome ceremony follow asynchronously
        // from its success callback.
        initClassPk();
        String isNewPkResultStr = getPropertyValue("isNewPkResult");
        String closeMs = getPropertyValue("pkPageCloseMs");

        // Only the exact string "1" enables the new flow; null or any other value leaves it off.
        isNewPkResult = "1".equals(isNewPkResultStr);

        mLogtf.d(TAG, "isNewPkResult:  > " + isNewPkResult);


        // A missing or non-numeric setting throws NumberFormatException (Long.parseLong also
        // throws it for null), which keeps the 1300 ms default.
        try {
            pkPageCloseMs = Long.parseLong(closeMs);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        isNewPkResult = "1".equals(isNewPkResultStr);
        // Second action, named "teampk_action", lets other plugins read ownTotalEnergy under the
        // key "totalEnergy" at the moment they ask.
        roomProvider.registerPluginAction(new IPluginAction() {
            @Override
            public PluginActionData onAction(PluginActionData data) {
                data.putInt("totalEnergy", ownTotalEnergy);
                return data;
            }

            @Override
            public String getActionName() {
                return "teampk_action";
            }
        });
        // Fetched once at start-up so the class-over page knows whether a class task exists.
        getClassTaskURL();
    }

    /**
     * Every tunable in this class (URLs, delays, flags) is a string read by key from the module
     * config returned by getModule("119"), so a missing key can come back empty or null.
     */
    private String getPropertyValue(String key) {
        return LivePluginConfigUtil.getStringValue(mRoomProvider.getModule("119"), key);
    }

    /**
     * Creates the http manager, shares it with the statistic bll, then sends the first info
     * request.
     */
    private void initClassPk() {
        mClassPKHttpManager = new EntityClassPKHttpManager(mHttpBusiness, mRoomProvider);
        if (mClassPkStatistic != null) {
            mClassPkStatistic.setClassPKHttpManager(mClassPKHttpManager);
        }
        requestClassPkInfo();
    }

    /**
     * The count is incremented before each send, and error or failure retries only while nothing
     * has succeeded and the count is below 3. Trace: request 1 fails (1<3, retry), request 2 fails
     * (2<3, retry), request 3 fails (3<3 is false, stop), so at most three requests go out.
     */
    private void requestClassPkInfo() {
        mRequestGetClassPkInfoCount++;
        mClassPKHttpManager.getClassPkInfo(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                mRequestGetClassPkInfoSuccessCount++;
                XesLog.dt(TAG, "获取班级pk信息成功" + responseEntity.getJsonObject().toString());
                JSONObject resultJson = (JSONObject) responseEntity.getJsonObject();
                if (resultJson != null) {
                    // Parsed with fastjson into the response bean; a later success replaces the
                    // previous value.
                    mGroupPkInfoResponse = JSON.parseObject(resultJson.toString(), GroupPkInfoResponse.class);
                    // Avatars load only when both group infos are present. Without them
                    // startGroupCeremony is never reached, so no welcome animation plays.
                    if (mGroupPkInfoResponse != null &&
                            mGroupPkInfoResponse.getMyGroupInfo() != null && mGroupPkInfoResponse.getOtherGroupInfo() != null) {
                        initImageHead(mGroupPkInfoResponse.getMyGroupInfo().getGroupIcon(), mGroupPkInfoResponse.getOtherGroupInfo().getGroupIcon());
                    }
                    if (mClassPkStatistic != null && mGroupPkInfoResponse != null) {
                        // Hands the fresh info to the statistic bll with false as the second
                        // argument.
                        mClassPkStatistic.roundListGet(mGroupPkInfoResponse, false);
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (mRequestGetClassPkInfoSuccessCount < 1 && mRequestGetClassPkInfoCount < 3) {
                    requestClassPkInfo();
                }
                XesLog.dt(TAG, "获取班级pk信息失败" + responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (mRequestGetClassPkInfoSuccessCount < 1 && mRequestGetClassPkInfoCount < 3) {
                    requestClassPkInfo();
                }
                XesLog.dt(TAG, "onPmFailure 获取班级pk信息失败 ：" + msg);

            }
        });
    }

    /**
     * Starts two independent image loads. Every success or failure of either one calls
     * startGroupCeremony, which waits for the second of those calls, so the ceremony starts after
     * both finish in either order.
     */
    private void initImageHead(String myClassHead, String otherClassHead) {

        ImageLoader.with(mContext).load(myClassHead).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable bitmap) {
                // A failed rounding leaves the avatar null; the ceremony still runs, just without
                // that image.
                Bitmap bitmap1 = XesImageUtils.toRoundBitmap(XesImageUtils.drawableToBitmap(bitmap));
                if (bitmap1 != null) {
                    myClassImage = DrawableHelper.bitmap2drawable(bitmap1);
                }
                startGroupCeremony();
            }

            @Override
            public void onFail() {
                // The failure path shows a toast and still reports completion, so one broken
                // avatar does not block the ceremony.
                BigLiveToast.showToast("班级PK头像信息获取失败");
                startGroupCeremony();
            }
        });

        ImageLoader.with(mContext).load(otherClassHead).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable bitmap) {
                Bitmap bitmap1 = XesImageUtils.toRoundBitmap(XesImageUtils.drawableToBitmap(bitmap));
                if (bitmap1 != null) {
                    otherClassImage = DrawableHelper.bitmap2drawable(bitmap1);
                }
                startGroupCeremony();
            }

            @Override
            public void onFail() {
                BigLiveToast.showToast("班级PK对手班级头像信息获取失败");


                startGroupCeremony();
            }
        });
    }

    /**
     * Acts as a two-way join: the first call finds imageRequestEndNum at 0, raises it to 1 and
     * returns; the second call finds 1 and goes on. The counter is not reset, so any later call
     * would also go on. It then compares the stored ceremony id with the current plan id and
     * returns when they match, so the welcome animation is not replayed for a plan whose id is
     * already stored.
     */
    private void startGroupCeremony() {
        XesLog.dt(TAG, "startGroupCeremony 开始分组仪式" + imageRequestEndNum);
        //保证两个请求都执行完成再去执行分组仪式
        if (imageRequestEndNum < 1) {
            imageRequestEndNum++;
            return;
        }
        if (mDataStorage == null || mDataStorage.getPlanInfo() == null) {
            return;
        }
        String id = ShareDataManager.getInstance().getString(ClassPKConfig.SP_LIVE_ClASSPK_CEREMONY, "", 1);
        if (!TextUtils.isEmpty(id) && mDataStorage.getPlanInfo() != null) {
            if (TextUtils.equals(mDataStorage.getPlanInfo().getId(), id)) {
                return;
            }
        }

        // The plan id is stored before the animation is shown, so a second call for the same plan
        // returns at the check above.
        ShareDataManager.getInstance().put(ClassPKConfig.SP_LIVE_ClASSPK_CEREMONY,
                mDataStorage.getPlanInfo().getId(), 1);

        // The close listener removes the view and clears the field, which lets
        // handlePublishQuestion create a fresh lottie pager later.
        mEntityClassPkLottiePager = new EntityClassPkLottiePager(mContext, mRoomProvider, mLogtf,
                mGroupPkInfoResponse.getOtherGroupInfo().getGroupName(),
                mGroupPkInfoResponse.getMyGroupInfo().getGroupName(),
                myClassImage, otherClassImage,
                new EntityClassPkLottiePager.OnCloseListener() {
                    @Override
                    public void onCloseListener() {
                        if (mEntityClassPkLottiePager != null && mRoomProvider != null) {
                            mRoomProvider.removeView(mEntityClassPkLottiePager);
                        }
                        mEntityClassPkLottiePager = null;
                    }
                });
        mRoomProvider.addView(mDriver, mEntityClassPkLottiePager, "class_pk_view",
                new LiveViewRegion("live_video"));
        mEntityClassPkLottiePager.playWelcomeAnim();
    }

    private void test() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Button button = new Button(mContext);
                button.setText("显示pk结果");
                button.setOnClickListener(v -> {
                    showScoreResultView(true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                mRoomProvider.addTestButton(button);

                Button button1 = new Button(mContext);
                button1.setText("关闭pk结果");
                button1.setOnClickListener(v -> {
                    showScoreResultView(false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                mRoomProvider.addTestButton(button1);
                Button button2 = new Button(mContext);
                button2.setText("irc消息发布pk结果");
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessage("139", "{\"from\":\"t_3_1308951_31763_2\",\"sendTime\":\"1626776536708\",\"step\":1,\"type\":\"139\",\"local_sender\":\"t_3_1308951_31763_2\"}");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                mRoomProvider.addTestButton(button2);

                Button button3 = new Button(mContext);
                button3.setText("展示签到回合");
                button3.setOnClickListener(v -> {
                    showSignEnd();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                mRoomProvider.addTestButton(button3);

                Button button4 = new Button(mContext);
                button4.setText("irc消息发布宝箱");
                button4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessage("139", "{\"from\":\"t_3_1308951_31763_2\",\"sendTime\":\"1626776536708\",\"step\":2,\"type\":\"139\",\"local_sender\":\"t_3_1308951_31763_2\"}");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                mRoomProvider.addTestButton(button4);


                Button button5 = new Button(mContext);
                button5.setText("邀请toast");
                button5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            showInvitationUpToast(new JSONObject("{ \"type\":\"10152\",\"silentNotice\":true, \"msg\":\"邀请小明同学成功上线班级能量\",\"energy\":16}"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                mRoomProvider.addTestButton(button5);


            }
        });
    }

    /**
     * Stored only; the value is passed to the pager when loadEntityClassPagerRun creates it, so a
     * pager that already exists does not receive a later offset.
     */
    @Override
    public void setSysTimeOffset(long offset) {
        sysTimeOffset = offset;
    }

    /**
     * On the main thread the pager is built at once; from any other thread the build is posted, so
     * entityClassPager is still null when this call returns.
     */
    @Override
    public void loadEntityClassPager() {
        //要在主线程中运行
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadEntityClassPagerRun();
        } else {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadEntityClassPagerRun();
                }
            });
        }
    }

    /**
     * Does nothing when a pager already exists. After creating one it replays the stored buff and
     * head state, so calls to sitDown or showIvHead that came before the pager existed still take
     * effect.
     */
    public void loadEntityClassPagerRun() {
        if (entityClassPager != null) {
            XesLog.dt(TAG, "loadEntityClassPager:entityClassPager!=null");
            return;
        }
        Log.i(TAG, "EntityClassPkBll loadEntityClassPager");
        entityClassPager = new EntityClassPkPager(mContext, mDriver, mRoomProvider, mClassPKHttpManager
                ,getPropertyValue("invitation")
        );
        entityClassPager.showView();
        entityClassPager.setLiveHttpAction(mHttpBusiness);
        entityClassPager.setSysTimeOffset(sysTimeOffset);
        if (mAttendbuff > 0) {
            entityClassPager.sitDown(mAttendbuff);
        }
        if (showIvHead) {
            showIvHead();
        }
    }

    /**
     * Reports the pager's show state, or false while no pager exists.
     */
    @Override
    public boolean getEntityState() {
        if (entityClassPager != null) {
            return entityClassPager.getShowState();
        } else {
            return false;
        }
    }

    @Override
    public void startSeatedAnim() {

    }

    /**
     * Checks the pager again inside the posted Runnable because it may be destroyed between
     * posting and running.
     */
    @Override
    public void startHeadAnim() {
        if (entityClassPager != null) {
            //要在主线程中运行
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (entityClassPager != null) {
                        Log.i(TAG, "EntityClassPkBll startHeadAnim");
                        entityClassPager.startHeadAnim();
                    }
                }
            });
        }
    }

    @Override
    public void showClassOverContentView() {
        if (entityClassPager != null) {
            entityClassPager.showClassOverContentView();
        }
    }

    /**
     * The flag is updated even without a pager, so the next pager created shows the head.
     */
    @Override
    public void showIvHead() {
        if (entityClassPager != null) {
            Log.i(TAG, "EntityClassPkBll showIvHead");
            entityClassPager.showIvHead();
        }
        showIvHead = true;
    }

    /**
     * Clears the flag too, so a pager created later does not show the head.
     */
    @Override
    public void hideIvHead() {
        if (entityClassPager != null) {
            entityClassPager.hideIvHead();
        }
        showIvHead = false;
    }

    @Override
    public void updateStudentData(String studentData) {

    }

    /**
     * Both close getters fall back to false while no pager exists.
     */
    @Override
    public boolean getBeforeClassClose() {
        if (entityClassPager != null) {
            return entityClassPager.getBeforeClassClose();
        } else {
            return false;
        }
    }

    @Override
    public boolean getAfterClassClose() {
        if (entityClassPager != null) {
            return entityClassPager.getAfterClassClose();
        } else {
            return false;
        }
    }

    /**
     * In class mode the pager is destroyed and dropped, so the next showContentView builds a new
     * one; in any other mode it is only hidden and kept.
     */
    @Override
    public void hideContentView() {
        if (entityClassPager != null) {
            if (LiveBussUtil.isInClassMode(mDataStorage.getRoomData().getMode())) {
                entityClassPager.onDestroy();
                entityClassPager = null;
            } else {
                entityClassPager.hideContentView();
            }
        }
    }

    /**
     * Compares server time with the plan's end stamp. Example: serve time 1000 and end 900 opens
     * the class-over statistics page instead of the pager; at 900 or earlier the pager is ensured
     * and shown.
     */
    @Override
    public void showContentView() {
        long serveNowTime = mDataStorage.getRoomData().getServeNowTime();
        long endStampTime = mDataStorage.getPlanInfo().getEndStampTime();
        if (serveNowTime > endStampTime) {
            noticeCommonH5ClassOver(true, ClassPkBridgeType.STATISTICS, null, "1");

        } else {
            if (entityClassPager == null) {
                loadEntityClassPager();
            }
            // If the load was posted because the caller is off the main thread, this check still
            // sees null and skips; the new pager's own showView runs instead.
            if (entityClassPager != null) {
                entityClassPager.showContentView();
            }
        }
    }

    @Override
    public void setSign(boolean sign) {

    }

    @Override
    public void showCameraHead() {

    }

    /**
     * IRC消息回调解析
     */
    @Override
    public void onMessage(String type, String data) {
        mLogtf.d(TAG, "onMessage: key > " + type);
        mLogtf.d(TAG, "onMessage: message > " + data);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);

            // The energyDetail string is parsed into a list that updates both the pager and the
            // bar, then the whole message is re-sent on "class_pk" as
            // {"type":"pkList","data":...}. A missing key throws in getString and is caught by the
            // inner catch.
            if (String.valueOf(10115).equals(type)) { //推送能量条以及用户获得能量
                try {
                    String energyDetail = jsonObject.getString("energyDetail");
                    if (!TextUtils.isEmpty(energyDetail)) {
                        List<EnergyDetail> energyDetailList = JSON.parseArray(energyDetail, EnergyDetail.class);
                        if (energyDetailList != null && energyDetailList.size() > 0) {
                            if (entityClassPager != null) {
                                entityClassPager.updateEnergy(energyDetailList);
                            }
                            if (mClassPkBarPager != null) {
                                mClassPkBarPager.updateEnergy(energyDetailList);
                            }

                            JSONObject sendJson = new JSONObject();
                            sendJson.put("type", "pkList");
                            sendJson.put("data", jsonObject);
                            PluginEventData eventData = PluginEventData.obtainData(EntityClassPkBll.class, "class_pk");
                            eventData.putString("data", sendJson.toString());
                            PluginEventBus.onEvent("class_pk", eventData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (String.valueOf(10159).equals(type)) {
                PluginEventData eventData = PluginEventData.obtainData(EntityClassPkBll.class, "class_pk");
                JSONObject sendJson = new JSONObject();
                sendJson.put("type", "showChatInfo");
                sendJson.put("data", jsonObject);
                eventData.putString("data", sendJson.toString());
                PluginEventBus.onEvent("class_pk", eventData);
                return;
            } else if (String.valueOf(139).equals(type)) {
                // A missing step reads as 0 and falls to default. Step 1 schedules the interaction
                // statistics page after a random delay, replacing any pending one; step 5 closes
                // the statistics and result pages, but only if step 1's page was opened.
                int step = jsonObject.optInt("step");
                switch (step) {
                    case 1:
                        if (interactRunnable != null) {
                            mainHandler.removeCallbacks(interactRunnable);
                        }
                        interactRunnable = new Runnable() {
                            @Override
                            public void run() {
                                interactStatistics(true);
                            }
                        };
                        mainHandler.postDelayed(interactRunnable, getRandomDelay());
                        break;
                    case 2:
                        // Under the new result flow the box is opened after the STATISTICS page
                        // loads, so step 2 is ignored here.
                        if (isNewPkResult) {
                            return;
                        }
                        // Old flow: close the statistics, score and result pages, cancel a pending
                        // step-1 opening, then request the box.
                        interactStatistics(false);
                        showScoreResultView(false);
                        showResultView(false);
                        mainHandler.removeCallbacks(interactRunnable);
                        showBox();
                        return;
                    case 5:
                        if (!interactStatistics) {
                            return;
                        }
                        interactStatistics(false);
                        showResultView(false);
                        break;
                    default:
                        break;
                }
                return;
            }
            //上课模式变更通知
            else if ("mode".equals(type)) {
                // A mode-change message goes to onModeChange with its "mode" string.
                onModeChange(jsonObject.optString("mode"));
                return;
            } else if (TextUtils.equals("classpk_tutor_f", type)) {
                // Tutor PK messages are ignored in class mode. The payload sits under a key equal
                // to the type itself, and copies marked local_init_topic are skipped.
                if (isInClassMode()) {
                    return;
                }
                JSONObject classTpk = jsonObject.optJSONObject(type);
                if (classTpk == null) {
                    return;
                }
                boolean show = classTpk.optBoolean("pub");
                boolean localBee = jsonObject.optBoolean("local_init_topic");
                if (localBee) {
                    return;
                }
                // Before class, "pub" shows or hides the main pager; otherwise it opens or closes
                // the statistics-process page.
                if (classTpk.optBoolean("isBeforeClass")) {
                    if (show) {
                        showContentView();
                    } else {
                        hideContentView();
                    }
                } else {
                    showStatisticsProcess(show);
                }
                return;

            }

            if ("syn_classPK".equals(type)) {
                // The body is nested under the type name again, and its "pub" flag opens or closes
                // the statistics-process page.
                JSONObject resultBody = jsonObject.optJSONObject(type);
                if (resultBody == null) {
                    return;
                }
                showStatisticsProcess(resultBody.optBoolean("pub"));
            } else if (TextUtils.equals("10152", type)) {
                showInvitationUpToast(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each message restarts a 2-second removal timer. Example: a toast at t=0 and another at t=1.5
     * s cancels the first removal, so the view stays until about t=3.5 s showing the second text
     * and energy.
     */
    private void showInvitationUpToast(JSONObject jsonObject) {
        if (mToastView == null) {
            mToastView = new InvitationUpToastView(mContext);
            removeToastRunnable = new Runnable() {
                @Override
                public void run() {
                    mRoomProvider.removeView(mToastView);
                }
            };
        }
        mToastView.setMsg(jsonObject.optString("msg"));
        mToastView.setEnergy(jsonObject.optInt("energy"));
        // Not yet on screen: add it in the "all" region. Already attached: cancel the pending
        // removal so the new timer below replaces it.
        if (mToastView.getParent() == null) {
            mRoomProvider.addView(mDriver, mToastView, "class_pk_toast",
                    new LiveViewRegion("all"));
        } else {
            mToastView.setMsg(jsonObject.optString("msg"));
            mToastView.setEnergy(jsonObject.optInt("energy"));
            mainHandler.removeCallbacks(removeToastRunnable);
        }
        mainHandler.postDelayed(removeToastRunnable, 2000L);
    }


    /**
     * "send_danmu" is handled in any mode and opens the box through the bullet path when a box is
     * up. Every other operation is logged and then ignored outside class mode.
     */
    @Override
    public void onChanged(PluginEventData pluginEventData) {
        String operation = pluginEventData.getOperation();
        if ("send_danmu".equals(operation)) {
            if (mClassPkTreasureChestPager != null) {
                mClassPkTreasureChestPager.openPkBoxWithBullet();
            }
            return;
        }
        mLogtf.d(TAG, "onChanged: >>> " + operation);
        if (!LiveBussUtil.isInClassMode(mDataStorage.getRoomData().getMode())) {
            mLogtf.d(TAG, "PkTrace=======>EntityClassPkBll");
            return;
        }
        if (pluginEventData.getOperation().equals("question_close")) {
            handleCloseQuestion(pluginEventData);
        } else if (pluginEventData.getOperation().equals("question_class_pk_pager")) {
            handleQuestionClosePkPager(pluginEventData);
        } else if (pluginEventData.getOperation()
                .equals("question_public")) {
            handlePublishQuestion(pluginEventData);
        } else if (pluginEventData.getOperation().equals("question_toast_start")) {
        } else if (pluginEventData.getOperation().equals("question_toast_end")) {
            String interactionId = pluginEventData.getString("interactionId");

            if (TextUtils.isEmpty(interactionId)) {
                return;
            }
            this.mCurrentInteractionId = interactionId;
            ShareDataManager.getInstance().put("classPKcommitId", interactionId, 2);
        }
    }

    /**
     * Reads the current room mode on each call, so the answer follows mode changes.
     */
    private boolean isInClassMode() {
        return LiveBussUtil.isInClassMode(mDataStorage.getRoomData().getMode());
    }

    /**
     * After a random delay it requests the round result from the "getRoundResult" URL and opens
     * the sign-end page with pub set to isShowForSign. The Runnable goes to LiveMainHandler, which
     * onDestroy does not clear, so it checks whether the driver is destroyed before sending.
     */
    private void showSignEnd() {

        String getRoundResultUrl = getPropertyValue("getRoundResult");
        long randomDelay = getRandomDelay();
        XesLog.dt(TAG, "showSignEnd:delay=" + randomDelay);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDriver.isDestroy() || mDataStorage == null ||
                        mDataStorage.getPlanInfo() == null) {
                    return;
                }
                mClassPKHttpManager.getRoundResult(getRoundResultUrl, new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        try {
                            // getBoolean throws when the key is missing; the exception is caught
                            // and no page opens.
                            boolean isShowForSign = jsonObject.getBoolean("isShowForSign");
                            noticeCommonH5(isShowForSign, ClassPkBridgeType.SIGNEND, null, "2");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        XesLog.dt(TAG, "showSignEnd:onPmError:msg=" + responseEntity.getErrorMsg());
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        XesLog.dt(TAG, "showSignEnd:onPmFailure:msg=" + msg);
                    }
                });
            }
        }, randomDelay);
    }

    /**
     * 收到关闭或显示pk栏的通知
     */
    private void handleQuestionClosePkPager(PluginEventData pluginEventData) {
        boolean closePager = pluginEventData.getBoolean("closePager");
        String pkData = pluginEventData.getString("pkData");
        if (mGroupPkInfoResponse == null) {
            return;
        }
        if (TextUtils.isEmpty(mCurrentInteractionId)) {
            return;
        }
        if (closePager) {
            if (mClassPkBarPager != null) {
                mClassPkBarPager.removeView();
            }
        } else {
            if (mClassPkBarPager == null) {
                if (mGroupPkInfoResponse != null && mGroupPkInfoResponse.getMyGroupInfo() != null
                        && mGroupPkInfoResponse.getOtherGroupInfo() != null) {
                    mClassPkBarPager = new ClassPkBarPager(mContext, mDriver, mRoomProvider, myClassImage, otherClassImage,
                            mGroupPkInfoResponse.getMyGroupInfo().getGroupId(),
                            mGroupPkInfoResponse.getOtherGroupInfo().getGroupId());
                }

            }
            boolean showPoint;
            // isNewHalfBodyMode itself requires half-body and class mode, so it is false in the
            // first branch and showPoint ends up true exactly when the live is half-body and in
            // class mode.
            if (!isHalfBodyLive() || !isInClassMode()) {
                showPoint = isNewHalfBodyMode();
            } else {
                showPoint = true;
            }
            if (mClassPkBarPager == null) {
                return;
            }
            mClassPkBarPager.showPkView(showPoint);
            try {
                // A null pkData is passed on as null; malformed JSON is caught, leaving the bar
                // shown without new data.
                mClassPkBarPager.setPkData(pkData == null ? null : new JSONObject(pkData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param quesMode
     * @return 返回显示pk 栏
     */
    private boolean matchQuestType(String quesMode) {
        return TextUtils.equals(quesMode, "interact_test") ||
                TextUtils.equals(quesMode, "slide_test") ||
                TextUtils.equals(quesMode, "light_question") ||
                TextUtils.equals(quesMode, "slide_voice") ||
                TextUtils.equals(quesMode, "rolePlay") ||
                TextUtils.equals(quesMode, "h5_interact") ||
                TextUtils.equals(quesMode, "raise_hand_speak") ||
                TextUtils.equals(quesMode, "voicespeak_interact") ||
                TextUtils.equals(quesMode, "1v1_speech") ||
                TextUtils.equals(quesMode, "slide_bigtest");
    }

    /**
     * 收题
     */
    private void handleCloseQuestion(PluginEventData pluginEventData) {
        mLogtf.d(TAG, "handleQuestionToastEnd: >>> " + pluginEventData.getOperation());
        boolean isShowResultView = pluginEventData.getBoolean("isShowResultView");
        String interactionId = pluginEventData.getString("interactionId");

        if ("ranklist".equals(pluginEventData.getString("ircTypeKey"))) {
            return;
        }
        XesLog.dt(TAG, "收到收题通知：" + interactionId);

        if (TextUtils.equals(mCurrentInteractionId, mLastShowedEndId)) {
            return;
        }
        //只处理IRC插题
        if (pluginEventData.getBoolean("local_init_topic")) {
            return;
        }
        //班级PK没有信息直接返回
        if (mGroupPkInfoResponse == null) {
            return;
        }
        // Recorded before the posted work runs, so a second close for the same interaction that
        // arrives meanwhile is dropped.
        mLastShowedEndId = mCurrentInteractionId;
        mainHandler.post(() -> {
            if (mClassPkStatistic != null) {
                mClassPkStatistic.hideStatisticView();
            }
            // A result-view close only sets mDelay when it repeats the current interaction and
            // then adopts the id; it schedules nothing itself and relies on an mRunnablePkEndDelay
            // already pending.
            if (isShowResultView) {
                mLogtf.d("=======>EntityClassPkBll_onQuestionResultEvent_3333:interactionId=" + interactionId + ":mInteractionId=" + mCurrentInteractionId);
                if (TextUtils.isEmpty(interactionId)) {
                    return;
                }
                if (interactionId.equals(mCurrentInteractionId)) {
                    mDelay = true;
                }
                mCurrentInteractionId = interactionId;
            } else {
                //收题通知处理
                if (!matchQuestType(pluginEventData.getString("ircTypeKey"))) {
                    return;
                }
                Log.e("PkTrace", "=======>EntityClassPkBll_onQuestionResultEvent_4444:interactionId=" + interactionId + ":mInteractionId=" + mCurrentInteractionId);
                // Reads mCurrentInteractionId when it runs, so the round-end page uses the id
                // current at that moment.
                if (mRunnablePkEnd == null) {
                    mRunnablePkEnd = () -> {
                        Log.e("PkTrace", "=======>EntityClassPkBll_onQuestionResultEvent_555");
                        showPkRoundEnd(mCurrentInteractionId, true);
                    };
                }
                if (TextUtils.isEmpty(interactionId)) {
                    return;
                }
                // Same interaction: the bar is removed now and the round-end page follows after
                // 3500 ms plus a random delay. Example: reqDelayMaxMs "1000" gives a wait between
                // 3500 and 4499 ms.
                if (interactionId.equals(mCurrentInteractionId)) {
                    if (mClassPkBarPager != null) {
                        mClassPkBarPager.removeView();
                    }
                    mainHandler.postDelayed(mRunnablePkEnd, 3500 + getRandomDelay());
                } else {
                    // New interaction: mDelay is reset and the id adopted. After the same 3500 ms
                    // plus random wait, the Runnable either waits another 500 ms plus random (if a
                    // result-view close set mDelay meanwhile) or removes the bar and shows the
                    // round end at once.
                    mDelay = false;
                    mCurrentInteractionId = interactionId;
                    if (mRunnablePkEndDelay == null) {
                        mRunnablePkEndDelay = () -> {
                            if (mDelay) {
                                mainHandler.postDelayed(mRunnablePkEnd, 500 + getRandomDelay());
                            } else {
                                Log.e("PkTrace", "=======>EntityClassPkBll_onQuestionResultEvent_777");
                                if (mClassPkBarPager != null) {
                                    mClassPkBarPager.removeView();
                                }
                                showPkRoundEnd(mCurrentInteractionId, true);
                            }
                        };
                    }
                    mainHandler.postDelayed(mRunnablePkEndDelay, 3500 + getRandomDelay());
                }
            }
        });
    }

    /**
     * 发题
     */
    public void handlePublishQuestion(PluginEventData pluginEventData) {
        mainHandler.removeCallbacks(mRunnablePkEnd);
        mainHandler.removeCallbacks(mRunnablePkEndDelay);
        String interactionId = pluginEventData.getString(("interactionId"));
        mLogtf.d("收到发题通知：" + interactionId);
        // A repeat of the last handled publish is dropped before anything else changes.
        if (TextUtils.equals(interactionId, mLastShowedStartId)) {
            return;
        }

        if (!TextUtils.isEmpty(interactionId)) {
            mCurrentInteractionId = interactionId;
        }
        //只处理irc插题
        if (pluginEventData.getBoolean("local_init_topic")) {
            return;
        }
        //班级PK没有信息直接返回
        if (mGroupPkInfoResponse == null) {
            return;
        }
        int roundNum = pluginEventData.getInt("roundNum");

        //只处理指定题
        if (!matchQuestType(pluginEventData.getString("ircTypeKey"))) {
            return;
        }
        // Recorded only after every filter passed, so an ignored publish does not block a later
        // real one with the same id.
        mLastShowedStartId = mCurrentInteractionId;

        if (mClassPkStatistic != null) {
            mClassPkStatistic.hideStatisticView();
        }

        // The round intro animation plays only for a positive round number and when both groups
        // are known; the new lottie pager replaces the reference held in the field.
        if (roundNum > 0 && mGroupPkInfoResponse != null &&
                mGroupPkInfoResponse.getOtherGroupInfo() != null && mGroupPkInfoResponse.getMyGroupInfo() != null) {

            mEntityClassPkLottiePager = new EntityClassPkLottiePager(mContext,
                    mRoomProvider, mLogtf, mGroupPkInfoResponse.getOtherGroupInfo().getGroupName(), mGroupPkInfoResponse.getMyGroupInfo().getGroupName(),
                    myClassImage, otherClassImage, () -> {
                if (mEntityClassPkLottiePager != null) {
                    mRoomProvider.removeView(mEntityClassPkLottiePager);
                    mEntityClassPkLottiePager = null;
                }
            });
            mRoomProvider.addView(mDriver, mEntityClassPkLottiePager, "class_pk_view",
                    new LiveViewRegion("live_video"));
            mEntityClassPkLottiePager.playRoundAnim(roundNum);
        }
        // An existing bar has its energy cleared for the new round. A bar created here is not
        // shown yet; it appears when handleQuestionClosePkPager gets closePager false.
        if (mClassPkBarPager != null) {
            mClassPkBarPager.clearEnergy();
        } else {
            if (mClassPkBarPager == null && mGroupPkInfoResponse != null
                    && mGroupPkInfoResponse.getMyGroupInfo() != null && mGroupPkInfoResponse.getOtherGroupInfo() != null) {
                mClassPkBarPager = new ClassPkBarPager(mContext, mDriver, mRoomProvider, myClassImage, otherClassImage,
                        mGroupPkInfoResponse.getMyGroupInfo().getGroupId(),
                        mGroupPkInfoResponse.getOtherGroupInfo().getGroupId());
            }
        }
    }

    /**
     * 一个回合结束
     */
    private void showPkRoundEnd(String interactionId, boolean pub) {

        if (pub) {
            noticeCommonH5(true, ClassPkBridgeType.ROUND_END, interactionId, "2");


        } else {
            noticeCommonH5(false, ClassPkBridgeType.ROUND_END, interactionId, "2");

        }
    }

    /**
     * 显示环节排名页面
     */
    private void showScoreResultView(boolean pub) {
        if (pub) {
            noticeCommonH5(true, ClassPkBridgeType.PKRESULT, null, "2");


        } else {
            noticeCommonH5(false, ClassPkBridgeType.PKRESULT, null, "2");
        }
    }

    /**
     * 显示pk结果
     */
    final void showResultView(boolean pub) {
        if (pub) {

            noticeCommonH5(true, ClassPkBridgeType.STATISTICS, null, "1");


        } else {
            noticeCommonH5(false, ClassPkBridgeType.STATISTICS, null, "1");
        }
    }

    /**
     * 显示pk过程页面
     */
    private void showStatisticsProcess(boolean pub) {
        if (pub) {

            noticeCommonH5(true, ClassPkBridgeType.STATISTICSPROCESS, null, "1");


        } else {
            noticeCommonH5(false, ClassPkBridgeType.STATISTICSPROCESS, null, "1");
        }
    }

    /**
     * Records the open or closed state before notifying, so step 5 knows whether there is a page
     * to close.
     */
    private void interactStatistics(boolean pub) {
        this.interactStatistics = pub;
        if (pub) {
            noticeCommonH5(true, ClassPkBridgeType.INTERACTSTATISTICS, null, "2");


        } else {
            noticeCommonH5(false, ClassPkBridgeType.INTERACTSTATISTICS, null, "2");
        }
    }

    /**
     * Every PK page shares one H5 setup: no back button, refresh hidden, no loading view, level
     * 400, forced close. The URL is rankListPage plus cw_platform=android and cmp_type set to
     * pagerType, and h5Tag is set to pagerType so that the destroy and load-complete events can be
     * matched in registerH5CloseEvent.
     */
    private void noticeCommonH5(Boolean isShowResult, String pagerType, String interactionId, String ratio) {
        JSONObject openH5 = new JSONObject();
        try {
            openH5.put("pub", isShowResult);
            if (interactionId != null) {
                openH5.put("interactId", interactionId);
            }
            openH5.put("ratio", ratio);
            openH5.put("forceClose", true);
            // 是否显示返回按钮
            openH5.put("showBack", false);
            // 是否隐藏刷新按钮
            openH5.put("hideRefresh", true);
            openH5.put("showLoad", false);
            openH5.put("level", 400);
            openH5.put("h5Type", LCH5Config.GROUP_ENTITY_CLASSPK);
            openH5.put("h5Url", getPropertyValue("rankListPage") + "?cw_platform=android&cmp_type=" + pagerType);
            openH5.put("h5Tag", pagerType);
            CommonH5EventBridge.loadCommonH5(EntityClassPkBll.class, openH5);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns while a class-over page is already loaded. Adds isClassOver=1 and isShowClassTask,
     * which is 1 only when classTaskURL was fetched (empty gives 0). The tag is STATISTICS_END
     * whatever pagerType is, which is how the observer tracks this page.
     */
    private void noticeCommonH5ClassOver(Boolean isShowResult, String pagerType, String interactionId, String ratio) {
        if (isShowIngPkResultByEntityClass) {
            return;
        }
        JSONObject openH5 = new JSONObject();
        try {
            openH5.put("pub", isShowResult);
            if (interactionId != null) {
                openH5.put("interactId", interactionId);
            }
            openH5.put("ratio", ratio);
            openH5.put("forceClose", true);
            openH5.put("showBack", false);
            openH5.put("hideRefresh", true);
            openH5.put("showLoad", false);
            openH5.put("level", 400);
            openH5.put("h5Type", LCH5Config.GROUP_ENTITY_CLASSPK);
            String propertyValue = getPropertyValue("rankListPage");

            openH5.put("h5Url", propertyValue
                    + "?cw_platform=android&cmp_type=" + pagerType
                    + "&isClassOver=1" + "&isShowClassTask=" + (TextUtils.isEmpty(classTaskURL) ? "0" : "1"));
            openH5.put("h5Tag", ClassPkBridgeType.STATISTICS_END);
            CommonH5EventBridge.loadCommonH5(QualityEntityClassPkBll.class, openH5);
        } catch (JSONException e) {
            isShowIngPkResultByEntityClass = false;
            e.printStackTrace();
        }


    }

    /**
     * h5关闭和加载完成时的后续操作
     */
    private void registerH5CloseEvent() {
        if (mH5Observer == null) {
            mH5Observer = pluginEventData -> {
                if (TextUtils.equals("commonH5_destroy", pluginEventData.getOperation())) {
                    String tag = pluginEventData.getString("commonH5_destroy_tag");
                    if (TextUtils.equals(tag, ClassPkBridgeType.INTERACTSTATISTICS)) {
                        showScoreResultView(true);
                    } else if (TextUtils.equals(tag, ClassPkBridgeType.PKRESULT)) {
                        showResultView(true);
                    } else if (TextUtils.equals(tag, ClassPkBridgeType.STATISTICS_END)) {
                        isShowIngPkResultByEntityClass = false;
                    }
                } else if (TextUtils.equals("commonH5_load_Complete", pluginEventData.getOperation())) {
                    String loadTag = pluginEventData.getString("commonH5_Complete_tag");
                    // New flow only: with default settings, the box appears 1000 ms after
                    // STATISTICS loads and the page closes at pkPageCloseMs, 1300 ms. Both go
                    // through LiveMainHandler, so onDestroy does not cancel them.
                    if (TextUtils.equals(loadTag, ClassPkBridgeType.STATISTICS)) {
                        if (!isNewPkResult) {
                            return;
                        }
                        mLogtf.d(TAG, "loadComplete: showbox");
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showBox();
                            }
                        }, 1000);
                        LiveMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showResultView(false);
                            }
                        }, pkPageCloseMs);
                    } else if (TextUtils.equals(loadTag, ClassPkBridgeType.STATISTICS_END)) {
                        isShowIngPkResultByEntityClass = true;
                    }
                }
            };
        }
        PluginEventBus.register(mDriver, "commonH5", mH5Observer);
    }

    /**
     * Unregisters the same observer instance that registerH5CloseEvent registered.
     */
    private void unRegisterH5CloseEvent() {
        PluginEventBus.unregister("commonH5", mH5Observer);
    }


    /**
     * 宝箱接口
     */
    final void showBox() {
        //请求宝箱结果
        if (mGroupPkInfoResponse == null || mClassPKHttpManager == null) {
            return;
        }
        if (winStat == 0) {
            winStat = 1;
        }
        if (isShowingBox) {
            return;
        }
        isShowingBox = true;
        mClassPKHttpManager.getPkBox(winStat, mGroupPkInfoResponse.getGroupId(),
                mGroupPkInfoResponse.getOtherGroupInfo() == null ? 0L : mGroupPkInfoResponse.getOtherGroupInfo().getGroupId(),
                mGroupPkInfoResponse.getPkId(), new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        if (jsonObject != null) {
                            ArrayList<TitleInfo> mTitleInfos = new ArrayList<TitleInfo>();

                            // gold and message default through opt; courseDoneBuff defaults to 0
                            // when absent.
                            int gold = jsonObject.optInt("gold");
                            int courseDoneBuff = jsonObject.optInt("courseDoneBuff", 0);
                            String message = jsonObject.optString("message");
                            JSONArray titleArrJs = jsonObject.optJSONArray("title");
                            // Without a title array the list stays empty and isPkTail stays false.
                            if (titleArrJs != null) {
                                for (int i = 0; i < titleArrJs.length(); i++) {
                                    TitleInfo titleInfo = new TitleInfo();
                                    JSONObject titleObj = titleArrJs.optJSONObject(i);
                                    titleInfo.setName(titleObj.getString("name"));
                                    titleInfo.setStyle(titleObj.getInt("style"));
                                    titleInfo.setType(titleObj.getInt("type"));
                                    mTitleInfos.add(titleInfo);
                                }
                            }
                            // Any earlier box is detached and destroyed before the new one is
                            // built, so only one box pager exists at a time.
                            if (mClassPkTreasureChestPager != null) {
                                if (mClassPkTreasureChestPager.getParent() != null) {
                                    mRoomProvider.removeView(mClassPkTreasureChestPager);
                                }
                                mClassPkTreasureChestPager.onDestroy();
                                mClassPkTreasureChestPager = null;
                            }
                            boolean isPkTail = false;

                            // The box counts as a PK tail when the first title has type 1.
                            // Example: titles [{type:1},{type:2}] give true, an empty list gives
                            // false.
                            if (mTitleInfos.size() > 0 && mTitleInfos.get(0).getType() == 1) {
                                isPkTail = true;
                            }

                            mClassPkTreasureChestPager = new EntityClassPkBoxPager(mContext, mDriver, mRoomProvider,
                                    gold, "点击宝箱，领取奖励", message, false, isPkTail, 5000L,
                                    EntityClassPkBll.this.courseDoneDuration, courseDoneBuff,
                                    "live_business_treasure_chest/shark_new/",
                                    new TreasureBoxBasePager.TreasureChestListener() {
                                        @Override
                                        public void closeTreasureChest(boolean isClick) {
                                            if (mClassPkTreasureChestPager != null) {
                                                if (mClassPkTreasureChestPager.getParent() != null) {
                                                    mRoomProvider.removeView(mClassPkTreasureChestPager);
                                                }
                                                mClassPkTreasureChestPager.onDestroy();
                                                mClassPkTreasureChestPager = null;
                                            }
                                        }

                                        @Override
                                        public void openTreasureChest() {
                                        }
                                    });
                            // The view level comes from the driver's "commonbox_view" entry and is
                            // used both as the pager's level key and as the addView level, in the
                            // "ppt" region.
                            String levelKey = mDriver.getPluginConfData().getViewLevel("commonbox_view");
                            mClassPkTreasureChestPager.setLevelKey(levelKey);
                            mClassPkTreasureChestPager.setClassPKHttpManager(mClassPKHttpManager);
                            mClassPkTreasureChestPager.setTitleInfos(mTitleInfos);

                            mClassPkTreasureChestPager.setMoudleId(1);
                            mRoomProvider.addView(mDriver, mClassPkTreasureChestPager, levelKey,
                                    new LiveViewRegion("ppt"));
                            mClassPkTreasureChestPager.startShowAnima();
                        }
                    }

                    @Override
                    public void onFailure(String errorNo, Exception error, String msg) {
                        super.onFailure(errorNo, error, msg);
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                    }

                });

    }

    /**
     * 是否为半身直播
     */
    private boolean isHalfBodyLive() {
        return isHalfBody;
    }

    /**
     * 显示新版半身直播
     */
    public boolean isNewHalfBodyMode() {
        return isHalfBodyLive()
                && LiveBussUtil.isInTraningMode(mDataStorage.getRoomData().getOldMode())
                && LiveBussUtil.isInClassMode(mDataStorage.getRoomData().getMode());
    }


    /**
     * Tells callers whether the ranking view can be shown, which is true once PK info has loaded.
     */
    @Override
    public PluginActionData onAction(PluginActionData data) {
        data.putBoolean("isShowRankingListView", mGroupPkInfoResponse != null);
        return data;
    }

    @Override
    public String getActionName() {
        return "entity_class_action";
    }

    /**
     * Returns null until the info request has succeeded.
     */
    public GroupPkInfoResponse getGroupPkInfo() {
        return mGroupPkInfoResponse;
    }

    /**
     * Observers are removed first so late events cannot rebuild views during teardown. Only
     * mainHandler's queue is cleared, which is why the toast is removed explicitly: its removal
     * Runnable was just dropped.
     */
    @Override
    public void onDestroy() {
        PluginEventBus.unregister("question_control", EntityClassPkBll.this);
        PluginEventBus.unregister("common_box", EntityClassPkBll.this);
        PluginEventBus.unregister("energy_add", energyAdd);
        PluginEventBus.unregister("energy_display", energyDisplay);
        PluginEventBus.unregister("achieve", energyInit);

        unRegisterH5CloseEvent();
        mainHandler.removeCallbacksAndMessages(null);
        if (mToastView != null && mToastView.getParent() != null) {
            mRoomProvider.removeView(mToastView);
        }
        if (mClassPkBarPager != null) {
            mClassPkBarPager.removeView();
            mClassPkBarPager = null;
        }
        if (mEntityClassPkLottiePager != null) {
            mRoomProvider.removeView(mEntityClassPkLottiePager);
            mEntityClassPkLottiePager = null;
        }
        if (entityClassPager != null) {
            entityClassPager.onDestroy();
            entityClassPager = null;
        }
        if (mClassPkTreasureChestPager != null) {
            mRoomProvider.removeView(mClassPkTreasureChestPager);
            mClassPkTreasureChestPager.onDestroy();
            mClassPkTreasureChestPager = null;
        }
        if (mClassPKAchievement != null) {
            mClassPKAchievement.onDestroy();
        }
    }

    /**
     * Only the animation pager follows the host's resume and pause.
     */
    @Override
    public void onResume() {
        if (mEntityClassPkLottiePager != null) {
            mEntityClassPkLottiePager.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mEntityClassPkLottiePager != null) {
            mEntityClassPkLottiePager.onPause();
        }
    }

    /**
     * Forwards to the pager if it exists and stores the buff for a later one. It also clears
     * showIvHead, so a pager created after this does not show the head.
     */
    @Override
    public void sitDown(int buff) {
        if (entityClassPager != null) {
            entityClassPager.sitDown(buff);
        }
        mAttendbuff = buff;
        showIvHead = false;

    }

    /**
     * Returns a value drawn uniformly from 0 up to reqDelayMaxMs minus one, or 0 when the setting
     * is empty. Example: "2000" gives 0 to 1999 ms.
     */
    private int getRandomDelay() {
        String maxDelay = getPropertyValue("reqDelayMaxMs");
        if (!TextUtils.isEmpty(maxDelay)) {
            int MaxDelayMs = Integer.valueOf(maxDelay);
            return new Random().nextInt(MaxDelayMs);
        }

        return 0;
    }

    /**
     * 收题增加能量
     */
    @Override
    public void updateEnergy(int pluginId, int energy) {
        if (mClassPKAchievement != null) {
            mClassPKAchievement.updateEnergyShow(energy, 0);
        }
    }

    /**
     * 收题显示能量
     */
    public void displayEnergy(int pluginId, int energy) {
        if (mClassPKAchievement != null) {
            mClassPKAchievement.updateEnergyShow(energy, 0);
        }
    }

    /**
     * Passes 0 as the added amount and the value as the total.
     */
    public void setTotalEnergy(int energy) {
        if (mClassPKAchievement != null) {
            mClassPKAchievement.updateEnergyShow(0, energy);
        }
    }

    /**
     * Reads the total held by the achievement helper, which can differ from ownTotalEnergy
     * reported through "teampk_action"; 0 without a helper.
     */
    public int getTotalEnergy() {
        if (mClassPKAchievement != null) {
            return mClassPKAchievement.getTotalEnergy();
        }
        return 0;
    }


    /**
     * Returns when the old mode is null or equals the new mode. Leaving "in-class" removes the
     * bar, while entering it starts the sign-end request. In half-body live the achievement helper
     * hears of the change 3000 ms later through mainHandler, so onDestroy cancels that call.
     */
    public void onModeChange(String mode) {
        String oldMode = mDataStorage.getRoomData().getOldMode();
        if (oldMode == null) {
            return;
        }
        if (!XesStringUtils.isEmpty(oldMode) && TextUtils.equals(mode, oldMode)) {

            return;
        }
        if (!TextUtils.equals("in-class", mode)) {
            if (mClassPkBarPager != null) {
                mClassPkBarPager.removeView();
            }
        } else {
            showSignEnd();
        }
        if (mClassPkStatistic != null) {
            mClassPkStatistic.onModeChange(mode);
        }
        if (isHalfBodyLive()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mClassPKAchievement != null) {
                        mClassPKAchievement.onModeChange(mode);
                    }
                }
            }, 3000);
        } else {
            if (mClassPKAchievement != null) {
                mClassPKAchievement.onModeChange(mode);
            }

        }

    }


    /**
     * Adds each increment to ownTotalEnergy and shows both the increment and the new total.
     * Example: total 10 plus 6 shows 6 and 16.
     */
    private class EnergyAdd implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData eventData) {
            int newAddEnergy = eventData.getInt("newAddEnergy");
            ownTotalEnergy += newAddEnergy;
            if (mClassPKAchievement != null) {
                mClassPKAchievement.updateEnergyShow(newAddEnergy, ownTotalEnergy);
            }
        }
    }

    /**
     * Forwards the plugin id and energy to displayEnergy.
     */
    private class EnergyDisplay implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData eventData) {
            int pluginID = eventData.getInt("pluginId");
            int energy = eventData.getInt("energy");
            displayEnergy(pluginID, energy);
        }
    }

    /**
     * Only "achieve_data" events count. The total is overwritten, not added to, so later
     * energy_add events build on this base.
     */
    private class EnergyInit implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData eventData) {
            if ("achieve_data".equals(eventData.getOperation())) {
                int newAddEnergy = eventData.getInt("achieve_energy");
                mLogtf.d("onChanged:newAddEnergy=" + newAddEnergy);
                ownTotalEnergy = newAddEnergy;
                setTotalEnergy(ownTotalEnergy);
            }
        }

    }
    
    public AchievementEntity getAchieveState() {
        return null;
    }

    /**
     * Skips when the URL is already known. Any exception while building the body, such as missing
     * plan or user info, ends the call without a request. On failure classTaskURL stays empty, and
     * the class-over page gets isShowClassTask=0.
     */
    private void getClassTaskURL() {
        if (!TextUtils.isEmpty(classTaskURL)) {
            return;
        }
        HttpRequestParams requestParams = new HttpRequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("planId", mRoomProvider.getDataStorage().getPlanInfo().getId());
            jsonObject.put("bizId", "" + mRoomProvider.getDataStorage().getPlanInfo().getBizId());
            jsonObject.put("stuId", mRoomProvider.getDataStorage().getUserInfo().getId());
            CourseInfoProxy courseInfoProxy = mRoomProvider.getDataStorage().getCourseInfo();
            if (courseInfoProxy != null) {
                // classId is sent only when course info is available.
                jsonObject.put("classId", "" + courseInfoProxy.getClassId());
            }
            jsonObject.put("sourceId", "2");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        requestParams.setJson(jsonObject.toString());
        mRoomProvider.getHttpManager().sendJsonPostDefault("https://live-api.example/v1/student/puzzle/getClassTaskURL",
                requestParams, new HttpCallBack() {

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        if (jsonObject != null) {
                            // A response without the key stores an empty string, which still reads
                            // as no task.
                            classTaskURL = jsonObject.optString("classTaskURL");
                        }
                    }
                });
    }

}
