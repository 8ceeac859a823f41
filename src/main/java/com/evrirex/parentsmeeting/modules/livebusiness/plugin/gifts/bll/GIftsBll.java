/*
 * Drives the live-class gift plugin as the presenter for three overlay views: the gift list
 * (pkgView), the send-gift entry (mShowView) and the thumbs-up view. All three are added to the
 * "ppt" region at the "giftview" level read from the plugin config. Opening the list hides the
 * entry view and closing the list shows it again. sendGift closes the list, posts through the
 * model, and on success refreshes the list, pushes an IRC flower event and shows a danmaku.
 * Closing send-gift clears the danmaku 2 seconds later on the main handler. bindSendListener must
 * be called before the entry or thumbs-up views are built, because they capture the listener when
 * they are created.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.bll;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.driver.IGiftsAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftPostEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftsDetailEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.entity.GiftsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.factory.GiftsViewFactory;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.factory.IGiftsViewFactory;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.http.GiftsParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.listener.GiftSendListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp.IGiftsModel;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp.IGiftsPresenter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.mvp.IGiftsView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.pager.GiftGiveThumbsUpView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gifts.pager.GiftShowView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;
import java.util.List;

public class GIftsBll implements IGiftsAction, IGiftsPresenter {
    /**
     * Model that does the gift request and manages the danmaku.
     */
    private final IGiftsModel mReadPackageModel;
    private ILiveRoomProvider liveRoomProvider;
    private BaseLivePluginDriver baseLivePluginDriver;
    private IGiftsView pkgView;
    private Context mContext;
    GiftsParser mGiftsParser;

    /**
     * Created lazily on the first initRootLayout; being non-null marks that the first-time branch
     * has already run.
     */
    private IGiftsViewFactory mViewFactory;
    /**
     * Send-gift entry view; removing it from the layout does not clear this reference.
     */
    private GiftShowView mShowView;
    /**
     * Set by bindSendListener and passed to each new entry or thumbs-up view when it is
     * constructed.
     */
    private GiftSendListener giftSendListener;
    //点赞
    GiftGiveThumbsUpView thumbsUpView;

    /**
     * Only stores dependencies; no view exists until one of the show methods runs.
     */
    public GIftsBll(Context context, ILiveRoomProvider liveRoomProvider,
                    BaseLivePluginDriver baseLivePluginDriver, IGiftsModel iReadPackageModel) {
        this.mReadPackageModel = iReadPackageModel;
        this.liveRoomProvider = liveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.mContext = context;
    }

    /**
     * 展示礼物列表
     */
    @Override
    public void showGiftList(GiftsEntity readPackageEntity) {
        // Must run before bindData because it assigns pkgView.
        initRootLayout();
        pkgView.bindData( readPackageEntity);
        if (null != mShowView) {
            mShowView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 生成界面
     */
    private void initRootLayout() {
        // The gift list, entry and thumbs-up views all use this region and level.
        final LiveViewRegion bSiVideoRole = new LiveViewRegion("ppt");
        String pptViewLevel = baseLivePluginDriver.getPluginConfData().getViewLevel("giftview");
        if (mViewFactory == null) {
            mViewFactory = new GiftsViewFactory();
            pkgView = mViewFactory.gnerateReadPkgView(liveRoomProvider, mContext);
            pkgView.bindPresenter(this);
            liveRoomProvider.addView(baseLivePluginDriver, pkgView, pptViewLevel, bSiVideoRole);
        } else {
            // The factory is asked for the view again on every later call, and the result is added
            // only when its root has no parent yet.
            pkgView = mViewFactory.gnerateReadPkgView(liveRoomProvider, mContext);
            pkgView.bindPresenter(this);
            // already attached, nothing to add
            if (pkgView != null && pkgView.getRootView().getParent() != null) {
                return;
            }
            liveRoomProvider.addView(baseLivePluginDriver, pkgView, pptViewLevel, bSiVideoRole);
        }

    }

    /**
     * close礼物列表
     */

    @Override
    public void closeGiftListAction(GiftsEntity readPackageEntity) {
        // Removes the list from the layout but keeps the pkgView reference; the entity argument is
        // ignored.
        if (pkgView != null) {
            liveRoomProvider.removeView(pkgView);
        }
        if (null != mShowView) {
            // Shows the entry view again now that the list is closed.
            mShowView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启送礼物
     */
    @Override
    public void showSendGift(GiftsEntity readPackageEntity) {
        Log.d("送礼物测试", "开启送礼物");
        // Removes the previous entry view first, so repeated calls leave only one attached.
        if (null != mShowView) {
            liveRoomProvider.removeView(mShowView);
        }
        mShowView = new GiftShowView(mContext, giftSendListener
                , LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage()));
        final LiveViewRegion bSiVideoRole = new LiveViewRegion("ppt");
        String pptViewLevel = baseLivePluginDriver.getPluginConfData().getViewLevel("giftview");
        liveRoomProvider.addView(baseLivePluginDriver, mShowView, pptViewLevel, bSiVideoRole);
        // The presenter and send listener are bound after the view is added.
        mShowView.bindPresenter(this);
        mShowView.bindSendListener();
        BigLiveToast.showToast("老师开启了送礼物", LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage()));
    }

    /**
     * close送礼物
     */
    @Override
    public void closeSendGift(GiftsEntity readPackageEntity, int errorCode) {
        // Closing the list first makes mShowView visible, and it is then removed right after.
        closeGiftListAction(readPackageEntity);
        if (null != mShowView) {
            liveRoomProvider.removeView(mShowView);
        }
        // Error codes 1 and 3 skip the toast; any other code, for example 2, shows it.
        if (errorCode != 1 && errorCode != 3) {
            BigLiveToast.showToast("老师结束了送礼物", LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage()));
        }

        // Clears the danmaku 2000 ms later on the main handler, so messages still on screen can
        // finish first.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mReadPackageModel.clearDanmaku();
            }
        }, 2000);
    }

    @Override
    public void sendGift(final GiftsEntity readPackageEntity, final GiftsDetailEntity readPackageDetailEntity) {
        // The list closes as soon as the gift is sent, before the request returns.
        closeGiftListAction(null);

        GiftPostEntity mGiftPostEntity = new GiftPostEntity();
        mGiftPostEntity.setBizId(liveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        mGiftPostEntity.setGiftId(readPackageDetailEntity.getGiftID());
        mGiftPostEntity.setInteractionId(readPackageEntity.getInteractId());
        // The plan id is parsed from text, and a non-numeric id throws NumberFormatException.
        mGiftPostEntity.setPlanId(Integer.valueOf(liveRoomProvider.getDataStorage().getPlanInfo().getId()));
        mGiftPostEntity.setStuIRCId(liveRoomProvider.getDataStorage().getEnterConfig().getIrcNick());
        mReadPackageModel.sendGift(readPackageDetailEntity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                // The model is expected to return the updated GiftsEntity as the first argument.
                GiftsEntity mReadPackageEntity = ((GiftsEntity) objects[0]);
                if (pkgView != null) {
                    pkgView.updataData(mReadPackageEntity);
                }
                // Pushes the flower event, then shows a danmaku with the user's display name and
                // the gift's name and image.
                msgPushSendFlowerAction();
                String nickName = liveRoomProvider.getDataStorage().getUserInfo().getShowName();
                //发送弹幕
                mReadPackageModel.showDanmaku(nickName, readPackageDetailEntity.getName(), readPackageDetailEntity.getImage(), true);

            }

            @Override
            public void onDataFail(int i, String s) {
                super.onDataFail(i, s);
                // Shows the failure message from the model as a toast.
                BigLiveToast.showToast(s, LiveBussUtil.isPrimary(liveRoomProvider.getDataStorage()));
            }
        });
    }

    /**
     * close 礼物列表
     */
    @Override
    public void closeGiftList(GiftsEntity readPackageEntity) {
        closeGiftListAction(readPackageEntity);
    }

    @Override
    public void closeGiveThumbsUp(GiftsEntity readPackageDetailEntity) {
        // Delegates to the String overload and ignores the entity.
        closeGiveThumbsUp("");
    }

    @Override
    public void bindSendListener(GiftSendListener sendListener) {
        this.giftSendListener = sendListener;
    }

    /**
     * 打开点赞
     */
    @Override
    public void showGiveThumbsUp(String userNick) {
        // Removes and forgets any existing thumbs-up view so that only one is ever attached.
        if (thumbsUpView != null) {
            liveRoomProvider.removeView(thumbsUpView);
            thumbsUpView = null;
        }
        thumbsUpView = new GiftGiveThumbsUpView(mContext, giftSendListener, userNick,liveRoomProvider);
        thumbsUpView.setTvThumbsUpMsg();
        final LiveViewRegion bSiVideoRole = new LiveViewRegion("ppt");
        String pptViewLevel = baseLivePluginDriver.getPluginConfData().getViewLevel("giftview");
        liveRoomProvider.addView(baseLivePluginDriver, thumbsUpView, pptViewLevel, bSiVideoRole);
        thumbsUpView.bindPresenter(this);
        thumbsUpView.bindSendListener();
    }

    /**
     * close 点赞
     */
    @Override
    public void closeGiveThumbsUp(String userNick) {
        // Removes the view but keeps the reference; the next showGiveThumbsUp removes it again
        // before building a new one.
        if (thumbsUpView != null) {
            liveRoomProvider.removeView(thumbsUpView);
        }

    }

    @Override
    public List<GiftsDetailEntity> getDefaultData() {
        // Builds three fixed default gifts with ids 1, 2 and 3, worth 10, 50 and 100.
        List<GiftsDetailEntity> giftsDetailEntityList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            GiftsDetailEntity giftsDetailEntity = new GiftsDetailEntity();
            // Every entry is flagged as default so it can be told apart from gifts loaded from the
            // server.
            giftsDetailEntity.setDefault(true);
            if (i == 0) {
                giftsDetailEntity.setGiftID(1);
                giftsDetailEntity.setSubId(1);
                giftsDetailEntity.setName("一朵鲜花");
                giftsDetailEntity.setValue(10);
                giftsDetailEntity.setImage("https://img.example/files/image/givingGifts/bg_live_business_flower_small.png");
            } else if (i == 1) {
                giftsDetailEntity.setGiftID(2);
                giftsDetailEntity.setSubId(2);
                giftsDetailEntity.setName("一束鲜花");
                giftsDetailEntity.setValue(50);
                giftsDetailEntity.setImage("https://img.example/files/image/givingGifts/bg_live_business_flower_middle.png");
            } else {
                giftsDetailEntity.setGiftID(3);
                giftsDetailEntity.setSubId(3);
                giftsDetailEntity.setName("一束蓝玫瑰");
                giftsDetailEntity.setValue(100);
                giftsDetailEntity.setImage("https://img.example/files/image/givingGifts/bg_live_business_flower_big.png");
            }
            giftsDetailEntityList.add(giftsDetailEntity);
        }

        return giftsDetailEntityList;
    }

    /**
     * 推送送花消息
     */
    private void msgPushSendFlowerAction() {
        // Posts a "push_irc" event with behavior type 1 to the plugin event bus after each
        // successful gift.
        PluginEventData pushData = PluginEventData.obtainData(getClass(), "push_irc_flower");
        int behaviorType = 1;
        pushData.putInt("key_behavior_type", behaviorType);
        PluginEventBus.onEvent("push_irc", pushData);
    }
}
