/*
 * Shows one message conversation, either a private chat or a list of likes, as a paged list with
 * real-time pushed messages added at the top. It is opened with a serialized conversation under
 * "group" or with a JSON parameter string, and initData builds the conversation entity from
 * whichever was given before starting the first request. requestMsgList and the shared
 * dataCallBack drive paging through isLoadMore, curPage and mLastId, filling gMsgItemEntityList.
 * The adapter and its item delegates are created on the first non-empty result. Pushed messages go
 * from the channel proxy into a custom message queue, which calls back onAddCustomMessage. On
 * destroy the first item's id is reported as the read position unless original is 2.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.push.XesPushManager;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.adpter.MsgPrivateAdapter;
import com.evrirex.parentsmeeting.modules.personals.activity.event.SyncUnReadNumEvent;
import com.evrirex.parentsmeeting.modules.personals.business.MsgStackBll;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgConversationEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgCustomEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgEntityList;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgUserInfo;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.cn.proxy.MsgStackChannelProxy;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.collect.item.OnMsgCollectReadListener;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgInteractionLikeItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateBusinessItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateInteractionClassItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateInteractionMixItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateInteractionQuoteItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateNoSupportItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivatePicItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateStickersItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateTextItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateUrlItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateVoiceItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgSystemInteractionMixItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgSystemMixItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgSystemNoSupportItem;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgBusinessUtils;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgCustomMessageQueue;
import com.evrirex.parentsmeeting.modules.personals.utils.PersonalsUtil;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.footer.ClassicsFooter;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MsgInteractionMixActivity extends XesBaseActivity implements XesPushManager.OnCustomMessageListener, MsgCustomMessageQueue.OnProcessCustomMessageListener {

    /**
     * Created only after the first non-empty page has loaded, so onReceiveCustomMessage drops
     * pushed messages that arrive earlier; it is released in onDestroy.
     */
    private MsgCustomMessageQueue mMsgCustomMessageProcessor;
    /**
     * 上拉刷新加载
     */
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * 消息通道Rcy
     */
    private RecyclerView rcyMsgStack;

    /**
     * 获取历史数据源
     */
    private MsgConversationEntity mMsgCollectItemEntity;

    /**
     * 请求后台的列表
     */
    private List<MsgItemEntity> gMsgItemEntityList;

    /**
     * 消息列表适配器
     */
    private RCommonAdapter<MsgItemEntity> rCommonAdapter;

    /**
     * 是否是加载更多
     */
    private boolean isLoadMore = false;

    /**
     * 消息通道业务类
     */
    private MsgStackBll msgStackBll;

    /**
     * Drives the full-page loading and empty views. It is built in initData with an empty-state
     * tip chosen by whether this is the likes page, and it is handed to refresh requests only.
     */
    private DataLoadEntity dataLoadEntity;

    /**
     * 老师 = 3，官方 = 4、7，作者 = 5
     */
    private int userType;

    /**
     * 当前页
     */
    private int curPage = 1;

    /**
     * Source value sent with every request and analytics event. It is read from the intent or the
     * JSON parameters and defaults to 0; when it equals 2, onDestroy skips reporting the read
     * position.
     */
    private int original;

    /**
     * Clock format captured at creation, so that onResume can detect a switch between 12- and
     * 24-hour time and reformat the times already shown.
     */
    private boolean is24Hour;

    /**
     * Taken from the conversation entity and sent as the "type" page-view parameter.
     */
    private String pageType = "";

    /**
     * Conversation id. It is filled from the JSON parameters or the conversation entity and
     * replaced by any non-empty sid a response returns. Pushed messages are filtered by it, and it
     * is used when reporting the read position.
     */
    private String sid = "";

    /**
     * Set only from the JSON parameters; it becomes the other user's name on the conversation
     * built for a push-opened page.
     */
    private String title = "";

    /**
     * 1私聊，2点赞
     */
    private int type;

    /**
     * Set only from the JSON parameters; it becomes the other user's id on the built conversation.
     */
    private String fromUserId = "";

    /**
     * type为2时为点赞页
     */
    private boolean mIsLikePage;

    /**
     * Raw JSON parameter string from the intent; when non-empty it is also attached as "extra" to
     * the page-show event.
     */
    private String mParamsJson;

    /**
     * 用于分页
     */
    private String mLastId = "";

    /**
     * True when the JSON parameters held a non-empty sid and title and a non-zero type. In that
     * case the conversation is built from those parameters, and every successful load also
     * schedules a red-point refresh.
     */
    private boolean isPushData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_interaction_mix_list);
        is24Hour = PersonalsUtil.is24Hour();
        // Must run before initData, which sets the title and badge on mTitleBar and triggers a
        // request whose callback uses smartRefreshLayout.
        initView();//初始化控件
        initEvent();//初始化事件
        initData();//初始化数据
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig config) {
        super.onStatusBarConfig(config);
        config.setEnableStatusBar(true);
        config.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    @Override
    protected Object getPvBuryParams() {
        // creator_id is added only when a conversation entity exists, so this also works if
        // initData finished the page early.
        Map<String, Object> map = new HashMap<>();
        map.put("type", pageType);
        map.put("original", original);
        if (mMsgCollectItemEntity != null) {
            map.put("creator_id", MsgBusinessUtils.getFromUserId(mMsgCollectItemEntity));
        }
        return map;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTitleBar = new AppTitleBar(this, "");
        mTitleBar.setTitleBackGround(ContextCompat.getColor(this, R.color.COLOR_FDFDFF));
        mTitleBar.setTitleTextColor(ContextCompat.getColor(this, R.color.COLOR_212831));

        rcyMsgStack = findViewById(R.id.rcy_msg_stack_list);
        smartRefreshLayout = findViewById(R.id.srl_msg_stack_list);
        // Load more stays off until the list fills the screen, and the footer keeps following the
        // content after loading ends.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);
        // This assigns a static field, so the no-more-messages text applies to every
        // ClassicsFooter in the process, not just this page's.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多消息了";
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        //关闭清理HTTP请求
        closeClearHttpRequest();
        //注册订阅者
        EventBus.getDefault().register(this);
        // Makes this activity the custom message listener; it is unregistered again in onDestroy.
        MsgStackChannelProxy.register(mContext, this);
        //刷新监听
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> requestMsgList(false, true));
        //上拉加载更多
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> requestMsgList(true, false));
    }

    /**
     * 初始化数据
     */
    private void initData() {

        Intent intent = getIntent();
        // getSchemeData also copies sid, title, type, userType, original and fromUserId from the
        // JSON even when it returns false. The non-push branch then overwrites sid and original.
        isPushData = getSchemeData();
        //其他页跳转过来给mMsgCollectItemEntity赋值
        if (isPushData) {
            // Builds a minimal conversation entity from the pushed parameters, since no serialized
            // conversation comes with them.
            mMsgCollectItemEntity = new MsgConversationEntity();
            mMsgCollectItemEntity.setSid(sid);
            MsgUserInfo msgUserInfo = new MsgUserInfo();
            msgUserInfo.setUsername(title);
            msgUserInfo.setUserType(userType);
            msgUserInfo.setUserId(fromUserId);
            mMsgCollectItemEntity.setOtherUserInfo(msgUserInfo);
            mMsgCollectItemEntity.setType(type);
        } else {
            String group = intent.getStringExtra("group");
            original = intent.getIntExtra("original", 0);
            // A missing or unparseable "group" leaves the entity null, and the page closes before
            // any request is made.
            mMsgCollectItemEntity = JsonUtil.jsonToObject(group, MsgConversationEntity.class);
            if (mMsgCollectItemEntity == null) {
                finish();
                return;
            }
            sid = mMsgCollectItemEntity.getSid();
        }
        pageType = mMsgCollectItemEntity.getPageType();
        // Type 2 marks the likes page. Here it only changes the empty-state tip.
        mIsLikePage = (mMsgCollectItemEntity.getType() == 2);
        ((RelativeLayout.LayoutParams) mTitleBar.getTvCenterTitle().getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;

        MsgUserInfo mMsgUserInfo = mMsgCollectItemEntity.getOtherUserInfo();
        if (mMsgUserInfo != null) {
            mTitleBar.setTitle(mMsgUserInfo.getUsername());

            //该处用于老师标签的显示 1为私聊
            if (1 == mMsgCollectItemEntity.getType()) {
                // The badge is chosen by user type: 3 shows the teacher flag, 4 and 7 the official
                // flag, and 5 the author flag. Other types and non-private conversations show no
                // badge.
                switch (mMsgUserInfo.getUserType()) {
                    case 3:
                        setTitleBarTitle(getDrawable(R.drawable.personal_msg_teacher_flag));
                        break;
                    case 4:
                    case 7:
                        setTitleBarTitle(getDrawable(R.drawable.personal_msg_official_flag));
                        break;
                    case 5:
                        setTitleBarTitle(getDrawable(R.drawable.personal_msg_author_flag));
                        break;
                }
            }
        }

        //初始化业务类
        msgStackBll = new MsgStackBll(this);

        // The loading view lives in rl_msg_loading and blocks touches while it is shown.
        dataLoadEntity = new DataLoadEntity(R.id.rl_msg_loading, 1)
                .setUnbindLoading(true)
                .setOverrideBackgroundColor(R.color.COLOR_FDFDFF)
                .setShowLoadingBackground(false);
        dataLoadEntity.setInterceptTouchEvent(true);

        //数据空时的提示
        if (mIsLikePage) {
            dataLoadEntity.setDataIsEmptyTip(R.string.personal_interaction_like_no_list);
        } else {
            dataLoadEntity.setDataIsEmptyTip(R.string.personal_msg_no_msgs);
        }
        //显示加载中
        postDataLoadEvent(dataLoadEntity.beginLoading());
        //发起加载数据请求
        requestMsgList(false, true);
    }

    /**
     * Sends the page-show event on every resume, but only when the other user's info exists.
     * to_userid is the signed-in student's id, and from_userid is the other user's id.
     */
    private void pageShowBury() {
        if (mMsgCollectItemEntity == null) {
            return;
        }
        MsgUserInfo mMsgUserInfo = mMsgCollectItemEntity.getOtherUserInfo();
        if (mMsgUserInfo != null) {
            Map<String, String> params = new HashMap<>();
            params.put("original", String.valueOf(original));
            params.put("to_userid", UserBll.getInstance().getMyUserInfoEntity().getStuId());//用户userid
            params.put("from_userid", String.valueOf(mMsgUserInfo.getUserId()));//来自userid
            params.put("usertype", String.valueOf(mMsgUserInfo.getUserType()));//用户身份
            params.put("type", mMsgCollectItemEntity.getPageType());

            if (!TextUtils.isEmpty(mParamsJson)) {
                params.put("extra", mParamsJson);
            }
            BuryUtil.show4("show_05_146_001", params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageShowBury();
        //系统时间格式变更了
        if (is24Hour != PersonalsUtil.is24Hour()) {
            // Times are reformatted only when the adapter holds items, but the stored format is
            // updated either way, so the check will not repeat until the next change.
            if (rCommonAdapter != null && !XesEmptyUtils.isEmpty(rCommonAdapter.getDatas())) {
                MsgBusinessUtils.formatMsgListTime(sid, rCommonAdapter.getDatas());
                rCommonAdapter.notifyDataSetChanged();
            }
            is24Hour = PersonalsUtil.is24Hour();
        }
    }

    /**
     * 网络请求回调
     */
    private AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        // Handles both refresh and load-more results. It tells them apart by isLoadMore, as set by
        // the most recent requestMsgList call.
        @Override
        public void onDataSucess(Object... objects) {
            //推送进入时延迟刷新红点
            if (isPushData) {
                // For a push-opened page, asks for a red-point count update 800 ms after the load.
                rcyMsgStack.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DigitRedPointMsgManager.getInstance().updateRequest(true, false);
                    }
                }, 800);
            }

            smartRefreshLayout.finishRefresh();
            // The list is null only before the first success, so the read event is posted once for
            // each instance of the page.
            if (gMsgItemEntityList == null) {
                gMsgItemEntityList = new ArrayList<>();
                EventBus.getDefault().post(new OnMsgCollectReadListener.ReadEvent());
            }
            MsgEntityList mMsgEntityList = (MsgEntityList) objects[0];
            if (mMsgEntityList != null && !XesEmptyUtils.isEmpty(mMsgEntityList.getList())) {
                // An isBottom of 1 means there are no older pages. Otherwise the no-more state is
                // cleared, so a refresh after reaching the end allows loading more again.
                if (mMsgEntityList.getIsBottom() == 1) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.setNoMoreData(false);
                }
                List<MsgItemEntity> mMsgItemEntityList = mMsgEntityList.getList();
                // Times are formatted against the sid of the conversation entity, before any sid
                // from the response replaces the field.
                MsgBusinessUtils.formatMsgListTime(mMsgCollectItemEntity.getSid(), mMsgItemEntityList);

                if (!TextUtils.isEmpty(mMsgEntityList.sid)) {
                    sid = mMsgEntityList.sid;
                }
                // Example: after the first load curPage is 1, so load more asks for page 2, and on
                // success curPage becomes 2 and the next request asks for page 3. A refresh
                // replaces the list instead of appending to it.
                if (isLoadMore) {
                    curPage++;
                } else {
                    if (!gMsgItemEntityList.isEmpty()) {
                        gMsgItemEntityList.clear();
                    }
                }
                if (!XesEmptyUtils.isEmpty(mMsgItemEntityList)) {
                    gMsgItemEntityList.addAll(mMsgItemEntityList);
                    // The last item of this page gives the cursor sent with the next load-more
                    // request.
                    mLastId = mMsgItemEntityList.get(mMsgItemEntityList.size() - 1).getMsgId();
                }
                // The adapter, its view delegates and the message queue are created only once, on
                // the first non-empty result. Later results just notify the adapter.
                if (rCommonAdapter == null) {
                    rCommonAdapter = new MsgPrivateAdapter(MsgInteractionMixActivity.this, gMsgItemEntityList);
                    addItemType();
                    //初始化Rcy
                    rcyMsgStack.setLayoutManager(new LinearLayoutManager(MsgInteractionMixActivity.this));
                    //设置适配器
                    rcyMsgStack.setAdapter(rCommonAdapter);

                    if (mMsgCustomMessageProcessor == null) {
                        mMsgCustomMessageProcessor = new MsgCustomMessageQueue();
                        mMsgCustomMessageProcessor.setOnProcessCustomMessageListener(MsgInteractionMixActivity.this);
                    }

                    if (!XesEmptyUtils.isEmpty(gMsgItemEntityList)) {
                        // Uses the first item's id as the newest id to sync the unread count for
                        // sid.
                        EventBus.getDefault().post(new SyncUnReadNumEvent(sid, gMsgItemEntityList.get(0).getMsgId()));
                    }

                } else {
                    rCommonAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty page always ends load more. On a refresh it also shows the empty state
                // and clears any items still listed.
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
                if (!isLoadMore) {
                    msgStackBll.postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                    gMsgItemEntityList.clear();
                    if (rCommonAdapter != null) {
                        rCommonAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            // Both indicators are ended, since either kind of request may be the one that failed;
            // a failure event is then logged.
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
            BuryUtil.show(R.string.me_show_05_29_001);
        }
    };

    /**
     * Returns true only when sid and title are non-empty and type is not 0. For example, sid "a",
     * title "b" and type 1 give true, while a missing type reads as 0 and gives false. A parse
     * failure keeps whichever fields were read before it.
     */
    private boolean getSchemeData() {
        Intent intent = getIntent();
        mParamsJson = intent.getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(mParamsJson)) {
            try {
                JSONObject jsonObject = new JSONObject(mParamsJson);
                sid = jsonObject.optString("sid");
                title = jsonObject.optString("title");
                type = jsonObject.optInt("type");
                userType = jsonObject.optInt("userType");
                original = jsonObject.optInt("original", 0);
                fromUserId = jsonObject.optString("fromUserId", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(title) || type == 0) {
            return false;
        }
        return true;
    }

    /**
     * 在标题右侧显示身份标签
     */
    private void setTitleBarTitle(Drawable drawable) {
        // Does nothing while finishing, without a title bar, or when the drawable could not be
        // loaded.
        if (isFinishing() || mTitleBar == null || drawable == null) {
            return;
        }
        // Leaves a 6 dp gap between the name and the badge, which is drawn to the right of the
        // centred title.
        mTitleBar.getTvCenterTitle().setCompoundDrawablePadding(XesDensityUtils.dp2px(6));
        mTitleBar.getTvCenterTitle().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 请求消息列表数据
     *
     * @param isLoad 是否是加载更多
     */
    private void requestMsgList(boolean isLoad, boolean first) {
        // The callback reads isLoadMore, so it must be set before the request. A refresh resets
        // the page to 1 and clears the cursor. Load more asks for curPage + 1, but curPage itself
        // only advances on success, so a failed load more retries the same page.
        this.isLoadMore = isLoad;
        int page = 1;
        if (isLoad) {
            page = 1 + curPage;
        } else {
            curPage = 1;
            mLastId = "";
        }
        // Load more passes null instead of dataLoadEntity, which leaves the full-page loading
        // state to refreshes.
        msgStackBll.getInteraction(isLoadMore ? null : dataLoadEntity, String.valueOf(original),
                mMsgCollectItemEntity, page, mLastId, dataCallBack);
    }

    /**
     * Registers the like, system and interaction delegates and then the private-chat ones. It is
     * called right after the adapter is built, before the adapter is attached to the RecyclerView.
     */
    private void addItemType() {
        MsgInteractionLikeItem mMsgInteractionLikeItem = new MsgInteractionLikeItem();
        rCommonAdapter.addItemViewDelegate(mMsgInteractionLikeItem);
        MsgSystemInteractionMixItem mMsgSystemInteractionMixItem = new MsgSystemInteractionMixItem();
        rCommonAdapter.addItemViewDelegate(mMsgSystemInteractionMixItem);
        MsgSystemMixItem mMsgSystemMixItem = new MsgSystemMixItem();
        rCommonAdapter.addItemViewDelegate(mMsgSystemMixItem);
        MsgPrivateInteractionMixItem mMsgPrivateInteractionMixItem = new MsgPrivateInteractionMixItem();
        rCommonAdapter.addItemViewDelegate(mMsgPrivateInteractionMixItem);
        MsgPrivateInteractionClassItem mMsgPrivateInteractionClassItem = new MsgPrivateInteractionClassItem();
        rCommonAdapter.addItemViewDelegate(mMsgPrivateInteractionClassItem);
        //添加私聊的item
        addPrivateItem();

    }

    /**
     * Private-chat delegates for business cards, text, links, voice, stickers, pictures and
     * quotes. Fallback delegates cover unsupported private and system messages.
     */
    private void addPrivateItem() {
        MsgPrivateBusinessItem mMsgPrivateBusinessItem = new MsgPrivateBusinessItem();
        rCommonAdapter.addItemViewDelegate(mMsgPrivateBusinessItem);

        //文字
        MsgPrivateTextItem mMsgPrivateTextItem = new MsgPrivateTextItem();
        rCommonAdapter.addItemViewDelegate(mMsgPrivateTextItem);

        //链接
        MsgPrivateUrlItem mMsgPrivateUrlItem = new MsgPrivateUrlItem();
        rCommonAdapter.addItemViewDelegate(mMsgPrivateUrlItem);

        //语音
        MsgPrivateVoiceItem mMsgPrivateVoiceItem = new MsgPrivateVoiceItem();
        rCommonAdapter.addItemViewDelegate(mMsgPrivateVoiceItem);

        //动态表情
        MsgPrivateStickersItem mMsgPrivateStickersItem = new MsgPrivateStickersItem();
        rCommonAdapter.addItemViewDelegate(mMsgPrivateStickersItem);

        //图片
        MsgPrivatePicItem mMsgPrivatePicItem = new MsgPrivatePicItem();
        rCommonAdapter.addItemViewDelegate(mMsgPrivatePicItem);

        //不支持的私聊消息
        MsgPrivateNoSupportItem mNoSupportCardType = new MsgPrivateNoSupportItem();
        rCommonAdapter.addItemViewDelegate(mNoSupportCardType);

        //不支持的系统消息
        MsgSystemNoSupportItem mSystemNoSupportItem = new MsgSystemNoSupportItem();
        rCommonAdapter.addItemViewDelegate(mSystemNoSupportItem);

        //引用
        MsgPrivateInteractionQuoteItem mMsgPrivateInteractionQuoteItem = new MsgPrivateInteractionQuoteItem();
        rCommonAdapter.addItemViewDelegate(mMsgPrivateInteractionQuoteItem);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unless original is 2, reports the first item's id as the read position for sid, but only
        // when items are listed.
        if (original != 2) {
            if (rCommonAdapter != null && !XesEmptyUtils.isEmpty(rCommonAdapter.getDatas())) {
                msgStackBll.reSetMsgReadNum(sid, rCommonAdapter.getDatas().get(0).getMsgId(), null);
            }
        }
        // Stops message delivery before the queue is destroyed and before EventBus unregistration.
        MsgStackChannelProxy.unregister(mContext, this);
        if (mMsgCustomMessageProcessor != null) {
            mMsgCustomMessageProcessor.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Entry point with a serialized conversation; initData parses "group" and closes the page if
     * parsing fails.
     */
    public static void start(Activity activity, String group, int original) {
        Intent intent = new Intent(activity, MsgInteractionMixActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("original", original);
        activity.startActivity(intent);
    }

    /**
     * Entry point with a JSON string carrying sid, title, type, userType, original and fromUserId.
     */
    public static void start(Activity activity, String mParamsJson) {
        Intent intent = new Intent(activity, MsgInteractionMixActivity.class);
        intent.putExtra("extrakey_jsonparam", mParamsJson);
        activity.startActivity(intent);
    }

    @Override
    public void onReceiveCustomMessage(String message) {
        // Queues the raw message and asks the queue to process it. Messages are ignored until the
        // queue exists.
        if (mMsgCustomMessageProcessor != null) {
            mMsgCustomMessageProcessor.addMsg(message);
            mMsgCustomMessageProcessor.checkTask();
        }
    }

    @Override
    public void onAddCustomMessage(MsgCustomEntity msgCustomEntity) {
        //实时消息不是当前页的消息不做二次处理
        try {
            // Only messages for this page's sid are shown. Messages for other conversations, or
            // any that arrive before the adapter exists, are ignored.
            if (rCommonAdapter == null || rCommonAdapter.getDatas() == null || !TextUtils.equals(msgCustomEntity.getConversation().getSid(), sid)) {
                return;
            }
            MsgItemEntity messageBean = msgCustomEntity.getMessage();
            messageBean.setSid(sid);
            List<MsgItemEntity> mMsgItemEntityList = rCommonAdapter.getDatas();
            // A message whose id is already listed is skipped, so repeated deliveries do not
            // duplicate rows.
            boolean isExistMsg = MsgBusinessUtils.isExistMsg(messageBean.getMsgId(), mMsgItemEntityList);
            if (isExistMsg) {
                return;
            }
            // The unread sync is posted before the insert, using the newest id that
            // MsgBusinessUtils derives from the new id and the current list.
            EventBus.getDefault().post(new SyncUnReadNumEvent(sid, MsgBusinessUtils.updateNewestId(messageBean.getMsgId(), rCommonAdapter.getDatas())));
            MsgBusinessUtils.formatSingleMsgTime(sid, null, messageBean);
            // New messages go in at index 0, the position of the newest message. Any exception in
            // this handler ends it without changing the list.
            rCommonAdapter.getDatas().add(0, messageBean);
            rCommonAdapter.notifyDataSetChanged();
            scrollToTop();
        } catch (Exception e) {

        }
    }

    private void scrollToTop() {
        // Scrolls only when gMsgItemEntityList has items.
        if (rcyMsgStack != null && !XesEmptyUtils.isEmpty(gMsgItemEntityList)) {
            rcyMsgStack.scrollToPosition(0);
        }
    }
}
