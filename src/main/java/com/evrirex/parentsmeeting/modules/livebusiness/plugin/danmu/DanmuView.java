/*
 * Hosts a scrolling barrage of message items. It configures the BarrageView from its layout,
 * enriches each incoming DanmakuEntity and passes it on for rendering through DanmuAdapter. In
 * addDanmu an entity gets a timestamp when expiry is enabled and gets its icon, pendant and title
 * image paths from the decoration config list, then goes to the BarrageView. The pause, resume,
 * clear and destroy methods forward to the same BarrageView. onDestroy releases it, sets it to
 * null so later calls do nothing, and empties Glide's memory cache.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.adapter.DanmuAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.config.DanmuConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.config.DanmuOtherConf;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.danmu.entity.DanmakuEntity;

import java.io.File;
import java.util.List;

/**
 * 弹幕插件
 */
public class DanmuView extends DanmakuAction {
    private int click = 0;
    BarrageView barrageView;
    private File alldir;
    private DanmuAdapter danmuAdapter;
    private List<DanmuConfig> danmuConfigs;//气泡贴图
    private DanmuOtherConf danmuOtherConf;//过期时间
    //is many Video
    private boolean isManyPeopleVideo;
    private ILiveRoomProvider mLiveRoomProvider;
    /**
     * -1 means expiry is off. addDanmu only adds timestamps when this is positive, and the value
     * is also passed to BarrageView in initDanmaku.
     */
    private int discardInterval = -1; // 弹幕过期时间
    String testText = "\u4f60\u82e5\u5b89\u597d\u4fbf\u662f\u6674\u5929\u597d\u597d\u5b66\u4e60";
    String testText2 = "\u597d\u597d\u5b66\u4e60\u5929\u5929\u5411\u4e0a\u4f60\u82e5\u5b89\u597d\u4fbf\u662f\u6674\u5929";


    public DanmuView(Context context) {
        super(context);
        initData();
    }

    /**
     * Only this constructor builds the adapter and configures the BarrageView. The one-argument
     * constructor only calls the empty initData, so it leaves danmuAdapter null.
     */
    public DanmuView(Context context, ILiveRoomProvider liveRoomProvider, List<DanmuConfig> danmuConfigs, DanmuOtherConf danmuOtherConf) {
        super(context);
        this.mLiveRoomProvider = liveRoomProvider;
        this.danmuConfigs = danmuConfigs;
        this.danmuOtherConf = danmuOtherConf;
        // A null config keeps discardInterval at -1, so entities are never stamped with the
        // arrival time.
        if (danmuOtherConf != null){
            discardInterval = danmuOtherConf.getDiscardInterval();
        }
        initDanmaku();
    }

    /**
     * 设置是否是九宫格
     *
     * @param isManyPeopleVideo
     */
    public void setManyPeopleVideo(boolean isManyPeopleVideo) {
        // The flag is always stored. It reaches the adapter right away only if initDanmaku has
        // already created one, which the four-argument constructor does before any setter call is
        // possible.
        this.isManyPeopleVideo = isManyPeopleVideo;
        if (danmuAdapter != null){
            danmuAdapter.setManyPeopleVideo(isManyPeopleVideo);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_custom_danmu_layout;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        barrageView = findViewById(R.id.bv_business_barrage);
    }

    /**
     * After onDestroy has set barrageView to null, new entities are dropped here without error.
     */
    private void addCustomizeBarrage(DanmakuEntity danmakuEntity) {
        if (barrageView != null){
            barrageView.addDanmu(danmakuEntity);
        }
    }

    /**
     * 初始化弹幕
     */
    private void initDanmaku() {
        // barrageView is used without a null check here, so initViews must already have assigned
        // it before the constructor body runs this method.
        danmuAdapter = new DanmuAdapter(mContext);
        danmuAdapter.setManyPeopleVideo(isManyPeopleVideo);
        barrageView.setAdapter(danmuAdapter);
        //显示行数
        barrageView.setRowNum(2);
        barrageView.setPadding(XesDensityUtils.dp2px(8));
        // The timing, capacity and direction values are passed straight through. BarrageView
        // decides what they mean.
        barrageView.setDuration(7000);
        barrageView.setMaxCount(50);
        barrageView.setIntervalFre(40);
        barrageView.setDirection(2);
        barrageView.setDiscardInterval(discardInterval);
    }


    @Override
    public void addDanmu(DanmakuEntity entity, boolean isSend) {
        if (entity != null){
            // A missing timestamp (zero or negative) is replaced with the current time in whole
            // seconds. This happens only when expiry is on, so for example discardInterval 10
            // stamps a timestamp-0 entity with currentTimeMillis/1000.
            if (entity.getBarrageTimeStamp() <= 0 && discardInterval > 0){
                entity.setBarrageTimeStamp(System.currentTimeMillis()/1000);
            }
            // The entity is changed in place and the same object is forwarded.
            addCustomizeBarrage(setDanmakuPicInfo(entity));
        }
    }

    /**
     * 设置弹幕item的图标、挂件、称号路径
     *
     * @param data
     * @return
     */
    private DanmakuEntity setDanmakuPicInfo(DanmakuEntity data) {
        // If all three ids are zero, all three paths are set to empty strings. The adapter treats
        // an empty path as "hide this image".
        if (data.getTitleId() == 0 && data.getPendantId() == 0 && data.getIconId() == 0){
            data.setIconPath("");
            data.setPendantPath("");
            data.setTitlePath("");
        } else {
            if (danmuConfigs != null && danmuConfigs.size() > 0) {
                for (DanmuConfig item : danmuConfigs) {
                    // picTypeId 1 fills the icon path, 2 the pendant path and 3 the title path,
                    // using the file downloaded for that config's md5. Other type ids are ignored.
                    // If no config matches, the entity keeps whatever path it already had. If
                    // several match, the last one in the list wins.
                    switch (item.getPicTypeId()) {
                        case 1:
                            if (data.getIconId() != 0 && data.getIconId() == item.getId()) {
                                data.setIconPath(DownloadFiler.getBarrageDownloaded(item.getMd5()));
                            }
                            break;
                        case 2:
                            if (data.getPendantId() != 0 && data.getPendantId() == item.getId()) {
                                data.setPendantPath(DownloadFiler.getBarrageDownloaded(item.getMd5()));
                            }
                            break;
                        case 3:
                            if (data.getTitleId() != 0 && data.getTitleId() == item.getId()) {
                                data.setTitlePath(DownloadFiler.getBarrageDownloaded(item.getMd5()));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return data;
    }

    @Override
    public void clearDanmu() {
        if (barrageView != null) {
            barrageView.clear();
        }
    }

    public void onPause() {
        if (barrageView != null) {
            barrageView.pause();
        }
    }

    public void onResume() {
        if (barrageView != null) {
            barrageView.resume();
        }
    }

    public void onDestroy() {
        if (barrageView != null) {
            // release runs before the field is cleared, so the view gets to free its own
            // resources.
            barrageView.release();
            barrageView = null;
        }
        clearMemoryCache(mContext);
    }

    /**
     * 清空Glide内存缓存，对应Glide.get(context).clearMemory()，需在UI主线程调用
     *
     * @param context
     */
    public void clearMemoryCache(Context context) {

        Glide.get(context).clearMemory();
    }

    /**
     * 清除Glide磁盘缓存及缓存目录下的文件，在主线程调用时放到子线程运行
     *
     * @param context
     */
    public void clearFileCache(final Context context) {
        // Glide's clearDiskCache must not run on the main thread, so on the main looper the same
        // work moves to a new thread. On any other thread it runs inline. Only direct children of
        // alldir are deleted, and failed deletions are ignored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                    if (alldir != null && alldir.exists()) {
                        File[] temp = alldir.listFiles();
                        if (temp != null && temp.length >= 1) {
                            for (File f : temp) {
                                f.delete();
                            }
                        }
                    }
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
            if (alldir != null && alldir.exists()) {
                File[] temp = alldir.listFiles();
                if (temp != null && temp.length >= 1) {
                    for (File f : temp) {
                        f.delete();
                    }
                }
            }
        }
    }
}
