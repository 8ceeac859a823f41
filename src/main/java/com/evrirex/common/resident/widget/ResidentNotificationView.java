/*
 * Builds and posts one persistent notification that shows up to two courses and up to three tasks,
 * using custom collapsed and expanded RemoteViews whose layouts are picked by a template id
 * carried in the incoming entity. init must run first: it gets the NotificationManager, creates
 * the image loader and fills the template map. update trims the task list and starts loading task
 * icons; when loading reports completion the listener fills both views, builds the notification
 * (channel based on API 26 and up) and posts it, or cancels it when no course is left. The steps
 * share state only through the instance fields.
 */
package com.evrirex.common.resident.widget;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.evrirex.common.business.NotificationHelper;
import com.evrirex.common.resident.entity.NotificationCourseItem;
import com.evrirex.common.resident.entity.NotificationEntity;
import com.evrirex.common.resident.entity.NotificationStatistics;
import com.evrirex.common.resident.entity.NotificationTaskItem;
import com.evrirex.common.resident.entity.ResidentMoudleEntity;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.base.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ResidentNotificationView {

    private static final String mChannelName = "默认通知";
    /**
     * Used both to create the channel and to build the notification on API 26 and up, so the two
     * must match.
     */
    private static final String mChannelId = "pre90";
    /**
     * PendingIntent request codes: tasks use 40+i (40..42), expanded courses 10+i (10, 11) and the
     * collapsed course 1, so every clickable item gets its own code; Intent extras do not make two
     * PendingIntents distinct, so shared codes would make items replace each other's targets.
     */
    private static final int task_index_start_big = 40;
    private static final int course_index_start_big = 10;
    private static final int course_index_small = 1;

    private Context mContext;
    private int notifycatonid;
    private NotificationManager manager;
    /**
     * Rebuilt by createNormal or createApi26 on each completed update and posted by showNotify.
     */
    private Notification notification = null;
    /**
     * Expanded layout; stays null until a supported template has been applied, and every writer
     * checks for null.
     */
    private RemoteViews mNormalRemoteViews;
    /**
     * Collapsed layout, created together with the expanded one in initNotificationMoudle.
     */
    private RemoteViews mSmallNormalRemoteViews;

    private ResidentImgLoader mResidentImgLoader;
    private NotificationCompat.Builder mBuilder;
    private NotificationChannel mChannel;
    private List<NotificationCourseItem> mCourseList;
    private List<NotificationTaskItem> mTaskList;
    /**
     * Template id to a pair of expanded/collapsed layout ids.
     */
    private Map<Integer, ResidentMoudleEntity> residentMoudleMap;
    /**
     * Map keys start at 1, so 0 means no template applied yet.
     */
    private int lasgMid = 0;

    /**
     * update dereferences the image loader created here, so init has to be called before the first
     * update.
     */
    public void init(Context context) {
        mContext = context;
        notifycatonid = NotificationHelper.mResidentNotificationId;
        manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mResidentImgLoader = new ResidentImgLoader(mContext);
        initResidentMoudle();
    }

    /**
     * The null check makes this run once per instance. Ids 1 to 11 are known; 1 and 2 share
     * layouts, and 6 and 7 pair a logo expanded layout with a no-logo collapsed one.
     */
    private void initResidentMoudle() {
        if (residentMoudleMap != null) {
            return;
        }
        residentMoudleMap = new LinkedHashMap<>();
        residentMoudleMap.put(1, new ResidentMoudleEntity(R.layout.common_resident_notification_big_96, R.layout.common_resident_notification_small_96));
        residentMoudleMap.put(2, new ResidentMoudleEntity(R.layout.common_resident_notification_big_96, R.layout.common_resident_notification_small_96));
        residentMoudleMap.put(3, new ResidentMoudleEntity(R.layout.common_resident_notification_big_108, R.layout.common_resident_notification_small_108));
        residentMoudleMap.put(4, new ResidentMoudleEntity(R.layout.common_resident_notification_nologo_big_64, R.layout.common_resident_notification_nologo_small_64));
        residentMoudleMap.put(5, new ResidentMoudleEntity(R.layout.common_resident_notification_nologo_big_96, R.layout.common_resident_notification_nologo_small_96));
        residentMoudleMap.put(6, new ResidentMoudleEntity(R.layout.common_resident_notification_big_64, R.layout.common_resident_notification_nologo_small_64));
        residentMoudleMap.put(7, new ResidentMoudleEntity(R.layout.common_resident_notification_big_96, R.layout.common_resident_notification_nologo_small_96));
        residentMoudleMap.put(8, new ResidentMoudleEntity(R.layout.common_resident_notification_big_min_64, R.layout.common_resident_notification_small_64));
        residentMoudleMap.put(9, new ResidentMoudleEntity(R.layout.common_resident_notification_nobg_nologo_big_64, R.layout.common_resident_notification_nobg_nologo_small_64));
        residentMoudleMap.put(10, new ResidentMoudleEntity(R.layout.common_resident_notification_nobg_nologo_big_96, R.layout.common_resident_notification_nobg_nologo_small_96));
        residentMoudleMap.put(11, new ResidentMoudleEntity(R.layout.common_resident_notification_nobg_big_min_64, R.layout.common_resident_notification_nobg_small_64));
    }

    /**
     * Nothing is drawn here: rendering and posting happen only in the listener once the loader
     * reports completion, and the listener captures this call's entity. Tasks are cut to three
     * because there are three task slots; for example five tasks become a subList view of the
     * first three.
     */
    public synchronized void update(final NotificationEntity residentEntity) {
        mCourseList = residentEntity == null ? null : residentEntity.courseList;
        mTaskList = residentEntity == null ? null : residentEntity.taskList;
        if (mTaskList != null && mTaskList.size() > 3) {
            mTaskList = mTaskList.subList(0, 3);
        }
        mResidentImgLoader.setOnImageLoadListener(new ResidentImgLoader.OnImageLoadListener() {
            @Override
            public void onDownComplete() {
                setNotificationUI(residentEntity);
                if (Build.VERSION.SDK_INT >= 26) {
                    createApi26();
                } else {
                    createNormal();
                }
                showNotify();
            }
        });
        mResidentImgLoader.loadPic(mTaskList);
    }

    /**
     * The template step must run first, because the other steps write into the RemoteViews it
     * creates.
     */
    private synchronized void setNotificationUI(NotificationEntity residentEntity) {
        initNotificationMoudle(residentEntity);
        setSmallData();
        setCourseData();
        setTaskData();
    }

    /**
     * With a null config the previous views are kept unchanged. With an unknown id the course list
     * is cleared, which is the entity's own list, so setSmallData hides the course and showNotify
     * cancels the notification instead of posting it.
     */
    private void initNotificationMoudle(NotificationEntity residentEntity) {
        if (residentEntity == null || residentEntity.config == null) {
            return;
        }
        int mid = residentEntity.config.id;
        if (!residentMoudleMap.containsKey(mid)) {
            Loger.i("ResidentNotify", "目前不支持该模板：" + mid);
            if (mCourseList != null) {
                mCourseList.clear();
            }
            return;
        }
        ResidentMoudleEntity entity = residentMoudleMap.get(mid);
        if (entity == null) {
            Loger.i("ResidentNotify", "本地不支持该模板");
            if (mCourseList != null) {
                mCourseList.clear();
            }
            return;
        }
        // RemoteViews is rebuilt on every update, also for the same template id: a reused instance
        // keeps every action set on it before, so each update would add to what it carries.
        mNormalRemoteViews = new RemoteViews(mContext.getPackageName(), entity.bigLayoutId);
        mSmallNormalRemoteViews = new RemoteViews(mContext.getPackageName(), entity.smallLayoutId);
        lasgMid = mid;
    }

    /**
     * The collapsed view shows only the first course; with no course the whole item is hidden.
     */
    private void setSmallData() {
        if (mCourseList != null && mCourseList.size() > 0) {
            if (mSmallNormalRemoteViews != null) {
                mSmallNormalRemoteViews.setViewVisibility(R.id.itemCourseSmall, View.VISIBLE);
            }
            setSmallCourse(mCourseList.get(0));
        } else {
            if (mSmallNormalRemoteViews != null) {
                mSmallNormalRemoteViews.setViewVisibility(R.id.itemCourseSmall, View.GONE);
            }
        }
    }

    /**
     * courseStat 2 shows the to-course label and passes 2 to the statistics, any other value
     * passes 1. Without jumpInfo the intent carries only schemaType. FLAG_CANCEL_CURRENT replaces
     * the earlier PendingIntent for request code 1, so a click always gets the latest extras.
     */
    private void setSmallCourse(NotificationCourseItem data) {
        if (data == null || mSmallNormalRemoteViews == null) {
            return;
        }
        mSmallNormalRemoteViews.setTextViewText(R.id.tvShowDaySmall, data.showDay);//时间
        mSmallNormalRemoteViews.setTextViewText(R.id.tvDaySmall, data.day);//明天/今天
        mSmallNormalRemoteViews.setTextViewText(R.id.tvTitleSmall, getProductName(data));//头
        mSmallNormalRemoteViews.setTextViewText(R.id.tvSubjectSmall, data.subject);
        mSmallNormalRemoteViews.setTextViewText(R.id.tvCourseTimeSmall, data.startTime + "-" + data.endTime);
        mSmallNormalRemoteViews.setTextViewText(R.id.tv_resident_app_name, AppBaseInfo.getAppName());
        Loger.i("ResidentNotify", "未展开通知栏数据：" + data.toString());
        if (data.courseStat == 2) {
            mSmallNormalRemoteViews.setViewVisibility(R.id.tvToCourseSmall, View.VISIBLE);
        } else {
            mSmallNormalRemoteViews.setViewVisibility(R.id.tvToCourseSmall, View.GONE);
        }
        Intent intent = new Intent(mContext, ResidentJumpActivity.class);
        NotificationStatistics statistics;
        if (data.jumpInfo != null) {
            intent.putExtra("xesschema", data.jumpInfo.href);
            statistics = new NotificationStatistics(0, 0, data.courseId, data.courseStat == 2 ? 2 : 1, data.jumpInfo.jumpKey);
            intent.putExtra("extrakey_jsonparam", JsonUtil.objectToJson(statistics));
        }
        intent.putExtra("schemaType", "schemaResident");
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, course_index_small, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mSmallNormalRemoteViews.setOnClickPendingIntent(R.id.itemCourseSmall, pendingIntent);
    }

    /**
     * Slot id arrays indexed by position: the course arrays have two entries and the task arrays
     * three, which is why the lists are capped at two and three.
     */
    private final int[] courseItemIds = new int[]{R.id.itemCourse01, R.id.itemCourse02};
    private final int[] courseDateIds = new int[]{R.id.tvShowDay01, R.id.tvShowDay02};
    private final int[] courseDayIds = new int[]{R.id.tvDay01, R.id.tvDay02};
    private final int[] courseTitleIds = new int[]{R.id.tvTitle01, R.id.tvTitle02};
    private final int[] courseSubjectIds = new int[]{R.id.tvSubject01, R.id.tvSubject02};
    private final int[] courseTimeIds = new int[]{R.id.tvCourseTime01, R.id.tvCourseTime02};
    private final int[] toCourseIds = new int[]{R.id.tvToCourse01, R.id.tvToCourse02};
    private final int[] taskItemIds = new int[]{R.id.llTask01, R.id.llTask02, R.id.llTask03,};
    private final int[] taskIconIds = new int[]{R.id.ivTask01, R.id.ivTask02, R.id.ivTask03,};
    private final int[] taskTextIds = new int[]{R.id.tvTask01, R.id.tvTask02, R.id.tvTask03,};

    /**
     * Both course slots are hidden first, so only slots that receive data end up visible, whatever
     * the layout's default.
     */
    private void setCourseData() {
        for (int i = 0, len = courseItemIds.length; i < len; i++) {
            if (mNormalRemoteViews != null) {
                mNormalRemoteViews.setViewVisibility(courseItemIds[i], View.GONE);//初始课表都隐藏
            }
        }
        if (mCourseList == null) {
            return;
        }
        if (mCourseList.size() > 2) {
            // Reassigns the field to a view of its first two items; three courses fill slots 0 and
            // 1 and the third is dropped.
            mCourseList = mCourseList.subList(0, 2);//最多两个
        }
        for (int i = 0; i < mCourseList.size(); i++) {
            NotificationCourseItem data = mCourseList.get(i);
            if (mNormalRemoteViews != null) {
                mNormalRemoteViews.setViewVisibility(courseItemIds[i], View.VISIBLE);
            }
            Loger.i("ResidentNotify", "展开通知栏数据：i=" + i + "  数据为：" + data.toString());
            setCourse(data, i);
        }
    }

    /**
     * 设置任务：有课程、至少两条任务且图片全部加载完成时才显示
     */
    private void setTaskData() {
        if (mNormalRemoteViews == null || mResidentImgLoader == null) {
            return;
        }
        // Any failed condition hides the task area and its divider; for example one course with
        // one task shows no tasks.
        if (mCourseList == null || mCourseList.size() == 0 || mTaskList == null || mTaskList.size() < 2 || !mResidentImgLoader.getAllComplete()) {
            mNormalRemoteViews.setViewVisibility(R.id.llTaskRoot, View.GONE);
            mNormalRemoteViews.setViewVisibility(R.id.tvTaskLine, View.GONE);
            return;
        }
        mNormalRemoteViews.setViewVisibility(R.id.llTaskRoot, View.VISIBLE);
        mNormalRemoteViews.setViewVisibility(R.id.tvTaskLine, View.VISIBLE);
        // All three rows are hidden before showing one per task, so with two tasks the third row
        // stays hidden.
        for (int taskItemId : taskItemIds) {
            mNormalRemoteViews.setViewVisibility(taskItemId, View.GONE);
        }

        for (int i = 0; i < mTaskList.size(); i++) {
            mNormalRemoteViews.setViewVisibility(taskItemIds[i], View.VISIBLE);
            setBigTask(mTaskList.get(i), i);
        }
    }

    /**
     * The count is appended to the title: num 5 gives "title(5)", 120 gives "title(99+)", a
     * negative num leaves the title alone. The statistics use type 1 with the slot index and
     * entryType as text; an empty href sends only schemaType.
     */
    private void setBigTask(NotificationTaskItem mTask, int i) {
        if (mTask == null) {
            return;
        }
        String taskName = mTask.title;
        if (mTask.num >= 0 && mTask.num < 100) {
            taskName += "(" + mTask.num + ")";
        } else if (mTask.num >= 100) {
            taskName += "(99+)";
        }
        mNormalRemoteViews.setTextViewText(taskTextIds[i], taskName);
        mNormalRemoteViews.setImageViewBitmap(taskIconIds[i], mResidentImgLoader.get(mTask.img));
        Intent intent = new Intent(mContext, ResidentJumpActivity.class);
        if (!TextUtils.isEmpty(mTask.href)) {
            intent.putExtra("xesschema", mTask.href);
            NotificationStatistics statistics = new NotificationStatistics(1, i, String.valueOf(mTask.entryType));
            intent.putExtra("extrakey_jsonparam", JsonUtil.objectToJson(statistics));
        }
        intent.putExtra("schemaType", "schemaResident");
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, task_index_start_big + i, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNormalRemoteViews.setOnClickPendingIntent(taskItemIds[i], pendingIntent);
    }

    /**
     * Prefixes eight spaces to the title, and returns an empty string for a null item.
     */
    private String getProductName(NotificationCourseItem data) {
        if (data == null)
            return "";
        return "        " + data.title;
    }

    /**
     * Same steps as setSmallCourse, but per slot i: the statistics carry i as index and the
     * request code is 10+i. The app name view is shared, so each course writes the same value into
     * it.
     */
    private void setCourse(NotificationCourseItem data, int i) {
        if (data == null || mNormalRemoteViews == null) {
            return;
        }
        mNormalRemoteViews.setTextViewText(courseDateIds[i], data.showDay);//时间
        mNormalRemoteViews.setTextViewText(courseDayIds[i], data.day);//明天/今天
        mNormalRemoteViews.setTextViewText(courseTitleIds[i], getProductName(data));//头
        mNormalRemoteViews.setTextViewText(courseSubjectIds[i], data.subject);
        mNormalRemoteViews.setTextViewText(courseTimeIds[i], data.startTime + "-" + data.endTime);
        mNormalRemoteViews.setTextViewText(R.id.tv_resident_app_name, AppBaseInfo.getAppName());
        if (data.courseStat == 2) {
            mNormalRemoteViews.setViewVisibility(toCourseIds[i], View.VISIBLE);
        } else {
            mNormalRemoteViews.setViewVisibility(toCourseIds[i], View.GONE);
        }
        Intent intent = new Intent(mContext, ResidentJumpActivity.class);
        NotificationStatistics statistics;
        if (data.jumpInfo != null) {
            intent.putExtra("xesschema", data.jumpInfo.href);
            statistics = new NotificationStatistics(0, i, data.courseId, data.courseStat == 2 ? 2 : 1, data.jumpInfo.jumpKey);
            intent.putExtra("extrakey_jsonparam", JsonUtil.objectToJson(statistics));
        }
        intent.putExtra("schemaType", "schemaResident");
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, course_index_start_big + i, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNormalRemoteViews.setOnClickPendingIntent(courseItemIds[i], pendingIntent);
    }

    /**
     * The builder is kept between updates, so each call overwrites its content views and settings.
     * FLAG_ONGOING_EVENT is added after build, which keeps the notification from being swiped
     * away.
     */
    private void createNormal() {
        if (mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(mContext);
        }
        if (notification != null) {
            notification = null;
        }
        mBuilder.setCustomContentView(mSmallNormalRemoteViews).setCustomBigContentView(mNormalRemoteViews)
                .setSmallIcon(R.drawable.ic_app_evrirex_desktop).setPriority(Notification.PRIORITY_HIGH)//设置优先级
                .setAutoCancel(true).setDefaults(8);
        notification = mBuilder.build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
    }

    /**
     * Without a manager the method returns before building, so the previous notification field
     * stays as it was. Unlike createNormal it builds a new builder on each call, tied to the
     * channel id.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createApi26() {
        if (manager == null) {
            return;
        }
        if (mChannel == null) {
            mChannel = new NotificationChannel(mChannelId, mChannelName, NotificationManager.IMPORTANCE_HIGH);
        }
        manager.createNotificationChannel(mChannel);
        if (notification != null) {
            notification = null;
        }
        notification = new NotificationCompat.Builder(mContext, mChannelId)
                .setCustomContentView(mSmallNormalRemoteViews).setCustomBigContentView(mNormalRemoteViews).setShowWhen(true)
                .setSmallIcon(R.drawable.ic_app_evrirex_desktop)
                .setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH)
                .build();
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
    }

    /**
     * Posting under one fixed id means each update replaces the same notification instead of
     * adding a new one. An empty or null course list cancels it; errors from notify are logged and
     * not thrown.
     */
    private void showNotify() {

        if (manager == null || notification == null) return;
        if (mCourseList == null || mCourseList.size() <= 0) {
            cancelResidentNotify();
        } else {
            try {
                manager.notify(notifycatonid, notification);
            } catch (Exception e) {
                Loger.i("ResidentNotify", "notify 异常：" + e.getMessage());
            }
        }

    }

    /**
     * Does nothing before init, because the manager is still null then; errors from cancel are
     * logged and swallowed.
     */
    public void cancelResidentNotify() {
        if (manager != null) {
            try {
                manager.cancel(notifycatonid);
            } catch (Exception e) {
                Loger.i("ResidentNotify", "cancel 异常：" + e.getMessage());
            }
        }
    }

}
