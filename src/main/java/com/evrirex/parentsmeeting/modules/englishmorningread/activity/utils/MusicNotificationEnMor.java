/*
 * Keeps one notification for the morning-read player. It is built on a custom RemoteViews layout
 * whose play/pause and previous buttons send broadcasts, and tapping it opens EnMorListenActivity.
 * Callers supply the NotificationManager through setManager before posting. onUpdataMusicNotifi
 * changes the title and the play icon on the shared views, then calls onCreateMusicNotifi to
 * rebuild and post under id 100, which onCancelMusicNotifi removes. The builder and views persist
 * between posts, so each post carries every earlier view change.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.EnMorListenActivity;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EngMorReadHearEntity;

public class MusicNotificationEnMor extends Notification {

    /**
     * Created by the first getMusicNotification call, using that call's context.
     */
    private static MusicNotificationEnMor notifyInstance;

    private Notification musicNotifi = null;
    private NotificationManager manager = null;
    private Context context;
    private RemoteViews remoteViews;//远程视图

    private NotificationCompat.Builder builder = null;
    private final String MUSIC_NOTIFICATION_ACTION_NEXT = "musicnotificaion.To.NEXT";
    private final String MUSIC_NOTIFICATION_ACTION_PRE = "musicnotificaion.To.Pre";
    private final String MUSIC_NOTIFICATION_ACTION_NPLAY = "musicnotificaion.To.NPLAY";
    private final String MUSIC_NOTIFICATION_ACTION_NNEXT = "musicnotificaion.To.NNEXT";
    private final String MUSIC_NOTIFICATION_ACTION_NPRE = "musicnotificaion.To.NPre";


    /**
     * The play and previous broadcasts share this code. They still get separate PendingIntents
     * because their intents have different actions.
     */
    private final int REQUEST_CODE = 30000;//设置后面pending intent的请求码

    /**
     * Later calls ignore their context argument and return the first instance. setContext swaps
     * the stored context.
     */
    public static MusicNotificationEnMor getMusicNotification(Context context) {
        if (notifyInstance == null) {
            notifyInstance = new MusicNotificationEnMor(context);
        }
        return notifyInstance;
    }

    private Intent play = null;
    private Intent next = null;
    private Intent close = null;
    private Intent nplay = null;
    private Intent nnext = null;
    private Intent nclose = null;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setManager(NotificationManager manager) {
        this.manager = manager;
    }

    /**
     * Builds the views and the action intents once. The intents carry only an action, so a
     * receiver must register for these action strings.
     */
    private MusicNotificationEnMor(Context context) {
        this.context = context;
        //layout_notice_en_mor 是自定义布局文件
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notice_en_mor);
        builder = new NotificationCompat.Builder(context);

        //添加对应的事件

        play = new Intent();
        play.setAction("musicnotificaion.To.PLAY");
        next = new Intent();
        next.setAction(MUSIC_NOTIFICATION_ACTION_NEXT);
        close = new Intent();
        close.setAction(MUSIC_NOTIFICATION_ACTION_PRE);
        nplay = new Intent();
        nplay.setAction(MUSIC_NOTIFICATION_ACTION_NPLAY);
        nnext = new Intent();
        nnext.setAction(MUSIC_NOTIFICATION_ACTION_NNEXT);
        nclose = new Intent();
        nclose.setAction(MUSIC_NOTIFICATION_ACTION_NPRE);
    }

    /**
     * On API 26 and later, manager must be set first, because the channel is created through it
     * without a null check. Below API 26, posting is skipped without notice when manager is null.
     */
    public void onCreateMusicNotifi() {

        //设置播放事件，
        PendingIntent btnServicePlay = PendingIntent.getBroadcast(context, REQUEST_CODE, play, 0);
        Intent actNew = new Intent("musicnotificaion.To.PLAY");
        actNew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent.getBroadcast(context, 0, actNew, 0);
        //绑定播放按钮点击事件
        remoteViews.setOnClickPendingIntent(R.id.iv_notigication__stopOrStart, btnServicePlay);

        //设置上一曲事件
        PendingIntent btnServicePre = PendingIntent.getBroadcast(context, REQUEST_CODE, close, 0);
        remoteViews.setOnClickPendingIntent(R.id.iv_notigication__pre, btnServicePre);

        //设置默认打开Activity事件
        Intent intent = new Intent(context, EnMorListenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //包裹intent
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //将pendingIntent打包到通知中
        if (Build.VERSION.SDK_INT >= 26) {
/*渠道ID*/
            String id = "my_channel_01";
/*渠道名字*/
            String name = "我是渠道名字";
            NotificationChannel mChannel = null;
            // Low importance shows the entry without sound. The platform accepts creating a
            // channel whose id already exists, so this runs again on every post.
            mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);

            manager.createNotificationChannel(mChannel);

            builder.setContent(remoteViews)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setTicker("磨耳朵")
                    .setSmallIcon(R.drawable.ic_launch)
                    .setChannelId(id);
        } else {
            builder.setContent(remoteViews)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setTicker("磨耳朵")
                    .setSmallIcon(R.drawable.ic_launch);
        }

        // getNotification is the builder's older name for build and is used only below API 16.
        if (Build.VERSION.SDK_INT < 16) {
            musicNotifi = builder.getNotification();
        } else {
            musicNotifi = builder.build();

        }
        // This assignment replaces the flags that build produced with only the ongoing flag, which
        // keeps the entry from being swiped away.
        musicNotifi.flags = Notification.FLAG_ONGOING_EVENT;
        if (manager != null) {
            // Because the id is fixed at 100, each post replaces the previous entry, and
            // onCancelMusicNotifi cancels the same id.
            manager.notify(100, musicNotifi);
        }

    }

    /**
     * With a null entity, the title falls back to the default and the play/pause icon keeps its
     * last state. With an entity, an empty unit name also falls back to the default. The method
     * ends by reposting, so the change shows at once.
     */
    public void onUpdataMusicNotifi(EngMorReadHearEntity wordEntity, boolean isPlaying) {
        remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.notice_app_icon_enmor);
        String name = "磨耳朵" ;
        if (wordEntity == null) {
            remoteViews.setTextViewText(R.id.tv_notigication_singer, "磨耳朵"+"");
        } else {
            name =  TextUtils.isEmpty(wordEntity.getUnitName())? "磨耳朵":wordEntity.getUnitName();
            remoteViews.setTextViewText(R.id.tv_notigication_singer, name+ "");
            EngMorReadConstant.logger.i("MusicNotificationEnMor onUpdataMusicNotifi: ]"+isPlaying);
            if (isPlaying) {
                remoteViews.setImageViewResource(R.id.iv_notigication__stopOrStart, R.drawable.notice_bt_pause_icon);
            } else {
                remoteViews.setImageViewResource(R.id.iv_notigication__stopOrStart, R.drawable.notice_bt_play_icon);
            }
        }
        onCreateMusicNotifi();
    }


    /**
     * 清除(取消)通知栏
     */
    public void onCancelMusicNotifi() {
        // Removes only the posted entry. The singleton, its builder and its views remain for later
        // posts.
        if (manager != null) {
            manager.cancel(100);


        }
    }
}
