/*
 * Runs a hand-speed red-packet interaction. checkRedPackageStatus asks the server whether this
 * interaction was already claimed, then showRed mounts a HandSpeedRedPackageView over the whole
 * live room. The view claims gold through the ReceiveGold callback, which calls the red-packet
 * HTTP client and maps its result onto the view's OnRedPackageSend callbacks. Closing the view
 * removes it and destroys the plugin driver, and closeRed asks the current view to dismiss on the
 * main thread. setRedHttp must be called before checking status or claiming, since redHttp is used
 * without a null check.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.bll;

import android.app.Activity;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.framework.utils.KeyboardUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.config.RedPackageConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.http.HandSpeedRedHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.log.HandSpeedRedPackageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.mvp.IRedPackageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.redpackage.pager.HandSpeedRedPackageView;

public class HandSpeedRedPackageBll {
    private boolean isLive;
    private Activity activity;
    /**
     * 屏幕宽高
     */
    private int screenWidth, screenHeight;
    private IRedPackageView redPackageView;
    /**
     * 直播插件
     */
    private BaseLivePluginDriver mBaseLivePluginDriver;
    /**
     * 红包接口
     */
    private HandSpeedRedHttp redHttp;
    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * Last interaction id passed to checkRedPackageStatus, used to ignore repeated calls for the
     * same interaction.
     */
    private String interactionId;
    private DLLoggerToDebug mLogtf;

    public HandSpeedRedPackageBll(Activity activity, boolean isLive, BaseLivePluginDriver mBaseLivePluginDriver,
                                  ILiveRoomProvider mLiveRoomProvider, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.isLive = isLive;
        this.mBaseLivePluginDriver = mBaseLivePluginDriver;
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // The logger comes from the driver and is tagged here, so later addLogToFile and
        // addInteractId output goes to the driver's log.
        mLogtf = mBaseLivePluginDriver.getDLLoggerToDebug();
        mLogtf.addTag("RedPackageBll");
    }

    /**
     * 日志加到日志文件
     */
    public void addLogToFile(String msg) {
        if (mLogtf != null) {
            mLogtf.d(msg);
        }
    }

    /**
     * 设置接口
     */
    public void setRedHttp(HandSpeedRedHttp redHttp) {
        this.redHttp = redHttp;
    }

    /**
     * 展示红包
     */
    public void showRed(final String interactionId, int isFinish) {
        if (mLogtf != null) {
            mLogtf.addInteractId(interactionId);
        }
        KeyboardUtils.hideSoftInput(activity);
        // An earlier view that is still attached to the room is removed before the new one
        // replaces it, so this bll never leaves two of its views mounted.
        if (redPackageView != null) {
            if (redPackageView.getParent() != null) {
                mLiveRoomProvider.removeView(redPackageView);
            }
        }
        // isFinish 1 tells the view the packet was already claimed; 0 covers both an unclaimed
        // packet and a failed status check.
        redPackageView = new HandSpeedRedPackageView(activity, mBaseLivePluginDriver, mLiveRoomProvider, interactionId, isLive, isFinish, screenWidth, screenHeight);
        LiveViewRegion region = new LiveViewRegion("all");
        // The layer comes from the plugin config's "handspeed_view" entry, and the "all" region
        // makes the view cover the full room area.
        String viewLevel = mBaseLivePluginDriver.getPluginConfData().getViewLevel("handspeed_view");
        mLiveRoomProvider.addView(mBaseLivePluginDriver, redPackageView, viewLevel, region);

        addLogToFile("展示红包界面");
        redPackageView.setPagerClose(new BaseLivePluginView.OnPagerViewClose() {
            @Override
            public void onClose(BaseLivePluginView basePager) {
                // The view is detached only if the closing view is still the current one, so a
                // late close from a replaced view doesn't remove its successor; the driver is
                // destroyed in either case.
                if (redPackageView == basePager) {
                    mLiveRoomProvider.removeView(redPackageView);
                    redPackageView = null;
                }
                if (mBaseLivePluginDriver != null) {
                    mBaseLivePluginDriver.destroySelf();
                }
            }
        });
        redPackageView.setReceiveGold(new ReceiveGold() {

            @Override
            public void sendReceiveGold(String interactionId, int courseType, ReceiveGold.OnRedPackageSend onRedPackageSend) {
                redHttp.sendReceiveGold(interactionId, courseType, new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objects) {
                        // The success payload carries gold at index 0 and a bonus type at index 1,
                        // both cast to int; the bonus type is passed as the second argument of
                        // onReceiveGoldAndLevel.
                        int gold = (int) objects[0];
                        int bonusType = (int) objects[1];
                        onRedPackageSend.onReceiveGoldAndLevel(gold, bonusType);
                        addLogToFile("红包领取成功");
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        onRedPackageSend.onReceiveFail();
                        addLogToFile("红包领取失败");
                    }

                    @Override
                    public void onDataFail(int status, String response, int errorCode) {
                        super.onDataFail(status, response, errorCode);
                        // CODE_60410, logged as a repeated claim, goes to onHaveReceiveGold;
                        // CODE_60411 and every other code are reported through onReceiveError.
                        if (RedPackageConfig.CODE_60411 == errorCode) {
                            onRedPackageSend.onReceiveError(status, response, errorCode);
                            addLogToFile("红包领取失败");
                        } else if (RedPackageConfig.CODE_60410 == errorCode) {
                            onRedPackageSend.onHaveReceiveGold();
                            addLogToFile("红包已领取过了，重复领取");
                        } else {
                            onRedPackageSend.onReceiveError(status, response, errorCode);
                            addLogToFile("红包领取失败");
                        }
                    }
                });
            }

            @Override
            public void sendReceiveGold(String interactionId, ReceiveGold.OnRedPackageSend onRedPackageSend) {

            }
        });
        HandSpeedRedPackageLog.snoShow(isLive, mBaseLivePluginDriver.getDLLogger(), interactionId);
    }

    /**
     * 红包数据出来，开始红包领取流程
     */
    public void checkRedPackageStatus(final String interactionId) {
        // A repeated id returns early. Because the id is stored before the request, a second call
        // for the same id while the request is in flight is also ignored.
        if (!TextUtils.isEmpty(this.interactionId) && this.interactionId.equals(interactionId)) {
            return;
        }
        this.interactionId = interactionId;
        redHttp.getLuckyStatus(interactionId, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                //是否领取
                int isFinish = (int) objects[0];
                // objects[0] is the claimed flag: 1 opens the view in its finished state, and any
                // other value opens it unclaimed.
                if (isFinish == 1) {
                    addLogToFile("红包已领取过了，重复领取");
                    showRed(interactionId, 1);
                } else {
                    showRed(interactionId, 0);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                // A failed status request still shows the packet, treated as unclaimed.
                showRed(interactionId, 0);
            }

            @Override
            public void onDataFail(int status, String response, int errorCode) {
                super.onDataFail(status, response, errorCode);
                showRed(interactionId, 0);
            }
        });
    }

    /**
     * 红包关闭
     */
    public void closeRed() {
        if (redPackageView != null) {
            // Dismissal is posted to the main thread, and the view is checked again inside the
            // runnable because onClose may have cleared it before the post runs.
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (redPackageView != null) {
                        redPackageView.onDismiss();
                    }
                }
            });
        }
    }


}
