/*
 * Base logic for debate group classes. It adds debate information to the team group class logic
 * and looks up debate arguments by request id on both sides of the topic. The positive side is
 * searched first, so an id present on both sides resolves to the positive argument.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateArgumentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateTopicEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;

import java.util.Map;

import javax.annotation.Nullable;

class BaseDebateBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<T,V> {

    /**
     * This stays null until a subclass assigns it; both getters treat null as meaning no debate
     * data yet.
     */
    protected DebateInformationEntity mDebateInformationEntity;

    public BaseDebateBll(BaseLivePluginDriver driver, IGroupClassFrameView frameView, String groupId, String leftPkTag, ILiveRoomProvider liveRoomProvider) {
        super(driver, frameView, groupId, leftPkTag, liveRoomProvider);
    }


    /**
     * 获取辩题
     */
    public DebateArgumentEntity getDebateArgument(int requestId){
        if (mDebateInformationEntity == null) {
            return null;
        }
        // Once the entity exists, its topic and both points are dereferenced without null checks,
        // so they must all be present.
        DebateTopicEntity topic = mDebateInformationEntity.getTopic();
        Map<String, DebateArgumentEntity> positiveArguments = topic.getPositivePoint().getArguments();
        // The argument maps are keyed by the decimal string of the id; for example, request id 7
        // looks up key "7".
        String key = String.valueOf(requestId);
        if (positiveArguments.containsKey(key)) {
            return positiveArguments.get(key);
        }
        Map<String, DebateArgumentEntity> negativeArguments = topic.getNegativePoint().getArguments();
        if (negativeArguments.containsKey(key)) {
            return negativeArguments.get(key);
        }
        // The result is null when the id matches neither side.
        return null;
    }

    /**
     * This returns null until debate information has been assigned.
     */
    @Nullable
    public DebateInformationEntity getDebateInformationEntity() {
        return mDebateInformationEntity;
    }
}
