/*
 * Manages a marketing H5 page shown over the live room: it creates and attaches the
 * OperationH5View, routes back presses to it, forwards lifecycle calls, and turns room messages
 * into guarded JavaScript calls. Subclasses supply the URL, level key, region and default message
 * types, and their onMessage drives showPager and sendMessage2H5. Commands made before the page
 * reports h5Loaded wait in jsCmdQueue and run in order once it does. onClose removes the view on
 * the main thread and resets the flag, so later commands queue again.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.base.live.framework.callback.PluginClickListener;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.pager.IOperationH5PageAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.pager.OperationH5View;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class OperationH5BllAbs implements LifecycleOwner, IOperationH5PageAction {
    protected final Context mContext;
    protected DLLoggerToDebug mDebugLog;
    protected OperationH5View mOperationH5View;
    protected final ILiveRoomProvider mLiveRoomProvider;
    /**
     * Holds commands built while no loaded page exists, drained in arrival order by h5Loaded.
     * onClose leaves it intact, so leftover commands run on the next page.
     */
    private final Queue<String> jsCmdQueue = new ConcurrentLinkedQueue<>();
    protected final BaseLivePluginDriver mH5Driver;
    /**
     * Set by h5Loaded and cleared in onClose. Together with a non-null view, it decides whether a
     * command runs now or is queued.
     */
    protected boolean h5Loaded;
    protected final List<String> msgTypes = new ArrayList<>();

    public OperationH5BllAbs(Context mContext, BaseLivePluginDriver mH5Driver, DLLoggerToDebug debugLog) {
        this.mContext = mContext;
        this.mDebugLog = debugLog;
        mLiveRoomProvider = mH5Driver.getLiveRoomProvider();
        this.mH5Driver = mH5Driver;
        // The back key is consumed only when a page view exists and that view reports handling the
        // press; otherwise false is returned. Touch events are never consumed.
        mLiveRoomProvider.addActivityCallback(new LiveActivityCallback() {

            @Override
            public boolean onActivityDispatchTouchEvent(MotionEvent event) {
                return false;
            }

            @Override
            public boolean onActivityDispatchKeyEvent(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && mOperationH5View != null) {
                    return mOperationH5View.onUserBackPressed();
                }
                return false;
            }

            @Override
            public int getPriority() {
                return 1;
            }
        });

        // The same rule applies to taps on the media controller's back button: any other view id,
        // or no page view, returns false.
        mLiveRoomProvider.addPluginOnClickListener(new PluginClickListener() {
            @Override
            public boolean onClick(View v) {
                int vid = v.getId();
                if (vid == R.id.iv_video_mediacontroller_back
                        && mOperationH5View != null) {
                    return mOperationH5View.onUserBackPressed();
                }
                return false;
            }

            @Override
            public int getPriority() {
                return 1;
            }
        });
        mLiveRoomProvider.getDLLogger();
        // This runs inside the base constructor, so a subclass override runs before that
        // subclass's own fields and constructor body are set.
        initDefaultMsgTypes();
    }

    protected void initDefaultMsgTypes() {

    }

    public void onResume() {
        if (mOperationH5View != null) {
            mOperationH5View.onResume();
        }
    }

    public void onDestroy() {
        if (mOperationH5View != null) {
            mOperationH5View.onDestroy();
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOperationH5View != null) {
            mOperationH5View.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Replaces the whole list, defaults included. Null leaves it empty, and duplicates are kept.
     */
    public void registerMsgTypes(String[] msgTypes) {
        this.msgTypes.clear();
        if (msgTypes != null) {
            this.msgTypes.addAll(Arrays.asList(msgTypes));
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLiveRoomProvider.getLifecycleOwner();
    }

    @Override
    public void mediaControllerOnShow() {

    }

    @Override
    public void mediaControllerOnHide() {

    }

    @Override
    public void mediaControllerAuto() {

    }

    /**
     * Runs on the main thread. h5Loaded is cleared before the view is dropped, so any command sent
     * afterwards queues until a new page loads.
     */
    @Override
    public void onClose() {
        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                h5Loaded = false;
                if (mOperationH5View == null) {
                    return;
                }
                mOperationH5View.onDestroy();
                mLiveRoomProvider.removeView(mOperationH5View);
                mOperationH5View = null;
            }
        });
    }


    @Override
    public void h5Loaded() {
        // The flag is set even when no view exists. Nothing drains then, and because canSend also
        // needs the view, later commands still queue.
        h5Loaded = true;
        if (mOperationH5View == null) {
            return;
        }
        // Polls until the queue is empty, so commands offered during the drain also run.
        String poll = jsCmdQueue.poll();
        while (poll != null) {
            mOperationH5View.executeJsCmd(poll);
            poll = jsCmdQueue.poll();
        }
    }

    /**
     * 开启h5组件
     */
    protected void showPager() {
        // Returns without building a view when there is no URL or a view is already attached (it
        // has a parent). A view that exists but is detached is replaced by a new one.
        String url = getLoadUrl();
        if (XesStringUtils.isEmpty(url)) {
            return;
        }
        if (mOperationH5View != null
                && mOperationH5View.getParent() != null) {
            return;
        }
        // Drivers that don't implement ILiveInfoProvider never get a page, because the view's
        // constructor takes the driver as that type.
        if (mH5Driver instanceof ILiveInfoProvider){
            mOperationH5View = new OperationH5View(mContext, url, this, (ILiveInfoProvider) mH5Driver, mDebugLog);
            mOperationH5View.delegateTouchEvent();
            mLiveRoomProvider.addView(mH5Driver, mOperationH5View, getLevelKey(), getViewRegion());
            mOperationH5View.loadUrl();
        }

    }

    protected abstract String getLoadUrl();

    protected LiveViewRegion getViewRegion() {
        return new LiveViewRegion("live_video");
    }

    protected abstract String getLevelKey();

    /**
     * No-op hook; OperationH5BllLiveBack overrides it to close its activity when playback leaves
     * the activity's time window.
     */
    public void onSeekRangeOut() {

    }

    /**
     * An ircType other than TOPIC or NOTICE yields an empty command string, which is still run or
     * queued.
     */
    protected void sendMessage2H5(String message, @IRCType int ircType) {
        String jsCmd = generateJsCmd(message, ircType);
        if (canSend()) {
            mOperationH5View.executeJsCmd(jsCmd);
        } else {
            jsCmdQueue.offer(jsCmd);
        }
    }

    private boolean canSend() {
        return mOperationH5View != null && h5Loaded;
    }

    /**
     * Example: TOPIC with {"a":1} gives
     * javascript:if(window.nativeChatTopicListener){window.nativeChatTopicListener({"a":1});}; and
     * the guard makes the command do nothing when the page lacks the listener.
     */
    protected String generateJsCmd(String message, @IRCType int ircType) {
        String jsCmd = "";
        switch (ircType) {
            case IRCType.TOPIC:
                jsCmd = "javascript:" +
                        "if(window." +
                        "nativeChatTopicListener" +
                        "){" +
                        "window." +
                        "nativeChatTopicListener" +
                        "(" +
                        // 要传的是一个json, 消息以json形式转给H5
                        toJsonArgument(message) +
                        ");" +
                        "};";
                break;
            case IRCType.NOTICE:
                jsCmd = "javascript:" +
                        "if(window." +
                        "nativeChatNoticeListener" +
                        "){" +
                        "window." +
                        "nativeChatNoticeListener" +
                        "(" +
                        // 要传的是一个json, 消息以json形式转给H5
                        toJsonArgument(message) +
                        ");" +
                        "};";
                break;
            default:
                break;
        }
        return jsCmd;
    }

    protected String generateJsCmdNew(String message) {
        String jsCmd = "javascript:" +
                "if(window." +
                "nativeIRCMessageListener" +
                "){" +
                "window." +
                "nativeIRCMessageListener" +
                "(" +
                // 要传的是一个json, 消息以json形式转给H5
                toJsonArgument(message) +
                ");" +
                "};";
        return jsCmd;
    }

    /**
     * Null becomes the literal null, and JSON object or array text is re-serialized compactly.
     * Anything else, such as 123, true or plain text, is sent as a quoted string, so "123" arrives
     * as a string and not as a number.
     */
    private static String toJsonArgument(String message) {
        if (message == null) {
            return "null";
        }
        String json;
        try {
            Object value = new JSONTokener(message).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                json = value.toString();
            } else {
                json = JSONObject.quote(message);
            }
        } catch (JSONException e) {
            json = JSONObject.quote(message);
        }
        return json.replace("%", "\\u0025");
    }


    public abstract void onMessage(String msgType, String content);
}
