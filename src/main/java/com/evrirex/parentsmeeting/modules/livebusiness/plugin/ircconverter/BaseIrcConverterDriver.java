/*
 * Holds back one incoming IRC message until other plugins allow it through. A message of the
 * "before" type is stored. If no interrupt is registered it is dispatched at once under the target
 * key. Otherwise it waits until a registered delay ends, the "IrcKeyConverterNext" plugin action
 * runs, a "push_pass_event" or "cancel_interrupt" arrives on the "irc_convert" bus, or a
 * five-second timeout fires, whichever comes first. registerPair, inProgress and mPendingMessages
 * hold the state across these paths, and every release goes through passTargetIrc. Subclasses
 * supply both keys and receive all other messages.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ircconverter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

public abstract class BaseIrcConverterDriver extends BaseLivePluginDriver {
    /**
     * Timeout in milliseconds (5000). It is static, so every instance shares it.
     */
    protected static int MODE_CONVERT_TIME_OUT = 1000 * 5;

    /**
     * The active interrupt: key and delay in milliseconds. Null means nobody has asked to hold the
     * message.
     */
    private Pair<String, Long> registerPair = null;
    /**
     * True while a stored message is waiting for dispatch. passTargetIrc dispatches only in this
     * state.
     */
    private boolean inProgress = false;

    private final Observer<PluginEventData> converterEvent = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData eventData) {
            if (eventData == null) {
                return;
            }

            String ircKey = eventData.optString("ircKey", "");
            // Events for any other target key are ignored.
            if (!TextUtils.isEmpty(ircKey) && TextUtils.equals(ircKey, IRC_TARGET_KEY)) {
                String operation = eventData.getOperation();
                switch (operation) {
                    case "interrupt_by_callback":
                    case "interrupt_by_time": {
                        // Both interrupt kinds are handled the same way. A missing duration
                        // becomes 0, which schedules no timed release.
                        long duration = eventData.optLong("duration", 0L);
                        addInterrupt(IRC_TARGET_KEY, duration);
                        break;
                    }
                    case "push_pass_event":
                        passTargetIrc();
                        break;
                    case "cancel_interrupt":
                        removeInterrupt(IRC_TARGET_KEY);
                        break;
                }
            }
        }
    };
    /**
     * Kept separate from the timeout runnable so the delay and the timeout can be cancelled on
     * their own.
     */
    private final Runnable passRunnable = new Runnable() {
        @Override
        public void run() {
            passTargetIrc();
        }
    };
    private final Runnable mTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            passTargetIrc();
        }
    };

    private String mPendingMessages;

    public BaseIrcConverterDriver(ILiveRoomProvider liveRoomProvider, Bundle data) {
        super(liveRoomProvider, data);

        // Lets another plugin release the held message by name. The action data is returned
        // unchanged.
        liveRoomProvider.registerPluginAction(new IPluginAction() {


            @Override
            public PluginActionData onAction(PluginActionData actionData) {
                passTargetIrc();
                return actionData;
            }

            @Override
            public String getActionName() {
                return "IrcKeyConverterNext";
            }
        });
        PluginEventBus.register(this, "irc_convert", converterEvent);
    }


    private void addInterrupt(String ircKey, long needDelay) {
        if (TextUtils.isEmpty(ircKey)) {
            return;
        }

        // Registrations merge by keeping the larger delay: an existing 3000 plus a new 1000 stays
        // 3000.
        if (registerPair != null) {
            long delay = Math.max(registerPair.second, needDelay);
            registerPair = new Pair<>(ircKey, delay);
        } else {
            registerPair = new Pair<>(ircKey, needDelay);
        }


        // If a message is already held, the timed release is rescheduled with the merged delay.
        // The five-second timeout is not restarted.
        if (inProgress) {
            // 当前正在拦截中
            onNotifyWait();
        }
    }

    /**
     * Clears the single registration whatever key is passed, and releases any held message
     * straight away.
     */
    private void removeInterrupt(String ircKey) {
        registerPair = null;
        if (inProgress) {
            // 当前正在拦截中
            passTargetIrc();
        }
    }

    protected abstract String getBeforeKey();


    protected abstract String getOriginalKey();

    /**
     * These field initializers run after the super constructor and call subclass overrides, so the
     * overrides must not read subclass fields, which are not yet assigned.
     */
    private final String IRC_BEFORE_KEY = getBeforeKey();

    private final String IRC_TARGET_KEY = getOriginalKey();


    @Override
    public final void onMessage(String type, String messageJson) {
        if (TextUtils.equals(IRC_BEFORE_KEY, type)) {
            // Only the latest message is kept, so a second "before" message overwrites an
            // undispatched first one.
            mPendingMessages = messageJson;
            onStandardProcess();
        } else {
            onOtherMessage(type, messageJson);
        }
    }

    private void onStandardProcess() {
        // The subclass hook runs before the decision to hold or pass.
        onReceiveModeBefore();
        if (registerPair != null) {
            // This runs before resetTimeOut sets inProgress, so onNotifyWait takes its
            // not-in-progress branch. With a 2000 delay, release comes at 2 s, and the 5 s timeout
            // is cancelled by passTargetIrc.
            onNotifyWait();
            resetTimeOut();
        } else {
            // This must be set first, because passTargetIrc returns early when no message is held.
            inProgress = true;
            passTargetIrc();
        }
    }

    protected final void onNotifyWait() {
        if (inProgress) {
            LiveMainHandler.removeCallbacks(passRunnable);
            // A delay of 0 leaves release to the timeout or to an explicit pass.
            if (registerPair.second != 0) {
                LiveMainHandler.postDelayed(passRunnable, registerPair.second);
            }
        } else {
            if (registerPair != null && registerPair.second != 0) {
                LiveMainHandler.removeCallbacks(passRunnable);
                LiveMainHandler.postDelayed(passRunnable, registerPair.second);
            }
        }
    }

    protected void onReceiveModeBefore() {
    }

    protected void onSaveModeData() {
    }

    /**
     * Marks the message as held and restarts the timeout from now.
     */
    private void resetTimeOut() {
        inProgress = true;

        cancelTimeOut();
        LiveMainHandler.postDelayed(mTimeOutRunnable, MODE_CONVERT_TIME_OUT);
    }


    public abstract void onOtherMessage(String type, String messageJson);


    /**
     * Whichever release fires first dispatches the message and clears inProgress. Any later
     * trigger, such as a leftover passRunnable, returns here, showing a toast in debug builds.
     */
    protected final void passTargetIrc() {
        if (!inProgress) {
            if (AppConfig.DEBUG) {
                XesToastUtils.showToast("不在指令拆分过程中，但手动触发了放行（分发）操作。");
            }
            return;
        }

        // With no provider the message stays held and inProgress stays true.
        if (mLiveRoomProvider != null) {

            cancelTimeOut();
            // The stored JSON goes out under the target key. mPendingMessages is not cleared.
            mLiveRoomProvider.dispatchIrcMessageByConverter(IRC_TARGET_KEY, mPendingMessages);

            inProgress = false;
        }
    }

    protected final void cancelTimeOut() {
        if (mTimeOutRunnable != null) {
            LiveMainHandler.removeCallbacks(mTimeOutRunnable);
        }
    }

    @Override
    public void onDestroy() {

    }
}
