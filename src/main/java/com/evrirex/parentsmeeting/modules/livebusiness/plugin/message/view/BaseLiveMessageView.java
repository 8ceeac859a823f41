/*
 * Base chat-area view for a live room: it turns incoming chat JSON into message entities, filters
 * them, keeps a bounded history list and hands each accepted entry to a subclass for display.
 * Parsing runs on a thread pool, while list changes and display are posted to the main thread. It
 * observes the provider's chat-status LiveData and, on each update, rewrites the input state and
 * posts system notices about the chat opening or closing and about muting. Outgoing text goes
 * through buildMsgAndSend, which checks mute and open state, applies a five-second throttle and
 * attaches extra fields. Subclasses supply list setup, listeners, display and filter switching;
 * onDestroy removes the observer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.LiveMessageEmojiParser;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.check.XesRegexUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.HotItemClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.adapter.hotword.MsThreeHotWordAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bridge.SmallChatShowBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji.EmojiHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.ChatStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IInputMessageAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMessageShow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.log.ChatLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.viewmodel.StatusData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.optinitmodule.OptInitModuleBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.CorrectUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseLiveMessageView extends BaseLivePluginView implements IMessageShow {
    /** 消息容器 */
    protected ArrayList<LiveMsgEntity> liveMessageEntities;

    /**
     * 进入老师，学生聊天颜色,老师消息内容颜色,老师消息名字颜色,系统消息颜色
     */
    protected int[] nameColors;

    protected IInputMessageAction mInputAction;

    protected int mPopWinOffX, mPopWinOffY;



    private static boolean isFutureVideoPlay = false;

    protected String groupId;

    /** 上一次状态 */
    protected ChatStatusEntity mChatStatus;

    /**
     * Common-word popup and its list, built by initCommonWord; the adapter reads mHotWordRes, so
     * that list must be loaded first.
     */
    protected PopupWindow mCommonWordWindow;
    protected RecyclerView.Adapter mHotWordAdapter;
    protected ArrayList<EmojiBean> mHotWordRes;
    protected RecyclerView rvCommonWord;

    protected String mode;
    protected String teamId, hasTeam;

    private String chatNameStr = "";

    //上一次收到的状态
    int lastAnswerQuestionStatus = 0;
    boolean lastopenchat = true;
    boolean lastdisable = false;

    protected int msgColors[];

    protected boolean isTouch;

    protected IMsgProvider mProvider;

    protected Map<Integer, Integer> drawIcons;

    /**
     * Optional sender; when set, buildMsgAndSend routes outgoing text through it instead of
     * mProvider.sendMessage.
     */
    private SendMsg sendMsg;


    public void setSendMsg(SendMsg sendMsg) {
        this.sendMsg = sendMsg;
    }

    /**
     * setMsgProvider runs before initMsgRecycleView and initListener, so mChatStatus and the
     * observer exist when the subclass hooks run. Because it calls updateStatus, an overriding
     * setInputState runs before the subclass's own field initializers.
     */
    public BaseLiveMessageView(Context content,
                               IMsgProvider provider,
                               ArrayList<LiveMsgEntity> liveMessageEntities) {
        super(content);

        this.liveMessageEntities = liveMessageEntities;
        setMsgProvider(provider);

        Resources res = content.getResources();
        nameColors = new int[]{
                res.getColor(R.color.COLOR_MSG_NAME_MYINE),
                res.getColor(R.color.COLOR_MSG_NAME_TEATHER),
                res.getColor(R.color.COLOR_MSG_NAME_TEATHER),
                res.getColor(R.color.COLOR_MSG_TYPE_SYS)
        };
        initMsgRecycleView();
        initListener();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * 初始化消息数据
     */
    @Override
    public void addMessage(final JSONObject data) {
        try {
            // Parsing happens off the main thread; addMessage(LiveMsgEntity) then posts the entity
            // back, so liveMessageEntities is only changed on the main thread.
            ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    LiveMsgEntity liveMsgEntity = buildMsgEntity(data);
                    addMessage(liveMsgEntity);
                }
            });
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化消息数据
     * 此方法最终走向这里
     */
    @Override
    public void addMessage(final LiveMsgEntity msgEntity) {
        LiveMainHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // The filter is evaluated when the posted runnable runs, against whatever
                        // mChatStatus holds at that moment.
                        if (filterMsg(msgEntity)) {
                            return;
                        }
                        limitMaxMsg();
                        liveMessageEntities.add(msgEntity);
                        displayMsg(msgEntity);
                    }
                });
    }

    protected abstract void displayMsg(LiveMsgEntity msgEntity);

    /**
     * 初始化消息列表
     */
    protected abstract void initMsgRecycleView();

    public abstract void initListener();

    @Override
    public int getLayoutId() {
        return 0;
    }



    public void setLiveRoomProvider(ILiveRoomProvider liveRoomProvider) {
        onSetLiveRoomProvider(liveRoomProvider);
    }

    protected void onSetLiveRoomProvider(ILiveRoomProvider liveRoomProvider) {

    }



    public void setOnInteract(boolean isOnInteract) {
    }


    /**
     *是否是未来演播
     * @param isFutureVideoPlay*/
    public void setIsFutureVideoPlay(boolean isFutureVideoPlay) {
        BaseLiveMessageView.isFutureVideoPlay = isFutureVideoPlay;
    }

    public void refreshList() {

    }

    /**
     * 限制消息最大数目
     */
    protected void limitMaxMsg() {
        // Trimming happens before the add, so the list settles at 31: at 30 nothing is removed and
        // the add makes 31; at 31 the oldest is removed and the add restores 31.
        if (liveMessageEntities.size() > 30) {
            liveMessageEntities.remove(0);
        }
    }

    public void setTopHeight(int height) {

    }

    public void setInputAction(IInputMessageAction inputAction){
        mInputAction = inputAction;
    }

    public void removeMessage(long id) {

    }


    public void onSendMessage(String msg, String remark, Map<String, String> obj) {

    }



    private String getJson(){
        // Room configuration JSON comes only from a BaseLivePluginDriver provider; any other
        // provider yields an empty string for the label and icon-height lookups below.
        return mProvider instanceof BaseLivePluginDriver?OptInitModuleBridge.getJson(((BaseLivePluginDriver)mProvider).getLiveRoomProvider()):"";
    }

    /**
     * 构建聊天消息内容
     */
    protected LiveMsgEntity buildMsgEntity(JSONObject obj) {
        // Null input returns null.
        if (obj != null) {
            String name = obj.optString("name");
            // Mention handling runs first; when there is no atList its msg value is empty and the
            // plain "msg" field is used instead.
            Map<String, String> ats = buildAtMsg(obj);
            String atChatContent = ats.get("msg");
            String atListStr = ats.get("list");
            if (XesStringUtils.isEmpty(atChatContent)) {
                atChatContent = obj.optString("msg");
            }
            long id = obj.optLong("id", 0L);
            String localSender = obj.optString("local_sender", "");
            String toTeamId = obj.optString("to", "All");
            int roleType = obj.optInt("roleType", -1);
            // Without an explicit roleType the sender prefix decides: s gives 2 (the student type
            // filterMsg can drop), t gives 1, f gives 4, and any other prefix keeps -1.
            if (roleType == -1) {
                if (localSender.startsWith("s")) {
                    //学生
                    roleType = 2;
                } else if (localSender.startsWith("t")) {
                    //老师
                    roleType = 1;
                } else if (localSender.startsWith("f")) {
                    roleType = 4;
                }
            }
            String evenNum=obj.optString("evenexc");
            String groupId=obj.optString("groupId");
            // Text is cleaned by chatSendContentDeal, then converted to a span whose emoji images
            // are sized by getMsgSize.
            String chatContent =XesRegexUtils.chatSendContentDeal(atChatContent);
            SpannableStringBuilder spannableStringBuilder = LiveMessageEmojiParser.convertToHtml(chatContent,mContext,getMsgSize());
            LiveMsgEntity msgEntity=new LiveMsgEntity(roleType,name,spannableStringBuilder);
            msgEntity.setEvenNum(evenNum);
            String json = getJson();
            // A non-empty evenexc value is parsed as an int (0 when parsing fails) to look up a
            // right-side label image path in the room JSON, along with an icon height.
            if(!XesStringUtils.isEmpty(evenNum)){
                String psRightLabel=CorrectUtils.getPsRightLabel(json,XesConvertUtils.tryParseInt(msgEntity.getEvenNum(),0));
                msgEntity.setEvenImagePath(psRightLabel);
                msgEntity.setEventHeight(CorrectUtils.getIconHeightInfo(json));
            }

            String titleId = obj.optString("titleId");
            // A title id other than empty or "-1" also needs an icon height: taken from the room
            // JSON when present, otherwise a fixed 18.
            if (!TextUtils.isEmpty(titleId)  && !TextUtils.equals(titleId,"-1")) {
                if(!TextUtils.isEmpty(json)){
                    msgEntity.setEventHeight(CorrectUtils.getIconHeightInfo(json));
                }else {
                    msgEntity.setEventHeight(18);
                }
            }
            msgEntity.setTitleId(titleId);
            msgEntity.setId(id);
            msgEntity.setGroupId(groupId);
            msgEntity.setAtList(atListStr);
            msgEntity.setToTeamId(toTeamId);
            return msgEntity;
        }
        return null;
    }

    /**
     * 对艾特的消息进行处理
     *
     * @param obj
     */
    private Map<String, String> buildAtMsg(JSONObject obj) {
        Map<String, String> map = new HashMap<>();
        JSONArray atList = obj.optJSONArray("atList");
        String atMsg = "";
        String atListStr = "";
        if (atList != null && atList.length() > 0) {
            atMsg = obj.optString("atMsg");
            boolean isMryself = false;
            StringBuilder atRemark = new StringBuilder();
            // This first pass only places the current user's own mention at the head of the
            // remark.
            for (int i = 0; i < atList.length(); i++) {
                //为了校验我是否在@数组里
                if (TextUtils.equals(getChatName(), atList.optString(i))) {
                    atRemark.append("@").append(atList.optString(i));
                    isMryself = true;
                    break;
                }
            }

            // The break counts the other names appended: one when mentioned, three otherwise.
            // Example: [me,A,B] gives "@me@A". [A,B,C,D] stops after C.
            int appended = 0;
            for (int i = 0; i < atList.length(); i++) {
                if (!TextUtils.equals(getChatName(), atList.optString(i))) {
                    atRemark.append("@").append(atList.optString(i));
                    appended++;
                    if (isMryself && appended == 1) {
                        break;
                    } else if (!isMryself && appended == 3) {
                        break;
                    }
                }
            }


            // When mentioned, the names stay out of the display text and go to list; atMsg gets
            // only the count suffix or a space, so [me,A,B] with "hi" gives msg " hi".
            if (isMryself) {
                atListStr = atRemark.toString();
                if (atList.length() > 3) {
                    atMsg = "等" + atList.length() + "人 " + atMsg;
                } else {
                    atMsg = " " + atMsg;
                }
            } else {
                if (atList.length() > 3) {
                    atMsg = atRemark.toString() + "等" + atList.length() + "人 " + atMsg;
                } else {
                    atMsg = atRemark.toString() + " " + atMsg;
                }
            }
        }
        map.put("msg", atMsg);
        map.put("list", atListStr);
        return map;
    }

    /**
     * Cached text size in pixels; 0 means not yet computed.
     */
    private int messageSize=0;

    protected int getMsgSize() {
        if(this.messageSize==0){
            // Screen width divided by 40 and truncated, then integer-divided by 13, floored at 12
            // × density. Example: width 1080 and density 3 give 27/13 = 2 against 36, so 36 is
            // cached.
            int messageSize1 = (int) (XesScreenUtils.getScreenWidth() * 320.0f/12800.0f)/13 ;
            messageSize=Math.max((int) (XesScreenUtils.getScreenDensity() * 12.0f),messageSize1);
        }
        return this.messageSize;

    }

    protected String getChatName() {
        return mChatStatus.getChatName();
    }

    /**
     * @description 过滤消息
     */
    protected boolean filterMsg(LiveMsgEntity liveMsgEntity) {
        boolean isFilter = false;
        if (mChatStatus.getFilterType() != 0) {//过滤条件 0不过滤 1过滤学生消息 2过滤其他小组的学生消息
            if (mChatStatus.getFilterType() == 1) {
                if (liveMsgEntity.getType() == 2) {
                    isFilter = true;
                }
            } else if (mChatStatus.getFilterType() == 2) {
                // In group mode only student messages whose group differs from the provider's are
                // dropped; a message of any type other than 2 is never filtered in either mode.
                if (liveMsgEntity.getType() == 2
                        && !TextUtils.equals(mProvider.getGroupId(), liveMsgEntity.getGroupId())) {
                    isFilter = true;
                }
            }
        }
        return isFilter;
    }

    /**
     * True sets filter type 1, which hides student (type 2) messages; false sets 0, which filters
     * nothing.
     */
    public void filterTeacherMsg(boolean isFilter) {
        if (isFilter) {
            mProvider.getChatStatus().updateFilterType(1);
        } else {
            mProvider.getChatStatus().updateFilterType(0);
        }

    }

    private void setMsgProvider(IMsgProvider provider) {
        mProvider = provider;
        // Snapshots status and ids before observing, then updateStatus sets the initial input
        // state. The cast requires mContext to be a LifecycleOwner; the observer stays registered
        // until onDestroy or until the owner is destroyed.
        mChatStatus = provider.getChatStatus().getStatus();
        teamId = provider.getChatStatus().getStatus().getTeamId();
        groupId = provider.getGroupId();
        updateStatus();
        provider.getChatStatus().chatStatus.observe((LifecycleOwner) mContext, dataObserver);
        XesLog.dt(TAG, "setMsgProvider:observe");
    }

    protected void updateStatus() {
        // Priority order: answering (status 1) first, then muted, then chat closed; only an open,
        // unmuted chat enables input, with the status's own hint at status 3 and a default prompt
        // otherwise.
        if (mChatStatus.getAnswerQuestionStatus() == 1) {
            setInputState(false, "作答时禁言");
        } else if (mChatStatus.isDisable()) {
            setInputState(false, "老师已禁言");
        } else {
            if (!mChatStatus.isOpenChat()) {
                setInputState(false, "聊天区已关闭");
            } else {
                if (mChatStatus.getAnswerQuestionStatus() == 3) {
                    setInputState(true, mChatStatus.getChatInputHintText());
                } else {
                    setInputState(true, "说点什么");
                }
            }
        }
    }

    /**
     * Hook for subclasses to enable or disable the input box and set its hint; it does nothing
     * here.
     */
    protected void setInputState(boolean enable, String text) {

    }

    /**
     * 禁用或解禁
     */
    protected void changeDisableStatus(boolean isDisable) {
        String disableTips;
        if (isDisable) {
            disableTips = "你被老师禁言了";
        } else {
            disableTips = "老师解除了你的禁言";
        }
        StringBuilder spann = new StringBuilder(disableTips);
        // Type 3 with the system sender name; filterMsg never drops type 3, so the notice always
        // reaches the list after going to SmallChatShowBridge.
        LiveMsgEntity sysEntity = new LiveMsgEntity(3, "系统通知", spann);
        SmallChatShowBridge.sysMsg(getClass(), sysEntity);
        addMessage(sysEntity);
    }

    /**
     * 聊天开关变化时发出系统通知
     */
    protected void changeChatOpenStatus(boolean isOpen) {
        String teacherName;
        // Mode "in-class" names the main teacher; any other mode, null included, names the tutor.
        if ("in-class".equals(mode)) {
            teacherName = "主讲";
        } else {
            teacherName = "辅导";
        }
        String openTips;
        // While muted, an open or close change posts no notice at all, though the caller still
        // refreshes the input state.
        if (mChatStatus.isDisable()) {//禁言状态下不展示开关的消息
            return;
        }
        if (isOpen) {
            openTips = teacherName + "老师开启了发言功能，你可以发言了";
        } else {
            openTips = teacherName + "老师关闭了发言功能，请认真听课";
        }
        SpannableStringBuilder spann = new SpannableStringBuilder(openTips);
        LiveMsgEntity sysEntity = new LiveMsgEntity(3, "系统通知", spann);
        SmallChatShowBridge.sysMsg(getClass(), sysEntity);
        addMessage(sysEntity);
    }

    public void showUnknow(boolean isUnknow) {
    }

    protected void disableVoiceInput(boolean isUnknow) {
    }

    /**
     * Type codes: 1 open flag, 2 mute flag, 3 answer status, 4 filter type, 7 team id, 8 group id;
     * other codes only replace mChatStatus.
     */
    private Observer<StatusData<ChatStatusEntity>> dataObserver = new Observer<StatusData<ChatStatusEntity>>() {
        @Override
        public void onChanged(StatusData<ChatStatusEntity> chatStatusEntityStatusData) {
            mChatStatus = chatStatusEntityStatusData.getData();
            XesLog.dt(TAG, "onChanged:statusData:type=" + chatStatusEntityStatusData.getType() + ",Ques=" + mChatStatus.getAnswerQuestionStatus()
                    + ",sd=" + chatStatusEntityStatusData);
            switch (chatStatusEntityStatusData.getType()) {
                case 1: {
                    // Cases 1 to 3 store their last-seen value before the checks below, so those
                    // checks do not post the same notice twice for one update.
                    lastopenchat = chatStatusEntityStatusData.getData().isOpenChat();//设置上次是否开启聊天
                    changeChatOpenStatus(lastopenchat);
                    updateStatus();
                    break;
                }
                case 2: {
                    lastdisable = chatStatusEntityStatusData.getData().isDisable();//用于判断是否禁言
                    changeDisableStatus(lastdisable);
                    updateStatus();
                    break;
                }
                case 3: {
                    lastAnswerQuestionStatus = mChatStatus.getAnswerQuestionStatus();
                    switch (lastAnswerQuestionStatus) {
                        case 0:
                        case 1://禁言（例如作答）
                            updateStatus();
                            break;
                        case 2:
                            // Answer status 2 disables voice input instead of refreshing the hint;
                            // statuses outside 0 to 3 change nothing.
                            disableVoiceInput(true);
                            break;
                        case 3:
                            updateStatus();
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case 4: {
                    switchChatFilter(mChatStatus.getFilterType());
                    break;
                }
                case 7: {
                    String hasTeam = mChatStatus.getTeamId();
                    BaseLiveMessageView.this.teamId = hasTeam;

                    break;
                }

                case 8:
                    groupId = mChatStatus.getGroupId();
                    break;
                default: {
                    break;
                }
            }
            // Catch-up checks: a field that changed under a different type code is still handled.
            // Example: a type 4 update that also flips openChat from true to false applies the
            // filter, then posts the closed notice and refreshes input.
            if (mChatStatus.getAnswerQuestionStatus() != lastAnswerQuestionStatus) {
                XesLog.dt(TAG, "onChanged:statusData:Answer=" + mChatStatus.getAnswerQuestionStatus() + "," + lastAnswerQuestionStatus);
                switch (mChatStatus.getAnswerQuestionStatus()) {
                    case 0:
                    case 1://禁言（例如作答）
                        updateStatus();
                        break;
                    case 2:
                        disableVoiceInput(true);
                        break;
                    case 3:
                        updateStatus();
                        break;
                    default:
                        break;
                }
                lastAnswerQuestionStatus = mChatStatus.getAnswerQuestionStatus();
            }
            // Exceptions here are reported through XrsCrashReport instead of propagating out of
            // the LiveData callback.
            try {
                if (chatStatusEntityStatusData.getData().isOpenChat() != lastopenchat) {
                    new DLLoggerToDebug(mProvider.getDLogger(), TAG).d("onChanged:statusData:type="
                            + chatStatusEntityStatusData.getType() + ",lastopenchat=" + lastopenchat);
                    lastopenchat = chatStatusEntityStatusData.getData().isOpenChat();//设置上次是否开启聊天
                    changeChatOpenStatus(lastopenchat);
                    updateStatus();
                }
                if (chatStatusEntityStatusData.getData().isDisable() != lastdisable) {
                    new DLLoggerToDebug(mProvider.getDLogger(), TAG).d("onChanged:statusData:type="
                            + chatStatusEntityStatusData.getType() + ",lastdisable=" + lastdisable);
                    lastdisable = chatStatusEntityStatusData.getData().isDisable();//用于判断是否禁言
                    changeDisableStatus(lastdisable);
                    updateStatus();
                }
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
        }
    };

    /**
     * 子类实现此方法切换聊天过  全部=0、老师=1、小组=2。
     */
    protected abstract void switchChatFilter(int filterType);

    protected void initHotWord() {//常用语
        mHotWordRes = EmojiHelper.getHotWordList();
    }

    protected int getHotLayout() {
        return R.layout.live_business_ms_hotword_popwindow_layout;
    }

    protected void initCommonWord() {
        // Order matters: the word list must exist before the adapter is built, and the
        // RecyclerView must be found before initHotRecycleView configures it.
        initHotWord();
        final View contentView = View.inflate(mContext, getHotLayout(), null);
        mCommonWordWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside-touchable lets a tap outside close this
        // focusable popup.
        mCommonWordWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mCommonWordWindow.setOutsideTouchable(true);
        initHotWordAdapter();
        rvCommonWord = (RecyclerView) contentView.findViewById(R.id.live_business_lv_hotword);
        initHotRecycleView();
        rvCommonWord.setAdapter(mHotWordAdapter);
        // Measuring with unspecified specs gives the content's natural size before the window is
        // shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    protected void initHotWordAdapter() {
        mHotWordAdapter = new MsThreeHotWordAdapter(mHotWordRes, new HotItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String msg = mHotWordRes.get(position).text;
                // The popup closes only when the send succeeds, so a muted, closed or throttled
                // attempt leaves the list open for another try.
                boolean has = buildMsgAndSend(msg, true);
                if (has) {
                    mCommonWordWindow.dismiss();
                }
            }
        });
    }

    protected void initHotRecycleView() {
        rvCommonWord.setLayoutManager(new LinearLayoutManager(mContext));
        rvCommonWord.addItemDecoration(new
                RecyclerViewDivider(mContext, LinearLayout.HORIZONTAL, 1, mContext.getResources().getColor(R.color.COLOR_1A878E9A)));
    }

    protected void upLoadHotWordLog(String msg) {
        if (mProvider != null) {
            ChatLog.hotword(mProvider.getDLogger(), msg);
        }
    }

    protected void uploadSwitchToLecturer(boolean canChange) {
        if (mProvider != null) {
            ChatLog.switchToLecturer(mProvider.getDLogger(), canChange);
        }
    }

    public boolean buildMsgAndSend(String chatContent) {
        return buildMsgAndSend(chatContent, false);
    }

    public boolean buildMsgAndSend(String chatContent, boolean isHotWord) {
        // Logged before any check, so attempts that end up blocked are logged too.
        upLoadHotWordLog(chatContent);
        boolean isSend = false;
        if (mChatStatus.isOpenChat()) {
            //是否被禁言
            if (mChatStatus.isDisable()) {
                BigLiveToast.showToast("你已被禁言!", true);
            } else {
                //发言限制时间
                if (System.currentTimeMillis() - mChatStatus.getLastSendTime() > 5000) {
                    Map<String, String> stringStringMap = buildIRCExtraMsg(isHotWord);
                    // A SendMsg set through setSendMsg takes priority over the provider.
                    if (sendMsg != null) {
                        sendMsg.sendMessage(chatContent, getChatName(), stringStringMap);
                    } else {
                        mProvider.sendMessage(chatContent, getChatName(), stringStringMap);
                    }
                    mProvider.getChatStatus().updateLastSendTime(System.currentTimeMillis());
                    isSend = true;
                } else {
                    // Remaining wait in whole seconds, floored at 1. Example: last send 2000 ms
                    // ago leaves 3000 ms, shown as 3; 4600 ms ago leaves 400 ms, which truncates
                    // to 0 and is shown as 1.
                    long cutTime = 5000 - System.currentTimeMillis() + mChatStatus.getLastSendTime();
                    long timeS = cutTime / 1000;
                    if (timeS <= 0) {
                        timeS = 1;
                    }
                    BigLiveToast.showToast(timeS + "秒后才能再次发言", true);
                }
            }
        } else {
            BigLiveToast.showToast("老师未开启聊天", true);
        }
        return isSend;
    }

    /**
     * Adds evenexc when the right label is positive, titleId unless it is "-1", groupId in
     * group-filter mode, and always hotWord and from, so the result is never null. Example: label
     * 2, title -1, filter 0, team "7", hot word gives evenexc=2, hotWord=true, from=Android_7.
     */
    protected Map<String, String> buildIRCExtraMsg(boolean isHotWord) {
        int rightLabel = mChatStatus.getRightLabel();

        Map<String, String> stringStringMap = null;
        if (rightLabel > 0) {
            stringStringMap = new HashMap<>();
            stringStringMap.put("evenexc", String.valueOf(rightLabel));
        }
        String infoTitleId=String.valueOf(mProvider.getStudentTitleId());
        if(!TextUtils.isEmpty(infoTitleId) && !TextUtils.equals(infoTitleId,"-1")){
            if(stringStringMap==null) {
                stringStringMap = new HashMap<>();
            }
            stringStringMap.put("titleId", infoTitleId);
        }
        stringStringMap = addGroupId(stringStringMap);
        if(stringStringMap == null) {
            stringStringMap = new HashMap<>();
        }
        stringStringMap.put("hotWord", "" + isHotWord);

        stringStringMap.put("from", "Android_" + teamId);

        return stringStringMap;
    }

    protected Map<String, String> addGroupId(Map<String, String> stringStringMap) {
        // Group id is sent only in filter mode 2 and only when non-empty, matching the groupId
        // that buildMsgEntity reads and filterMsg compares.
        if (mProvider.getGroupId() != null && mChatStatus.getFilterType() == 2) {
            if (!TextUtils.isEmpty(mProvider.getGroupId())) {
                if (stringStringMap == null) {
                    stringStringMap = new HashMap<>();
                }
                stringStringMap.put("groupId", mProvider.getGroupId());
            }
        }
        return stringStringMap;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Removing the observer stops status updates from reaching this view; the common-word popup is
     * dismissed only if it was built.
     */
    public void onDestroy() {
        if (mProvider != null) {
            mProvider.getChatStatus().chatStatus.removeObserver(dataObserver);
        }
        if (mCommonWordWindow != null) {
            mCommonWordWindow.dismiss();
        }
    }

    private PopupWindow mUnknowTipsPopupWindow;

    public void showUnknowTips(View view) {
        // Shown only while the stored flag is still true, and the flag is cleared before showing,
        // so the tip appears once. A null anchor returns before clearing, leaving the tip for a
        // later call.
        if (!ShareDataManager.getInstance().getBoolean("sp_livevideo_unknow_tips_show", true, 1)) {
            return;
        }
        if (view == null) {
            return;
        }
        ShareDataManager.getInstance().put("sp_livevideo_unknow_tips_show", false, 1);
        View contentView = View.inflate(mContext, R.layout.pop_msg_mark_unknow_tips, null);
        mUnknowTipsPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mUnknowTipsPopupWindow.setOutsideTouchable(false);
        mUnknowTipsPopupWindow.setFocusable(false);
        mUnknowTipsPopupWindow.setContentView(contentView);
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        int arrowMarin = XesDensityUtils.dp2px(20);
        int paddingBottom = XesDensityUtils.dp2px(16);

        // Puts the popup's horizontal center 10 dp right of the anchor's left edge and its bottom
        // 16 dp above the anchor's bottom. Example at density 3: width 200 and height 100 px give
        // xOff -100+30 = -70 and yOff -100-48 = -148.
        int xOff = -popupWidth / 2 + arrowMarin / 2;
        int yOff = -popupHeight - paddingBottom;
        mUnknowTipsPopupWindow.showAsDropDown(view, xOff, yOff);
        // Auto-dismiss after three seconds through mTipsRunnable.
        LiveMainHandler.postDelayed(mTipsRunnable, 3000);
    }

    private final Runnable mTipsRunnable = new Runnable() {

        @Override
        public void run() {
            hideTips();
        }
    };

    private void hideTips() {
        // Clearing the field after dismiss makes repeated calls do nothing.
        if (mUnknowTipsPopupWindow != null && mUnknowTipsPopupWindow.isShowing()) {
            mUnknowTipsPopupWindow.dismiss();
            mUnknowTipsPopupWindow = null;
        }
    }

    /**
     * Log tag; instance field initializers run before the constructor body, so it is already set
     * when setMsgProvider logs.
     */
    private String TAG = "BaseLiveMessageView";
}
