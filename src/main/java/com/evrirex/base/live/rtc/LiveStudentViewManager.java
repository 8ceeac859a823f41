/*
 * Lazily created singleton that tracks the current user's student views and refreshes them. The
 * constructor subscribes to "rtcStatusChange" events, and onChanged redraws every tracked view on
 * video, audio or join changes, while the update methods push gold, card, medal, head medal and
 * title data to each view. setLiveRoomProvider must run before addStudentView; until then useId is
 * 0 and only views whose stuId is 0 are kept. removeAll empties the tracking, unsubscribes and
 * drops the singleton, so the next newInstance builds a fresh instance that subscribes again.
 */
package com.evrirex.base.live.rtc;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.ArrayList;
import java.util.HashSet;

public class LiveStudentViewManager implements Observer<PluginEventData> {
    private static final String Tag = "LiveStudentViewManager";
    Logger logger = LoggerFactory.getLogger(Tag);

    /**
     * The static list and set always hold the same views: the list fixes the refresh order, and
     * the set makes the duplicate check cheap. Being static, both outlive any single instance.
     */
    private static final ArrayList<AbsStudentView> studentViewList = new ArrayList<>();
    private static final HashSet< AbsStudentView> studentViewSet = new HashSet<>();
    private ILiveRoomProvider mLiveRoomProvider;
    private int useId = 0;
    private static LiveStudentViewManager mLiveStudentViewManager;

    public void setLiveRoomProvider(ILiveRoomProvider liveRoomProvider ) {
        this.mLiveRoomProvider = liveRoomProvider;
        this.useId = XesConvertUtils.stringToInt(mLiveRoomProvider.getDataStorage().getUserInfo().getId());
    }

    private LiveStudentViewManager() {
        PluginEventBus.registerForEver("rtcStatusChange", this);
    }

    /**
     * The field is null on first use and again after removeAll, and each new construction adds
     * another event registration.
     */
    public static LiveStudentViewManager newInstance() {
        if(mLiveStudentViewManager==null) {
            mLiveStudentViewManager =  new LiveStudentViewManager();
        }
        return mLiveStudentViewManager;
    }

    public void addStudentView( AbsStudentView studentView) {
        if(studentView!=null) {
            // A view that is already tracked is ignored, so adding it twice never refreshes it
            // twice.
            if(studentViewSet.contains(studentView)) {
                return;
            }
            // Only views whose status stuId equals the current user's id are tracked; views for
            // other students are silently dropped.
            if(useId==studentView.getUserRTCStatus().getStuId()) {
                studentViewList.add(studentView);
                studentViewSet.add(studentView);
            }
        }
    }

    /**
     * Each view redraws first and then updates its monitor icon, in list order.
     */
    public void updateStudentView() {
        for (int i = 0; i < studentViewList.size(); i++) {
            AbsStudentView absStudentView = studentViewList.get(i);
            absStudentView.invalidate();
            absStudentView.updateIvMonitor();
        }
    }

    public void updateStudentViewGold(int totalGold, int rankAddress) {
        for (int i = 0; i < studentViewList.size(); i++) {
            AbsStudentView absStudentView = studentViewList.get(i);
            absStudentView.updateGold(totalGold,rankAddress);
        }
    }

    public void updateStudentViewCard(int newReceiveNum, int totalReceiveNum) {
        for (int i = 0; i < studentViewList.size(); i++) {
            AbsStudentView absStudentView = studentViewList.get(i);
            absStudentView.updateCard(newReceiveNum,totalReceiveNum);
        }
    }

    public void updateStudentViewMedal(String medal) {
        for (int i = 0; i < studentViewList.size(); i++) {
            AbsStudentView absStudentView = studentViewList.get(i);
            absStudentView.updateMedal(medal);
        }
    }

    public void updateStudentViewHeadMedal(String headMedal) {
        for (int i = 0; i < studentViewList.size(); i++) {
            AbsStudentView absStudentView = studentViewList.get(i);
            absStudentView.updateHeadMedal(headMedal);
        }
    }

    public void updateStudentViewName(String reward) {
        for (int i = 0; i < studentViewList.size(); i++) {
            AbsStudentView absStudentView = studentViewList.get(i);
            absStudentView.updateTitle(( reward));
        }
    }

    public void remove(AbsStudentView studentViewList1) {
        if (studentViewList.contains(studentViewList1)) {
            studentViewList.remove(studentViewList1);
        }
        if(studentViewSet.contains(studentViewList1)) {
            studentViewSet.remove(studentViewList1);
        }
    }




    public void removeAll(ILiveRoomProvider mProvider) {
        studentViewList.clear();
        studentViewSet.clear();
        PluginEventBus.unregister("rtcStatusChange",this);
        // The static collections are cleared whatever provider is passed, but the stored provider
        // is only released when the caller passes that same provider.
        if(mProvider == mLiveRoomProvider) {
            mLiveRoomProvider=null;
        }
        mLiveStudentViewManager = null;
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        // Any other operation on the "rtcStatusChange" channel is ignored.
        switch ( pluginEventData.getOperation()) {
            case "videoStateChange":
            case "audioStateChange":
            case "isJoinedChange":
                updateStudentView();
                break;
            default:
                break;
        }
    }
}
