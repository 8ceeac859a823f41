/*
 * Defines what the live room offers to plugins, grouped by the dashed section comments: storage,
 * HTTP and IRC access, context held only through a WeakReference, region-based view placement, IRC
 * dispatch, click and activity callbacks, mode and UI-constraint switches, player and metadata
 * calls, plugin actions and RTC access. Regions are named by LiveRegionType strings. Plugin views
 * enter through addView with a string key or through the deprecated addViewByLevel with an integer
 * level. increasePriority and restorePriority act on those same string keys. Registration calls
 * have matching remove calls, and plugin actions are removed by string key rather than by
 * instance.
 */
package com.evrirex.base.live.framework.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.evrirex.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.base.live.framework.callback.PluginClickListener;
import com.evrirex.base.live.framework.enums.ChatUIConstrain;
import com.evrirex.base.live.framework.enums.LiveUIConstrain;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.SurfaceTextureViewProxy;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.rtc.IRtcBridgeProvider;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * page:LiveRoom提供给插件需要的方法
 **/
public interface ILiveRoomProvider extends ILifecycle {


    /**
     * ----------------------------------文件存储下载方法
     */
    DataStorage getDataStorage();

    /**
     * 网络请求管理器
     *
     * @return
     */
    LiveHttpManager getHttpManager();

    /**
     * 获取控制 发送到所有插件以及收听IRC的总代理
     *
     * @return
     */
    IircControllerProvider getIrcControllerProvider();

    /**
     * ---------------------------------context内容
     */
    WeakReference<Context> getWeakRefContext();

    /**
     * ---------------------------------onActivityResult内容
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * ---------------------------------view节点查找
     *
     * @param liveRegionType
     * @return
     */
    Rect getAnchorPointViewRect(@LiveRegionType String liveRegionType);

    /**
     * ---------------------------------view添加
     */
    @Deprecated
    void addViewByLevel(BaseLivePluginDriver driver, BaseLivePluginView targetPlugin, int level, LiveViewRegion liveViewRegion);

    /**
     * 添加节点
     *
     * @param targetPlugin
     * @param liveViewRegion
     */
    void addView(BaseLivePluginDriver driver, BaseLivePluginView targetPlugin, String key, LiveViewRegion liveViewRegion);

    /**
     * 提高权重
     *
     * @param driver
     * @param key
     */
    @Deprecated
    void increasePriority(BaseLivePluginDriver driver, String key);


    /**
     * 主播在大屏显示位置
     */
    RectF getTeacherMainRect(@LiveRegionType String liveRegionType);

    /**
     * 恢复
     *
     * @param key
     */
    void restorePriority(String key);

    /**
     * 销毁插件
     *
     * @param driver
     */
    void destroyPlugin(BaseLivePluginDriver driver);

    /**
     * 移除节点
     *
     * @param targetView
     */
    void removeView(BaseLivePluginView targetView);

    /**
     * 改变节点位置
     *
     * @param targetView
     * @param liveViewRegion
     */
    void changeViewRegion(BaseLivePluginView targetView, LiveViewRegion liveViewRegion);

    /**
     * ---------------------------------Loading
     */
    void showActivityLoading(boolean isShow);

    /**
     * --------------------------------命令分发流程
     */
    void dispatchIrcMessage(String typePriority, String sender, String payLoad);

    /**
     * 转换型的分发
     *
     * @param sender
     * @param payLoad
     */
    void dispatchIrcMessageByConverter(String sender, String payLoad);


    /**
     * -------------------------------监听器分发流程
     */
    boolean dispatchPluginClickListener(View v);

    /**
     * Registers a listener for the plugin click flow driven by dispatchPluginClickListener; the
     * same instance must later go to removePluginOnClickListener to take it out.
     */
    void addPluginOnClickListener(PluginClickListener pluginOnClickListener);

    /**
     * Removal is by the instance passed to addPluginOnClickListener, so callers need to keep that
     * reference.
     */
    void removePluginOnClickListener(PluginClickListener pluginOnClickListener);


    /**
     * ----------------------------界面切换流程
     */
    void addFrameworkRequestCallBack(FrameworkRequestCallback callback);

    /**
     * ---------------------------回调生命周期
     */
    void addActivityCallback(LiveActivityCallback activityCallback);

    /**
     * Counterpart of addActivityCallback; it takes the same LiveActivityCallback instance that was
     * added.
     */
    void removeActivityCallback(LiveActivityCallback activityCallback);

    /**
     * 播放器暂停校准
     *
     * @param count
     */
    void onAccuratePause(long count);

    /**
     * 设备旋转
     *
     * @param newConfig
     */
    void onConfigurationChanged(Configuration newConfig);


    /**
     * --------------------------- rootView 获取
     *
     * @return
     */
    ViewGroup getRootView();

    /**
     * --------------------------- 切换模式
     *
     * @param mode
     */
    void changeMode(String mode);

    /**
     * --------------------------- 切换ui约束
     *
     * @param changeUIConstrain
     */
    void changeUiConstrain(@LiveUIConstrain String changeUIConstrain);

    /**
     * --------------------------- 退出直播间
     */
    void backLiveRoom();

    /**
     * ------------------------------章节的课堂数据
     */
    LiveRoomData getLiveRoomData();

    /**
     * ---------------------框架相关打印
     */
    DLLogger getDLLogger();

    /**
     * -----------------------分发播放器的方法
     *
     * @param type
     */
    void requestMetaData(int type);

    /**
     * Reads metadata events using the same int type code that requestMetaData takes, returned as a
     * list of MetaDataEvent.
     */
    List<MetaDataEvent> getCurrentMetaData(int type);

    /**
     * Takes the stream presentation timestamp and the player's own timestamp as two separate long
     * values.
     */
    void doPlaying(long pts, long playerPts);

    /**
     * Returns the playback-side provider through which a plugin reads the current play time and
     * total duration and registers or removes PlayerTimeCallBack listeners.
     */
    IplaybackVideoProvider getPlaybackProvider();

    /**
     * Seeking carries both a position and a pts value, alongside the two-timestamp form of
     * doPlaying.
     */
    void doSeek(long position, long pts);


    /**
     * 调用第三方
     *
     * @param data
     */

    PluginActionData doPluginAction(PluginActionData data);

    /**
     * 注册插件行为调用接口
     *
     * @param pluginAction
     */
    void registerPluginAction(IPluginAction pluginAction);

    /**
     * 反注册插件行为调用接口
     *
     * @param key
     */
    void unRegisterPluginAction(String key);


    /**
     * 对外暴露的API接口，提供aar之间通信使用
     *
     * @return
     */
    String getModule(String key);

    /**
     * 获取主播状态
     *
     * @return
     */
    <T extends UserRTCStatus> T getUserStatus(String liveId, long xesPlanId, Class<T> clazz);

    /**
     * 查找View在屏幕上的坐标
     *
     * @param view
     * @return
     */
    int[] getViewInRegion(View view);

    /**
     * 根据区域位置获取
     *
     * @param liveRegionType
     * @return
     */
    SurfaceTextureViewProxy getSurfaceTextureViewProxy(@LiveRegionType String liveRegionType, long xesPlanId, int streamType,boolean newProxy);

    /**
     * Takes only the player timestamp, unlike doPlaying, which also takes a pts.
     */
    void doSeiCurrent(long playerPts);

    /**
     * Gives plugins the RTC bridge, next to getUserStatus, which returns a typed UserRTCStatus for
     * a live ID and plan ID.
     */
    IRtcBridgeProvider getRtcBridge();

    /**
     * 切换聊天ui约束
     * @param mode
     */
    void changeChatUIConstrain(@ChatUIConstrain String mode);

    /**
     * Takes a View already built by the caller rather than a layout resource ID.
     */
    void addTestButton(View testButton);
}
