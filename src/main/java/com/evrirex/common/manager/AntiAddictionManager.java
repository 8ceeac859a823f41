/*
 * Tracks foreground time with SystemClock.elapsedRealtime and adds it to a per-day total kept in
 * ShareDataManager. A main-thread runnable saves that total every minute and then checks the
 * configuration for a reminder. Lifecycle callbacks start the count when the app comes to the
 * front and stop it when it goes back. Each reminder type owns one bit in a per-day mask, which is
 * set before the reminder page is started. Both the total and the mask reset when the stored day
 * differs from today.
 */
package com.evrirex.common.manager;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.singleactivity.SingleActivityManager;
import com.evrirex.common.util.AppLifecycleObserver;
import com.evrirex.lib.framework.are.ContextManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Guards against overuse: counts the minutes the app is in front each day and, when the
 * configuration (app config "antiAddictionConfig") asks for it, shows the reminder page after the
 * first and the second limit, and once during the night hours. Each reminder shows once a day.
 */
public class AntiAddictionManager {

    private static final String CONFIG_KEY = "antiAddictionConfig";
    private static final String ACTIVITY_CLASS =
            "com.evrirex.parentsmeeting.modules.contentcenter.home.activity.AntiAddictionActivity";
    /**
     * The reminder type values double as bit positions in SP_SHOWN: level1 is 1<<1=2, level2 is
     * 1<<2=4, sleep is 1<<3=8.
     */
    private static final String EXTRA_TYPE = "ANTI_ADDICTION_TYPE";
    private static final int TYPE_LEVEL1 = 1;
    private static final int TYPE_LEVEL2 = 2;
    private static final int TYPE_SLEEP = 3;

    /**
     * SP_DAY holds the day of SP_USED and SP_SHOWN as yyyyMMdd, so a new day resets both.
     */
    private static final String SP_DAY = "sp_anti_addiction_day";
    private static final String SP_USED = "sp_anti_addiction_used_ms";
    private static final String SP_SHOWN = "sp_anti_addiction_shown";
    private static final long CHECK_INTERVAL = 60 * 1000;

    private static volatile AntiAddictionManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Zero means time is not being counted; otherwise it holds the elapsedRealtime of the last
     * save or start.
     */
    private long foregroundSince;
    private final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Saves before checking, so check reads usage that includes the last minute. The
            // runnable then reposts itself every CHECK_INTERVAL.
            saveUsage();
            check();
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    public static AntiAddictionManager getInstance() {
        if (instance == null) {
            synchronized (AntiAddictionManager.class) {
                if (instance == null) {
                    instance = new AntiAddictionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts counting at once, before any foreground callback. Without a SingleActivityManager,
     * this start is the only one and nothing ever stops it.
     */
    private AntiAddictionManager() {
        SingleActivityManager activityManager = BaseApplication.getInstance().getSingleActivityManager();
        if (activityManager != null) {
            activityManager.addAppLifecycleObserver(new AppLifecycleObserver() {
                @Override
                public void onAppInForeground() {
                    start();
                }

                @Override
                public void onAppInBackground() {
                    stop();
                }
            });
        }
        start();
    }

    /**
     * The reminder configuration; nothing is reminded when none is set.
     */
    public ConfigParams getConfig() {
        // When no configuration is set, the default ConfigParams has supportAntiAddi false, so
        // check does nothing.
        ConfigParams params = PzcenterBll.getInstance().getObjectConfigure(CONFIG_KEY, ConfigParams.class);
        return params != null ? params : new ConfigParams();
    }

    private void start() {
        // The guard keeps a second start from moving foregroundSince forward and losing the time
        // not yet saved.
        if (foregroundSince == 0) {
            foregroundSince = SystemClock.elapsedRealtime();
            handler.removeCallbacks(checkRunnable);
            handler.postDelayed(checkRunnable, CHECK_INTERVAL);
        }
    }

    private void stop() {
        // Saves first, because zeroing foregroundSince makes saveUsage skip.
        saveUsage();
        foregroundSince = 0;
        handler.removeCallbacks(checkRunnable);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /**
     * Adds the time in front since the last save to today's usage.
     */
    private void saveUsage() {
        if (foregroundSince == 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        ShareDataManager sp = ShareDataManager.getInstance();
        String today = today();
        long used = 0;
        // On a new day, usage starts from 0 and the shown mask is cleared. The whole span since
        // the last save counts toward the new day: saves at 23:59:30 and 00:00:30 credit 60 s to
        // the new day.
        if (TextUtils.equals(today, sp.getString(SP_DAY, "", ShareDataManager.SHAREDATA_NOT_CLEAR))) {
            used = sp.getLong(SP_USED, 0, ShareDataManager.SHAREDATA_NOT_CLEAR);
        } else {
            sp.put(SP_DAY, today, ShareDataManager.SHAREDATA_NOT_CLEAR);
            sp.put(SP_SHOWN, 0, ShareDataManager.SHAREDATA_NOT_CLEAR);
        }
        sp.put(SP_USED, used + (now - foregroundSince), ShareDataManager.SHAREDATA_NOT_CLEAR);
        // Moving the start to now keeps the next save from adding the same span twice.
        foregroundSince = now;
    }

    private void check() {
        ConfigParams params = getConfig();
        if (!params.isSupportAntiAddi()) {
            return;
        }
        ShareDataManager sp = ShareDataManager.getInstance();
        // Integer division rounds down: 119999 ms counts as 1 minute.
        long usedMinutes = sp.getLong(SP_USED, 0, ShareDataManager.SHAREDATA_NOT_CLEAR) / 60000;
        int shown = sp.getInt(SP_SHOWN, 0, ShareDataManager.SHAREDATA_NOT_CLEAR);
        int type = 0;
        // Only one reminder per check, tried in the order night, level2, level1. With limits 30
        // and 60 and 35 minutes used, only level1 qualifies.
        if (params.isSleepTime() && (shown & (1 << TYPE_SLEEP)) == 0) {
            type = TYPE_SLEEP;
        } else if (params.level2Minutes > 0 && usedMinutes >= params.level2Minutes && (shown & (1 << TYPE_LEVEL2)) == 0) {
            type = TYPE_LEVEL2;
        } else if (params.level1Minutes > 0 && usedMinutes >= params.level1Minutes && (shown & (1 << TYPE_LEVEL1)) == 0) {
            type = TYPE_LEVEL1;
        }
        if (type == 0) {
            return;
        }
        // The bit is stored before the page starts, so the next check will not choose this type
        // again today.
        sp.put(SP_SHOWN, shown | (1 << type), ShareDataManager.SHAREDATA_NOT_CLEAR);
        Intent intent = new Intent();
        intent.setClassName(ContextManager.getContext(), ACTIVITY_CLASS);
        intent.putExtra(EXTRA_TYPE, type);
        // The application context is not an activity, so the page needs FLAG_ACTIVITY_NEW_TASK to
        // start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextManager.getContext().startActivity(intent);
    }

    /**
     * The reminder configuration: whether reminding is on, the two limits of daily use (minutes)
     * with their texts, and the night hours.
     */
    public static class ConfigParams {
        private boolean supportAntiAddi;
        private int level1Minutes;
        private String level1Desc;
        private int level2Minutes;
        private String level2Desc;
        /**
         * Hours of the day the night begins and ends (e.g. 22 and 6); equal hours: no night.
         */
        private int sleepStartHour;
        private int sleepEndHour;

        public boolean isSupportAntiAddi() {
            return supportAntiAddi;
        }

        public String getLevel1Desc() {
            return level1Desc;
        }

        public String getLevel2Desc() {
            return level2Desc;
        }

        boolean isSleepTime() {
            if (sleepStartHour == sleepEndHour) {
                return false;
            }
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // A night within one day: for 13 to 15, the hours 13 and 14 count.
            if (sleepStartHour < sleepEndHour) {
                return hour >= sleepStartHour && hour < sleepEndHour;
            }
            // A night across midnight: for 22 to 6, the hours 23 and 3 count, and 6 does not.
            return hour >= sleepStartHour || hour < sleepEndHour;
        }
    }
}
