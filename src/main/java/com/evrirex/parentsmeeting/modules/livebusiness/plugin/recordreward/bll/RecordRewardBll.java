package com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.bll;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.entity.GetRewardPointsParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.entity.RecordRewardEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.entity.RewardPointEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.http.RecordRewardHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.pager.IRecordReward;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.pager.RecordRewardPager;

import java.util.ArrayList;

/**
 * The recorded class's reward bar: when the video opens it asks the server for the lesson's
 * reward points (again when the video completes or a notice asks to refresh), shows them on the
 * bar with the next one to reach, and follows the playback position towards it.
 * <p>
 * The sign step that sets {@link #isSign} is not in this tree; until it runs, the driver pauses
 * the video once it opens.
 */
public class RecordRewardBll {
    /** The request URL is read from the module's init data under this key. */
    public static final String KEY_REWARD_POINTS_URL = "getRewardPoints";

    public boolean isSign;

    protected final Context mContext;
    protected final BaseLivePluginDriver mDriver;
    protected final ILiveRoomProvider mLiveRoomProvider;
    protected final DLLoggerToDebug mLogtf;
    private final boolean business;
    private final RecordRewardHttpManager httpManager;
    private final DataStorage dataStorage;
    protected IRecordReward recordRewardPager;
    private ArrayList<RewardPointEntity> rewardPoints;
    private int findIndex;

    public RecordRewardBll(Context context, LiveHttpManager httpManager, BaseLivePluginDriver driver, ILiveRoomProvider liveRoomProvider, boolean business) {
        this.mContext = context;
        this.mDriver = driver;
        this.mLiveRoomProvider = liveRoomProvider;
        this.business = business;
        this.httpManager = new RecordRewardHttpManager(httpManager);
        this.dataStorage = liveRoomProvider.getDataStorage();
        this.mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "recordreward");
    }

    protected IRecordReward createPager() {
        return new RecordRewardPager(mContext, this, mLiveRoomProvider, mLogtf);
    }

    /**
     * The video has opened: the reward bar is shown and the reward points are asked for.
     */
    public void onPlayOpenSuccess() {
        if (recordRewardPager == null) {
            recordRewardPager = createPager();
            mLiveRoomProvider.addView(mDriver, recordRewardPager, "record_reward", new LiveViewRegion("ppt"));
        }
        recordRewardPager.startPlayVideo();
        requestRewardPoints("open");
    }

    /**
     * Asks for the lesson's reward points and puts them on the bar; from names why (logged).
     */
    public void requestRewardPoints(final String from) {
        String module = mDriver.getPluginConfData() != null
                ? mLiveRoomProvider.getModule(mDriver.getPluginConfData().getModuleId()) : null;
        String url = LivePluginConfigUtil.getStringValue(module, KEY_REWARD_POINTS_URL);
        mLogtf.d("requestRewardPoints from=" + from + ",url=" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PlanInfoProxy planInfo = dataStorage.getPlanInfo();
        GetRewardPointsParams params = new GetRewardPointsParams();
        params.setBizId(planInfo.getBizId());
        params.setPlanId(Integer.parseInt(planInfo.getId()));
        params.setStuId(Integer.parseInt(dataStorage.getUserInfo().getId()));
        params.setStuCouId(planInfo.getStuCouId());
        params.setClassId(dataStorage.getCourseInfo().getClassId());
        params.setTeamId(dataStorage.getCourseInfo().getTeamId());
        httpManager.requestPoints(url, params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                RecordRewardEntity entity = JsonUtil.jsonToObject(
                        responseEntity.getJsonObject().toString(), RecordRewardEntity.class);
                if (entity == null || entity.getPoints() == null) {
                    return;
                }
                setRewardPoints(entity.getPoints());
            }
        });
    }

    private void setRewardPoints(ArrayList<RewardPointEntity> points) {
        rewardPoints = points;
        // The next reward is the first one not received yet; with all received, the last one.
        findIndex = Math.max(points.size() - 1, 0);
        for (int i = 0; i < points.size(); i++) {
            if (points.get(i).getPointStatus() != 1) {
                findIndex = i;
                break;
            }
        }
        if (recordRewardPager != null) {
            recordRewardPager.initPointData(points);
        }
    }

    public int getFindIndex() {
        return findIndex;
    }

    /**
     * The reward the bar shows: the one at findIndex, or, with every reward received, the
     * "all received" entry (point type -1).
     */
    public RewardPointEntity getRewardEntity(boolean isAllReceive, int findIndex) {
        if (isAllReceive || rewardPoints == null || findIndex >= rewardPoints.size()) {
            RewardPointEntity all = new RewardPointEntity();
            all.setPointType(-1);
            all.setTitle(mContext.getString(R.string.live_record_reward_all_received));
            all.setMessage("");
            return all;
        }
        return rewardPoints.get(findIndex);
    }

    /**
     * The playback position (ms): the bar counts down to the next reward and fills up to the
     * last one.
     */
    public void setProgress(long time) {
        if (recordRewardPager == null) {
            return;
        }
        recordRewardPager.setPlayerProgress(time);
        if (rewardPoints == null || rewardPoints.isEmpty()) {
            return;
        }
        long seconds = time / 1000;
        recordRewardPager.setProgress(seconds, rewardPoints.get(findIndex).getBeginTime());
        int lastBegin = rewardPoints.get(rewardPoints.size() - 1).getBeginTime();
        int progress = lastBegin <= 0 ? 100 : (int) Math.min(100, seconds * 100 / lastBegin);
        recordRewardPager.setRewardProgress(progress);
    }

    public void onDestory() {
        if (recordRewardPager != null) {
            mLiveRoomProvider.removeView(recordRewardPager);
            recordRewardPager = null;
        }
    }
}
