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
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpAction;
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
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.resources.DrawableHelper;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.ircconverter.IrcConverterBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonbox.pager.TreasureBoxBasePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.pager.GroupReadTogetherPager;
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
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager.InvitationUpToastView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager.QualityEntityClassPkPager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the sign-in driver through EntityClassAction, receives "question_control" and
 * "common_box" events in its own onChanged, and answers plugin action "entity_class_action";
 * energy and classPk keys go to separate inner observers so each key has its own handler.
 */
public class QualityEntityClassPkBll implements EntityClassAction, Observer<PluginEventData>, IPluginAction {
    public static final String TAG = "SignInDriver -ClassPk";
    /**
     * Server clock offset; stored here and handed to the pager only when loadEntityClassPagerRun
     * creates it, so a value set later does not reach an existing pager.
     */
    private long sysTimeOffset;
    /**
     * Sign-in pager; null until loadEntityClassPagerRun builds it and set back to null when
     * hideContentView destroys it in class mode, which is why every use is null-checked.
     */
    private QualityEntityClassPkPager entityClassPager;
    private ILiveRoomProvider mRoomProvider;
    private DataStorage mDataStorage;
    private BaseLivePluginDriver mDriver;
    private LiveHttpAction mHttpBusiness;
    private Context mContext;
    /**
     * Last attendance buff given to sitDown, replayed onto a pager created afterwards when it is
     * greater than zero.
     */
    private int mAttendbuff;
    /**
     * Whether the head image should show; set by showIvHead, cleared by hideIvHead and sitDown,
     * and replayed when the pager is created later.
     */
    private boolean showIvHead;
    private DLLoggerToDebug mLogtf;
    /**
     * PK pairing parsed from the class-PK info request; publish, close, bar and box flows return
     * early while it is null, and onAction reports its presence as isShowRankingListView.
     */
    private GroupPkInfoResponse mGroupPkInfoResponse;
    private EntityClassPKHttpManager mClassPKHttpManager;
    /**
     * Main-looper handler owning the delayed round-end, interaction-statistics, mode-change and
     * toast-removal tasks; onDestroy removes all of its callbacks and messages.
     */
    private Handler mainHandler;
    private ClassPkStatisticBll mClassPkStatistic;
    private int courseDoneDuration;
    private boolean isHalfBody;
    /**
     * Pending step-1 task that opens the interaction-statistics page; replaced on each step-1
     * message and removed on a step-2 message.
     */
    private Runnable interactRunnable;
    /**
     * True after interactStatistics(true) opened the interaction page; step-5 messages close pages
     * only while it is set.
     */
    private boolean interactStatistics;
    private Observer<PluginEventData> mH5Observer;
    /**
     * Set when the first box request starts and not cleared anywhere in this class, so showBox
     * sends at most one getPkBox request per instance.
     */
    private boolean isShowingBox;
    private EntityClassPkBoxPager mClassPkTreasureChestPager;
    /**
     * Win state sent with the box request; it starts at 0 and showBox turns 0 into 1 before
     * requesting.
     */
    private int winStat;
    /**
     * 个人上课获得的累计能量值
     */
    private int ownTotalEnergy;
    private EntityClassPkLottiePager mEntityClassPkLottiePager;
    private ClassPKAchievement mClassPKAchievement;
    /**
     * Marks that the first "beforeMode" message in training mode already ran showSignEnd; later
     * such messages only release the mode interrupt.
     */
    private boolean isShowEnd;
    private InvitationUpToastView mToastView;
    /**
     * Removes the invitation toast; created together with the toast view and reposted on each
     * toast so the toast stays 2000 ms after the latest message.
     */
    private Runnable removeToastRunnable;
    private ClassPkBarPager mClassPkBarPager;
    /**
     * Rounded icon of the own group; stays null if its image load fails and is passed as is to the
     * lottie and bar pagers.
     */
    private Drawable myClassImage;
    private Drawable otherClassImage;
    /**
     * Counts finished icon loads: the first of the two completions only raises it to 1, and any
     * later completion lets startGroupCeremony go on.
     */
    private int imageRequestEndNum = 0;
    /**
     * getClassPkInfo requests issued so far; together with the success count below it caps the
     * requests at three in total.
     */
    private int mRequestGetClassPkInfoCount = 0;
    private int mRequestGetClassPkInfoSuccessCount = 0;
    private EnergyInit energyInit;
    private EnergyAdd energyAdd;
    private EnergyDisplay energyDisplay;
    private ClassPkEvent classPkEvent;
    private boolean isNewPkResult;
    /**
     * Delay after which the new-style result page closes once loaded; 1300 ms unless the
     * "pkPageCloseMs" config parses as a long.
     */
    private long pkPageCloseMs = 1300L;

    /**
     * 课后pk结果页是否正在显示
     */
    private boolean isShowIngPkResultByEntityClass = false;

    /**
     * Reads the room services before initClassPk needs mHttpBusiness to build the HTTP manager,
     * and creates mainHandler before any observer is registered, because the registered callbacks
     * schedule work on it. The boolean b argument is not read here.
     */
    public QualityEntityClassPkBll(Context context, ILiveRoomProvider roomProvider, boolean b,
                                   BaseLivePluginDriver driver, int courseDoneDuration, boolean isHalfBody) {
        mContext = context;
        mRoomProvider = roomProvider;
        mDriver = driver;
        mDataStorage = mRoomProvider.getDataStorage();
        mHttpBusiness = mRoomProvider.getHttpManager();
        this.courseDoneDuration = courseDoneDuration;
        this.isHalfBody = isHalfBody;
        mLogtf = new DLLoggerToDebug(mRoomProvider.getDLLogger(), TAG);
        mainHandler = new Handler(Looper.getMainLooper());
        mClassPkStatistic = new ClassPkStatisticBll(mContext, mRoomProvider, mDriver);
        // This object receives both "question_control" and "common_box" events; its onChanged
        // branches on the operation string, not on the key.
        PluginEventBus.register(driver, "question_control", this);

        PluginEventBus.register(driver, "common_box", this);

        // Each energy and classPk observer is kept in a field so onDestroy can unregister the same
        // instance that was registered here.
        energyAdd = new EnergyAdd();
        PluginEventBus.register(driver, "energy_add", energyAdd);
        energyDisplay = new EnergyDisplay();
        PluginEventBus.register(driver, "energy_display", energyDisplay);
        energyInit = new EnergyInit();
        PluginEventBus.register(driver, "achieve", energyInit);
        classPkEvent = new ClassPkEvent();
        PluginEventBus.register(driver, "classPk", classPkEvent);
        // Constructed in training mode, the mode conversion is interrupted under the key "mode".
        // The sign-end paths below release it with cancelInterrupt under the same key: no plan or
        // a destroyed driver, isShowForSign false or missing, a failed round-result request, the
        // SIGNEND page being destroyed, or a repeated "beforeMode" message.
        if (TextUtils.equals(mDataStorage.getRoomData().getMode(), "in-training")) {
            mLogtf.d("signEnd-interruptByCallback");
            IrcConverterBridge.interruptByCallback(getClass(), "mode");
        }
        registerH5CloseEvent();
        // Registered under getActionName, "entity_class_action"; onAction reports whether the
        // pairing exists and whether the sign-in pager is showing.
        mRoomProvider.registerPluginAction(this);
        // Starts the PK info fetch; its success loads both group icons, which in turn trigger the
        // grouping ceremony.
        initClassPk();
        String pkNewResult = getPropertyValue("isNewPkResult");
        String pkPageCloseMsStr = getPropertyValue("pkPageCloseMs");
        // Only the exact string "1" selects the new result flow; null or any other value keeps the
        // flow in which step-2 messages close the pages and open the box.
        isNewPkResult = "1".equals(pkNewResult);
        mLogtf.d(TAG, "isNewPkResult:  > " + isNewPkResult);

        // A missing or non-numeric value makes Long.parseLong throw NumberFormatException, caught
        // here, so pkPageCloseMs keeps 1300 ms; a config of "2000" gives a 2000 ms close delay.
        try {
            pkPageCloseMs = Long.parseLong(pkPageCloseMsStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        isNewPkResult = "1".equals(pkNewResult);

        // Second action, "teampk_action", lets other plugins read the personal total that
        // EnergyInit sets and EnergyAdd increases.
        mRoomProvider.registerPluginAction(new IPluginAction() {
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
    }

    /**
     * 获取配置信息
     */
    private String getPropertyValue(String pro) {
        // Every tunable (delays, page URL, result mode, close delay) is read from the plugin
        // config of module "119" on each call, with no caching; callers such as getRandomDelay
        // treat an empty value as unset.
        return LivePluginConfigUtil.getStringValue(mRoomProvider.getModule("119"), pro);
    }

    private void initClassPk() {
        // The statistic helper gets this HTTP manager before the first request, so its round-list
        // work uses the same manager.
        mClassPKHttpManager = new EntityClassPKHttpManager(mHttpBusiness, mRoomProvider);
        if (mClassPkStatistic != null) {
            mClassPkStatistic.setClassPKHttpManager(mClassPKHttpManager);
        }
        requestClassPkInfo();
    }

    /**
     * 获取pk信息，未成功时重试，最多共请求3次
     */
    private void requestClassPkInfo() {
        // The counter rises before each request. With three failures: count 1 fails and retries,
        // count 2 fails and retries, count 3 fails and the check count < 3 stops it. Any success
        // raises the success count and blocks further retries.
        mRequestGetClassPkInfoCount++;
        mClassPKHttpManager.getClassPkInfo(new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                mRequestGetClassPkInfoSuccessCount++;
                XesLog.dt(TAG, "获取班级pk信息成功" + responseEntity.getJsonObject().toString());
                // A null body skips all parsing and leaves mGroupPkInfoResponse unset; only the
                // error and failure callbacks retry, so this case is not retried.
                JSONObject body = (JSONObject) responseEntity.getJsonObject();
                if (body != null) {
                    mGroupPkInfoResponse = JSON.parseObject(body.toString(), GroupPkInfoResponse.class);
                    // Icons load only when both groups are present, which also ensures
                    // startGroupCeremony can read both group names.
                    if (mGroupPkInfoResponse != null && mGroupPkInfoResponse.getMyGroupInfo() != null && mGroupPkInfoResponse.getOtherGroupInfo() != null) {
                        initImageHead(mGroupPkInfoResponse.getMyGroupInfo().getGroupIcon(), mGroupPkInfoResponse.getOtherGroupInfo().getGroupIcon());
                    }
                    if (mClassPkStatistic != null && mGroupPkInfoResponse != null) {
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

    private void initImageHead(String myUrl, String otherUrl) {
        // Starts two independent image loads. Each success or failure ends in startGroupCeremony,
        // which proceeds only on the second completion, whichever load finishes last. A failed
        // load leaves its drawable null but still counts, so the ceremony then plays without that
        // image.
        ImageLoader.with(mContext).load(myUrl).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                Bitmap bitmap = XesImageUtils.drawableToBitmap(drawable);
                // toRoundBitmap may return null; then the drawable field keeps its previous value,
                // which is null on the first load.
                bitmap = XesImageUtils.toRoundBitmap(bitmap);
                if (bitmap != null) {
                    myClassImage = DrawableHelper.bitmap2drawable(bitmap);
                }
                startGroupCeremony();
            }

            @Override
            public void onFail() {
                BigLiveToast.showToast("班级PK头像信息获取失败");
                startGroupCeremony();
            }
        });
        ImageLoader.with(mContext).load(otherUrl).asBitmap(new SingleConfig.BitmapListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                Bitmap bitmap = XesImageUtils.drawableToBitmap(drawable);
                bitmap = XesImageUtils.toRoundBitmap(bitmap);
                if (bitmap != null) {
                    otherClassImage = DrawableHelper.bitmap2drawable(bitmap);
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

    private void startGroupCeremony() {
        XesLog.dt(TAG, "startGroupCeremony 开始分组仪式" + imageRequestEndNum);
        // The first completion only raises the counter to 1 and returns; the counter is never
        // reset, so every later call goes on to the plan check.
        if (imageRequestEndNum < 1) {
            imageRequestEndNum += 1;
            return;
        }
        if (mDataStorage != null && mDataStorage.getPlanInfo() != null) {
            String ceremonyClassId = ShareDataManager.getInstance().getString(ClassPKConfig.SP_LIVE_ClASSPK_CEREMONY, "", 1);
            // A saved ceremony id equal to the current plan id means the welcome animation already
            // played for this plan, so it is not replayed.
            if (!TextUtils.isEmpty(ceremonyClassId) && mDataStorage.getPlanInfo() != null && TextUtils.equals(mDataStorage.getPlanInfo().getId(), ceremonyClassId)) {
                return;
            }
            // The plan id is saved before the animation is added, so the ceremony counts as played
            // for this plan even if the view is removed early.
            ShareDataManager.getInstance().put(ClassPKConfig.SP_LIVE_ClASSPK_CEREMONY, mDataStorage.getPlanInfo().getId(), 1);
            String myClassName = mGroupPkInfoResponse.getMyGroupInfo().getGroupName();
            String otherClassName = mGroupPkInfoResponse.getOtherGroupInfo().getGroupName();
            // Name arguments follow the same order as in handlePublishQuestion: the other group's
            // name first, then the own group's name.
            mEntityClassPkLottiePager = new EntityClassPkLottiePager(mContext, mRoomProvider, mLogtf, otherClassName, myClassName, myClassImage, otherClassImage, new EntityClassPkLottiePager.OnCloseListener() {
                @Override
                public void onCloseListener() {
                    // Removing the view and dropping the reference also stops onResume and onPause
                    // from forwarding to this pager.
                    if (mEntityClassPkLottiePager != null && mRoomProvider != null) {
                        mRoomProvider.removeView(mEntityClassPkLottiePager);
                    }
                    mEntityClassPkLottiePager = null;
                }
            });
            mRoomProvider.addView(mDriver, mEntityClassPkLottiePager, "class_pk_view", new LiveViewRegion("live_video"));
            mEntityClassPkLottiePager.playWelcomeAnim();
        }
    }

    private void test() {
        // Adds debug buttons to the room that open and close the PK result page, feed onMessage a
        // type-139 message with step 1 and with step 2, run showSignEnd, and show a sample
        // invitation toast, so they go through the same paths as live traffic.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Button button = new Button(mContext);
                button.setText("显示pk结果");
                button.setOnClickListener(v -> {
                    showScoreResultView(true);
                });
                mRoomProvider.addTestButton(button);

                Button button1 = new Button(mContext);
                button1.setText("关闭pk结果");
                button1.setOnClickListener(v -> {
                    showScoreResultView(false);
                });
                mRoomProvider.addTestButton(button1);

                Button button2 = new Button(mContext);
                button2.setText("irc消息发布pk结果");
                button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessage("139", "{\"from\":\"t_3_1308951_31763_2\",\"sendTime\":\"1626776536708\",\"step\":1,\"type\":\"139\",\"local_sender\":\"t_3_1308951_31763_2\"}");
                    }
                });
                mRoomProvider.addTestButton(button2);

                Button button3 = new Button(mContext);
                button3.setText("展示签到回合");
                button3.setOnClickListener(v -> {
                    showSignEnd();
                });
                mRoomProvider.addTestButton(button3);

                Button button4 = new Button(mContext);
                button4.setText("irc消息发布宝箱");
                button4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMessage("139", "{\"from\":\"t_3_1308951_31763_2\",\"sendTime\":\"1626776536708\",\"step\":2,\"type\":\"139\",\"local_sender\":\"t_3_1308951_31763_2\"}");
                    }
                });
                mRoomProvider.addTestButton(button4);

                Button button5 = new Button(mContext);
                button5.setText("邀请toast");
                button5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            showInvitationUpToast(new JSONObject("{ \"type\":\"10152\",\"silentNotice\":true, \"msg\":\"邀请张三同学成功上线班级能量\",\"energy\":16}"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                mRoomProvider.addTestButton(button5);
            }
        });
    }

    @Override
    public boolean getEntityState() {
        // Reports false until the pager exists.
        if (entityClassPager != null) {
            return entityClassPager.getShowState();
        } else {
            return false;
        }
    }

    @Override
    public void startHeadAnim() {
        if (entityClassPager != null) {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the posted task because hideContentView may destroy the
                    // pager between posting and running.
                    if (entityClassPager != null) {
                        Log.i(TAG, "QualityEntityClassPkBll startHeadAnim");
                        entityClassPager.startHeadAnim();
                    }
                }
            });
        }
    }

    @Override
    public void setSysTimeOffset(long sysTimeOffset) {
        this.sysTimeOffset = sysTimeOffset;
    }

    @Override
    public void loadEntityClassPager() {
        // The pager must be created on the main thread; from any other thread creation is posted,
        // so the pager does not exist yet when this method returns.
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

    public void loadEntityClassPagerRun() {
        // A second call while the pager exists only logs. Otherwise the new pager is shown, then
        // given the HTTP action, the time offset and any seat or head state recorded before it
        // existed.
        if (entityClassPager != null) {
            XesLog.dt(TAG, "loadEntityClassPager:entityClassPager!=null");
            return;
        }
        Log.i(TAG, "QualityEntityClassPkBll loadEntityClassPager");
        entityClassPager = new QualityEntityClassPkPager(mContext, mDriver, mRoomProvider, mClassPKHttpManager, getPropertyValue("invitation"));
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

    @Override
    public void showIvHead() {
        // The wish is recorded even without a pager so that loadEntityClassPagerRun can apply it
        // later.
        if (entityClassPager != null) {
            Log.i(TAG, "QualityEntityClassPkBll showIvHead");
            entityClassPager.showIvHead();
        }
        showIvHead = true;
    }

    @Override
    public void showCameraHead() {
    }

    @Override
    public void hideIvHead() {
        if (entityClassPager != null) {
            entityClassPager.hideIvHead();
        }
        showIvHead = false;
    }

    @Override
    public void startSeatedAnim() {
    }

    @Override
    public void updateStudentData(String data) {
    }

    @Override
    public void setSign(boolean isSign) {
        //直播间头像-签到
    }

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

    @Override
    public void showClassOverContentView() {
        if (entityClassPager != null) {
            entityClassPager.showClassOverContentView();
        }
    }

    @Override
    public void hideContentView() {
        if (entityClassPager != null) {
            // Outside class mode the pager is only hidden and kept; in class mode it is destroyed
            // and dropped, so the next showContentView builds a new one.
            if (!LiveBussUtil.isInClassMode(mDataStorage.getRoomData().getMode())) {
                entityClassPager.hideContentView();
            } else {
                entityClassPager.onDestroy();
                entityClassPager = null;
            }
        }
    }

    @Override
    public void showContentView() {
        long nowTime = mDataStorage.getRoomData().getServeNowTime();
        long planEndTime = mDataStorage.getPlanInfo().getEndStampTime();

        // Once server time is past the plan end stamp, the class-over statistics page opens
        // instead of the sign-in view; for example now = 5000 and end = 4000 calls
        // noticeCommonH5ClassOver, which does nothing while that page is already loaded.
        if (nowTime > planEndTime) {
            noticeCommonH5ClassOver(true, ClassPkBridgeType.STATISTICS, null, "1");
        } else {
            if (entityClassPager == null) {
                // Called off the main thread, loadEntityClassPager only posts the creation, so the
                // showContentView below is skipped for this call and the new pager appears through
                // its own showView.
                loadEntityClassPager();
            }
            if (entityClassPager != null) {
                entityClassPager.showContentView();
            }
        }
    }

    @Override
    public void updateEnergy(int pluginId, int newAddEnergy) {
        if (mClassPKAchievement != null) {
            // The increment goes in the first argument with 0 as the total; displayEnergy also
            // uses the first argument, while setTotalEnergy passes its value in the second.
            mClassPKAchievement.updateEnergyShow(newAddEnergy, 0);
        }
    }

    public void displayEnergy(int pluginId, int totalEnergy) {
        if (mClassPKAchievement != null) {
            mClassPKAchievement.updateEnergyShow(totalEnergy, 0);
        }
    }

    public void setTotalEnergy(int totalEnergy) {
        if (mClassPKAchievement != null) {
            mClassPKAchievement.updateEnergyShow(0, totalEnergy);
        }
    }

    public int getTotalEnergy() {
        // Returns 0 without an achievement view; the total served to other plugins through
        // "teampk_action" is ownTotalEnergy, not this value.
        if (mClassPKAchievement != null) {
            return mClassPKAchievement.getTotalEnergy();
        }
        return 0;
    }

    /**
     * 模式切换
     */
    public void onModeChange(String mode) {
        String oldMode = mDataStorage.getRoomData().getOldMode();
        // A mode equal to the stored old mode is ignored when an old mode exists; an empty old
        // mode never blocks the change.
        if (!XesStringUtils.isEmpty(oldMode) && TextUtils.equals(mode, oldMode)) {
            return;
        }
        // Leaving class mode removes the PK energy bar; entering class mode does not rebuild it,
        // which waits for the next question event.
        if (!TextUtils.equals("in-class", mode)) {
            if (mClassPkBarPager != null) {
                mClassPkBarPager.removeView();
            }
        }
        if (mClassPkStatistic != null) {
            mClassPkStatistic.onModeChange(mode);
        }
        // In half-body live the achievement update waits 3000 ms on mainHandler, so onDestroy
        // within that window cancels it; the task uses the mode captured now.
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

    public AchievementEntity getAchieveState() {
        // Returns null in every case.
        return null;
    }

    @Override
    public String getActionName() {
        return "entity_class_action";
    }

    @Override
    public PluginActionData onAction(PluginActionData action) {
        // isShowRankingListView turns true once the pairing has loaded; entity_class_is_show
        // mirrors the sign-in pager's show state.
        action.putBoolean("isShowRankingListView", mGroupPkInfoResponse != null);
        action.putBoolean("entity_class_is_show", getEntityState());
        return action;
    }

    @Override
    public void onMessage(String type, String message) {
        mLogtf.d(TAG, "onMessage: key > " + type);
        mLogtf.d(TAG, "onMessage: message > " + message);
        try {
            // Every message must parse as a JSON object before any branch runs; otherwise the
            // JSONException is caught below and the message is dropped.
            JSONObject jsonObject = new JSONObject(message);
            if (String.valueOf(10115).equals(type)) {
                try {
                    // getString throws when energyDetail is absent; the inner catch abandons only
                    // this branch.
                    String energyDetail = jsonObject.getString("energyDetail");
                    if (!TextUtils.isEmpty(energyDetail)) {
                        List<EnergyDetail> list = JSON.parseArray(energyDetail, EnergyDetail.class);
                        // A non-empty list updates the sign-in pager and the bar, then the whole
                        // message is forwarded on "class_pk" wrapped as type "pkList" with the
                        // message as data.
                        if (list != null && list.size() > 0) {
                            if (entityClassPager != null) {
                                entityClassPager.updateEnergy(list);
                            }
                            if (mClassPkBarPager != null) {
                                mClassPkBarPager.updateEnergy(list);
                            }
                            JSONObject data = new JSONObject();
                            data.put("type", "pkList");
                            data.put("data", jsonObject);

                            PluginEventData eventData = PluginEventData.obtainData(QualityEntityClassPkBll.class, "class_pk");
                            eventData.putString("data", data.toString());
                            PluginEventBus.onEvent("class_pk", eventData);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (String.valueOf(10159).equals(type)) {
                // Type 10159 is only forwarded on the "class_pk" bus as "showChatInfo" with the
                // message as data; nothing else happens locally.
                PluginEventData eventData = PluginEventData.obtainData(QualityEntityClassPkBll.class, "class_pk");
                JSONObject data = new JSONObject();
                data.put("type", "showChatInfo");
                data.put("data", jsonObject);
                eventData.putString("data", data.toString());
                PluginEventBus.onEvent("class_pk", eventData);
            } else if ("syn_classPK".equals(type)) {
                // The payload sits under a key equal to the message type itself; a missing object
                // ends handling.
                JSONObject data = jsonObject.optJSONObject(type);
                if (data == null) {
                    return;
                }
                boolean pub = data.optBoolean("pub");
                showStatisticsProcess(pub);
            } else if (String.valueOf(139).equals(type)) {
                // Step 1 schedules the interaction-statistics page after a random delay; step 2,
                // in the old result mode only, closes the pages and opens the box; step 5 closes
                // the statistics and result pages if the interaction page was opened; other steps
                // are ignored.
                int step = jsonObject.optInt("step");
                switch (step) {
                    case 1: {
                        // Cancelling the earlier task first means repeated step-1 messages open
                        // the page once, after the delay chosen for the latest message.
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
                    }
                    break;
                    case 2: {
                        // In the new result mode the box is opened by the STATISTICS page's
                        // load-complete event instead, so step 2 does nothing here.
                        if (!isNewPkResult) {
                            interactStatistics(false);
                            showScoreResultView(false);
                            showResultView(false);
                            // Drops a step-1 task still waiting, so the interaction page does not
                            // open after the box.
                            mainHandler.removeCallbacks(interactRunnable);
                            showBox();
                        }
                    }
                    break;
                    case 5: {
                        if (interactStatistics) {
                            interactStatistics(false);
                            showResultView(false);
                        }
                    }
                    break;
                    default:
                }
            } else if ("beforeMode".equals(type)) {
                // Only in training mode: the first message runs showSignEnd, whose outcomes
                // release the mode interrupt taken in the constructor; each later message releases
                // it at once.
                if (LiveBussUtil.isInTraningMode(mRoomProvider.getDataStorage().getRoomData().getMode())) {
                    if (!isShowEnd) {
                        showSignEnd();
                        isShowEnd = true;
                    } else {
                        mLogtf.d("signEnd-cancelInterrupt");
                        IrcConverterBridge.cancelInterrupt(getClass(), "mode");
                    }
                }
            } else if ("mode".equals(type)) {
                onModeChange(jsonObject.optString("mode"));
            } else if (TextUtils.equals("classpk_tutor_f", type)) {
                // Handled only outside class mode, and history replays marked local_init_topic are
                // skipped. With isBeforeClass, pub shows or hides the sign-in content view;
                // otherwise pub opens or closes the statistics process page.
                if (!isInClassMode()) {
                    JSONObject data = jsonObject.optJSONObject(type);
                    if (data == null) {
                        return;
                    }
                    boolean pub = data.optBoolean("pub");
                    if (!jsonObject.optBoolean("local_init_topic")) {
                        if (data.optBoolean("isBeforeClass")) {
                            if (pub) {
                                showContentView();
                            } else {
                                hideContentView();
                            }
                        } else {
                            showStatisticsProcess(pub);
                        }
                    }
                }
            } else if (TextUtils.equals("10152", type)) {
                showInvitationUpToast(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showInvitationUpToast(JSONObject jsonObject) {
        // One toast view is reused. When it is not attached it is added to the "all" region; when
        // it is, its text and energy are set and the pending removal is cancelled. Either way
        // removal is reposted 2000 ms out, so two messages 1500 ms apart keep the toast up for
        // 3500 ms.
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
        if (mToastView.getParent() == null) {
            mRoomProvider.addView(mDriver, mToastView, "class_pk_toast", new LiveViewRegion("all"));
        } else {
            mToastView.setMsg(jsonObject.optString("msg"));
            mToastView.setEnergy(jsonObject.optInt("energy"));
            mainHandler.removeCallbacks(removeToastRunnable);
        }
        mainHandler.postDelayed(removeToastRunnable, 2000);
    }

    @Override
    public void onDestroy() {
        // Unregisters the observer instances registered in the constructor plus the H5 observer,
        // then destroys the box and achievement views and clears the class-over flag so a new page
        // could load.
        PluginEventBus.unregister("question_control", this);

        PluginEventBus.unregister("common_box", this);

        PluginEventBus.unregister("energy_add", energyAdd);
        PluginEventBus.unregister("energy_display", energyDisplay);
        PluginEventBus.unregister("achieve", energyInit);
        PluginEventBus.unregister("classPk", classPkEvent);
        unRegisterH5CloseEvent();
        if (mClassPkTreasureChestPager != null) {
            mRoomProvider.removeView(mClassPkTreasureChestPager);
            mClassPkTreasureChestPager.onDestroy();
            mClassPkTreasureChestPager = null;
        }
        if (mClassPKAchievement != null) {
            mClassPKAchievement.onDestroy();
        }
        isShowIngPkResultByEntityClass = false;
        mainHandler.removeCallbacksAndMessages(null);
        // Its timed removal was just cancelled, so the toast goes now.
        if (mToastView != null && mToastView.getParent() != null) {
            mRoomProvider.removeView(mToastView);
        }
    }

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

    @Override
    public void sitDown(int attendbuff) {
        // Stores the buff for a pager built later and clears showIvHead, so that creation does not
        // show the head image.
        if (entityClassPager != null) {
            entityClassPager.sitDown(attendbuff);
        }
        mAttendbuff = attendbuff;
        showIvHead = false;
    }

    @Override
    public void onChanged(PluginEventData data) {
        // "send_danmu" is handled in any mode and only asks an open box to open; every other
        // operation is ignored outside class mode.
        if ("send_danmu".equals(data.getOperation())) {
            if (mClassPkTreasureChestPager != null) {
                mClassPkTreasureChestPager.openPkBoxWithBullet();
            }
            return;
        }
        mLogtf.d(TAG, "onChanged: >>> " + data.getOperation());
        if (!LiveBussUtil.isInClassMode(mDataStorage.getRoomData().getMode())) {
            mLogtf.d(TAG, "PkTrace=======>QualityEntityClassPkBll");
            return;
        }
        //收题
        if (data.getOperation().equals("question_close")) {
            handleCloseQuestion(data);
        } else if (data.getOperation().equals("question_class_pk_pager")) {
            handleQuestionClosePkPager(data);
        } else if (data.getOperation().equals("question_public")) {
            handlePublishQuestion(data, true);
        } else if (data.getOperation().equals("question_toast_start")) {
            //准备发布题目
        } else if (data.getOperation().equals("question_toast_end")) {
            //题目发布
            String interModeId = data.getString("interactionId");

            // An empty id leaves both the current id and the stored "classPKcommitId" value
            // unchanged; otherwise both take the new id, persisted with mode argument 2.
            if (!TextUtils.isEmpty(interModeId)) {
                mCurrentInteractionId = interModeId;
                ShareDataManager.getInstance().put("classPKcommitId", interModeId, 2);
            }
        }
    }

    private boolean isInClassMode() {
        return LiveBussUtil.isInClassMode(mDataStorage.getRoomData().getMode());
    }

    /**
     * Returns a uniform value in [0, reqDelayMaxMs): with "2000" a value from 0 to 1999, and with
     * no config 0, so the delayed tasks then wait only their fixed offsets.
     */
    private int getRandomDelay() {
        String delay = getPropertyValue("reqDelayMaxMs");
        if (!TextUtils.isEmpty(delay)) {
            return new Random().nextInt(Integer.valueOf(delay));
        } else {
            return 0;
        }
    }

    private void showSignEnd() {
        mLogtf.d("showSignEnd");
        // After a random delay, requests the round result from the configured getRoundResult URL.
        // isShowForSign true opens the SIGNEND page, whose destroy event later releases the mode
        // interrupt; every other outcome releases it right away.
        String url = getPropertyValue("getRoundResult");
        long delay = getRandomDelay();
        XesLog.dt(TAG, "showSignEnd:delay=" + delay);
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A destroyed driver or missing plan aborts, but still releases the interrupt so
                // mode conversion is not left blocked.
                if (mDriver.isDestroy() || mDataStorage == null || mDataStorage.getPlanInfo() == null) {
                    mLogtf.d("signEnd-cancelInterrupt");
                    IrcConverterBridge.cancelInterrupt(getClass(), "mode");
                    return;
                }
                mClassPKHttpManager.getRoundResult(url, new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        JSONObject body = (JSONObject) responseEntity.getJsonObject();
                        try {
                            // getBoolean throws JSONException for a missing or non-boolean field;
                            // the catch below then releases the interrupt.
                            boolean isShowForSign = body.getBoolean("isShowForSign");
                            mLogtf.d("showSignEnd-noticeCommonH5" + isShowForSign);
                            // pub takes the flag, so false sends a close request for the SIGNEND
                            // page rather than opening it.
                            noticeCommonH5(isShowForSign, ClassPkBridgeType.SIGNEND, null, "2");
                            if (!isShowForSign) {
                                mLogtf.d("signEnd-cancelInterrupt");
                                IrcConverterBridge.cancelInterrupt(getClass(), "mode");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mLogtf.d("signEnd-cancelInterrupt");
                            IrcConverterBridge.cancelInterrupt(QualityEntityClassPkBll.this.getClass(), "mode");
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        XesLog.dt(TAG,
                                "showSignEnd:onPmError:msg=" + responseEntity.getErrorMsg());
                        mLogtf.d("signEnd-cancelInterrupt");
                        IrcConverterBridge.cancelInterrupt(QualityEntityClassPkBll.this.getClass(), "mode");
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        XesLog.dt(TAG, "showSignEnd:onPmFailure:msg=" + msg);
                        mLogtf.d("signEnd-cancelInterrupt");
                        IrcConverterBridge.cancelInterrupt(QualityEntityClassPkBll.this.getClass(), "mode");
                    }
                });
            }
        }, delay);
    }

    private void handleQuestionClosePkPager(PluginEventData data) {
        // Needs both the pairing and a current interaction id. closePager removes the energy bar;
        // otherwise the bar is built if needed, shown and given the pkData JSON.
        boolean closePager = data.getBoolean("closePager");
        String pkDataStr = data.getString("pkData");
        if (mGroupPkInfoResponse == null || TextUtils.isEmpty(mCurrentInteractionId)) {
            return;
        }
        if (closePager) {
            if (mClassPkBarPager != null) {
                mClassPkBarPager.removeView();
            }
        } else {
            if (mClassPkBarPager == null) {
                if (mGroupPkInfoResponse == null || mGroupPkInfoResponse.getMyGroupInfo() == null || mGroupPkInfoResponse.getOtherGroupInfo() == null) {
                    return;
                }
                mClassPkBarPager = new ClassPkBarPager(mContext, mDriver, mRoomProvider, myClassImage, otherClassImage, mGroupPkInfoResponse.getMyGroupInfo().getGroupId(), mGroupPkInfoResponse.getOtherGroupInfo().getGroupId());
            }
            // Half-body layout applies in half-body live while in class mode, or right after the
            // training-to-class switch detected by isNewHalfBodyMode.
            boolean isHalfBodyShow = false;
            //半身直播&上课模式 || 半身直播由互动模式切换到上课模式
            if ((isHalfBodyLive() && isInClassMode()) || isNewHalfBodyMode()) {
                isHalfBodyShow = true;
            }
            mClassPkBarPager.showPkView(isHalfBodyShow);

            try {
                // A null pkData passes null; an unparsable string is logged and setPkData is not
                // called.
                mClassPkBarPager.setPkData(pkDataStr == null ? null : new JSONObject(pkDataStr));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Interaction id whose round start was last shown; publish events repeating this id are
     * ignored.
     */
    private String mLastShowedStartId;
    /**
     * Interaction id of the question in progress; set on publish, toast end and close, and read by
     * the delayed round-end tasks when they run, not when they were posted.
     */
    String mCurrentInteractionId;

    public void handlePublishQuestion(PluginEventData data, boolean needCheckType) {
        // Pending round-end tasks are cancelled first, so a newly published question overrides the
        // previous round's delayed end page.
        mainHandler.removeCallbacks(mRunnablePkEnd);
        mainHandler.removeCallbacks(mRunnablePkEndDelay);
        String interModeId = data.getString("interactionId");
        mLogtf.d("收到发题通知：" + interModeId);
        // Duplicate ids stop here. The current id is updated even for history replays and filtered
        // types, while the last-shown id is set only after every check passes.
        if (!TextUtils.equals(interModeId, mLastShowedStartId)) {
            if (!TextUtils.isEmpty(interModeId)) {
                mCurrentInteractionId = interModeId;
            }
            if (data.getBoolean("local_init_topic")) {
                return;
            }
            if (mGroupPkInfoResponse == null) {
                return;
            }
            int roundNum = data.getInt("roundNum");
            String ircTypeKey = data.getString("ircTypeKey");
            // needCheckType is false for classPk round_start events, which skip the question-type
            // filter.
            if (needCheckType && !matchQuestType(ircTypeKey)) {
                return;
            }
            mLastShowedStartId = mCurrentInteractionId;

            if (mClassPkStatistic != null) {
                mClassPkStatistic.hideStatisticView();
            }

            // roundNum 0 plays no animation; roundNum 2 plays the round-2 start animation over the
            // live_video region.
            if (roundNum > 0) {
                //播放开始动画
                if (mGroupPkInfoResponse != null && mGroupPkInfoResponse.getOtherGroupInfo() != null && mGroupPkInfoResponse.getMyGroupInfo() != null) {
                    mEntityClassPkLottiePager = new EntityClassPkLottiePager(mContext, mRoomProvider, mLogtf, mGroupPkInfoResponse.getOtherGroupInfo().getGroupName(), mGroupPkInfoResponse.getMyGroupInfo().getGroupName(), myClassImage, otherClassImage, new EntityClassPkLottiePager.OnCloseListener() {
                        @Override
                        public void onCloseListener() {
                            if (mEntityClassPkLottiePager != null) {
                                mRoomProvider.removeView(mEntityClassPkLottiePager);
                                mEntityClassPkLottiePager = null;
                            }
                        }
                    });
                    mRoomProvider.addView(mDriver, mEntityClassPkLottiePager, "class_pk_view", new LiveViewRegion("live_video"));
                    mEntityClassPkLottiePager.playRoundAnim(roundNum);
                    mLogtf.d("showPkRoundStart-" + roundNum);
                }
            }
            // An existing bar is reset for the new round; a missing one is only built here and is
            // shown later by handleQuestionClosePkPager.
            if (mClassPkBarPager != null) {
                mClassPkBarPager.clearEnergy();
            } else {
                if (mClassPkBarPager == null) {
                    if (mGroupPkInfoResponse == null || mGroupPkInfoResponse.getMyGroupInfo() == null || mGroupPkInfoResponse.getOtherGroupInfo() == null) {
                        return;
                    }
                    mClassPkBarPager = new ClassPkBarPager(mContext, mDriver, mRoomProvider, myClassImage, otherClassImage, mGroupPkInfoResponse.getMyGroupInfo().getGroupId(), mGroupPkInfoResponse.getOtherGroupInfo().getGroupId());
                }
            }
        }
    }

    /**
     * Built lazily; shows the ROUND_END page for whatever mCurrentInteractionId holds when the
     * task runs.
     */
    private Runnable mRunnablePkEnd;
    /**
     * Built lazily; runs 3500 ms plus a random delay after a close for a new id and either shows
     * round end at once or waits a further random delay plus 500 ms.
     */
    private Runnable mRunnablePkEndDelay;
    /**
     * Set when a result-view close arrives for the id already current; mRunnablePkEndDelay reads
     * it to decide on the extra wait.
     */
    boolean mDelay;


    private void handleCloseQuestion(PluginEventData data) {
        // Deduplication compares mCurrentInteractionId with mLastShowedEndId, not the incoming id,
        // and the last-shown id is updated before the posted work runs, so a second close while
        // the current question is unchanged is dropped even if the first one returned early inside
        // the posted block.
        mLogtf.d(TAG, "handleQuestionToastEnd: >>> " + data.getOperation());
        boolean isShowResultView = data.getBoolean("isShowResultView");
        String interactionId = data.getString("interactionId");
        String ircTypeKey = data.getString("ircTypeKey");
        if ("ranklist".equals(ircTypeKey)) {
            return;
        }
        XesLog.dt(TAG, "收到收题通知：" + interactionId);
        //已显示，不再显示
        if (TextUtils.equals(mCurrentInteractionId, mLastShowedEndId)) {
            return;
        }
        //历史题过滤
        if (data.getBoolean("local_init_topic")) {
            return;
        }

        if (mGroupPkInfoResponse == null) {
            return;
        }
        mLastShowedEndId = mCurrentInteractionId;

        // The rest runs on mainHandler, on the same thread as the delayed tasks it schedules and
        // their removal in handlePublishQuestion.
        mainHandler.post(() -> {
            if (mClassPkStatistic != null) {
                mClassPkStatistic.hideStatisticView();
            }
            // A close with result view only records state for a pending decision: it sets mDelay
            // for the current id or adopts the new id; no page is scheduled on this path.
            if (isShowResultView) {
                mLogtf.d("=======>QualityEntityClassPkBll_onQuestionResultEvent_3333:interactionId=" + interactionId + ":mInteractionId=" +
                        mCurrentInteractionId);
                if (TextUtils.isEmpty(interactionId)) {
                    return;
                }
                if (interactionId.equals(mCurrentInteractionId)) {
                    mDelay = true;
                }
                mCurrentInteractionId = interactionId;
            } else {
                if (!matchQuestType(data.getString("ircTypeKey"))) {
                    return;
                }
                Log.e("PkTrace", "=======>QualityEntityClassPkBll_onQuestionResultEvent_4444:interactionId=" + interactionId + ":mInteractionId=" +
                        mCurrentInteractionId);
                if (mRunnablePkEnd == null) {
                    mRunnablePkEnd = () -> {
                        Log.e("PkTrace", "=======>QualityEntityClassPkBll_onQuestionResultEvent_555");
                        showPkRoundEnd(mCurrentInteractionId, true);
                    };
                }
                if (TextUtils.isEmpty(interactionId)) {
                    return;
                }
                // Close for the current question: remove the bar and show round end after 3500 ms
                // plus the random delay; with reqDelayMaxMs "1000" that is 3500 to 4499 ms.
                if (interactionId.equals(mCurrentInteractionId)) {
                    if (mClassPkBarPager != null) {
                        mClassPkBarPager.removeView();
                    }
                    mainHandler.postDelayed(mRunnablePkEnd, getRandomDelay() + 3500);
                } else {
                    // Close for another id: adopt it, reset mDelay and decide later. If a
                    // result-view close for this id arrives before the task runs, mDelay becomes
                    // true and the end page waits another random delay plus 500 ms, with the bar
                    // left in place on that path.
                    mDelay = false;
                    mCurrentInteractionId = interactionId;
                    if (mRunnablePkEndDelay == null) {
                        mRunnablePkEndDelay = () -> {
                            if (mDelay) {
                                mainHandler.postDelayed(mRunnablePkEnd, getRandomDelay() + 500);
                            } else {
                                Log.e("PkTrace", "=======>QualityEntityClassPkBll_onQuestionResultEvent_777");
                                if (mClassPkBarPager != null) {
                                    mClassPkBarPager.removeView();
                                }
                                showPkRoundEnd(mCurrentInteractionId, true);
                            }
                        };
                    }
                    mainHandler.postDelayed(mRunnablePkEndDelay, getRandomDelay() + 3500);
                }
            }
        });
    }

    private boolean matchQuestType(String ircTypeKey) {
        // Allowed question types for PK rounds; a null type matches none, and "ranklist" closes
        // are filtered out earlier in handleCloseQuestion.
        return TextUtils.equals(ircTypeKey, "interact_test") ||
                TextUtils.equals(ircTypeKey, "slide_test") ||
                TextUtils.equals(ircTypeKey, "light_question") ||
                TextUtils.equals(ircTypeKey, "slide_voice") ||
                TextUtils.equals(ircTypeKey, "rolePlay") ||
                TextUtils.equals(ircTypeKey, "h5_interact") ||
                TextUtils.equals(ircTypeKey, "slide_bigtest");
    }

    final void showPkRoundEnd(String interactionId, boolean showPager) {
        // Both branches send the ROUND_END page request with this interaction id and ratio "2";
        // only pub differs, opening or closing the page.
        mLogtf.d("showPkRoundEnd-" + interactionId + "-" + showPager);
        if (showPager) {
            //班级pk回合结果
            noticeCommonH5(true, ClassPkBridgeType.ROUND_END, interactionId, "2");
        } else {
            noticeCommonH5(false, ClassPkBridgeType.ROUND_END, interactionId, "2");
        }
    }

    /**
     * Interaction id whose round end was last handled; handleCloseQuestion compares the current id
     * against it.
     */
    private String mLastShowedEndId;

    private void showScoreResultView(boolean showPager) {
        // Opens or closes the PKRESULT page; its destroy event then opens the STATISTICS page.
        if (showPager) {
            noticeCommonH5(true, ClassPkBridgeType.PKRESULT, null, "2");
        } else {
            noticeCommonH5(false, ClassPkBridgeType.PKRESULT, null, "2");
        }
    }

    final void showResultView(boolean showPager) {
        if (showPager) {
            noticeCommonH5(true, ClassPkBridgeType.STATISTICS, null, "1");
        } else {
            noticeCommonH5(false, ClassPkBridgeType.STATISTICS, null, "1");
        }
    }

    /**
     * 显示或关闭pk排名过程页
     */
    private void showStatisticsProcess(boolean showPager) {
        // Opens or closes the STATISTICS PROCESS page with ratio "1", driven by "syn_classPK" and
        // by "classpk_tutor_f" outside the before-class case.
        if (showPager) {
            noticeCommonH5(true, ClassPkBridgeType.STATISTICSPROCESS, null, "1");
        } else {
            noticeCommonH5(false, ClassPkBridgeType.STATISTICSPROCESS, null, "1");
        }
    }

    private void interactStatistics(boolean start) {
        // The flag is set before the page request so a later step-5 message sees it; the
        // INTERACTSTATISTICS page's destroy event then opens the PKRESULT page.
        interactStatistics = start;
        if (start) {
            noticeCommonH5(true, ClassPkBridgeType.INTERACTSTATISTICS, null, "2");
        } else {
            noticeCommonH5(false, ClassPkBridgeType.INTERACTSTATISTICS, null, "2");
        }
    }

    private void noticeCommonH5(Boolean pub, String type, String interactId, String ratio) {
        // Builds the common H5 request: fixed display flags, level 400, the page type, a URL and
        // h5Tag equal to the type. For type T the URL is rankListPage +
        // "?cw_platform=android&cmp_type=" + T, and T comes back as the tag in the commonH5
        // destroy and load-complete events.
        JSONObject jsonObject = new JSONObject();
        try {
            // pub false asks the H5 host to close the page with this tag; the remaining fields are
            // sent the same either way.
            jsonObject.put("pub", pub);
            if (interactId != null) {
                jsonObject.put("interactId", interactId);
            }
            jsonObject.put("ratio", ratio);
            jsonObject.put("forceClose", true);
            jsonObject.put("showBack", false);
            jsonObject.put("hideRefresh", true);
            jsonObject.put("showLoad", false);
            jsonObject.put("level", 400);
            jsonObject.put("h5Type", LCH5Config.GROUP_ENTITY_CLASSPK);
            jsonObject.put("h5Url", getPropertyValue("rankListPage") + "?cw_platform=android&cmp_type=" + type);
            jsonObject.put("h5Tag", type);
            CommonH5EventBridge.loadCommonH5(QualityEntityClassPkBll.class, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void noticeCommonH5ClassOver(Boolean pub, String type, String interactId, String ratio) {
        // Skipped while the class-over page is loaded: the flag is set by its load-complete event
        // and cleared by its destroy event or onDestroy. The URL adds isClassOver=1 and
        // isShowClassTask=1, and the tag is STATISTICS_END rather than the type, which keeps its
        // events apart from an in-class STATISTICS page.
        if (isShowIngPkResultByEntityClass) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pub", pub);
            if (interactId != null) {
                jsonObject.put("interactId", interactId);
            }
            jsonObject.put("ratio", ratio);
            jsonObject.put("forceClose", true);
            jsonObject.put("showBack", false);
            jsonObject.put("hideRefresh", true);
            jsonObject.put("showLoad", false);
            jsonObject.put("level", 400);
            jsonObject.put("h5Type", LCH5Config.GROUP_ENTITY_CLASSPK);
            jsonObject.put("h5Url", getPropertyValue("rankListPage") + "?cw_platform=android&cmp_type=" + type + "&isClassOver=1&isShowClassTask=1");
            jsonObject.put("h5Tag", ClassPkBridgeType.STATISTICS_END);
            CommonH5EventBridge.loadCommonH5(QualityEntityClassPkBll.class, jsonObject);
        } catch (JSONException e) {
            isShowIngPkResultByEntityClass = false;
            e.printStackTrace();
        }
    }

    private void registerH5CloseEvent() {
        // One observer on "commonH5" turns page lifecycle into the result chain:
        // INTERACTSTATISTICS closed opens PKRESULT, PKRESULT closed opens STATISTICS, and
        // STATISTICS loaded in the new result mode opens the box after 1000 ms and closes the page
        // after pkPageCloseMs.
        if (mH5Observer == null) {
            mH5Observer = new Observer<PluginEventData>() {
                @Override
                public void onChanged(PluginEventData data) {
                    if (TextUtils.equals("commonH5_destroy", data.getOperation())) {
                        String h5TagKey = data.getString("commonH5_destroy_tag");
                        if (TextUtils.equals(h5TagKey, ClassPkBridgeType.INTERACTSTATISTICS)) {
                            showScoreResultView(true);
                        } else if (TextUtils.equals(h5TagKey, ClassPkBridgeType.PKRESULT)) {
                            showResultView(true);
                        } else if (TextUtils.equals(h5TagKey, ClassPkBridgeType.SIGNEND)) {
                            mLogtf.d("signEnd-cancelInterrupt");
                            IrcConverterBridge.cancelInterrupt(QualityEntityClassPkBll.this.getClass(), "mode");
                        } else if (TextUtils.equals(h5TagKey, ClassPkBridgeType.STATISTICS_END)) {
                            isShowIngPkResultByEntityClass = false;
                        } else if (TextUtils.equals("experiment_h5_end_tag", h5TagKey) ||
                                TextUtils.equals(GroupReadTogetherPager.GROUP_READ_END_TAG + mCurrentInteractionId,
                                        h5TagKey) || TextUtils.equals("order_speech_end", h5TagKey)) {
                            // The end of an experiment page, of the read-together page for the
                            // current interaction (tag GROUP_READ_END_TAG plus the id) or of an
                            // order-speech page shows the round end for the current interaction on
                            // the main thread.
                            LiveMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showPkRoundEnd(mCurrentInteractionId, true);
                                }
                            });
                        }

                    } else if (TextUtils.equals("commonH5_load_Complete", data.getOperation())) {
                        String h5TagKey = data.getString("commonH5_Complete_tag");
                        if (TextUtils.equals(h5TagKey, ClassPkBridgeType.STATISTICS)) {
                            // With the default 1300 ms, the box request starts 300 ms before the
                            // result page closes.
                            if (isNewPkResult) {
                                mLogtf.d(TAG, "loadComplete: showbox");
                                //1秒后显示宝箱
                                LiveMainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBox();
                                    }
                                }, 1000L);
                                //pkPageCloseMs后关闭pk结果页
                                LiveMainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showResultView(false);
                                    }
                                }, pkPageCloseMs);
                            }
                        } else if (TextUtils.equals(h5TagKey, ClassPkBridgeType.STATISTICS_END)) {
                            //课后pk结果页已加载，避免重复加载
                            isShowIngPkResultByEntityClass = true;
                        }
                    }
                }
            };
        }
        // Registered with the driver; unRegisterH5CloseEvent removes the same observer instance.
        PluginEventBus.register(mDriver, "commonH5", mH5Observer);
    }

    private void unRegisterH5CloseEvent() {
        PluginEventBus.unregister("commonH5", mH5Observer);
    }

    final void showBox() {
        // Needs the pairing and the HTTP manager. The request sends winStat, the group id from the
        // pairing, the other group's id and the pk id; every call after the first returns early
        // because isShowingBox stays true.
        if (mGroupPkInfoResponse == null || mClassPKHttpManager == null) {
            return;
        }
        if (winStat == 0) {
            winStat = 1;
        }
        //防止重复加载宝箱
        if (isShowingBox) {
            return;
        }
        isShowingBox = true;
        mClassPKHttpManager.getPkBox(winStat, mGroupPkInfoResponse.getGroupId(), mGroupPkInfoResponse.getOtherGroupInfo().getGroupId(), mGroupPkInfoResponse.getPkId(), new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject body = (JSONObject) responseEntity.getJsonObject();
                if (body != null) {
                    ArrayList<TitleInfo> titleInfoList = new ArrayList<>();
                    // gold becomes the box icon type, courseDoneBuff defaults to 0, message is the
                    // box text and title is an optional list; each title entry needs name, style
                    // and type, or getString or getInt throws out of onPmSuccess.
                    int iconType = body.optInt("gold");
                    int courseDoneBuff = body.optInt("courseDoneBuff", 0);
                    String containerStr = body.optString("message");
                    JSONArray titleArray = body.optJSONArray("title");
                    if (titleArray != null) {
                        for (int i = 0; i < titleArray.length(); i++) {
                            TitleInfo titleInfo = new TitleInfo();
                            JSONObject obj = titleArray.optJSONObject(i);
                            titleInfo.setName(obj.getString("name"));
                            titleInfo.setStyle(obj.getInt("style"));
                            titleInfo.setType(obj.getInt("type"));
                            titleInfoList.add(titleInfo);
                        }
                    }

                    // Any earlier box view is removed and destroyed before a new one replaces it.
                    if (mClassPkTreasureChestPager != null) {
                        if (mClassPkTreasureChestPager.getParent() != null) {
                            mRoomProvider.removeView(mClassPkTreasureChestPager);
                        }
                        mClassPkTreasureChestPager.onDestroy();
                        mClassPkTreasureChestPager = null;
                    }
                    // 首个称号类型为1时视为胜利
                    boolean isWin = false;
                    if (titleInfoList.size() > 0 && titleInfoList.get(0).getType() == 1) {
                        isWin = true;
                    }
                    mClassPkTreasureChestPager = new EntityClassPkBoxPager(mContext, mDriver, mRoomProvider, iconType, "点击宝箱，领取奖励", containerStr, false, isWin, 5 * 1000L,
                            courseDoneDuration, courseDoneBuff, "live_business_treasure_chest/shark_new/", new TreasureBoxBasePager.TreasureChestListener() {
                        @Override
                        public void openTreasureChest() {
                        }

                        @Override
                        public void closeTreasureChest(boolean isOpen) {
                            if (mClassPkTreasureChestPager != null) {
                                if (mClassPkTreasureChestPager.getParent() != null) {
                                    mRoomProvider.removeView(mClassPkTreasureChestPager);
                                }
                                mClassPkTreasureChestPager.onDestroy();
                                mClassPkTreasureChestPager = null;
                            }
                        }
                    });
                    // The "commonbox_view" level from the plugin config is used both as the
                    // pager's level key and as the addView key, placed in the ppt region.
                    String aboveKey = mDriver.getPluginConfData().getViewLevel("commonbox_view");
                    mClassPkTreasureChestPager.setQuality(true);
                    mClassPkTreasureChestPager.setLevelKey(aboveKey);
                    mClassPkTreasureChestPager.setClassPKHttpManager(mClassPKHttpManager);
                    mClassPkTreasureChestPager.setTitleInfos(titleInfoList);
                    mClassPkTreasureChestPager.setMoudleId(1);
                    mRoomProvider.addView(mDriver, mClassPkTreasureChestPager, aboveKey, new LiveViewRegion("ppt"));
                    mClassPkTreasureChestPager.startShowAnima();
                }
            }

            @Override
            public void onFailure(String errMsg, Exception e, String msg) {
                super.onFailure(errMsg, e, msg);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }
        });
    }

    /**
     * 判断直播是否是半身直播
     *
     * @return true 半身 false 全身
     */
    private boolean isHalfBodyLive() {
        return isHalfBody;
    }

    /**
     * 是否是半身互动模式切换上课模式
     */
    public boolean isNewHalfBodyMode() {
        // True only for half-body live whose old mode was training and whose current mode is
        // class.
        return isHalfBodyLive()
                && LiveBussUtil.isInTraningMode(mDataStorage.getRoomData().getOldMode())
                && LiveBussUtil.isInClassMode(mDataStorage.getRoomData().getMode());
    }

    public GroupPkInfoResponse getGroupPkInfo() {
        return mGroupPkInfoResponse;
    }

    /**
     * Adds each event's newAddEnergy to ownTotalEnergy; a total of 20 and an event of 5 give 25,
     * which "teampk_action" then reports.
     */
    private class EnergyAdd implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            // 增加点亮能量显示
            int newAddEnergy = data.getInt("newAddEnergy");
            ownTotalEnergy += newAddEnergy;
            if (mClassPKAchievement != null) {
                mClassPKAchievement.updateEnergyShow(newAddEnergy, ownTotalEnergy);
            }
        }
    }

    private class EnergyDisplay implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            // Passes the event's energy to displayEnergy, which shows it in the first argument of
            // updateEnergyShow.
            int pluginId = data.getInt("pluginId");
            int energy = data.getInt("energy");
            displayEnergy(pluginId, energy);
        }
    }

    /**
     * On "achieve_data", replaces ownTotalEnergy with achieve_energy rather than adding it, so
     * later energy_add events count up from that base; other operations are ignored.
     */
    private class EnergyInit implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            String opea = data.getOperation();
            if ("achieve_data".equals(opea)) {
                // 初始化累计能量信息
                int newAddEnergy = data.getInt("achieve_energy");
                mLogtf.d("onChanged:newAddEnergy=" + newAddEnergy);
                ownTotalEnergy = newAddEnergy;
                setTotalEnergy(ownTotalEnergy);
            }
        }
    }

    /**
     * 班级pk
     */
    private class ClassPkEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            // round_start reuses the publish path without the type filter; round_end shows the
            // round-end page for the current id at once, bypassing the delayed close logic. The
            // two checks are independent.
            if ("round_start".equals(data.getOperation())) {
                handlePublishQuestion(data, false);
            }
            if ("round_end".equals(data.getOperation())) {
                showPkRoundEnd(mCurrentInteractionId, true);
            }
        }
    }

}
