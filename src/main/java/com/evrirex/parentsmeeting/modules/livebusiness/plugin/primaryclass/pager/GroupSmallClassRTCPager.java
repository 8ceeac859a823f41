/*
 * Lays out every student of the own and rival groups as camera tiles, six per page, in a
 * vertically snapping RecyclerView, and routes live-class events to the matching tile: hand-ups,
 * speaking permission, stage state, hot words, answers, rewards and monitor control. updateTeam
 * builds or reuses the pages, binds each student's RTC status to a tile, records it in itemMap,
 * and jumps to the local student's page the first time it runs. currentPosition marks the page on
 * screen; when scrolling settles, the new page's remote video streams are enabled and the old
 * page's are disabled. micphoneList, handUpLast and stageUser keep per-student state so that a
 * rebuild can reapply it to the tiles. A ViewPager beside the list hosts the chat area when the
 * business object also supplies a chat view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.pager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrirex.base.live.framework.enums.ChatUIConstrain;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.RoomData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.MonitorRole;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.base.live.rtc.view.RTCVideoState;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bridge.SmallChatShowBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.AnswerStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.AnimatorListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.GroupClassListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.UserClick;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.GroupClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.IExtraFunctionCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindowSmall;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.ViewAndGroup;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.adapter.SmallMessageAreaAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.adapter.UserViewAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.adapter.UserViewTask;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.log.SmallClassLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.qualityclass.pager.StudentQualityEnlargedPager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.GroupIExtraFunction;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小班课直播
 */
public class GroupSmallClassRTCPager extends GroupClassRTCPager<StudentQualityView> implements SmallVideoView {

    /**
     * Log tag, also wrapped into dlLoggerToDebug in the constructor.
     */
    private String TAG = "GroupQualityClassRTCPager";
    /**
     * Set in initRecycler from the layout. The recycler shows one ViewAndGroup per item, and the
     * layout manager's first visible position is taken as the page on screen.
     */
    private RecyclerView recyclerView;
    private PagerSnapHelper pagerSnapHelper;
    private UserViewAdapter<ViewAndGroup> userViewAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Index into viewGroups of the page on screen. Tiles on this page have their remote video
     * streams enabled, and the hot word, message and getCurrentStudentView lookups only consider
     * this page.
     */
    private int currentPosition = 0;
    /**
     * Page that holds the local student. It is set once on the first layout and is only used in
     * scroll logs.
     */
    private int myPosition = 0;
    /**
     * Makes updateTeam scroll to the local student's page only on its first pass, so later
     * rebuilds leave the page the user chose alone.
     */
    private boolean firstScroll = false;
    /**
     * One entry per page of up to six tiles, shared with userViewAdapter. Pages are reused by
     * index on a rebuild, and new ones are appended through the adapter.
     */
    private ArrayList<ViewAndGroup> viewGroups = new ArrayList<>();

    /**
     * Created once by initMonitorComponent for the local tile and null until then, so every
     * refresh call checks it first. It is destroyed and cleared in onDestroy.
     */
    private MonitorWindowSmall monitorCtrlWindow;
    /**
     * When true, the local tile is kept with its video closed. The value is stored so that tiles
     * bound later in initMyView pick it up too.
     */
    private boolean backVideo = false;
    /**
     * Ids currently allowed to speak. handleEnable replaces the whole list, and it is read
     * whenever a tile is bound or a popup is built.
     */
    private ArrayList<Long> micphoneList = new ArrayList<>();
    /**
     * Message code for the delayed retry of a raise-hand chat message.
     */
    private final int WHAT_GET_VIEW = 38657;
    /**
     * Main-looper handler that retries a raise-hand message until the tile for that student
     * exists. Pending retries are dropped in onDestroy.
     */
    private final Handler nullHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_GET_VIEW) {
                // obj is the boxed Long that sendMesDelay put there.
                long stuId = (long) msg.obj;
                sendOrShowRaiseUpMsg(stuId, "handleRaiseUpMsg    handleMessage");
            }
        }
    };
    /**
     * Ids that had a raised hand in the previous showHandUp call. Only ids absent from this list
     * produce a chat message or animation, so a hand that stays up is announced once.
     */
    private ArrayList<Long> handUpLast = new ArrayList<>();
    /**
     * Null until handleBanVideo is called. Tiles of the ids in this list cannot be clicked.
     */
    private ArrayList<Long> videoMuteds;
    /**
     * Matches the six slot ids in the page layout. A student's position in the sorted list gives
     * the page as position / 6 and the slot as position % 6; for example, position 13 is page 2,
     * slot 1.
     */
    private final int countPerPage = 6;
    private String lastState;
    /**
     * 课件放大界面
     */
    private StudentQualityEnlargedPager studentQualityEnlargedPager;
    /**
     * Found in initViews. It gets an adapter only when groupClassBll also implements
     * SmallChatMessageView.
     */
    private ViewPager vpRoot;
    /**
     * 用户点击
     */
    private UserClick userClick = new UserClick() {
        // Click rule for tiles: a student in videoMuteds can never be clicked. Otherwise the
        // student must have an RTC status that is joined and has a camera; a missing status counts
        // as not clickable.
        @Override
        public boolean canClick(long voiceId) {
            // 禁视频的同学不让点击
            if (videoMuteds != null && videoMuteds.contains(voiceId)) {
                return false;
            }
            GroupClassUserRtcStatus userRtcStatus = groupClassBll.getUserRtcStatus(voiceId);
            // 学生进入房间并且打开相机才可点击
            return userRtcStatus != null && userRtcStatus.isJoined() && userRtcStatus.hasCamera();
        }
    };
    /**
     * Once these are true, the shared-preference read is skipped. They become true after the tip
     * has been shown or when the stored flag says so.
     */
    private boolean isShowTipLeft = false;
    private boolean isShowTip = false;
    private SlideTipLeftView slideTipLeftView;
    private SlideTipView slideTipView;
    /**
     * Ids shown in stage state, kept so that updateTeam can reapply the state to whichever tile a
     * student lands on after a rebuild.
     */
    private HashSet<Long> stageUser = new HashSet<>();
    /**
     * Passed to MonitorWindowSmall when the monitor window is created.
     */
    boolean hasFaceSticker;
    /**
     * Registered on the plugin event bus under "monitor_component" in the constructor and
     * unregistered in onDestroy.
     */
    private MonitorComponent monitorComponent;
    private DLLoggerToDebug dlLoggerToDebug;

    public GroupSmallClassRTCPager(GroupClassListener groupClassBll, Context context, ILiveRoomProvider provider, BaseLivePluginDriver pluginDriver,
                                   DLLoggerToDebug loggerToDebug, GroupHonorGroups3v3 groupsInfo, boolean hasFaceSticker) {
        // The base class inflates page_group_small_class and receives the shared group info and
        // loggers.
        super(groupClassBll, context, provider, pluginDriver, loggerToDebug, groupsInfo, R.layout.page_group_small_class);
        this.groupClassBll = groupClassBll;
        this.hasFaceSticker = hasFaceSticker;
        monitorComponent = new MonitorComponent();
        dlLoggerToDebug = new DLLoggerToDebug(mDLLogger, TAG);
        PluginEventBus.register(pluginDriver, "monitor_component", monitorComponent);
        // Runs last, after the fields above are set. It uses vpRoot, which is assigned in
        // initViews.
        initViewPager();
    }

    @Override
    public void initView(View view) {
        // Called with the root view; wires up the snapping list found under
        // rv_group_quality_container.
        initRecycler(view.findViewById(R.id.rv_group_quality_container));
    }

    private void initViewPager() {
        // Only a business object that also supplies a chat message view gets the message-area
        // pager. Otherwise vpRoot gets no adapter and no page listener.
        if (groupClassBll instanceof SmallChatMessageView) {
            SmallChatMessageView chatMessageView = (SmallChatMessageView) groupClassBll;
            SmallMessageAreaAdapter smallMessageAreaAdapter = new SmallMessageAreaAdapter(this, chatMessageView.getChatMessageView());
            vpRoot.setAdapter(smallMessageAreaAdapter);
            vpRoot.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                int lastPosition = 0;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // A nonzero offset means a swipe is under way, so any slide tip is dismissed
                    // as soon as the user starts moving.
                    if (positionOffset != 0) {
                        cancelAnim();
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // lastPosition starts at 0 and tracks the last selected page. For example,
                    // selecting 1 after 0 logs "right", going back to 0 logs "left", and
                    // reselecting the same page logs nothing.
                    if (lastPosition != position) {
                        String logType = lastPosition < position ? "right" : "left";
                        SmallClassLog.sno100LeftAndRight(mDLLogger, logType);
                        lastPosition = position;
                        if (AppConfig.DEBUG) {
                            XesLog.dt(TAG, "onScrollStateChanged:logType=" + logType);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initViews() {
        // fillViewList comes from the base class and runs after vpRoot is looked up.
        vpRoot = (ViewPager) findViewById(R.id.vpRoot);
        fillViewList();
    }

    private void initRecycler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // PagerSnapHelper makes the vertical list settle on whole pages, so the first visible item
        // when idle is the page on screen.
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // The adapter works over viewGroups, and UserViewTask is the item delegate that renders a
        // page.
        userViewAdapter = new UserViewAdapter<ViewAndGroup>(mContext, viewGroups);
        userViewAdapter.addItemViewDelegate(new UserViewTask());
        layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(userViewAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // oldState remembers the state before the current change, so the idle branch knows
            // whether the list came straight from a drag. showToast limits the last-page toast to
            // one showing for this listener.
            int oldState;
            boolean showToast = false;

            // 在滑动过程中状态会多次发生改变，所以当滑动结束时判断对应的位置状态
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // With snapping, the first visible item at idle is the whole page now shown.
                    int index = layoutManager.findFirstVisibleItemPosition();
                    if (AppConfig.DEBUG) {
                        XesLog.dt(TAG, "onScrollStateChanged:IDLE:index=" + index + ",c=" + currentPosition + ",oldState=" + oldState + ",showToast=" + showToast);
                    }
                    // The new page is enabled before the old one is disabled. For example, going
                    // from page 2 to page 0 logs "up" with index 0 and leaves currentPosition at
                    // 0.
                    if (currentPosition != index) {
                        // 让当前进入的view生效
                        enablePageStatus(index, true);
                        // 让原来的view失效
                        enablePageStatus(currentPosition, false);
                        String logType = (currentPosition > index) ? "up" : "down";
                        currentPosition = index;
                        SmallClassLog.sno100UpAndDown(mDLLogger, logType, index, myPosition);
                        if (AppConfig.DEBUG) {
                            XesLog.dt(TAG, "onScrollStateChanged:logType=" + logType + ",index=" + index + ",my=" + myPosition);
                        }
                    }
                    if (!showToast) {
                        // Needs at least three pages, since currentPosition must be above 1 and
                        // equal to the last index, and the idle state must follow dragging
                        // directly. With only two pages the toast never shows.
                        if (currentPosition > 1 && oldState == RecyclerView.SCROLL_STATE_DRAGGING && currentPosition == viewGroups.size() - 1) {
                            // 显示到达最后一页的提示
                            showToast = true;
                            XesToastUtils.showToast("已是最后一组");
                        }
                    }
                }
                // Updated for every state, not only idle, so the next idle sees the state just
                // before it.
                oldState = newState;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only vertical movement cancels the tips; horizontal dx is ignored.
                if (dy != 0) {
                    // 滑动时取消提示动画
                    cancelAnim();
                }
            }
        });
    }

    /**
     * Tears down both slide tips. The up/down tip is removed from the room's view tree, and both
     * references are cleared so that a later showTip or showTipLeft builds a new one.
     */
    public void cancelAnim() {
        if (slideTipView != null) {
            // 取消滑动提示动画
            slideTipView.cancelAnim();
            liveRoomProvider.removeView(slideTipView);
            slideTipView = null;
        }
        if (slideTipLeftView != null) {
            // 取消左滑提示动画
            slideTipLeftView.cancelAnim();
            slideTipLeftView = null;
        }
    }

    /**
     * Guards against an empty or shrunk page list before enabling the current page's streams.
     */
    public void enableCurrentPageStatus() {
        if (currentPosition < viewGroups.size()) {
            enablePageStatus(currentPosition, true);
        }
    }

    /**
     * 处理禁视频
     *
     * @param strs
     */
    public void handleBanVideo(ArrayList<Long> strs) {
        // The list is kept as given, not copied; userClick checks it on each click.
        videoMuteds = strs;
    }

    /**
     * Precondition: a tile must exist for voiceId, because its parent is read directly. Returns
     * true only when that parent is the group of the page on screen; a tile on another page, or in
     * no page, gives false.
     */
    public boolean enableCurrentUserStatus(long voiceId) {
        StudentQualityView studentQualityView = getStudentView(voiceId);
        ViewGroup studentGroup = (ViewGroup) studentQualityView.getParent();
        boolean enable = false;
        int index = 0;
        for (; index < viewGroups.size(); index++) {
            ViewGroup group = viewGroups.get(index).getGroup();
            if (group != studentGroup) {
                continue;
            }
            // 在一屏显示中
            if (index == currentPosition) {
                enable = true;
            }
            // Each tile has a single parent page, so the search stops at the first matching group.
            break;
        }
        return enable;
    }

    /**
     * 根据index控制,StudentQualityView所对应的用户的enableVideoNetStream
     *
     * @param index      position
     * @param isEnable   是否有效
     */
    private void enablePageStatus(int index, boolean isEnable) {
        // index must be a valid page index. The local student's own stream is left alone and tiles
        // without an RTC status are skipped; each other student's remote video is switched through
        // groupClassBll.
        ArrayList<StudentQualityView> qualityViews = viewGroups.get(index).getStudentQualityViews();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < qualityViews.size(); i++) {
            StudentQualityView view = qualityViews.get(i);
            GroupClassUserRtcStatus userRTCStatus = view.getUserRTCStatus();
            if (userRTCStatus == null) {
                continue;
            }
            GroupHonorStudent groupHonorStudent = userRTCStatus.getGroupHonorStudent();
            if (groupHonorStudent != null && !groupHonorStudent.isMe()) {
                int stuId = groupHonorStudent.getStuId();
                // sb only collects the switched ids for the log line below.
                sb.append(stuId).append(",");
                groupClassBll.enableVideoNetStream(stuId, isEnable);
            }
        }
        XesLog.dt(TAG, "enablePageStatus:index=" + index + ",e=" + isEnable + ",sb=" + sb);
    }

    /**
     * Compares the new speaker list with the previous one. Ids in allows get audio opened, and ids
     * only in the old list get it closed. For example, with old [1,2,3] and allows [2,4], 2 and 4
     * are opened, and old shrinks to [1,3], which are closed.
     */
    public void handleEnable(ArrayList<Long> allows) {
        ArrayList<Long> old = micphoneList;
        // A copy is stored first, because old is changed below and must not become the new list.
        micphoneList = new ArrayList<>(allows);
        for (int i = 0; i < allows.size(); i++) {
            long speaker = allows.get(i);
            // speaker is boxed to a Long, so this removes by value rather than by position.
            old.remove(speaker);
            StudentQualityView studentQualityView = getStudentView(speaker);
            if (studentQualityView != null) {
                studentQualityView.setOpenAudio(true);
                studentQualityView.invalidateAudioUI();
            }
        }
        for (int i = 0; i < old.size(); i++) {
            StudentQualityView studentQualityView = getStudentView(old.get(i));
            if (studentQualityView != null) {
                studentQualityView.setOpenAudio(false);
                studentQualityView.invalidateAudioUI();
            }
        }
    }

    /**
     * The monitor window mirrors the local tile's controls, so it is refreshed after the base
     * class redraws.
     */
    @Override
    public void invalidateVideoUI(long uid) {
        super.invalidateVideoUI(uid);
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.refreshCtrlWindowUI();
        }
    }

    /**
     * Same refresh as for video, so the window's mic state follows the tile.
     */
    @Override
    public void invalidateAudioUI(long uid) {
        super.invalidateAudioUI(uid);
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.refreshCtrlWindowUI();
        }
    }

    /**
     * 获取当前显示在屏幕的StudentQualityView
     *
     * @param uid
     * @return
     */
    public StudentQualityView getCurrentStudentView(long uid) {
        // Same page check as enableCurrentUserStatus, but it tolerates a missing tile: returns the
        // tile only when it sits on the page on screen, otherwise null.
        StudentQualityView qualityView = getStudentView(uid);
        if (qualityView == null) {
            return null;
        }
        ViewGroup studentGroup = (ViewGroup) qualityView.getParent();
        int index = 0;
        for (; index < viewGroups.size(); index++) {
            ViewGroup group = viewGroups.get(index).getGroup();
            if (group != studentGroup) {
                continue;
            }
            // 在显示中
            if (index == currentPosition) {
                return qualityView;
            }
            break;
        }
        return null;
    }

    /**
     * Posts a retry 100 ms later. If the tile is still missing then, sendOrShowRaiseUpMsg
     * schedules another one, so retries repeat every 100 ms until the tile appears or onDestroy
     * clears the queue.
     */
    private void sendMesDelay(long uid) {
        Message message = Message.obtain();
        message.what = WHAT_GET_VIEW;
        message.obj = uid;
        nullHandler.sendMessageDelayed(message, 100);
    }

    /**
     * 在聊天区域发送举手消息
     *
     * @param studentQualityView
     * @param stuId
     */
    private void sendRaiseUpMsg(StudentQualityView studentQualityView, long stuId) {
        // The chat line needs the student's name, so the tile must have an RTC status with a
        // student attached. Otherwise the attempt is only logged and not retried.
        if (studentQualityView != null && studentQualityView.getUserRTCStatus() != null && studentQualityView.getUserRTCStatus().getGroupHonorStudent() != null) {
            String chatName = studentQualityView.getUserRTCStatus().getGroupHonorStudent().getStuName();
            loggerToDebug.d(TAG, "handleRaiseUpMsg  chatName  = " + chatName + " stuId = " + stuId + " myStuId = " + myStuId);
            LiveMsgEntity liveMsgEntity = new LiveMsgEntity(2, chatName, "[举手]");
            SmallChatShowBridge.sysMsg(getClass(), liveMsgEntity);
        } else {
            loggerToDebug.d(TAG, "handleRaiseUpMsg UserRTCStatus 为 null  studentQualityView  =  " + studentQualityView);
        }
    }

    /**
     * from is only a log label naming the caller.
     */
    private void sendOrShowRaiseUpMsg(long uid, String from) {
        StudentQualityView studentQualityView = getStudentView(uid);
        if (studentQualityView == null) {
            loggerToDebug.d(TAG, from + "  studentQualityView  == null ");
            sendMesDelay(uid);
        } else {
            loggerToDebug.d(TAG, from + "  直接发送举手消息  ");
            sendRaiseUpMsg(studentQualityView, uid);
        }
    }

    /**
     * 消息区举手信息
     *
     * @param stuId
     */
    private void handleRaiseUpMsg(long stuId) {
        // The local student's raised hand is posted at once as "我" and needs no tile, so it never
        // goes through the retry path.
        if (stuId != myStuId) {
            sendOrShowRaiseUpMsg(stuId, "handleRaiseUpMsg");
        } else {
            loggerToDebug.d(TAG, "handleRaiseUpMsg 自己举手发言 stuId = " + stuId);
            LiveMsgEntity liveMsgEntity = new LiveMsgEntity(0, "我", "[举手]");
            SmallChatShowBridge.sysMsg(getClass(), liveMsgEntity);
        }
    }

    /**
     * Each entry of allStuIds is an object holding a stuId. New ids, meaning those not in
     * handUpLast, get a chat message. With stage true, their tile shows the hand-up mark;
     * otherwise other students' tiles play a "[举手]" hot word. Afterwards, every tile whose student
     * is not in the list has its hand-up cleared. For example, with last [5] and now [5,7], only 7
     * is announced, 5 keeps its mark, and all other tiles are cleared.
     */
    public void showHandUp(JSONArray allStuIds, boolean stage) {
        ArrayList<Long> handUps = new ArrayList<>();
        for (int ids = 0; ids < allStuIds.length(); ids++) {
            try {
                JSONObject object = allStuIds.getJSONObject(ids);
                // A missing stuId reads as 0 through optLong.
                long stuId = object.optLong("stuId");
                // Added here so that a duplicate id later in the same array is not announced
                // twice.
                if (!handUpLast.contains(stuId)) {
                    handUpLast.add(stuId);
                    if (stage) {
                        handleRaiseUpMsg(stuId);
                        StudentQualityView studentQualityView = getStudentView(stuId);
                        if (studentQualityView != null) {
                            studentQualityView.showHandUp();
                        }
                    } else {
                        handleRaiseUpMsg(stuId);
                        if (stuId != myStuId) {
                            StudentQualityView studentQualityView = getStudentView(stuId);
                            if (studentQualityView != null) {
                                studentQualityView.playHotWordAnimation("[举手]");
                            }
                        }
                    }
                }
                handUps.add(stuId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Tiles without a status or student are always cleared, since they cannot match an id.
        for (int i = 0; i < wholeViewList.size(); i++) {
            StudentQualityView studentView = wholeViewList.get(i);
            if (studentView != null) {
                GroupClassUserRtcStatus userRTCStatus = studentView.getUserRTCStatus();
                if (userRTCStatus != null) {
                    GroupHonorStudent groupHonorStudent = userRTCStatus.getGroupHonorStudent();
                    if (groupHonorStudent != null) {
                        if (handUps.contains((long) groupHonorStudent.getStuId())) {
                            continue;
                        }
                    }
                }
                studentView.clearHandUpStatus();
            }
        }
        // The list is replaced rather than merged, so a student who lowers and raises again is
        // announced again.
        handUpLast = handUps;
    }

    /**
     * Runs at most once. Once the window exists, later calls return early, so it stays bound to
     * the first local tile's monitor icon. Missing room data is logged and leaves the window
     * unset.
     */
    private void initMonitorComponent(boolean hasFaceSticker, StudentQualityView view) {
        RoomData roomData = liveRoomProvider.getDataStorage().getRoomData();
        if (roomData == null) {
            loggerToDebug.e("initMonitorComponent RoomData is null", new LiveException("Group1v6ClassRTCPager"));
            return;
        }
        if (monitorCtrlWindow != null) {
            return;
        }

        // The window is built on the local tile's monitor icon and initialized, then given the
        // camera extra-function object, which also holds the window.
        monitorCtrlWindow = new MonitorWindowSmall(mContext, loggerToDebug, hasFaceSticker, liveRoomProvider, myStuId, view.getIvMonitor());
        monitorCtrlWindow.initView();
        // 功能配置项
        CameraGroupIExtraFunction cameraGroupIExtraFunction = new CameraGroupIExtraFunction(liveRoomProvider, groupClassBll, monitorCtrlWindow);
        monitorCtrlWindow.setExtraFunction(cameraGroupIExtraFunction);
    }

    @Override
    protected void setMonitorView(HashMap<String, StudentQualityView> newPeerMap) {
        // Acts only when the map holds the local student's tile.
        if (newPeerMap == null || !newPeerMap.containsKey(String.valueOf(myStuId))) {
            return;
        }

        RoomData roomData = liveRoomProvider.getDataStorage().getRoomData();
        if (roomData == null) {
            loggerToDebug.e("initMonitorComponent RoomData is null", new LiveException("Group1v6ClassRTCPager"));
            return;
        }
        // Outside playback the monitor icon is shown, and in playback it is hidden, but only once
        // the monitor window exists. updateTeam calls this after initMyView has created the
        // window.
        boolean isPlayback = roomData.isPlayback();
        StudentQualityView studentQualityView = newPeerMap.get(String.valueOf(myStuId));
        if (studentQualityView != null) {
            ImageView ivMonitor = studentQualityView.getIvMonitor();
            if (monitorCtrlWindow != null && ivMonitor != null) {
                ivMonitor.setVisibility(isPlayback ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void reportAudioVolumeOfSpeaker(long id, int vol) {
        // An id of 0 is routed to the local tile the same way as the own id.
        if (id == 0 || id == myStuId) {
            if (myStudentView != null) {
                myStudentView.reportAudioVolumeOfSpeaker(vol);
            }
        } else {
            // Other speakers without a tile are ignored.
            StudentQualityView view = getStudentView(id);
            if (view != null) {
                getStudentView(id).reportAudioVolumeOfSpeaker(vol);
            }
        }
    }

    @Override
    public void initFrameData() {
        // Forwards to the base class's initData.
        super.initData();
    }

    @Override
    public void setBackVideo(boolean b) {
        // Applied to the current local tile at once; tiles bound later read the field in
        // initMyView.
        backVideo = b;
        if (myStudentView != null) {
            myStudentView.setOpenVideo(!backVideo);
            myStudentView.invalidateVideoUI();
        }
    }

    @Override
    public void updateTeam(GroupHonorGroups3v3 newGroupsInfo, IStateListener iStateListener) {
        // Nothing is rebuilt when newGroupsInfo is null, but the slide tip below is still
        // considered.
        if (newGroupsInfo != null) {
            updateData(newGroupsInfo);
            List<GroupHonorStudent> myStudents = newGroupsInfo.getSelfList();
            List<GroupHonorStudent> otherStudents = newGroupsInfo.getRivalList();
            // itemMap is emptied here and refilled by initMyView and the per-student updateTeam as
            // each student is bound, so setMonitorView at the end sees the new map.
            itemMap.clear();

            // 合并本组和对手组的学生
            List<GroupHonorStudent> groupHonorStudents = new ArrayList<>();
            // Own group first, rival group second; GroupUtils then sorts the combined list, and
            // that order decides each student's page and slot.
            if (myStudents != null && !myStudents.isEmpty()) {
                groupHonorStudents.addAll(myStudents);
            }
            if (otherStudents != null && !otherStudents.isEmpty()) {
                groupHonorStudents.addAll(otherStudents);
            }
            GroupUtils.sortStudent(groupHonorStudents);
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            ViewGroup viewGroup = null;
            int index = 0;
            ViewAndGroup viewAndGroup = null;
            // Slot ids of the six tiles in page_group_small_six, picked by position modulo six.
            int ids[] = {R.id.group_quality_student_0, R.id.group_quality_student_1, R.id.group_quality_student_2,
                    R.id.group_quality_student_3, R.id.group_quality_student_4, R.id.group_quality_student_5};
            for (index = 0; index < groupHonorStudents.size(); index++) {
                // At the start of each page, the previous page is finished: its tiles that still
                // have no tag, meaning no student, get robot heads in order. Every child of a page
                // is expected to be a StudentQualityView.
                if (index % countPerPage == 0) {
                    if (viewGroup != null) {
                        int headIndex = 0;
                        for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
                            StudentQualityView childView = (StudentQualityView) viewGroup.getChildAt(childIndex);
                            if (childView.getTag() == null) {
                                childView.setHeadResource(GroupClassConfig.ROBOT_HEAD_RESOURCE[headIndex]);
                                headIndex++;
                            }
                        }
                    }
                    // An existing page at this index is reused; otherwise a new page is inflated
                    // and appended through the adapter. For example, 13 students use pages 0, 1
                    // and 2, with the last page holding one student.
                    if (index / countPerPage < viewGroups.size()) {
                        viewAndGroup = viewGroups.get(index / countPerPage);
                        viewGroup = viewAndGroup.getGroup();
                    } else {
                        viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.page_group_small_six, this, false);
                        // 添加组
                        viewAndGroup = new ViewAndGroup();
                        viewAndGroup.setGroup(viewGroup);
                        if (userViewAdapter != null) {
                            userViewAdapter.addData(viewAndGroup);
                        }
                    }
                }
                GroupHonorStudent groupHonorStudent = groupHonorStudents.get(index);
                StudentQualityView finalView = null;
                if (viewGroup != null) {
                    // position % 6 picks the slot; for example, position 7 uses
                    // group_quality_student_1 of page 1.
                    finalView = viewGroup.findViewById(ids[index % 6]);
                    if (finalView != null) {
                        // wholeViewList gets each tile once, and the hand-up mark is moved left
                        // only on that first add.
                        if (!wholeViewList.contains(finalView)) {
                            wholeViewList.add(finalView);
                            finalView.changeHandUpToLeft();
                        }
                        long stuId = groupHonorStudent.getStuId();
                        // Audio is only opened here; closing is left to initRtcStudentView, which
                        // reads micphoneList again.
                        if (micphoneList.contains(stuId)) {
                            finalView.setOpenAudio(true);
                        }
                        if (!viewAndGroup.getStudentQualityViews().contains(finalView)) {
                            viewAndGroup.getStudentQualityViews().add(finalView);
                        }
                        finalView.setUserClick(userClick);
                        // Stage state and a raised hand are reapplied from stageUser and
                        // handUpLast, so a rebuild keeps them. Hiding is logged only when the tile
                        // actually changed.
                        if (stageUser.contains(stuId)) {
                            finalView.showStageViewStatus(true);
                        } else {
                            if (finalView.showStageViewStatus(false)) {
                                dlLoggerToDebug.d("showStageViewStatus:uid=" + stuId);
                            }
                        }
                        if (handUpLast.contains(stuId)) {
                            finalView.showHandUp();
                        }
                    }
                    // For the local student, the list jumps to their page only on the first pass.
                    // For example, position 8 puts both currentPosition and myPosition at page 1.
                    if (groupHonorStudent.isMe()) {
                        if (!firstScroll) {
                            firstScroll = true;
                            currentPosition = index / countPerPage;
                            recyclerView.scrollToPosition(currentPosition);
                            myPosition = currentPosition;
                            // recyclerView处理第一次，后面可能触发多次选中
                        }
                        // Called on every rebuild, so tiles newly bound on the page on screen get
                        // their streams enabled.
                        enablePageStatus(currentPosition, true);
                        StudentView studentView = myStudentView;
                        // myStudentView follows the local student's current tile, and becomes null
                        // when that slot has no tile.
                        myStudentView = finalView;
                        if (finalView != null) {
                            finalView.changeInteractMode("rtc_interact");
                            initMyView(groupHonorStudent, finalView, iStateListener);
                        }
                    } else {
                        // Every other student is bound through the per-student overload.
                        updateTeam(groupHonorStudent, finalView, iStateListener);
                    }
                    if (finalView != null) {
                        // The tag marks the slot as occupied, so robot-head filling skips it.
                        finalView.setTag(groupHonorStudent);
                    }
                }
            }
            // The last page may be only partly filled, so its untagged slots get robot heads here.
            // For example, 13 students leave five such slots on page 2.
            if (viewGroup != null) {
                int headIndex = 0;
                for (int childIndex = 0; childIndex < viewGroup.getChildCount(); childIndex++) {
                    StudentQualityView childView = (StudentQualityView) viewGroup.getChildAt(childIndex);
                    if (childView.getTag() == null) {
                        childView.setHeadResource(GroupClassConfig.ROBOT_HEAD_RESOURCE[headIndex]);
                        headIndex++;
                    }
                }
            }
            // Runs after all students are bound, when itemMap holds the local tile and initMyView
            // has created the monitor window.
            setMonitorView(itemMap);
        }
        // 多于一组时提示上下滑动，否则提示左右滑动
        if (myStudentView != null && viewGroups.size() > 1) {
            showTip();
        } else {
            showTipLeft();
        }
    }

    /**
     * Plays once per shared-preference flag. The flag is written before the animation starts, and
     * the in-memory flag skips the read on later calls.
     */
    public void showTipLeft() {
        if (isShowTipLeft) {
            return;
        }
        isShowTipLeft = ShareDataManager.getInstance().getBoolean("sp_live_group_small_slide_tip_left", false, 1);
        if (isShowTipLeft) {
            return;
        }
        ShareDataManager.getInstance().put("sp_live_group_small_slide_tip_left", true, 1);
        if (slideTipLeftView == null) {
            slideTipLeftView = new SlideTipLeftView(mContext, pluginDriver, liveRoomProvider);
        }
        slideTipLeftView.play();
    }

    /**
     * The up/down tip is shown once. When it was already shown, or when it is closed, the
     * left/right tip takes over, so the two tips appear in that order.
     */
    public void showTip() {
        if (isShowTip) {
            showTipLeft();
            return;
        }
        isShowTip = ShareDataManager.getInstance().getBoolean(GroupClassConfig.SP_LIVE_GROUP_SMALL_SLIDE_TIP, false, 1);
        if (isShowTip) {
            showTipLeft();
            return;
        }
        loggerToDebug.d("showTip");
        ShareDataManager.getInstance().put(GroupClassConfig.SP_LIVE_GROUP_SMALL_SLIDE_TIP, true, 1);
        if (slideTipView == null) {
            slideTipView = new SlideTipView(mContext);
        }
        // An Android view can have only one parent, so the tip is detached before being added to
        // the "live_video" region.
        ViewParent parent = slideTipView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(slideTipView);
        }
        liveRoomProvider.addView(pluginDriver, slideTipView, "frame_view", new LiveViewRegion("live_video"));
        slideTipView.setPagerClose(new BaseLivePluginView.OnPagerViewClose() {
            @Override
            public void onClose(BaseLivePluginView view) {
                liveRoomProvider.removeView(slideTipView);
                showTipLeft();
            }
        });
    }

    /**
     * Binds the local student's tile. Without group info, it shows a default status with no video.
     * Otherwise it attaches the student to the status from groupClassBll and redraws.
     */
    private void initMyView(GroupHonorStudent groupHonorStudent, StudentQualityView finalView, IStateListener iStateListener) {
        finalView.setDataStorage(dataStorage, mInitModuleJsonStr);
        if (mGroupsInfo == null) {
            finalView.setUserStatus(getMyDefaultRtcStatus());
            finalView.changeVideoState(RTCVideoState.NO_VIDEO);
            finalView.invalidateWithoutStatusChange();
        } else {
            if (groupHonorStudent != null) {
                myUserRtcStatus = groupClassBll.getUserRtcStatus(groupHonorStudent.getStuId());
                myUserRtcStatus.setGroupHonorStudent(groupHonorStudent);
                finalView.setUserStatus(myUserRtcStatus);
            }
            finalView.invalidate();
        }
        // Creates the monitor window on the first call; later local bindings reuse it.
        initMonitorComponent(hasFaceSticker, finalView);

        // 用户点击事件
        finalView.setOnUserClickListener(onUserClickListener);
        // For every animation type except COMPLETE, changeOtherVideoStatus is set to false at the
        // start and to true at the end.
        finalView.setAnimatorListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Type type) {
                // 非团队动画
                if (type != Type.COMPLETE) {
                    finalView.changeOtherVideoStatus(false);
                }
            }

            @Override
            public void onAnimationEnd(Type type) {
                // 非团队动画
                if (type != Type.COMPLETE) {
                    finalView.changeOtherVideoStatus(true);
                }
            }
        });
        if (groupHonorStudent != null) {
            int stuId = groupHonorStudent.getStuId();
            GroupClassUserRtcStatus rtcStatus = groupClassBll.getUserRtcStatus(stuId);
            // itemMap is keyed by the student id as a string.
            itemMap.put(String.valueOf(stuId), finalView);
            initRtcStudentView(finalView, rtcStatus);

            // 初始化返录状态
            finalView.setOpenVideo(!backVideo);
            // A given listener takes over the state setup; otherwise groupClassBll does it.
            if (iStateListener != null) {
                iStateListener.initVideoState(stuId);
                iStateListener.initAudioState(stuId);
            } else {
                groupClassBll.initVideoState(stuId);
                groupClassBll.initAudioState(stuId);
            }
        }
    }

    /**
     * 除自己之外的学生界面初始化
     *
     * @param groupHonorStudent
     */
    protected void updateTeam(final GroupHonorStudent groupHonorStudent, final StudentQualityView finalView, IStateListener iStateListener) {
        // Expects a non-null student, and an RTC status from groupClassBll for that student.
        GroupClassUserRtcStatus rtcStatus = groupClassBll.getUserRtcStatus(groupHonorStudent.getStuId());
        rtcStatus.setGroupHonorStudent(groupHonorStudent);
        // The first tile recorded for a student is kept, and a null tile can be recorded too.
        if (!itemMap.containsKey(String.valueOf(groupHonorStudent.getStuId()))) {
            itemMap.put(String.valueOf(groupHonorStudent.getStuId()), finalView);
        }
        if (finalView != null) {
            initRtcStudentView(finalView, rtcStatus);
            finalView.changeInteractMode("rtc_interact");
            // Unlike the local tile, every animation type toggles changeOtherVideoStatus here.
            finalView.setAnimatorListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Type type) {
                    finalView.changeOtherVideoStatus(false);
                }

                @Override
                public void onAnimationEnd(Type type) {
                    finalView.changeOtherVideoStatus(true);
                }
            });
        }
        // Video and audio state are set up even when no tile was found.
        if (iStateListener != null) {
            iStateListener.initVideoState(groupHonorStudent.getStuId());
            iStateListener.initAudioState(groupHonorStudent.getStuId());
        } else {
            groupClassBll.initVideoState(groupHonorStudent.getStuId());
            groupClassBll.initAudioState(groupHonorStudent.getStuId());
        }
    }

    @Override
    protected void initRtcStudentView(StudentQualityView finalView, GroupClassUserRtcStatus rtcStatus) {
        super.initRtcStudentView(finalView, rtcStatus);
        // Video is open when the room's video interaction is on or the user's video state is
        // nonzero; audio is open only for ids in micphoneList. For example, with interaction off,
        // state 0 and the id not in the list, both are closed.
        finalView.setOpenVideo(mVideoInteractOpen || (rtcStatus != null && rtcStatus.getUserVideoState() != 0));
        finalView.setOpenAudio(rtcStatus != null && micphoneList.contains((long) rtcStatus.getStuId()));
    }

    /**
     * The volume display follows mAudioInteractOpen alone, which setAudioInteract stores just
     * before calling here.
     */
    @Override
    public void muteAllMode(boolean isMuteAll) {
        // 房间打开允许说话
        if (mAudioInteractOpen) {
            showSpeechVolume(true);
        } else {
            // 房间关闭了允许说话
            showSpeechVolume(false);
        }
    }

    @Override
    public void displayGold(int type, int num) {
        if (myStudentView != null) {
            myStudentView.displayGold(num);
        }
    }

    @Override
    public void displayCard(int type, int num) {
        if (myStudentView != null) {
            myStudentView.displayCard(type, num);
        }
    }

    @Override
    public void updateCard(int type, int num) {
        if (myStudentView != null) {
            myStudentView.updateCard(type, num);
        }
    }

    @Override
    public void updateGold(int type, int num) {
        if (myStudentView != null) {
            myStudentView.updateGold(type, num);
        }
    }

    @Override
    public void show() {
        // Showing the class structure is refused in "in-class" mode.
        if (dataStorage != null && TextUtils.equals("in-class", dataStorage.getRoomData().getMode())) {
            loggerToDebug.d("辅导态尝试展示课堂结构，屏蔽");
            return;
        }
        if (groupClassBll == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        // bindData is a base-class step that runs after the view becomes visible.
        bindData();
    }

    @Override
    public void startTeamCeremony() {
        if (myStudentView != null) {
            myStudentView.startTeamCeremony();
        }
    }

    /**
     * Reaches every bound tile through itemMap, on any page.
     */
    @Override
    public void showGold(boolean show) {
        if (itemMap != null) {
            for (String key : itemMap.keySet()) {
                StudentQualityView studentView = itemMap.get(key);
                if (studentView != null) {
                    studentView.showGold(show);
                }
            }
        }
    }

    public HashMap<String, StudentQualityView> getItemMap() {
        return itemMap;
    }


    @Override
    public void hide() {
        // The video views are hidden and the volume display is turned off before the pager itself
        // goes away.
        MessageActionBridge.questionShow(getClass(), 1);
        setAllVideoViewVisibility(false);
        showSpeechVolume(false);
        setVisibility(View.GONE);
    }

    /**
     * Applies to every page, not only the one on screen.
     */
    @Override
    public void setAllVideoViewVisibility(boolean isVisible) {
        for (int i = 0; i < viewGroups.size(); i++) {
            hideAllStudentView(viewGroups.get(i).getGroup(), isVisible);
        }
    }

    private void hideAllStudentView(ViewGroup viewGroup, boolean isVisible) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Children of a page that are not tiles are left alone.
            if (viewGroup.getChildAt(i) instanceof StudentQualityView) {
                ((StudentQualityView) viewGroup.getChildAt(i)).setVideoViewVisibility(isVisible);
            }
        }
    }

    @Override
    public void updateStudentUI(long stuId) {
        StudentQualityView studentView = getStudentView(stuId);
        if (studentView != null) {
            GroupClassUserRtcStatus userRtcStatus = groupClassBll.getUserRtcStatus(stuId);
            // Same video rule as initRtcStudentView, applied to one student after a status change.
            studentView.setOpenVideo(mVideoInteractOpen || (userRtcStatus != null && userRtcStatus.getUserVideoState() != 0));
            studentView.invalidate();
        }
    }

    /**
     * Only stored; it takes effect on the next bind or updateStudentUI.
     */
    @Override
    public void setVideoInteract(String mode, boolean isOpenVodeio) {
        mVideoInteractOpen = isOpenVodeio;
    }

    @Override
    public void setAudioInteract(String mode, boolean isMute) {
        setAudioInteract(mode, isMute, false);
    }

    @Override
    public void setAudioInteract(String mode, boolean isMute, boolean isMuteAll) {
        // The value passed as isMute becomes mAudioInteractOpen, so true turns the volume display
        // on.
        mAudioInteractOpen = isMute;
        muteAllMode(isMuteAll);
    }

    @Override
    public void updateView() {
        updateView(null);
    }

    /**
     * Rebuilds all pages from the last known group info.
     */
    @Override
    public void updateView(IStateListener iStateListener) {
        updateTeam(mGroupsInfo, iStateListener);
    }

    @Override
    public void updateStuView(long id) {
        StudentQualityView view = getInfoViewByUid(id);
        if (view != null) {
            view.invalidate();
        }
        // A change to the local student also refreshes the monitor window.
        if (id == myStuId) {
            if (monitorCtrlWindow != null) {
                monitorCtrlWindow.refreshCtrlWindowUI();
            }
        }
    }

    @Override
    protected void userClick(GroupClassUserRtcStatus user, AbsStudentView<? extends GroupClassUserRtcStatus> studentView) {
        // The base class handles the click first.
        super.userClick(user, studentView);
        if (user.getGroupHonorStudent() == null) {
            return;
        }
        // The local tile opens the monitor window; other tiles may open the RTC popup.
        if (user.getGroupHonorStudent().isMe()) {
            if (monitorCtrlWindow != null) {
                monitorCtrlWindow.setListeners(studentView);
                monitorCtrlWindow.showCtrlWindow(studentView);
            }
        } else {
            // No popup opens unless the teacher muted this user's video or audio.
            if (user.getTeacherMuteVideo() == 0 && user.getTeacherMuteAudio() == 0) {
                // 老师未禁用音视频时不弹窗口
                return;
            }
            // isMe is false on this branch, so video control is off when the user has no camera or
            // the room is in fluent mode. Mic control is off only when there is no mic and
            // groupClassBll is video-always.
            boolean disableSetVideo = !user.hasCamera()
                    || (!user.getGroupHonorStudent().isMe() && dataStorage.getRoomData().isFluentMode());
            boolean disableSetMic = !user.hasMic() && groupClassBll.isVideoAlways();
            // For example, if the teacher muted audio, the user has a camera and the room is not
            // fluent, video control stays on, so the popup opens.
            if (disableSetVideo && disableSetMic) {
                // 视频和音频都不可用的时候，不弹窗口
                return;
            }
            // Popup flags: mic comes from micphoneList, and video from room interaction or the
            // user being joined with video prepared.
            boolean micphone = micphoneList.contains((long) user.getStuId());
            boolean video = mVideoInteractOpen || (!user.getGroupHonorStudent().isMe()
                    && user.isJoined() && user.isVideoPrepared());
            groupClassBll.showRtcItemPopupWindow(user, studentView, micphone, video);
        }
    }

    @Override
    public void onModeChange(String fromMode) {
        log2Debug("Group3v3ClassPager onModeChange:mode=" + fromMode);
    }

    @Override
    public void updateTitleByIrc(final int uid, final String title) {
        loggerToDebug.d("updateTitleByIrc:stuId=" + uid + ",name=" + title);
        if (title != null) {
            // Posted to the view's queue so the title changes on the UI thread; a null title is
            // ignored.
            post(new Runnable() {
                @Override
                public void run() {
                    StudentQualityView classStudentView = getInfoViewByUid(uid);
                    if (classStudentView != null) {
                        classStudentView.updateTitle(title);
                    }
                }
            });

        }
    }

    /**
     * Clears completion marks on every page.
     */
    @Override
    public void hideAllCompletedView() {
        for (int i = 0; i < viewGroups.size(); i++) {
            hideAnimation(viewGroups.get(i).getGroup());
        }
    }


    private void hideAnimation(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (viewGroup.getChildAt(i) instanceof StudentQualityView) {
                ((StudentQualityView) viewGroup.getChildAt(i)).clearCompleteStatus();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so no monitor events reach a torn-down window.
        PluginEventBus.unregister("monitor_component", monitorComponent);
        // Drops pending raise-hand retries, so the handler stops rescheduling itself.
        nullHandler.removeCallbacksAndMessages(null);

        // Every tile on every page is destroyed; the local tile is also destroyed directly below.
        for (int i = 0; i < viewGroups.size(); i++) {
            ViewGroup viewGroup = viewGroups.get(i).getGroup();
            int childCount = viewGroup.getChildCount();
            for (int j = 0; j < childCount; j++) {
                View view = viewGroup.getChildAt(j);
                if (view instanceof StudentQualityView) {
                    ((StudentQualityView) view).destroy();
                }
            }
        }
        if (myStudentView != null) {
            myStudentView.destroy();
        }
        // Nulled so that later refresh calls skip it.
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.destory();
            monitorCtrlWindow = null;
        }
    }

    @Override
    public void dismissPopupWindow() {
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }
        // The dialog is cancelled and dropped, while the permission popup is only dismissed.
        if (confirmAlertDialog != null) {
            confirmAlertDialog.cancelDialog();
            confirmAlertDialog = null;
        }
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.hideCtrlWindow();
        }
    }

    /**
     * The camera preview goes to the local tile only.
     */
    @Override
    public void setCameraTextureView(View textureView) {
        if (myStudentView != null) {
            myStudentView.setVideoView(textureView);
        }
    }

    @Override
    public void hideMonitorWindow() {
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.hideCtrlWindow();
        }
    }

    /**
     * 显示特定同学的答案状态
     */
    public void showAnswerOption(String stuIds, String answer) {
        // stuIds is split into its digit runs. Any itemMap key equal to one of them is treated
        // as selected.
        for (String id : itemMap.keySet()) {
            // For example, stuIds "12,34" makes key "34" match while key "3" does not, since whole
            // parts are compared.
            if (containsId(stuIds, id)) {
                // tryParseLong falls back to 0 for a key that is not a number.
                StudentQualityView classStudentView = getStudentView(XesConvertUtils.tryParseLong(id, 0));
                if (classStudentView != null) {
                    classStudentView.playAnswerAnimation(answer);
                }
            }
        }
    }

    private boolean containsId(String text, String id) {
        // Splits on runs of non-digits and compares each part exactly with id.
        for (String part : text.split("\\D+")) {
            if (part.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示完成动画
     */
    public void showPlayCompleted(long uid) {
        StudentQualityView classStudentView = getStudentView(uid);
        if (classStudentView != null) {
            classStudentView.playCompletedAnimation();
        }
    }

    @Override
    public void showAllCompletedView(List<AnswerStatusEntity.AnswerStatusBean> answers) {
        for (AnswerStatusEntity.AnswerStatusBean answerStatusBean : answers) {
            // Looked up by the bean's stuId. Only answer status 1 plays the completion animation;
            // other statuses and unknown students are skipped.
            StudentQualityView studentQualityView = itemMap.get(answerStatusBean.getStuId());
            if (studentQualityView != null) {
                if (answerStatusBean.getAnswerStatus() == 1) {
                    studentQualityView.playCompletedAnimation();
                }
            }
        }
    }

    /**
     * 显示discuss热词
     *
     * @param discussHot
     */
    @Override
    public void showHotWord(String discussHot) {
        if (myStudentView != null) {
            myStudentView.playHotWordAnimation(discussHot);
        }
    }


    /**
     * 显示热词
     *
     * @param message
     * @param uid
     */
    @Override
    public void showHotWord(String message, String uid) {
        // 当前页面同学
        if (currentPosition < viewGroups.size()) {
            // Searches only the page on screen, plays on the first matching tile and returns. If
            // nothing matches, only the local tile is tried, so students on other pages get
            // nothing.
            ViewAndGroup viewAndGroup = viewGroups.get(currentPosition);
            ArrayList<StudentQualityView> studentQualityViews = viewAndGroup.getStudentQualityViews();
            for (StudentQualityView studentQualityView : studentQualityViews) {
                GroupClassUserRtcStatus userRTCStatus = studentQualityView.getUserRTCStatus();
                if (userRTCStatus == null) {
                    continue;
                }
                GroupHonorStudent groupHonorStudent = userRTCStatus.getGroupHonorStudent();
                if (groupHonorStudent == null) {
                    continue;
                }
                // uid may list several ids; a match on any whole id counts.
                if (containsId(uid, "" + groupHonorStudent.getStuId())) {
                    studentQualityView.playHotWordAnimation(message);
                    return;
                }
            }
        }
        // Fallback for the local student, whose tile may sit on a page other than the one shown.
        StudentQualityView studentQualityView = getStudentView(myStuId);
        if (studentQualityView != null) {
            GroupClassUserRtcStatus userRTCStatus = studentQualityView.getUserRTCStatus();
            if (userRTCStatus == null) {
                return;
            }
            GroupHonorStudent groupHonorStudent = userRTCStatus.getGroupHonorStudent();
            if (groupHonorStudent == null) {
                return;
            }
            if (containsId(uid, "" + groupHonorStudent.getStuId())) {
                studentQualityView.playHotWordAnimation(message);
            }
        }
    }

    /**
     * 显示消息
     *
     * @param message
     * @param uid
     */
    public void showMessage(String message, String uid) {
        // A null message is dropped. The lookup order matches showHotWord: the page on screen
        // first, then the local tile.
        if (message == null) {
            return;
        }
        // 当前页面同学
        if (currentPosition < viewGroups.size()) {
            ViewAndGroup viewAndGroup = viewGroups.get(currentPosition);
            ArrayList<StudentQualityView> studentQualityViews = viewAndGroup.getStudentQualityViews();
            for (StudentQualityView studentQualityView : studentQualityViews) {
                GroupClassUserRtcStatus userRTCStatus = studentQualityView.getUserRTCStatus();
                if (userRTCStatus == null) {
                    continue;
                }
                GroupHonorStudent groupHonorStudent = userRTCStatus.getGroupHonorStudent();
                if (groupHonorStudent == null) {
                    continue;
                }
                if (containsId(uid, "" + groupHonorStudent.getStuId())) {
                    studentQualityView.showMessage(message);
                    return;
                }
            }
        }
        StudentQualityView studentQualityView = getStudentView(myStuId);
        if (studentQualityView != null) {
            GroupClassUserRtcStatus userRTCStatus = studentQualityView.getUserRTCStatus();
            if (userRTCStatus == null) {
                return;
            }
            GroupHonorStudent groupHonorStudent = userRTCStatus.getGroupHonorStudent();
            if (groupHonorStudent == null) {
                return;
            }
            if (containsId(uid, "" + groupHonorStudent.getStuId())) {
                studentQualityView.showMessage(message);
            }
        }
    }

    /**
     * 显示特定同学的答案状态
     *
     * @param myAnswer
     */
    @Override
    public void showAnswerOption(String myAnswer) {
        // The answer plays on the local tile only.
        if (myStudentView != null) {
            myStudentView.playAnswerAnimation(myAnswer);
        }
    }

    /**
     * 显示完成动画
     *
     * @param uid
     */
    @Override
    public void showCompleteAnimation(long uid) {
        // The local tile is matched by its getId value; any other uid goes through
        // getInfoViewByUid.
        if (myStudentView != null && uid == myStudentView.getId()) {
            myStudentView.playCompletedAnimation();
        } else {
            StudentQualityView classStudentView = getInfoViewByUid(uid);
            if (classStudentView != null) {
                classStudentView.playCompletedAnimation();
            }
        }
    }

    @Override
    public void clearCompleteStatus() {
        hideAllCompletedView();
    }

    /**
     * Clears only the local student's hand-up mark.
     */
    public void clearHandUpStatus() {
        StudentQualityView myStudentQualityView = getStudentView(myStuId);
        if (myStudentQualityView != null) {
            myStudentQualityView.clearHandUpStatus();
        }
    }

    @Override
    public void setSelfVideoVisible(boolean isVisible) {
        if (loggerToDebug != null) {
            loggerToDebug.d("setSelfVideoVisible -> visible:" + isVisible);
        }
        if (myStudentView != null) {
            myStudentView.setVisibility(isVisible ? VISIBLE : GONE);
        }
        // The monitor window is refreshed to match the new self-video visibility.
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.refreshCtrlWindowUI();
        }
    }

    @Override
    public void onPermissionCheckOver() {
        // A finished permission check can change what the monitor window offers, so it is redrawn.
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.refreshCtrlWindowUI();
        }
    }


    /**
     * 切换显示舞台态
     *
     * @param uid
     * @param isShow
     */
    public void showStageViewStatus(long uid, boolean isShow, boolean all) {
        // With all true, showing adds every bound student to stageUser and hiding empties it;
        // without all, only uid is added or removed. The tiles are switched too, and updateTeam
        // later reapplies stageUser. In all mode, uid appears only in the log.
        if (itemMap != null) {
            if (all) {
                if (!isShow) {
                    stageUser.clear();
                }
                // Null values in itemMap are skipped.
                Collection<StudentQualityView> values = itemMap.values();
                for (StudentQualityView view : values) {
                    if (view != null) {
                        if (isShow) {
                            GroupClassUserRtcStatus userRTCStatus = view.getUserRTCStatus();
                            if (userRTCStatus != null) {
                                stageUser.add((long) userRTCStatus.getStuId());
                            }
                        }
                        boolean changeView = view.showStageViewStatus(isShow);
                        dlLoggerToDebug.d("showStageViewStatus:uid=" + uid + ",isShow=" + isShow + ",add = " + changeView);
                    }
                }
            } else {
                if (isShow) {
                    stageUser.add(uid);
                } else {
                    stageUser.remove(uid);
                }
                StudentQualityView view = itemMap.get(String.valueOf(uid));
                if (view != null) {
                    boolean changeView = view.showStageViewStatus(isShow);
                    dlLoggerToDebug.d("showStageViewStatus:uid=" + uid + ",isShow=" + isShow + ",remove=" + changeView);
                }
            }

        }
    }

    private void showStudentEnlargedPager(GroupClassUserRtcStatus rtcStatus) {
    }

    @Override
    public void changeInteractMode(@ChatUIConstrain String interactMode) {

    }

    @Override
    public void enlargedSpeechView(boolean isMax) {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void setActive(boolean active) {
    }

    /**
     * Forwards cameraRoute to groupClassBll when it implements IExtraFunctionCamera; otherwise the
     * call does nothing.
     */
    class CameraGroupIExtraFunction extends GroupIExtraFunction implements IExtraFunctionCamera {
        public CameraGroupIExtraFunction(ILiveRoomProvider dataStorage, GroupClassListener groupClassBll, MonitorWindow monitorWindow) {
            super(dataStorage, groupClassBll, monitorWindow);
        }

        @Override
        public void cameraRoute() {
            if (groupClassBll instanceof IExtraFunctionCamera) {
                ((IExtraFunctionCamera) groupClassBll).cameraRoute();
            }
        }
    }

    //监听事件
    private class MonitorComponent implements Observer<PluginEventData> {

        /**
         * Handles three operations from the bus. "exclude_stream" is ignored, "monitor_modify"
         * updates the window with a status and a role, and "monitor_resume" refreshes it. Both
         * need the monitor window and itemMap to exist.
         */
        @Override
        public void onChanged(PluginEventData eventData) {
            if ("exclude_stream".equals(eventData.getOperation())) {
                // 不处理
            } else if ("monitor_modify".equals(eventData.getOperation())) {
                boolean option = eventData.getBoolean("monitor_status");
                // The role is read as an ordinal of MonitorRole.
                int role = eventData.getInt("monitor_role");
                if (monitorCtrlWindow != null) {
                    if (itemMap != null) {
                        monitorCtrlWindow.refreshUIByMonitor(option, MonitorRole.values()[role]);
                    }
                }
            } else if ("monitor_resume".equals(eventData.getOperation())) {
                if (monitorCtrlWindow != null) {
                    if (itemMap != null) {
                        monitorCtrlWindow.refreshCtrlWindowUI();
                    }
                }
            }
        }
    }

}
