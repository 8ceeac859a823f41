/*
 * Adjusts TeamRtcServer for small classes: peer messages go out through the IRC controller, and
 * mic state is synced to every other member of the student's group. syncMicState builds an id list
 * and a nickname list, then hands both to the inherited three-argument overload.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.bll;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SmallClassRtcServer extends TeamRtcServer {


    public SmallClassRtcServer(String roomId, String classId, IGroupProvider groupProvider,
                               ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver pluginDriver) {
        super(roomId, classId, groupProvider, liveRoomProvider, pluginDriver);
    }

    @Override
    protected boolean sendPeerMessage(String[] peerList, String msg, int outTime) {
        // peerList and outTime are not used; the message is sent as a single IRC message, and the
        // result of that send is returned.
        return mLiveRoomProvider.getIrcControllerProvider().sendMessage(msg);
    }

    @Override
    public void syncMicState(int state) {
        long[] stuIds = dataStorage.getGroupClassShareData().getGroupInfo().getAllIds();
        List<String> temp = new ArrayList<>();
        JSONArray uids = new JSONArray();
        if (stuIds != null && stuIds.length > 0) {
            for (long stuId : stuIds) {
                // Ids of 0 and the current student's own id are skipped: for ids {0, 101, 202}
                // with myStuId 202, uids becomes ["101"].
                if (stuId != 0 && myStuId != stuId) {
                    uids.put(String.valueOf(stuId));
                    GroupHonorStudent studentInfo = getUserRtcStatus(stuId).getGroupHonorStudent();
                    // A nickname is added only when honor student info exists, so temp can hold
                    // fewer entries than uids.
                    if (studentInfo != null) {
                        temp.add("" + studentInfo.getNickName());
                    }
                }
            }
        }
        // With a null or empty id array, both lists reach the overload empty.
        syncMicState(state, temp, uids);
    }
}
