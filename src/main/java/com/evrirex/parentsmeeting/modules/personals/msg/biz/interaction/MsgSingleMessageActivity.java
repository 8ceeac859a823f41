/*
 * Shows one conversation's message list and lets the user send text, link, voice, sticker and
 * picture messages into it. initData builds the conversation from push JSON or from the "group"
 * extra. It then asks MsgStackBll for the first page, and dataCallBack hands the answer to
 * fillData, which builds the adapter over gMsgItemEntityList on the first success and prepends
 * older pages when the refresh header is pulled. Sent messages, finished picture uploads and
 * pushed messages arriving through MsgCustomMessageQueue are appended to or replaced in that list.
 * EventBus and the channel proxy are registered in initEvent and released in onDestroy, which also
 * reports the newest server-side message as read.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.ImageGalleryEntity;
import com.evrirex.common.inputmenu.draft.DraftUtil;
import com.evrirex.common.push.XesPushManager;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.ImageBusinessUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.contentcommon.Utils.EmojiUtils;
import com.evrirex.contentcommon.entity.EmojiBean;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.adpter.MsgPrivateAdapter;
import com.evrirex.parentsmeeting.modules.personals.activity.event.ClickPreImageEvent;
import com.evrirex.parentsmeeting.modules.personals.activity.event.SyncUnReadNumEvent;
import com.evrirex.parentsmeeting.modules.personals.activity.event.UpdateImageStatusEvent;
import com.evrirex.parentsmeeting.modules.personals.business.MsgStackBll;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgConversationEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgCustomEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgEntityList;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgImageEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgLinkEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgUserInfo;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgVoiceCardEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.cn.proxy.MsgStackChannelProxy;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.collect.item.OnMsgCollectReadListener;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgCardItem;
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
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateVideoItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateVoiceCardItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateVoiceItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgPrivateWithdrawItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgSystemInteractionMixItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgSystemMixItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.item.MsgSystemNoSupportItem;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor.OnUserMsgHandleListener;
import com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.voicecard.MsgVoiceCardDialog;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgBusinessUtils;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgCustomMessageQueue;
import com.evrirex.parentsmeeting.modules.personals.utils.MsgUploadBusiness;
import com.evrirex.parentsmeeting.modules.personals.utils.PersonalsUtil;
import com.evrirex.parentsmeeting.modules.personals.widget.header.ImLoadingHeader;
import com.evrirex.parentsmeeting.modules.personals.widget.inputmenu.InputMenu;
import com.evrirex.parentsmeeting.modules.personals.widget.inputmenu.InputMenuView;
import com.evrirex.parentsmeeting.modules.personals.widget.inputmenu.MeasureRelativeLayout;
import com.evrirex.parentsmeeting.modules.personals.widget.inputmenu.OnInputMenuImplListener;
import com.evrirex.parentsmeeting.modules.personals.widget.voice.MediaPlayerSingleton;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MsgSingleMessageActivity extends XesBaseActivity implements XesPushManager.OnCustomMessageListener, MsgCustomMessageQueue.OnProcessCustomMessageListener, MsgCustomMessageQueue.OnProcessCustomMessageRevertListener, OnUserMsgHandleListener {
    public String TAG = MsgSingleMessageActivity.class.getSimpleName();

    /**
     * Stays null until the first page load succeeds in fillData, so every handler that can run
     * earlier (events, pushes, parse results) checks it before touching the list.
     */
    MsgPrivateAdapter rCommonAdapter;
    /**
     * Created lazily by the first successful load. Ordered oldest to newest: older pages are
     * inserted at index 0, while sent, uploaded and pushed messages are appended at the end.
     */
    private List<MsgItemEntity> gMsgItemEntityList;
    private RecyclerView rcyMsgStack;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Set by requestMsgList and read later by fillData and dataCallBack, so it always describes
     * the most recent list request and not the one a late answer belongs to.
     */
    private boolean isLoadMore = false;
    /**
     * Page number of the oldest page shown; it is reset to 1 on a fresh load and incremented only
     * after a load-more answer arrives.
     */
    private int curPage = 1;
    /**
     * Passed only with first-page requests, so the full-screen loading and empty views appear for
     * those and not for header pulls.
     */
    private DataLoadEntity dataLoadEntity;
    private MsgStackBll msgStackBll;
    private DataLoadView mSendDataLoadView;                         // 发送中的等待框
    private MsgConversationEntity mMsgCollectItemEntity;                 // 进入聊天详情需要的实体
    private String pageType = "";
    /**
     * Raw push JSON from the intent; besides seeding the conversation it is attached as "extra" to
     * the page-show bury event.
     */
    private String mParamsJson;
    /**
     * True when the conversation type is 2, which only switches the empty-list tip.
     */
    private boolean mIsLikePage;
    /**
     * Shared with the MsgBusinessUtils time formatters; it is cleared before a whole page is
     * reformatted, while single new messages are formatted against whatever it already holds.
     */
    private List<Long> filterTimeStamps;

    private InputMenuView mInputMenuView;                           // 输入框
    private MsgCustomMessageQueue mMsgCustomMessageProcessor;       // 自定义消息处理队列
    private MsgUploadBusiness mMsgUploadBusiness;

    /**
     * sid starts from push JSON or the conversation entity and is overwritten by any non-empty sid
     * the server returns in fillData; pushes and withdraw results are matched against it.
     */
    private String sid = "";
    private String title = "";
    private String fromUserId = "";
    private int userType;
    private int type;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True only when getSchemeData parsed push JSON; fillData then schedules a red-point refresh.
     */
    private boolean isPushData;
    /**
     * Id of the oldest loaded message, sent as the cursor for the next older page; a fresh load
     * resets it to empty.
     */
    private String mLastId = "";
    /**
     * Comes from the "original" extra or the push JSON. It is passed to the list request, the bury
     * params and every sent item, and a value of 2 skips the read report in onDestroy.
     */
    private int original;
    /**
     * Result of a link preview parse: objects[0] is the message id and objects[1] the parsed
     * MsgLinkEntity, which resetMsgUrl writes into the matching item.
     */
    private AbstractBusinessDataCallBack parseCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            String msgId = (String) objects[0];
            MsgLinkEntity entity = (MsgLinkEntity) objects[1];
            if (entity != null) {
                resetMsgUrl(msgId, entity);
            } else {
                resetMsgUrl(msgId, null);
            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            // With a null link entity resetMsgUrl returns at once, so a failed parse leaves the
            // item as it was.
            resetMsgUrl(failMsg, null);
        }
    };

    /**
     * Answer handler for every list request, first page and header pull alike.
     */
    private AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            fillData(objects);
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            // Both indicators are stopped because the same callback serves the refresh header and
            // the initial load.
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
            // Only a failed first-page load hides the input menu; after a failed header pull the
            // conversation already shown keeps its input.
            if (!isLoadMore) {
                mInputMenuView.setVisibility(View.GONE);
            }
            BuryUtil.show(R.string.me_show_05_29_001);
        }
    };

    /**
     * Clock format seen when the times were last formatted; onResume compares it with the current
     * setting and reformats every row when it differs.
     */
    private boolean is24Hour;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first because initEvent attaches listeners to the views it finds, and
        // initData needs the title bar it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_interaction_mix_list);
        is24Hour = PersonalsUtil.is24Hour();
        initView();
        initEvent();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that initData and getSchemeData, which read getIntent(), see the
        // new extras and not the old ones.
        setIntent(intent);
        // Reruns the setup for the new intent: the conversation, the business objects and the
        // first page request are rebuilt; the uploader is kept (the picture row holds it).
        initData();
    }

    @Override
    public void clearHttpRequest() {
        super.clearHttpRequest();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    @Override
    protected Object getPvBuryParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", pageType);
        params.put("original", original);
        if (mMsgCollectItemEntity != null) {
            params.put("creator_id", MsgBusinessUtils.getFromUserId(mMsgCollectItemEntity));
        }
        return params;
    }

    private void initView() {
        // Builds the title bar, the list and its pull header, the sending view and the input menu;
        // no data is loaded here.
        mTitleBar = new AppTitleBar(this, "");
        mTitleBar.setTitleBackGround(ContextCompat.getColor(this, R.color.COLOR_FDFDFF));
        mTitleBar.setTitleTextColor(ContextCompat.getColor(this, R.color.COLOR_212831));
        rcyMsgStack = findViewById(R.id.rcy_msg_stack_list);
        smartRefreshLayout = findViewById(R.id.srl_msg_stack_list);
        smartRefreshLayout.setRefreshHeader(new ImLoadingHeader(this));
        // Footer loading is off: older pages come only from pulling the refresh header, whose
        // listener calls requestMsgList as a load-more.
        smartRefreshLayout.setEnableLoadMore(false);
        mSendDataLoadView = findViewById(R.id.dlv_send_dialog);
        mSendDataLoadView.setLoadingTextTips("发送中...");
        mInputMenuView = findViewById(R.id.mInputMenuView);
        mInputMenuView.setMeasureLinearLayout((MeasureRelativeLayout) findViewById(R.id.measureRelativeLayout));
        InputMenu.InputMenuBuilder inputMenuBuilder = new InputMenu.InputMenuBuilder();
        // Voice recordings are limited to 1..60, and onVoiceSend later multiplies the reported
        // length by 1000. sendClearInputNow(false) leaves the text in place until the send success
        // callback clears it.
        inputMenuBuilder.voiceLenghtMin(1)
                .voiceLenghtMax(60)
                .maxInputLength(1000)
                .sendClearInputNow(false)
                .voiceOssUpload(true)
                .voiceUseKeyboardHeight(true)
                .emojiUseKeyboardHeight(false)
                .picUseKeyboardHeight(false)
                .voiceUseAnim(true)
                .emojiUseAnim(true)
                .picUseAnim(true)
                .voiceRecoginzer(false);
        mInputMenuView.setInputMenu(InputMenu.builder(inputMenuBuilder));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188: 图片选择的请求码
        if (requestCode == 188 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                Bitmap bitmap;
                for (LocalMedia localMedia : selectList) {
                    String path = localMedia.getPath();
                    String compressPath = localMedia.getCompressPath();
                    // The compressed path is preferred when the selector produced one; otherwise
                    // the original path is used.
                    String finalPath = path;
                    if (!TextUtils.isEmpty(compressPath)) {
                        finalPath = compressPath;
                    }
                    // The bitmap is decoded only to read its size and is recycled at once; a
                    // picture that fails to decode is skipped and never added or uploaded.
                    bitmap = XesImageUtils.getBitmap(finalPath);
                    if (bitmap != null) {
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        bitmap.recycle();
                        addImageItem(finalPath, bitmapWidth, bitmapHeight);
                    }
                }
            }
            // These steps run even when nothing was added, so the upload queue is started and the
            // list is scrolled after any successful return from the selector.
            rCommonAdapter.notifyDataSetChanged();
            if (mInputMenuView != null) {
                mInputMenuView.hideInputMenu();
            }
            mMsgUploadBusiness.startTasks();
            scrollToBottom();
        }
    }

    /**
     * 创建上传图片的Item
     */
    private void addImageItem(String finalPath, int width, int height) {
        MsgItemEntity mMsgItemEntity = new MsgItemEntity();
        mMsgItemEntity.setTemplateId(5);
        mMsgItemEntity.setAuditStatus(1);
        mMsgItemEntity.setType(7);
        // The "@" prefix marks a local id. onUpdateImageStatusEvent finds the pending row by this
        // id, and onDestroy skips ids starting with "@" when it picks the message to report as
        // read.
        mMsgItemEntity.setMsgId("@" + UUID.randomUUID().toString());
        // The timestamp is in seconds, which is System.currentTimeMillis() divided by 1000.
        mMsgItemEntity.setTimestamp(System.currentTimeMillis() / 1000);
        MsgUserInfo fromUserInfo = new MsgUserInfo();
        fromUserInfo.setAvatar(UserBll.getInstance().getMyUserInfoEntity().getHeadImg());
        fromUserInfo.setUserId(UserBll.getInstance().getMyUserInfoEntity().getStuId());
        mMsgItemEntity.setFromUserInfo(fromUserInfo);
        mMsgItemEntity.setMsgType(7);
        MsgImageEntity mediaEntity = new MsgImageEntity();
        mediaEntity.setHeight(height);
        mediaEntity.setWidth(width);
        mediaEntity.setFilePath(finalPath);
        mediaEntity.setUploadStatus(1);
        mMsgItemEntity.setImageEntity(mediaEntity);
        // If the conversation or its other user is missing, the exception is only printed and the
        // item goes out without a toUserId.
        try {
            mMsgItemEntity.setToUserId(mMsgCollectItemEntity.getOtherUserInfo().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rCommonAdapter != null) {
            MsgBusinessUtils.formatSingleMsgTime(sid, filterTimeStamps, mMsgItemEntity);
        }
        // An audit status of 1 keeps this row out of onClickPreEvent's gallery, which only takes
        // audit status 2, until the uploaded version replaces it.
        gMsgItemEntityList.add(mMsgItemEntity);
        mMsgUploadBusiness.addTask(mMsgItemEntity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateImageStatusEvent(UpdateImageStatusEvent updateImageStatusEvent) {
        if (updateImageStatusEvent == null
                || rCommonAdapter == null
                || XesEmptyUtils.isEmpty(rCommonAdapter.getDatas())) {
            return;
        }
        MsgItemEntity newMsgItemEntity = updateImageStatusEvent.getMsgItemEntity();
        String localMsgId = updateImageStatusEvent.getLocalMsgId();
        for (int i = 0; i < rCommonAdapter.getDatas().size(); i++) {
            String msgId = rCommonAdapter.getDatas().get(i).getMsgId();
            String time = rCommonAdapter.getDatas().get(i).getTime();
            if (TextUtils.equals(localMsgId, msgId)) {
                // The row's already formatted time string is copied over, so the replacement keeps
                // the time label the pending row had.
                newMsgItemEntity.setTime(time);
                rCommonAdapter.getDatas().set(i, newMsgItemEntity);
                rCommonAdapter.notifyItemChanged(i);
                // The loop does not break after a match. It scrolls to the bottom only when the
                // replaced row is the last one, so the taller finished picture stays in view.
                if (i == rCommonAdapter.getDatas().size() - 1) {
                    scrollToBottom();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickPreEvent(ClickPreImageEvent clickPreImageEvent) {
        if (clickPreImageEvent == null
                || rCommonAdapter == null
                || XesEmptyUtils.isEmpty(rCommonAdapter.getDatas())) {
            return;
        }
        String clickMsgId = clickPreImageEvent.getMsgId();
        Rect rect = clickPreImageEvent.getRect();
        List<String> normalImgUrls = new ArrayList<>();
        List<String> originalImgUrls = new ArrayList<>();
        // rects runs parallel to the URL lists: it holds the tapped picture's on-screen bounds at
        // that picture's index and null everywhere else.
        List<Rect> rects = new ArrayList<>();
        String url = "";
        for (int i = 0; i < rCommonAdapter.getDatas().size(); i++) {
            MsgItemEntity itemEntity = rCommonAdapter.getDatas().get(i);
            String msgId = itemEntity.getMsgId();
            // 只收集审核通过的图片消息
            if (itemEntity.getType() == 7
                    && itemEntity.getAuditStatus() == 2
                    && itemEntity.getImageEntity() != null
                    && itemEntity.getMsgType() == 7) {
                MsgImageEntity imageEntity = itemEntity.getImageEntity();
                int[] img = PersonalsUtil.calculationSize(imageEntity.getWidth(), imageEntity.getHeight());
                String temp = imageEntity.getUrl();
                // A local file path, which exists for pictures sent from this device, is preferred
                // over the remote URL for both the preview and the original.
                if (!TextUtils.isEmpty(imageEntity.getFilePath())) {
                    temp = imageEntity.getFilePath();
                }
                if (TextUtils.equals(clickMsgId, msgId)) {
                    rects.add(rect);
                    url = temp;
                } else {
                    rects.add(null);
                }
                // The preview URL is sized from PersonalsUtil.calculationSize of the stored width
                // and height, while the original list keeps the unsized path.
                normalImgUrls.add(ImageBusinessUtils.getCloudUrl(temp, img[0], img[1]));
                originalImgUrls.add(temp);
            }
        }

        ImageGalleryEntity entity = new ImageGalleryEntity();
        entity.setNormalImgUrls(normalImgUrls);
        entity.setOriginalImgUrls(originalImgUrls);
        entity.setImgBounds(rects);
        // lastIndexOf picks the last entry equal to the tapped path. If the tapped id was not
        // among the approved pictures, url stays empty and the index is -1 unless some entry is
        // itself empty.
        entity.setCurrentPosition(originalImgUrls.lastIndexOf(url));

        ARouter.getInstance().build("/contentcenter/pre_image")
                .withParcelable("KEY_ENTITY", entity)
                .withString("KEY_BURY_IMAGE_SAVE", clickPreImageEvent.getBuryId())
                .withSerializable("KEY_BURY_IMAGE_SAVE_PARAMS", clickPreImageEvent.getBuryParams())
                .withBoolean("KEY_SHOW_COUNT", originalImgUrls.size() > 0)
                .withBoolean("KEY_SHOW_DOWN", true)
                .navigation();
    }

    private void initEvent() {
        // Both registrations here are undone in onDestroy, and onReceiveCustomMessage receives
        // pushes only while the proxy registration lasts.
        closeClearHttpRequest();
        EventBus.getDefault().register(this);
        MsgStackChannelProxy.register(mContext, this);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pulling the header loads the next older page, so it is requested as a load-more
                // and not as a reset.
                requestMsgList(true, false);
            }
        });
        mInputMenuView.setOnInputMenuListener(new OnInputMenuImplListener() {
            @Override
            public void onTxtSendClick(final String txt) {
                super.onTxtSendClick(txt);
                // Each send is posted to the main handler and runs after the current input
                // callback returns, not inside it.
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 1: 文本，5: 链接
                        if (!PersonalsUtil.isPureUrl(txt)) {
                            sendMessage(1, txt, "", 0);
                        } else {
                            sendMessage(5, txt, "", 0);
                        }
                    }
                });
            }

            @Override
            public void onVoiceSend(final String chatVoicePath, final int voiceLength, final String voiceType) {
                super.onVoiceSend(chatVoicePath, voiceLength, voiceType);
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The recorded length is multiplied by 1000 before it is sent; for
                        // example, a 12-unit recording is sent with fileTime 12000.
                        sendMessage(2, chatVoicePath, voiceType, voiceLength * 1000);
                    }
                });
            }

            @Override
            public void onBigEmojiSend(final EmojiBean emojiBean) {
                super.onBigEmojiSend(emojiBean);
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A sticker is sent by its faceId as text, for example faceId 7 becomes
                        // the content "7".
                        sendMessage(3, String.valueOf(emojiBean.faceId), "", 0);
                    }
                });
            }


            @Override
            public void onInputExpand(boolean touchtype) {
                super.onInputExpand(touchtype);
                if (rcyMsgStack == null) {
                    return;
                }
                // The list jumps to the newest row only when the expansion was caused by a touch;
                // other expansions leave the scroll position alone.
                if (touchtype) {
                    if (gMsgItemEntityList != null && gMsgItemEntityList.size() > 0) {
                        rcyMsgStack.scrollToPosition(gMsgItemEntityList.size() - 1);
                    }
                }
            }

            @Override
            public void onInputLayoutChange() {
                super.onInputLayoutChange();
                if (rcyMsgStack == null) {
                    return;
                }
                // Any change in the input area's layout jumps to the newest row so it is not
                // hidden behind the menu.
                if (gMsgItemEntityList != null && gMsgItemEntityList.size() > 0) {
                    rcyMsgStack.scrollToPosition(gMsgItemEntityList.size() - 1);
                }
            }

            @Override
            public void onVoiceStart() {
                super.onVoiceStart();
                // 发送暂停音乐通知
                MsgBusinessUtils.sendStopVoiceBroadcast(MsgSingleMessageActivity.this);
            }
        });

    }

    /**
     * 自己发消息本地数据更新
     */
    private void sentMsgUpdateUI(MsgItemEntity itemEntity) {
        if (mInputMenuView != null) {
            mInputMenuView.clearInput();
        }
        int msgType = itemEntity.getMsgType();
        if (rCommonAdapter != null) {
            MsgBusinessUtils.formatSingleMsgTime(sid, filterTimeStamps, itemEntity);
        }
        if (5 == msgType && itemEntity.getLinkEntity() != null && itemEntity.getLinkEntity().getStatus() != 3) {
            // 只有URL需要请求解码
            MsgLinkEntity linkEntity = itemEntity.getLinkEntity();
            if (linkEntity != null) {
                linkEntity.isParsing = true;
                requestParseUrl(itemEntity.getMsgId(), linkEntity.getUrl());
            }
        }
        gMsgItemEntityList.add(itemEntity);
        if (rCommonAdapter != null) {
            rCommonAdapter.notifyDataSetChanged();
        }
        scrollToBottom();
    }

    private void addTouchListener(MsgCardItem item) {
        // Every message delegate gets the same wiring: touching a row closes the input menu, and
        // user actions on the row (withdraw, re-edit, voice card, gift) come back to this
        // activity.
        item.setOnLayoutTouchListener(new MsgCardItem.OnLayoutTouchListener() {
            @Override
            public void onLayoutTouch() {
                if (mInputMenuView != null) {
                    mInputMenuView.hideInputMenu();
                }
            }
        });
        item.setOnMsgUserHandleListener(MsgSingleMessageActivity.this);
    }

    private void initData() {
        // Builds the conversation entity, the business objects and the loading state, then asks
        // for the first page. onNewIntent runs this method again with the new intent.
        filterTimeStamps = new ArrayList<>();
        isPushData = getSchemeData();
        // Push JSON wins when it parses; the conversation is then assembled from its fields
        // instead of being read from a serialized entity.
        if (isPushData) {
            mMsgCollectItemEntity = new MsgConversationEntity();
            mMsgCollectItemEntity.setSid(sid);
            MsgUserInfo otherUserInfo = new MsgUserInfo();
            otherUserInfo.setUsername(title);
            otherUserInfo.setUserType(userType);
            otherUserInfo.setUserId(fromUserId);
            mMsgCollectItemEntity.setOtherUserInfo(otherUserInfo);
            mMsgCollectItemEntity.setType(type);
        } else {
            String paramGroup = getIntent().getStringExtra("group");
            original = getIntent().getIntExtra("original", 0);
            mMsgCollectItemEntity = JsonUtil.jsonToObject(paramGroup, MsgConversationEntity.class);
            // If the "group" JSON is missing or does not parse, the screen closes. finish() skips
            // saving a draft in that case because the entity is null.
            if (mMsgCollectItemEntity == null) {
                finish();
                return;
            }
            sid = mMsgCollectItemEntity.getSid();
        }
        pageType = mMsgCollectItemEntity.getPageType();
        mIsLikePage = mMsgCollectItemEntity.getType() == 2;
        // The centre title is switched to WRAP_CONTENT so the badge drawable added by
        // setTitleBarTitle sits right after the name.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleBar.getTvCenterTitle().getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        MsgUserInfo mOtherUserInfo = mMsgCollectItemEntity.getOtherUserInfo();
        if (mOtherUserInfo != null) {
            mTitleBar.setTitle(mOtherUserInfo.getUsername());
            // Badges are added only for conversations of type 1. User type 3 gets one drawable,
            // types 4 and 7 share another, type 5 gets a third, and every other type gets none.
            if (1 == mMsgCollectItemEntity.getType()) {
                // 按用户类型在标题后显示身份标识
                switch (mOtherUserInfo.getUserType()) {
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
                    default:
                        break;
                }
            }
        }
        msgStackBll = new MsgStackBll(this);
        // The uploader is created only once per activity instance, because addPrivateItem hands
        // this same object to the picture delegate. Later calls only rebind it to the new bll and
        // sid.
        if (mMsgUploadBusiness == null) {
            mMsgUploadBusiness = new MsgUploadBusiness(this);
        }
        mMsgUploadBusiness.initMsgBll(msgStackBll, mMsgCollectItemEntity.getSid());
        // The loading view is created in rl_msg_loading and blocks touches while it shows. Only
        // the empty-list tip depends on the page type.
        dataLoadEntity = new DataLoadEntity(R.id.rl_msg_loading, 1)
                .setUnbindLoading(true).setOverrideBackgroundColor(R.color.COLOR_FDFDFF)
                .setShowLoadingBackground(false);
        dataLoadEntity.setInterceptTouchEvent(true);
        if (mIsLikePage) {
            dataLoadEntity.setDataIsEmptyTip(R.string.personal_interaction_like_no_list);
        } else {
            dataLoadEntity.setDataIsEmptyTip(R.string.personal_msg_no_msgs);
        }
        postDataLoadEvent(dataLoadEntity.beginLoading());
        requestMsgList(false, true);
    }

    private void pageShowBury() {
        // Page-show bury event sent on every onResume; nothing is sent until a conversation with
        // an other user is known.
        if (mMsgCollectItemEntity == null) {
            return;
        }
        MsgUserInfo otherUserInfo = mMsgCollectItemEntity.getOtherUserInfo();
        if (otherUserInfo != null) {
            Map<String, String> param = new HashMap<>();
            param.put("original", String.valueOf(original));
            param.put("to_userid", UserBll.getInstance().getMyUserInfoEntity().getStuId());
            param.put("from_userid", String.valueOf(otherUserInfo.getUserId()));
            param.put("usertype", String.valueOf(otherUserInfo.getUserType()));
            param.put("type", mMsgCollectItemEntity.getPageType());
            if (!TextUtils.isEmpty(mParamsJson)) {
                param.put("extra", mParamsJson);
            }
            BuryUtil.show4("show_05_146_001", param);
        }
    }

    /**
     * 接收push传过来的数据
     */
    private boolean getSchemeData() {
        // Reads the push JSON extra and, when it parses, copies its fields into the activity. It
        // returns true only in that case.
        boolean result = false;
        mParamsJson = getIntent().getStringExtra("extrakey_jsonparam");
        if (!TextUtils.isEmpty(mParamsJson)) {
            try {
                // Only the JSONObject constructor can throw here, since every read uses opt with a
                // default. On malformed JSON no field is changed and false is returned, so
                // initData falls back to the "group" extra.
                JSONObject jsonObject = new JSONObject(mParamsJson);
                String tempSid = jsonObject.optString("sid");
                String tempTitle = jsonObject.optString("title");
                int tempType = jsonObject.optInt("type");
                int tempUserType = jsonObject.optInt("userType");

                original = jsonObject.optInt("original", 0);
                fromUserId = jsonObject.optString("fromUserId", "");
                sid = tempSid;
                title = tempTitle;
                type = tempType;
                userType = tempUserType;
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void setTitleBarTitle(Drawable drawable) {
        // The badge is skipped if the activity is already finishing. It is placed to the right of
        // the title with 6dp of padding.
        if (isFinishing() || mTitleBar == null) {
            return;
        }
        if (drawable != null) {
            mTitleBar.getTvCenterTitle().setCompoundDrawablePadding(XesDensityUtils.dp2px(6.0f));
            mTitleBar.getTvCenterTitle().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * 消息列表请求
     */
    private void requestMsgList(boolean isLoadMore, boolean first) {
        // The page index and the cursor move differently. A load-more asks for curPage + 1 and
        // leaves curPage unchanged until fillData sees the answer, while a fresh load resets both
        // the page and mLastId. For example, after the first page curPage is 1, a header pull
        // requests page 2, and curPage becomes 2 only on success.
        this.isLoadMore = isLoadMore;
        int page;
        if (isLoadMore) {
            page = curPage + 1;
        } else {
            page = 1;
            curPage = 1;
            mLastId = "";
        }
        // The loading entity is passed as null for a load-more so the full-screen loading view is
        // not shown over an existing list.
        msgStackBll.getInteraction(isLoadMore ? null : dataLoadEntity, String.valueOf(original), mMsgCollectItemEntity, page, mLastId, dataCallBack);
    }

    /**
     * 消息链接解析请求
     */
    private void requestParseUrl(String msgId, String url) {
        msgStackBll.parseMsgUrl(msgId, url, parseCallBack);
    }

    /**
     * 解析网页结束，重置resetMsgUrl
     */
    private void resetMsgUrl(String msgId, MsgLinkEntity linkEntity) {
        // Puts a parsed link preview into the row with the same id and redraws that row. Calls
        // without an entity or id return at once.
        if (linkEntity == null || TextUtils.isEmpty(msgId)) {
            return;
        }
        if (rCommonAdapter == null || XesEmptyUtils.isEmpty(rCommonAdapter.getDatas())) {
            return;
        }
        // The search runs from newest to oldest and stops at the first matching id, so only one
        // row is updated.
        for (int i = rCommonAdapter.getItemCount() - 1; i >= 0; i--) {
            MsgItemEntity item = rCommonAdapter.getDatas().get(i);
            if (TextUtils.equals(item.getMsgId(), msgId)) {
                item.setLinkEntity(linkEntity);
                rCommonAdapter.notifyItemChanged(i);
                scrollToBottom();
                return;
            }
        }
    }

    private void fillData(Object[] objects) {
        // For conversations opened from a push, the red-point count is refreshed 800 ms after each
        // successful answer.
        if (isPushData) {
            rcyMsgStack.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 刷新红点
                    DigitRedPointMsgManager.getInstance().updateRequest(true, false);
                }
            }, 800);
        }
        smartRefreshLayout.closeHeaderOrFooter();
        // The list is created on the first success only and survives onNewIntent, so the ReadEvent
        // is posted once per activity instance.
        if (gMsgItemEntityList == null) {
            gMsgItemEntityList = new ArrayList<>();
            EventBus.getDefault().post(new OnMsgCollectReadListener.ReadEvent());
        }
        MsgEntityList entity = (MsgEntityList) objects[0];
        // A null payload returns here after the header has been closed, leaving the list and the
        // adapter as they were.
        if (entity == null) {
            return;
        }
        if (!TextUtils.isEmpty(entity.sid)) {
            sid = entity.sid;
            // The sid from the server replaces the one from the intent, and the uploader is given
            // the same sid so later pictures go to that conversation.
            mMsgUploadBusiness.setsId(sid);
        }
        // The input menu is visible only while openChatStatus is 1. The placeholder hint is set
        // only when the menu turns visible, not on every answer.
        if (entity.getOpenChatStatus() == 1) {
            // 单聊已打开
            if (mInputMenuView.getVisibility() != View.VISIBLE) {
                mInputMenuView.setVisibility(View.VISIBLE);
                mInputMenuView.setDefaultHintText(entity.getInputPlaceholder());
            }
        } else if (mInputMenuView.getVisibility() != View.GONE) {
            mInputMenuView.setVisibility(View.GONE);
        }
        // An isBottom of 1 disables the pull header, since there are no older pages left to load.
        smartRefreshLayout.setEnableRefresh(entity.getIsBottom() != 1);
        final List<MsgItemEntity> mMsgListEntityList = entity.getList();
        if (isLoadMore) {
            curPage++;
        } else {
            // A fresh load replaces the whole list. A load-more keeps it and counts the page as
            // loaded.
            if (!gMsgItemEntityList.isEmpty()) {
                gMsgItemEntityList.clear();
            }
        }
        if (!XesEmptyUtils.isEmpty(mMsgListEntityList)) {
            // Each page's times are formatted with a cleared filter list before it is inserted at
            // the top, and the cursor then becomes the id of the new oldest row.
            filterTimeStamps.clear();
            MsgBusinessUtils.formatMsgListTime(sid, original, filterTimeStamps, mMsgListEntityList);
            gMsgItemEntityList.addAll(0, mMsgListEntityList);
            mLastId = gMsgItemEntityList.get(0).getMsgId();
        }
        if (rCommonAdapter == null) {
            // The adapter, the push queue and all row delegates are created only on the first
            // success. Later answers only notify the existing adapter.
            rCommonAdapter = new MsgPrivateAdapter(this, gMsgItemEntityList);

            if (mMsgCustomMessageProcessor == null) {
                mMsgCustomMessageProcessor = new MsgCustomMessageQueue();
                mMsgCustomMessageProcessor.setOnProcessCustomMessageListener(this);
                mMsgCustomMessageProcessor.setOnProcessCustomMessageRevertListener(this);
            }
            if (!XesEmptyUtils.isEmpty(gMsgItemEntityList)) {
                // Reports the newest loaded message id so the unread count for this sid can be
                // synced.
                EventBus.getDefault().post(new SyncUnReadNumEvent(sid, gMsgItemEntityList.get(gMsgItemEntityList.size() - 1).getMsgId()));
            }

            addPrivateItem();
            // 点赞
            MsgInteractionLikeItem msgInteractionLikeItem = new MsgInteractionLikeItem();
            addTouchListener(msgInteractionLikeItem);
            rCommonAdapter.addItemViewDelegate(msgInteractionLikeItem);
            // 课程
            MsgPrivateInteractionClassItem msgInteractionClassItem = new MsgPrivateInteractionClassItem();
            addTouchListener(msgInteractionClassItem);
            rCommonAdapter.addItemViewDelegate(msgInteractionClassItem);
            MsgPrivateInteractionMixItem msgInteractionMixItem = new MsgPrivateInteractionMixItem();
            addTouchListener(msgInteractionMixItem);
            rCommonAdapter.addItemViewDelegate(msgInteractionMixItem);
            // 系统通知
            MsgSystemMixItem msgNotityMixItem = new MsgSystemMixItem();
            addTouchListener(msgNotityMixItem);
            rCommonAdapter.addItemViewDelegate(msgNotityMixItem);
            MsgSystemInteractionMixItem msgSystemInteractionMixItem = new MsgSystemInteractionMixItem();
            addTouchListener(msgSystemInteractionMixItem);
            rCommonAdapter.addItemViewDelegate(msgSystemInteractionMixItem);

            rcyMsgStack.setLayoutManager(new LinearLayoutManager(this));
            rcyMsgStack.setAdapter(rCommonAdapter);
        } else {
            rCommonAdapter.notifyDataSetChanged();
        }

        // After a fresh load the list jumps to the newest row. The saved draft is restored 30 ms
        // later, and only if the input menu is visible.
        if (!isLoadMore) {
            scrollToBottom();
            AppMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 获取草稿
                    if (mMsgCollectItemEntity != null) {
                        String msgDraft = DraftUtil.getDraft("teacher_stu_msg", mMsgCollectItemEntity.getSid());
                        if (mInputMenuView != null
                                && mInputMenuView.getVisibility() == View.VISIBLE
                                && !TextUtils.isEmpty(msgDraft)) {
                            mInputMenuView.setDraft(msgDraft);
                        }
                    }
                }
            }, 30);
        } else {
            // After a load-more, the last row of the inserted page is pinned to the top. For
            // example, with 20 older rows prepended, row 19 sits at the top and the row that was
            // on top before now follows it at index 20.
            if (!XesEmptyUtils.isEmpty(mMsgListEntityList)) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rcyMsgStack.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(mMsgListEntityList.size() - 1, 0);
            }
        }
    }

    /**
     * Registers the row delegates used for private-chat messages. Every delegate is wired through
     * addTouchListener, and the picture delegate also gets the uploader as its provider.
     */
    private void addPrivateItem() {
        // 撤回
        MsgPrivateWithdrawItem msgWithdrawItem = new MsgPrivateWithdrawItem();
        addTouchListener(msgWithdrawItem);
        rCommonAdapter.addItemViewDelegate(msgWithdrawItem);
        // 视频
        MsgPrivateVideoItem msgPrivateVideoItem = new MsgPrivateVideoItem();
        addTouchListener(msgPrivateVideoItem);
        rCommonAdapter.addItemViewDelegate(msgPrivateVideoItem);
        // 语音卡
        MsgPrivateVoiceCardItem msgPrivateVoiceCardItem = new MsgPrivateVoiceCardItem();
        addTouchListener(msgPrivateVoiceCardItem);
        rCommonAdapter.addItemViewDelegate(msgPrivateVoiceCardItem);
        // 业务卡片
        MsgPrivateBusinessItem msgPrivateBusinessItem = new MsgPrivateBusinessItem();
        addTouchListener(msgPrivateBusinessItem);
        rCommonAdapter.addItemViewDelegate(msgPrivateBusinessItem);
        // 文本
        MsgPrivateTextItem msgPrivateTextItem = new MsgPrivateTextItem();
        addTouchListener(msgPrivateTextItem);
        rCommonAdapter.addItemViewDelegate(msgPrivateTextItem);
        // URL 小卡片
        MsgPrivateUrlItem msgPrivateUrlItem = new MsgPrivateUrlItem();
        addTouchListener(msgPrivateUrlItem);
        rCommonAdapter.addItemViewDelegate(msgPrivateUrlItem);
        // 语音
        MsgPrivateVoiceItem msgPrivateVoiceItem = new MsgPrivateVoiceItem();
        addTouchListener(msgPrivateVoiceItem);
        rCommonAdapter.addItemViewDelegate(msgPrivateVoiceItem);
        // 表情
        MsgPrivateStickersItem msgPrivateStickersItem = new MsgPrivateStickersItem();
        addTouchListener(msgPrivateStickersItem);
        rCommonAdapter.addItemViewDelegate(msgPrivateStickersItem);
        // 图片
        MsgPrivatePicItem msgPrivatePicItem = new MsgPrivatePicItem();
        addTouchListener(msgPrivatePicItem);
        msgPrivatePicItem.setPicProvider(mMsgUploadBusiness);
        rCommonAdapter.addItemViewDelegate(msgPrivatePicItem);
        // 暂时不支持的消息
        MsgPrivateNoSupportItem msgPrivateNoSupportItem = new MsgPrivateNoSupportItem();
        addTouchListener(msgPrivateNoSupportItem);
        rCommonAdapter.addItemViewDelegate(msgPrivateNoSupportItem);
        // 暂时不支持的系统消息
        MsgSystemNoSupportItem msgSystemNoSupportItem = new MsgSystemNoSupportItem();
        addTouchListener(msgSystemNoSupportItem);
        rCommonAdapter.addItemViewDelegate(msgSystemNoSupportItem);
        // 回复
        MsgPrivateInteractionQuoteItem msgCommonInteractionItemQuoteType = new MsgPrivateInteractionQuoteItem();
        addTouchListener(msgCommonInteractionItemQuoteType);
        rCommonAdapter.addItemViewDelegate(msgCommonInteractionItemQuoteType);
    }

    /**
     * 发送消息
     */
    private void sendMessage(int type, final String msgContent, final String sttResult, final int fileTime) {
        if (mMsgCollectItemEntity == null
                || TextUtils.isEmpty(mMsgCollectItemEntity.getSid())
                || TextUtils.isEmpty(msgContent)) {
            return;
        }
        // Only text sends disable the send button while the request runs; the failure callbacks
        // re-enable it for text in the same way.
        if (type == 1) {
            setSendViewEnable(false);
        }
        // The sending view's padding is set before the request starts, because the bll receives
        // mSendDataLoadView to show while it runs.
        fixSendLoadingHeight();
        // msgType is a final copy of type so the anonymous callback can read it.
        final int msgType = type;
        msgStackBll.senInteractionMsg(
                mSendDataLoadView,
                UserBll.getInstance().getMyUserInfoEntity().getStuId(),
                mMsgCollectItemEntity.getSid(),
                type,
                msgContent,
                sttResult,
                fileTime, "", "",
                new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objects) {
                        if (mInputMenuView != null) {
                            mInputMenuView.clearInput();
                        }
                        MsgItemEntity itemEntity = (MsgItemEntity) objects[0];
                        if (rCommonAdapter != null) {
                            MsgBusinessUtils.formatSingleMsgTime(sid, filterTimeStamps, itemEntity);
                        }
                        // Link messages whose link status is not 3 are marked as parsing and a
                        // preview parse is requested; the parse result is later applied by
                        // resetMsgUrl.
                        if (5 == msgType && itemEntity.getLinkEntity() != null && itemEntity.getLinkEntity().getStatus() != 3) {
                            // 只有URL需要请求解码
                            MsgLinkEntity linkEntity = itemEntity.getLinkEntity();
                            if (linkEntity != null) {
                                linkEntity.isParsing = true;
                                requestParseUrl(itemEntity.getMsgId(), linkEntity.getUrl());
                            }
                        }
                        // The sent item is stamped with this screen's original value before it is
                        // appended at the bottom of the list.
                        itemEntity.setOriginal(original);
                        gMsgItemEntityList.add(itemEntity);
                        if (rCommonAdapter != null) {
                            rCommonAdapter.notifyDataSetChanged();
                        }
                        scrollToBottom();
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        super.onDataFail(errStatus, failMsg);
                        if (msgType == 1) {
                            setSendViewEnable(true);
                        }
                    }

                    // The variant with a shield value keeps the send button disabled for text
                    // after a failure, unlike the plain failure callback, which re-enables it.
                    @Override
                    public void onDataFail(int errStatus, String failMsg, int shield) {
                        super.onDataFail(errStatus, failMsg, shield);
                        if (msgType == 1) {
                            setSendViewEnable(false);
                        }
                    }
                });
    }


    /**
     * 滚动至底部
     */
    private void scrollToBottom() {
        // Jumps to the last row at once and, 50 ms later, scrolls again with offset 0 if the last
        // row's view is attached by then. The second pass lets a row whose height changed after
        // layout end up fully shown.
        if (rcyMsgStack == null) return;
        if (rCommonAdapter == null || XesEmptyUtils.isEmpty(rCommonAdapter.getDatas())) {
            return;
        }

        rcyMsgStack.scrollToPosition(this.rCommonAdapter.getItemCount() - 1);
        rcyMsgStack.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rcyMsgStack.getLayoutManager();
                if (layoutManager.findViewByPosition(rCommonAdapter.getItemCount() - 1) != null) {
                    layoutManager.scrollToPositionWithOffset(rCommonAdapter.getItemCount() - 1, 0);
                }
            }
        }, 50);
    }

    /**
     * 按输入菜单展开状态调整发送中视图的底部间距
     */
    private void fixSendLoadingHeight() {
        if (mSendDataLoadView == null || mInputMenuView == null) {
            return;
        }
        // The 250dp bottom padding applies only when an expanded panel other than the soft
        // keyboard is open; with the keyboard or a collapsed menu the padding is 0.
        if (mInputMenuView.isExpend() && mInputMenuView.getInputMenuType() != InputMenuView.INPUTMENU_TYEP_SOFTKEYBOARD) {
            mSendDataLoadView.setPadding(0, 0, 0, XesDensityUtils.dp2px(250.0f));
        } else {
            mSendDataLoadView.setPadding(0, 0, 0, 0);
        }
    }

    public void setSendViewEnable(boolean enable) {
        if (mInputMenuView == null) {
            return;
        }
        mInputMenuView.setSendViewEnable(enable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mInputMenuView != null) {
            mInputMenuView.onResume(this);
        }
        pageShowBury();
        if (is24Hour != PersonalsUtil.is24Hour()) {
            if (rCommonAdapter != null && !XesEmptyUtils.isEmpty(rCommonAdapter.getDatas())) {
                filterTimeStamps.clear();
                MsgBusinessUtils.formatMsgListTime(sid, original, filterTimeStamps, rCommonAdapter.getDatas());
                rCommonAdapter.notifyDataSetChanged();
            }
            is24Hour = PersonalsUtil.is24Hour();
        }
    }

    @Override
    public void finish() {
        if (mMsgCollectItemEntity != null && mInputMenuView != null) {
            DraftUtil.deleteDraft("teacher_stu_msg", mMsgCollectItemEntity.getSid());
            DraftUtil.saveDraft("teacher_stu_msg", mMsgCollectItemEntity.getSid(), mInputMenuView.getInputContent());
        }
        super.finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Releasing back while the sending view is shown only hides that view and consumes the
        // key, so the screen stays open.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (mSendDataLoadView != null && mSendDataLoadView.getVisibility() == View.VISIBLE) {
                mSendDataLoadView.hideLoadingView();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        boolean backPressed = false;
        if (mInputMenuView != null) {
            // The input menu gets the first chance to handle back, for example by closing an open
            // panel. The activity closes only when the menu does not consume it.
            backPressed = mInputMenuView.onBackPressed();
        }
        if (backPressed) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The uploader and the push queue are shut down first, while the list is still available
        // for the read report below.
        if (mMsgUploadBusiness != null) {
            mMsgUploadBusiness.onDestroy();
        }
        if (mMsgCustomMessageProcessor != null) {
            mMsgCustomMessageProcessor.onDestroy();
        }

        // Reports the newest shown message with a server id as read when the screen closes, except
        // when original is 2.
        if (original != 2 && rCommonAdapter != null && !XesEmptyUtils.isEmpty(rCommonAdapter.getDatas())) {
            List<MsgItemEntity> datas = rCommonAdapter.getDatas();
            for (int i = datas.size() - 1; i >= 0; i--) {
                String readMsgId = datas.get(i).getMsgId();
                if (readMsgId != null && !readMsgId.startsWith("@")) {
                    msgStackBll.reSetMsgReadNum(sid, readMsgId, null);
                    break;
                }
            }
        }
        // These calls release what this screen set up: the channel proxy registration, the emoji
        // data, the picture selector's image cache, the EventBus subscription and the input menu.
        // Voice playback is stopped last.
        MsgStackChannelProxy.unregister(mContext, this);
        EmojiUtils.clearDatas();
        PictureFileUtils.deleteCacheDirFile(this, PictureMimeType.ofImage());
        if (mHandler != null) {
            try {
                mHandler.removeCallbacksAndMessages(null);
            } catch (Exception e) {
                XrsCrashReport.postCatchedException(e);
            }
        }

        EventBus.getDefault().unregister(this);
        if (mInputMenuView != null) {
            mInputMenuView.onDestroy();
        }
        MsgBusinessUtils.sendStopVoiceBroadcast(this);
        MediaPlayerSingleton.release(this);
        super.onDestroy();
    }

    /**
     * Opens a conversation from a serialized MsgConversationEntity JSON string plus its original
     * value, which initData reads back from the "group" and "original" extras.
     */
    public static void start(Activity activity, String data, int original) {
        Intent intent = new Intent(activity, MsgSingleMessageActivity.class);
        intent.putExtra("group", data);
        intent.putExtra("original", original);
        activity.startActivity(intent);
    }


    /**
     * 从scheme过来的消息
     */
    public static void start(Activity activity, String jsonParams) {
        // The JSON is read back by getSchemeData; if it does not parse, initData looks for the
        // "group" extra instead.
        Intent intent = new Intent(activity, MsgSingleMessageActivity.class);
        intent.putExtra("extrakey_jsonparam", jsonParams);
        activity.startActivity(intent);
    }

    @Override
    public void onReceiveCustomMessage(String jsonString) {
        // Until the first successful load has created the queue, pushed messages are ignored and
        // not buffered.
        if (mMsgCustomMessageProcessor != null) {
            mMsgCustomMessageProcessor.addMsg(jsonString);
            mMsgCustomMessageProcessor.checkTask();
        }
    }


    @Override
    public void onAddCustomMessage(MsgCustomEntity entity) {
        try {
            // Pushes for other conversations are ignored. Any exception, for example from a
            // missing conversation, is caught and the message is dropped.
            if (rCommonAdapter == null || rCommonAdapter.getDatas() == null || !TextUtils.equals(entity.getConversation().getSid(), sid)) {
                return;
            }
            MsgItemEntity addEntity = entity.getMessage();
            addEntity.setSid(sid);
            List<MsgItemEntity> datas = rCommonAdapter.getDatas();
            // A message id already in the list is skipped, so a push that repeats a loaded or sent
            // message does not show twice.
            if (!MsgBusinessUtils.isExistMsg(addEntity.getMsgId(), datas)) {
                EventBus.getDefault().post(new SyncUnReadNumEvent(sid, MsgBusinessUtils.updateNewestId(addEntity.getMsgId(), rCommonAdapter.getDatas())));
                MsgBusinessUtils.formatSingleMsgTime(sid, filterTimeStamps, addEntity);
                rCommonAdapter.getDatas().add(addEntity);
                rCommonAdapter.notifyDataSetChanged();
                scrollToBottom();
                msgStackBll.reSetMsgReadNum(sid, addEntity.getMsgId(), null);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRecvRevertMsg(MsgCustomEntity entity) {
        try {
            if (rCommonAdapter == null || rCommonAdapter.getDatas() == null || !TextUtils.equals(entity.getConversation().getSid(), sid)) {
                return;
            }
            MsgItemEntity convert2MsgItemEntity = entity.getMessage();
            if (convert2MsgItemEntity == null) {
                return;
            }
            MsgBusinessUtils.rmConvert2WithdrawMsg(rCommonAdapter.getDatas(), convert2MsgItemEntity, convert2MsgItemEntity.getMsgId());
            rCommonAdapter.notifyDataSetChanged();
            scrollToBottom();
        } catch (Exception e) {
        }
    }

    @Override
    public void onUserWithdraw(final MsgItemEntity msgItemEntity) {
        msgStackBll.userWithdrawMsg(msgItemEntity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                try {
                    // The sid check drops the result if the item belongs to a different
                    // conversation than the one shown.
                    if (rCommonAdapter == null || rCommonAdapter.getDatas() == null ||
                            !TextUtils.equals(msgItemEntity.getSid(), sid)) {
                        return;
                    }
                    String withDrawMsgId = msgItemEntity.getMsgId();
                    MsgBusinessUtils.rmConvert2WithdrawMsg(rCommonAdapter.getDatas(), withDrawMsgId);
                    rCommonAdapter.removeBuryItem(withDrawMsgId);
                    rCommonAdapter.notifyDataSetChanged();
                    scrollToBottom();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onUserReEditAfterWithdraw(MsgItemEntity msgItemEntity) {
        try {
            if (mInputMenuView == null) {
                return;
            }
            MsgBusinessUtils.jsonConvertEntity(msgItemEntity);
            int templateId = msgItemEntity.getTemplateId();
            // 1: 文本模板，4: 链接模板
            if (templateId == 1 && msgItemEntity.getTextEntity() != null) {
                mInputMenuView.addInputTextContent(msgItemEntity.getTextEntity().getContent(), true);
            } else if (templateId == 4 && msgItemEntity.getLinkEntity() != null) {
                mInputMenuView.addInputTextContent(msgItemEntity.getLinkEntity().getUrl(), true);
            }
            rCommonAdapter.notifyDataSetChanged();
            scrollToBottom();
            mInputMenuView.showInputMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserOpenVoiceCard(final MsgItemEntity msgItemEntity) {
        // Opens the voice card dialog. When the user sends a recording, its URL and duration are
        // written into the card's studentData before the send request.
        final MsgVoiceCardDialog dialog = MsgVoiceCardDialog.newInstance(this, msgItemEntity);
        dialog.setOnVoiceCardSendListener(voiceItemEntity -> {
            MsgVoiceCardEntity voiceCardEntity = msgItemEntity.getVoiceCardEntity();
            // studentData is created on demand and filled before the request, so it keeps the new
            // URL and duration even if the send fails.
            if (voiceCardEntity.studentData == null) {
                voiceCardEntity.studentData = new MsgVoiceCardEntity.StudentData();
            }
            voiceCardEntity.studentData.url = voiceItemEntity.httpPath;
            // The duration is multiplied by 1000, the same conversion used for voice lengths in
            // onVoiceSend.
            voiceCardEntity.studentData.duration = voiceItemEntity.duration * 1000;

            msgStackBll.sendVoiceCardMsg(msgItemEntity, new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    // The dialog closes and the list redraws only on success; on failure the
                    // dialog stays open.
                    msgItemEntity.getVoiceCardEntity().isShow = 1; // 回调成功后，修改按钮显示状态
                    dialog.cancelDialog();
                    rCommonAdapter.notifyDataSetChanged();
                }
            });
        });
        dialog.showDialog();
    }

    @Override
    public void onUserClickVoiceCardGift(MsgItemEntity msgItemEntity) {
        // Sends the gift click through the bll and redraws the whole list once the server
        // confirms.
        msgStackBll.userClickVoiceCardGift(msgItemEntity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                rCommonAdapter.notifyDataSetChanged();
            }
        });
    }
}
