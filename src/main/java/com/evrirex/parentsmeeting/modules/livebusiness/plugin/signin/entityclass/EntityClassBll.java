/*
 * Drives the class seating view as a plugin action. It creates one EntityClassPager on the main
 * thread, adds it to the live room's video region and forwards each command to it. Before the
 * pager exists, commands that need it do nothing and queries return false. The sign flag, time
 * offset and a pending show request are stored meanwhile and applied when the pager is built.
 * Callers should therefore invoke loadEntityClassPager or showContentView before expecting other
 * calls to take effect. onAction reports the pager's visibility in the framework's action data.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass;

import android.os.Looper;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.log.XesLog;

public class EntityClassBll implements EntityClassAction {
    private String TAG = "EntityClassBll";
    EntityClassPager entityClassPager;
    /**
     * Remembers a showContentView request made before the pager existed. loadEntityClassPagerRun
     * replays it once and clears it, and hideContentView clears it to cancel the pending show.
     */
    boolean show = false;
    boolean mIsSign;
    /**
     * 课前课前 json
     */
    private String mInitModuleJsonStr;
    private ILiveRoomProvider mLiveRoomProvider;
    private BaseLivePluginDriver baseLivePluginDriver;
    private LiveHttpManager mHttpBusiness;
    /**
     * Stored even while no pager exists, then copied into the pager when it is built, so a
     * late-created pager starts with the latest offset.
     */
    private long sysTimeOffset;

    public EntityClassBll(ILiveRoomProvider liveRoomProvider,
                          BaseLivePluginDriver baseLivePluginDriver, String initJson, boolean isSign) {
        this.mLiveRoomProvider = liveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.mInitModuleJsonStr = initJson;
        this.mHttpBusiness = liveRoomProvider.getHttpManager();
        this.mIsSign = isSign;
    }

    @Override
    public void setSysTimeOffset(long sysTimeOffset) {
        this.sysTimeOffset = sysTimeOffset;
        if (entityClassPager != null) {
            entityClassPager.setSysTimeOffset(sysTimeOffset);
        }
    }

    @Override
    public void loadEntityClassPager() {
        // Views are created and added only on the main looper. From another thread the work is
        // posted, so the pager is still null when this method returns there.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadEntityClassPagerRun();
        } else {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadEntityClassPagerRun();
                }
            });
        }
    }

    /**
     * A second call logs and returns without adding another view. The pager is added to the
     * live_video region under the key classview. It then receives the cached sign flag, HTTP
     * manager and time offset before any pending show is replayed.
     */
    public void loadEntityClassPagerRun() {
        if (entityClassPager != null) {
            XesLog.dt(TAG, "loadEntityClassPager:entityClassPager!=null");
            return;
        }
        entityClassPager = new EntityClassPager(mLiveRoomProvider, mInitModuleJsonStr);
        mLiveRoomProvider.addView(baseLivePluginDriver, entityClassPager, "classview",
                new LiveViewRegion("live_video"));
        entityClassPager.setSign(mIsSign);
        entityClassPager.setLiveHttpAction(mHttpBusiness);
        entityClassPager.setSysTimeOffset(sysTimeOffset);
        if (show) {
            show = false;
            entityClassPager.showContentView();
        }
    }

    @Override
    public void setSign(boolean isSign) {
        this.mIsSign = isSign;
        if (entityClassPager != null) {
            entityClassPager.setSign(isSign);
        }
    }

    /**
     * Reports false until the pager exists.
     */
    @Override
    public boolean getEntityState() {
        if(entityClassPager != null){
            return entityClassPager.getShowState();
        }
        return false;
    }

    @Override
    public void startHeadAnim() {
        if (entityClassPager != null) {
            entityClassPager.startHeadAnim();
        }
    }

    @Override
    public void showClassOverContentView() {
        if (entityClassPager != null) {
            entityClassPager.showClassOverContentView();
        }
    }

    @Override
    public void showIvHead() {
        if (entityClassPager != null) {
            entityClassPager.showIvHead();
        }
    }

    @Override
    public void showCameraHead() {
        if (entityClassPager != null) {
            entityClassPager.showCameraHead();
        }
    }

    @Override
    public void startSeatedAnim() {
        if (entityClassPager != null) {
            entityClassPager.startSeatedAnim();
        }
    }

    @Override
    public void hideIvHead() {
        if (entityClassPager != null) {
            entityClassPager.hideIvHead();
        }
    }

    @Override
    public boolean getBeforeClassClose() {
        if (entityClassPager != null) {
            return entityClassPager.getBeforeClassClose();
        }
        return false;
    }

    @Override
    public boolean getAfterClassClose() {
        if (entityClassPager != null) {
            return entityClassPager.getAfterClassClose();
        }
        return false;
    }

    @Override
    public void updateStudentData(String stuId) {
        if (entityClassPager != null) {
            entityClassPager.updateStudentData(stuId);
        }
    }

    @Override
    public void hideContentView() {
        // Clearing the flag cancels a show that is still waiting for the pager to be created.
        show = false;
        if (entityClassPager != null) {
            entityClassPager.hideContentView();
        }
    }

    @Override
    public void showContentView() {
        // On the main thread, a missing pager is built at once and shown by the replay inside
        // loadEntityClassPagerRun, then shown again by the check below. Off the main thread the
        // check below sees null, and the posted creation performs the show.
        if (entityClassPager == null) {
            show = true;
            loadEntityClassPager();
        }
        if (entityClassPager != null) {
            entityClassPager.showContentView();
        }
    }

    /**
     * The lifecycle, seat, energy and message callbacks in this class have empty bodies, so these
     * calls are accepted and ignored.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Adds the current visibility to the given data under entity_class_is_show and returns that
     * same object.
     */
    @Override
    public PluginActionData onAction(PluginActionData data) {
        data.putBoolean("entity_class_is_show", getEntityState());
        return data;
    }

    @Override
    public String getActionName() {
        return "entity_class_action";
    }

    @Override
    public void sitDown(int studentId) {

    }

    @Override
    public void updateEnergy(int energy, int rank) {

    }

    @Override
    public void onMessage(String event, String message) {

    }
}
