/*
 * Shows the class lecturer over the live video with a follow button. Construction at once asks the
 * init module's creatorInfoUrl for the plan's creator; a parsed answer goes to onCreatorInfoInit,
 * which builds the view once, fills in name and avatar and wires the button. A click sends a
 * follow or unfollow request to creatorFollowUrl, and each successful answer flips the local
 * isFollowed and the button text. The view is taken off the room in onOutActivityDestroy.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.bll;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.FollowConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.entity.CreatorInfoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.entity.FollowInfoLight;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.http.FollowHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.http.FollowHttpResponseParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.log.LightLiveSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.utils.FutureViewUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.view.FollowView;

import org.json.JSONObject;

/**
 * Follow the lecturer: the creator's info is asked for from the init module's creatorInfoUrl, his
 * avatar, name and a follow button are shown over the video, and the button follows or unfollows
 * him through creatorFollowUrl. The avatar opens his profile page.
 */
public class FollowBll implements IFollowAction {

    /**
     * Request types sent by changeFollowState: 1 when the lecturer is not yet followed, 2 when he
     * is.
     */
    private static final int TYPE_FOLLOW = 1;
    private static final int TYPE_UNFOLLOW = 2;

    private final BaseLivePluginDriver mDriver;
    private final ILiveRoomProvider mLiveRoomProvider;
    private final boolean isPlayback;
    private final String mInitModuleJsonStr;
    private final FollowHttpManager mHttpManager;
    private final FollowHttpResponseParser mParser = new FollowHttpResponseParser();
    private final Context mContext;
    /**
     * Created on the first creator info and set back to null on destroy.
     */
    private FollowView mFollowView;
    /**
     * Null until creator info arrives; changeFollowState does nothing while it is null.
     */
    private CreatorInfoEntity.DataBean mCreator;
    /**
     * Starts as the server's value and is flipped after each successful request, so it matches the
     * server only while every success really changed the state.
     */
    private boolean isFollowed;
    /**
     * Set while a follow request is in flight, so a second tap cannot send a second request whose
     * success would flip isFollowed twice.
     */
    private boolean isRequesting;

    public FollowBll(BaseLivePluginDriver driver, ILiveRoomProvider liveRoomProvider, boolean isPlayback,
                     String initModuleJsonStr) {
        mDriver = driver;
        mLiveRoomProvider = liveRoomProvider;
        this.isPlayback = isPlayback;
        mInitModuleJsonStr = initModuleJsonStr;
        // The context is taken once from the weak reference and may be null; onCreatorInfoInit
        // then builds no view.
        mContext = liveRoomProvider.getWeakRefContext().get();
        mHttpManager = new FollowHttpManager(liveRoomProvider.getHttpManager());
        // Runs during construction, so the view can appear as soon as the answer arrives.
        requestCreatorInfo();
    }

    private void requestCreatorInfo() {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, FollowConstants.LEC_CREATOR_INFO_URL_KEY);
        int creatorId = mLiveRoomProvider.getDataStorage().getPlanInfo().getCreatorId();
        // Without a configured address or a positive creator id of the plan, no request is made
        // and no view is ever shown.
        if (TextUtils.isEmpty(url) || creatorId <= 0) {
            return;
        }
        mHttpManager.requestCreatorInfo(url, creatorId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                CreatorInfoEntity creatorInfo = mParser.parseCreatorInfo((JSONObject) responseEntity.getJsonObject());
                // A reply that does not parse leaves the plugin without a view.
                if (creatorInfo != null) {
                    onCreatorInfoInit(creatorInfo);
                }
            }
        });
    }

    @Override
    public void onCreatorInfoInit(CreatorInfoEntity creatorInfo) {
        mCreator = creatorInfo.getData();
        // With no data, mCreator stays null, which also keeps the follow button path shut.
        if (mCreator == null || mContext == null) {
            return;
        }
        isFollowed = mCreator.isFollowed();
        // Keeps a second view from being added when creator info arrives again; the existing view
        // is only refilled.
        if (mFollowView == null) {
            mFollowView = new FollowView(mContext);
            mLiveRoomProvider.addView(mDriver, mFollowView, mDriver.getPluginConfData().getViewLevel("follow"),
                    new LiveViewRegion("live_video"));
        }
        mFollowView.getNameView().setText(mCreator.getCreatorName());
        // An empty avatar address leaves whatever image the layout has.
        if (!TextUtils.isEmpty(mCreator.getCreatorAvatar())) {
            ImageLoader.with(mContext).load(mCreator.getCreatorAvatar()).into(mFollowView.getAvatarView());
        }
        FutureViewUtils.clickUserAvatar(mContext, mFollowView.getAvatarView(), mCreator.getCreatorId(), "",
                FutureViewUtils.FLAG_DESTINATION_INTRODUCTION);
        // The button text comes from the server state before any click.
        mFollowView.setFollowed(isFollowed);
        mFollowView.getFollowButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFollowState();
            }
        });
        // Logs that the button was shown and which state it showed.
        LightLiveSnoLog.snoShowFollow(mDriver.getDLLogger(),
                isFollowed ? LightLiveSnoLog.TYPE_BTN_FOLLOWED : LightLiveSnoLog.TYPE_BTN_UNFOLLOWED);
    }

    private void changeFollowState() {
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, FollowConstants.LEC_CREATOR_FOLLOW_URL_KEY);
        // Ignores taps while a request is in flight, before creator info, or when no follow
        // address is configured.
        if (isRequesting || mCreator == null || TextUtils.isEmpty(url)) {
            return;
        }
        isRequesting = true;
        int creatorId = mLiveRoomProvider.getDataStorage().getPlanInfo().getCreatorId();
        String planId = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
        // Example: with isFollowed false the request carries type 1 (follow); on success
        // isFollowed becomes true and the button shows the followed text.
        mHttpManager.requestSetFollowState(url, creatorId, isFollowed ? TYPE_UNFOLLOW : TYPE_FOLLOW,
                FutureViewUtils.PROFILE_FROM_LIVE, planId, new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        isRequesting = false;
                        // The parsed body is passed on, but onFollowStateInit does not read it; a
                        // successful reply alone toggles the state.
                        onFollowStateInit(mParser.parseFollowInfoLight(responseEntity));
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        // A failed request keeps isFollowed and the button as they were and only
                        // clears the in-flight flag, logs and toasts.
                        isRequesting = false;
                        LightLiveSnoLog.snoClickFollow(mDriver.getDLLogger(), LightLiveSnoLog.STATUS_FAIL);
                        XesToastUtils.showToast(mContext.getString(R.string.live_business_follow_fail));
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        isRequesting = false;
                        LightLiveSnoLog.snoClickFollow(mDriver.getDLLogger(), LightLiveSnoLog.STATUS_FAIL);
                        XesToastUtils.showToast(mContext.getString(R.string.live_business_follow_fail));
                    }
                });
    }

    @Override
    public void onFollowStateInit(FollowInfoLight followInfoLight) {
        // Toggles instead of reading the reply, so the result depends on the state the request was
        // sent for.
        isFollowed = !isFollowed;
        LightLiveSnoLog.snoClickFollow(mDriver.getDLLogger(),
                isFollowed ? LightLiveSnoLog.STATUS_FOLLOW : LightLiveSnoLog.STATUS_UNFOLLOW);
        if (mFollowView != null) {
            mFollowView.setFollowed(isFollowed);
        }
    }

    @Override
    public void onOutActivityDestroy() {
        // Removes the view only while it is still attached; after the reference is dropped,
        // creator info arriving later would build a fresh view.
        if (mFollowView != null && mFollowView.getParent() != null) {
            mLiveRoomProvider.removeView(mFollowView);
        }
        mFollowView = null;
    }
}
