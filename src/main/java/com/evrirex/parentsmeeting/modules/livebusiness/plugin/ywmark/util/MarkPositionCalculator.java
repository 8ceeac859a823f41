/*
 * Tracks which mark contains the player's position and turns successive position updates into
 * listener callbacks. Callers set the marks, a listener and optionally a clicked mark, then call
 * onPositionChanged repeatedly. Each call divides the position by 1000, picks the containing mark
 * and adds one to that mark's WatchRecord. A record is reported once when its count reaches half
 * the mark's length, and tips are raised within five units of the mark's end. onMarkFinish closes
 * a record when the position leaves the mark, moves to another mark or lands on its end.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util;

import android.text.TextUtils;

import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 打点位置计算
 */
public class MarkPositionCalculator {

    private static final String TAG = "MarkPositionCalculator";

    /**
     * Private copy of the marks; setMarkList replaces its contents and does not keep the caller's
     * list.
     */
    private final List<MarkItemEntityV2> markList;

    /**
     * Progress for the mark currently being played; null while no mark is active.
     */
    private WatchRecord watchRecord;

    /**
     * Bounds over every mark's start and end offsets. The defaults let every position pass the
     * range check until a list with a non-null entry is set.
     */
    private long minPosition = Long.MIN_VALUE;
    private long maxPosition = Long.MAX_VALUE;

    private Listener listener;

    /**
     * 当前展示的打点位置
     */
    private int currentMarkPosition;

    /**
     * A null list is ignored. Null entries are copied but skipped for bounds, and an empty or
     * all-null list keeps the previous bounds. Example: marks [10,20] and [35,50] give minPosition
     * 10 and maxPosition 50.
     */
    public void setMarkList(List<MarkItemEntityV2> markList) {
        if (markList != null) {
            this.markList.clear();
            this.markList.addAll(markList);

            long min = Long.MAX_VALUE;
            long max = Long.MIN_VALUE;

            for(MarkItemEntityV2 entity: markList) {
                if(entity == null) {
                    continue;
                }

                long startOffset = entity.getStartOffset();
                long endOffset = entity.getEndOffset();
                // Both offsets are compared, so a mark whose end precedes its start still widens
                // the range.
                min = Math.min(min, Math.min(startOffset, endOffset));
                max = Math.max(max, Math.max(startOffset, endOffset));
            }

            if(min != Long.MAX_VALUE) {
                minPosition = min;
            }

            if(max != Long.MIN_VALUE) {
                maxPosition = max;
            }
        }
    }

    /**
     * Index in markList of the mark found on the last update. It is -1 when none was found or the
     * clicked mark is not in the list, and 0 before any update.
     */
    public int getCurrentMarkPosition() {
        return currentMarkPosition;
    }

    private MarkItemEntityV2 mSeekToMarkItemMarkEntity;
    /**
     * Remembers a mark the user jumped to. onPositionChanged prefers it over list order while the
     * position stays inside it, and forgets it once the position leaves.
     */
    public void clickSeekToMarkItem(MarkItemEntityV2 markItemMarkEntity) {
        mSeekToMarkItemMarkEntity = markItemMarkEntity;
    }

    public MarkPositionCalculator() {
        this.markList = new ArrayList<>();
    }

    /**
     * Mark whose tip is currently shown; comparing against it keeps each tip callback from
     * repeating on every update.
     */
    private MarkItemEntityV2 showingMark;

    public void onPositionChanged(long pos) {
        // Truncating division, so 12999 becomes 12 before it is compared with mark offsets.
        pos /= 1000;

        // Reset on each call so an idle position leaves -1.
        currentMarkPosition = -1;
        XesLog.dt(TAG, "播放器进度:" + pos);

        // Outside all marks: the open record is passed to onMarkFinish and dropped; showingMark is
        // cleared only when a listener is set.
        if (pos < minPosition || pos > maxPosition) {
            XesLog.dt(TAG, "空闲状态1");
            // 立即上报
            if(showingMark != null) {
                if(null != listener){
                    showingMark = null;
                }
            }
            if(watchRecord != null) {
                if (null != listener) {
                    listener.onMarkFinish(watchRecord.markId, watchRecord.watchTimeDuration);
                }
            }
            watchRecord = null;
            return;
        }

        // Reached only with the default bounds; the record is dropped without onMarkFinish.
        if (markList.size() <= 0) {
            watchRecord = null;
            return;
        }

        MarkItemEntityV2 seek2MarkEntity = null;
        if (null != mSeekToMarkItemMarkEntity) {
            if (pos >= mSeekToMarkItemMarkEntity.getStartOffset() && pos <= mSeekToMarkItemMarkEntity.getEndOffset()) {
                seek2MarkEntity = mSeekToMarkItemMarkEntity;
                currentMarkPosition = markList.indexOf(seek2MarkEntity);
            } else {
                mSeekToMarkItemMarkEntity = null;
            }
        }

        MarkItemEntityV2 targetEntity = seek2MarkEntity;
        if (null == targetEntity) {
            // 找到当前时间所在的打点
            for (int i = 0; i < markList.size(); i++) {
                MarkItemEntityV2 entity = markList.get(i);
                if (entity == null) {
                    continue;
                }

                long startOffset = entity.getStartOffset();
                long endOffset = entity.getEndOffset();

                if (pos < startOffset) {
                    continue;
                }

                if (pos > endOffset) {
                    continue;
                }

                targetEntity = entity;
                currentMarkPosition = i;
                break;
            }
        }

        // 找到展示和统计的对象
        if (targetEntity == null) {
            XesLog.dt(TAG, "空闲状态2");
            // 立即上报
            if(showingMark != null) {
                if(null != listener){
                    showingMark = null;
                }
            }
            if(watchRecord != null) {
                if (null != listener) {
                    listener.onMarkFinish(watchRecord.markId, watchRecord.watchTimeDuration);
                }
            }
            watchRecord = null;
            return;
        }

        // 如有必要，重置打点记录
        if(watchRecord == null || !TextUtils.equals(watchRecord.markId, targetEntity.getId())) {
            // 立即上报之前的打点
            if(watchRecord != null) {
                XesLog.dt(TAG, "抹掉之前的观看记录:" + watchRecord.toString());
                if (null != listener) {
                    listener.onMarkFinish(watchRecord.markId, watchRecord.watchTimeDuration);
                }
            }

            watchRecord = new WatchRecord();
            watchRecord.markId = targetEntity.getId();
            watchRecord.markDuration = targetEntity.getEndOffset() - targetEntity.getStartOffset();
        }
        // Adds one per call however far pos moved, so the count measures updates, not elapsed
        // position.
        watchRecord.increaseWatch();
        XesLog.dt(TAG, "观看时长:" + watchRecord.toString());

        // 这里做打点统计
        if(!watchRecord.hasReport() && watchRecord.completeHalf()) {
            if(null != listener) {
                // 上报
                listener.onReportWatchCount(targetEntity);
                watchRecord.report();
            }
            XesLog.dt(TAG, "触发上报:" + watchRecord.toString());
        }

        XesLog.d(TAG, " pos = "+pos+" endOffset = "+targetEntity.getEndOffset());
        // UI显示
        if(pos >= targetEntity.getStartOffset() && (targetEntity.getEndOffset() - pos) <=5
                && (targetEntity.getEndOffset() - pos) > 0 && showingMark != targetEntity) {
            showingMark = targetEntity;
            if(null != listener) {
                listener.onShowNextTips(targetEntity, 0,currentMarkPosition);
            }

        } else if(watchRecord.completeHalf() && !watchRecord.hasShowTips
                && pos >= (targetEntity.getEndOffset() - 5) && pos <= (targetEntity.getEndOffset())) {
            if(null != listener) {
                if(showingMark != targetEntity) {
                    listener.onCompleteShowTips(targetEntity);
                    watchRecord.hasShowTips = true;
                    showingMark = targetEntity;
                    XesLog.dt(TAG, "显示学习完成tips:" + showingMark.getId());
                }
            }
        } else {
            if(showingMark != null) {
                if(null != listener){
                    showingMark = null;
                }
            }
        }

        // Landing exactly on the end finishes the record, so a later visit to the same mark starts
        // a fresh count.
        if(pos == targetEntity.getEndOffset()) {
            if(watchRecord != null) {
                if (null != listener) {
                    listener.onMarkFinish(watchRecord.markId, watchRecord.watchTimeDuration);
                }
            }
            watchRecord = null;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onReportWatchCount(MarkItemEntityV2 entity);
        // 下一个引导提示
        void onShowNextTips(MarkItemEntityV2 entity, int showTime, int currentMarkPosition);
        // 学习完成tips
        void onCompleteShowTips(MarkItemEntityV2 entity);

        /**
         * Receives the mark id and the update count of the record being closed.
         */
        void onMarkFinish(String id, long watchTimeDuration);
    }

    /**
     * Progress for one visit to one mark; hasReport and hasShowTips keep the report and completion
     * tip to once per visit.
     */
    static class WatchRecord {

        boolean hasReport = false;
        boolean hasShowTips = false;

        long markDuration;
        String markId;

        long watchTimeDuration;

        public void increaseWatch() {
            watchTimeDuration++;
        }

        public boolean hasReport() {
            return hasReport;
        }

        public void report() {
            hasReport = true;
        }

        /**
         * Integer form of "at least half": 9 calls on a length of 19 gives 18 < 19 (false), and 10
         * gives 20 >= 19 (true). A zero-length mark is complete on its first call.
         */
        public boolean completeHalf() {
            return (watchTimeDuration*2)>= markDuration;
        }

        @Override
        public String toString() {
            return "WatchRecord{" +
                    "markDuration=" + markDuration +
                    ", markId='" + markId + '\'' +
                    ", watchTimeDuration=" + watchTimeDuration +
                    ", hasReport=" + hasReport +
                    ", hasShowTips=" + hasShowTips +
                    '}';
        }
    }
}
