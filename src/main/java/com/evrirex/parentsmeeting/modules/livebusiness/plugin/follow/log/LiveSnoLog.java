/*
 * Builds analytics payloads from a fluent Option and sends them through an ILiveLogger. show goes
 * to log2SnoPv. click, interact and submit share inter, go to log2SnoClick and differ only in the
 * type string. Both paths turn the Option into a StableLogHashMap holding sno, stable, interaction
 * id and extras, then write that map as JSON to the debug log. A null Option is dropped without
 * output, and exceptions are printed rather than thrown.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.log;

import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;

import java.util.Map;

@SuppressWarnings({"unused", "WeakerAccess", "FieldCanBeLocal", "RedundantSuppression"})
public class LiveSnoLog {

    public static final String TAG = "LiveSnoLog";

    private static final String LOG_TYPE_SHOW = "show";
    private static final String LOG_TYPE_CLICK = "click";
    private static final String LOG_TYPE_INTERACT = "interact";
    private static final String LOG_TYPE_SUBMIT = "submit";


    /**
     * 日志参数集合
     */
    public static class Option {
        private String eventId;
        private String sno;
        private String stable, interactId;
        /**
         * Holds only the most recent extras call, because each call replaces this array instead of
         * adding to it.
         */
        private LogEntry<String, String>[] extras;

        public static Option eventOf(String eventId) {

            return new Option().eventId(eventId);
        }


        public static Option stableOf(String stable) {

            return new Option().stable(stable);
        }


        public static Option snoOf(String sno) {

            return new Option().sno(sno);
        }

        public Option eventId(String eventId) {

            this.eventId = eventId;
            return this;
        }

        public Option sno(String sno) {

            this.sno = sno;
            return this;
        }


        public Option stable(String stable) {

            this.stable = stable;
            return this;
        }


        public Option interactId(String interactId) {

            this.interactId = interactId;
            return this;
        }


        /**
         * Wraps one pair in a single-element array, so calling extra(key, value) twice keeps only
         * the second pair. Pass several LogEntry objects in one call to send more.
         */
        public Option extra(String key, String value) {

            return extra(new LogEntry<>(key, value));
        }


        @SafeVarargs
        public final Option extra(LogEntry<String, String>... extras) {

            // Keeps the varargs array itself, so an array passed in directly is shared with the
            // caller.
            this.extras = extras;
            return this;
        }
    }


    /**
     * N(必须参数）; 业务实现曝光
     *
     * @param liveLogger Logger
     * @param option     参数集合
     */
    public static void show(ILiveLogger liveLogger, Option option) {

        if (option == null) {
            return;
        }

        // A null liveLogger throws inside the try and is only printed, so nothing is sent.
        try {
            StableLogHashMap stableLogHashMap = newStableLogMap(LOG_TYPE_SHOW, option);
            // eventId is passed as is, so an Option built without eventId sends null here.
            liveLogger.log2SnoPv(option.eventId, stableLogHashMap.getData());
            XesLog.dt(TAG, "[" + LOG_TYPE_SHOW + "] : " + GSONUtil.toJson(stableLogHashMap.getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * N(必须参数）; 业务实现点击操作
     *
     * @param liveLogger Logger
     * @param option     参数集合
     */
    public static void click(ILiveLogger liveLogger, Option option) {

        inter(liveLogger, LOG_TYPE_CLICK, option);
    }


    /**
     * N(必须参数）; 业务实现交互操作
     *
     * @param liveLogger Logger
     * @param option     参数集合
     */

    public static void interact(ILiveLogger liveLogger, Option option) {

        inter(liveLogger, LOG_TYPE_INTERACT, option);
    }


    /**
     * N(必须参数）; 业务实现交卷操作
     *
     * @param liveLogger Logger
     * @param option     参数集合
     */
    public static void submit(ILiveLogger liveLogger, Option option) {

        inter(liveLogger, LOG_TYPE_SUBMIT, option);
    }


    // Shared by click, interact and submit. It mirrors show except that it calls log2SnoClick.
    private static void inter(ILiveLogger liveLogger, String type, Option option) {

        if (option == null) {
            return;
        }

        try {
            StableLogHashMap stableLogHashMap = newStableLogMap(type, option);
            liveLogger.log2SnoClick(option.eventId, stableLogHashMap.getData());
            XesLog.dt(TAG, "[" + type + "] : " + GSONUtil.toJson(stableLogHashMap.getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static StableLogHashMap newStableLogMap(String type, Option option) {

        StableLogHashMap stableLogHashMap = new StableLogHashMap(type);
        // Example: stableOf("1").eventId("qzb_follow").sno("199").extra("status","follow") sent
        // via interact gives a map of type interact with sno 199, stable 1, no interaction id set,
        // and status=follow.
        stableLogHashMap.addSno(option.sno)
                .addStable(option.stable)
                .addInteractionId(option.interactId);
        // Extras are optional. Without them only the type and fixed fields go into the map.
        if (option.extras != null) {
            for (LogEntry<String, String> entry : option.extras) {
                stableLogHashMap.put(entry.getKey(), entry.getValue());
            }
        }

        return stableLogHashMap;
    }


    // Minimal Map.Entry used for extras. The key is fixed, and setValue swaps the value and
    // returns the previous one.
    public static class LogEntry<K, V> implements Map.Entry<K, V> {
        private final K key;
        private V value;


        public LogEntry(K key, V value) {

            this.key = key;
            this.value = value;
        }


        @Override
        public K getKey() {

            return key;
        }


        @Override
        public V getValue() {

            return value;
        }


        @Override
        public V setValue(V value) {

            final V oldValue = this.value;
            this.value = value;
            return oldValue;
        }
    }
}
