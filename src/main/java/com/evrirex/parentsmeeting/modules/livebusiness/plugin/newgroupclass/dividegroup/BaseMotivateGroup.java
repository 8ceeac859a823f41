/*
 * Keeps the local student's and both teams' energy totals in the shared group data current, and
 * tells other plugins when they change. The constructor registers a "teampk_action" plugin action
 * that reports the current student's energy. It also subscribes three event-bus observers:
 * "energy_add" adds energy earned in another plugin, while "question_control" (only its
 * question_toast_end operation) and "ON_THE_SPOT_EVENT" pass an interaction id to the subclass's
 * syncEnergy. Subclasses feed server pushes into updateEneryByTcp, which applies the increment and
 * rebroadcasts it as "group_tcp_event". onDestroy unregisters all three observers, so an override
 * has to call super.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.MotivateTcpEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMotivateGroup extends BaseLivePluginDriver {

    protected Context mContext;
    protected DLLoggerToDebug mLogtf;
    protected DataStorage dataStorage;
    /**
     * The observers are held in fields so that onDestroy can unregister the same instances it
     * registered.
     */
    private QuestionResultEvent questionResultEvent;
    private OnTheSpotEvent onTheSpotEvent;
    private Observer<PluginEventData> energyAddEvent;
    public BaseMotivateGroup(ILiveRoomProvider provider, Bundle bundle) {
        super(provider,bundle);
        // The context comes from a weak reference, so it is null if the context has already been
        // released.
        mContext=provider.getWeakRefContext().get();
        this.dataStorage = provider.getDataStorage();
        mLogtf = new DLLoggerToDebug(provider.getDLLogger(),"group3v3");
        // The action answers with the energy of the first student in the own group whose isMe is
        // true. It answers 0 when the share data, group info, self group or list is missing, or
        // when no student matches.
        provider.registerPluginAction(new IPluginAction() {
            @Override
            public PluginActionData onAction(PluginActionData pluginActionData) {
                GroupClassShareData groupClassShareData=BaseMotivateGroup.this.dataStorage.getGroupClassShareData();
                int totalEnergy=0;
                if (groupClassShareData!=null&&groupClassShareData.getGroupInfo()!=null){
                    GroupHonorInfo3v3 group3v3 = groupClassShareData.getGroupInfo().getSelfGroup();
                    if (group3v3!=null){
                        List<GroupHonorStudent> list = group3v3.getList();
                        if (list!=null){
                            for (int i = 0; i <list.size() ; i++) {
                                GroupHonorStudent student=list.get(i);
                                if (student.isMe()){
                                    totalEnergy=student.getEnergy();
                                    break;
                                }
                            }
                        }
                    }
                }
                pluginActionData.putInt("totalEnergy", totalEnergy);
                return pluginActionData;
            }

            @Override
            public String getActionName() {
                return "teampk_action";
            }
        });
        // Adds newAddEnergy to both the own student's energy and the own group total. For example,
        // 30 and 120 with newAddEnergy 5 become 35 and 125. Any exception, including one from a
        // missing self entry, is reported to the crash reporter rather than thrown.
        PluginEventBus.register(this, "energy_add",energyAddEvent=new Observer<PluginEventData>(){

            @Override
            public void onChanged(PluginEventData pluginEventData) {
                int pluginId=pluginEventData.getInt("pluginId");
                int newAddEnergy=pluginEventData.getInt("newAddEnergy");
                try {
                    GroupClassShareData groupClassShareData=BaseMotivateGroup.this.dataStorage.getGroupClassShareData();
                    if (groupClassShareData!=null){
                        GroupHonorGroups3v3 groupHonorGroups3v3 = groupClassShareData.getGroupInfo();
                        if (groupHonorGroups3v3!=null){
                            GroupHonorStudent groupHonorStudent = groupHonorGroups3v3.getSelfInfo();
                            // The log line is written before the update, so it records the values
                            // from before the increment.
                            mLogtf.d("updateMyEnergy before currentEnergy="+groupHonorStudent.getEnergy()+",groupEnery="+groupHonorGroups3v3.getMyGroupEnergy()+",newAddEnergy="+newAddEnergy+",pluginId="+pluginId);
                            groupHonorStudent.setEnergy(groupHonorStudent.getEnergy()+newAddEnergy);
                            groupHonorGroups3v3.setMyGroupEnergy(groupHonorGroups3v3.getMyGroupEnergy()+newAddEnergy);
                        }
                    }
                }catch (Exception e){
                    XrsCrashReport.postCatchedException(new LiveException(TAG,e));
                }
            }
        });
        questionResultEvent=new QuestionResultEvent();
        PluginEventBus.register(this, "question_control",questionResultEvent);

        onTheSpotEvent=new OnTheSpotEvent();
        PluginEventBus.register(this, "ON_THE_SPOT_EVENT",onTheSpotEvent);
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("question_control",questionResultEvent);
        PluginEventBus.unregister("ON_THE_SPOT_EVENT",onTheSpotEvent);
        PluginEventBus.unregister("energy_add",energyAddEvent);
    }

    /**
     * 题目结果
     */
    private class QuestionResultEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String openName = pluginEventData.getOperation();
            // Only the toast-end operation triggers a sync; every other operation on this channel
            // is ignored.
            if ("question_toast_end".equals(openName)) {
                // If reading the id fails, the id stays empty and syncEnergy still runs with "".
                String interactionld = "";
                try {
                    interactionld = pluginEventData.getString("interactionId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                syncEnergy(interactionld);
            }
        }
    }

    /**
     * Unlike QuestionResultEvent, this observer syncs on every event on its channel, whatever the
     * operation.
     */
    private class OnTheSpotEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String interactionld = "";
            try {
                interactionld = pluginEventData.getString("interactionId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            syncEnergy(interactionld);
        }
    }

    /**
     * Builds one list with the rival students first and then the own students, and returns the
     * show name of the first student whose id matches. A fixed placeholder name is used when the
     * data is missing, no student matches, or the matched name is empty.
     */
    protected String getStudentName(int stuId){
        String studentShowName="";
        GroupClassShareData groupClassShareData=dataStorage.getGroupClassShareData();
        if (groupClassShareData!=null&&groupClassShareData.getGroupInfo()!=null){
            List<GroupHonorStudent> students=new ArrayList<>();
            List<GroupHonorStudent> groupHonorStudents = groupClassShareData.getGroupInfo().getRivalList();
            if (groupHonorStudents!=null){
                students.addAll(groupHonorStudents);
            }
            List<GroupHonorStudent> groupHonorStudents2 = groupClassShareData.getGroupInfo().getSelfList();
            if (groupHonorStudents2!=null){
                students.addAll(groupHonorStudents2);
            }
            for (GroupHonorStudent groupHonorStudent:students){
                if (groupHonorStudent.getStuId()==stuId){
                    studentShowName=groupHonorStudent.getShowStuName();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(studentShowName)){
            studentShowName="网校学生";
        }
        return studentShowName;
    }

    /**
     * Applies a pushed energy increment to the local model and then rebroadcasts it. When the
     * student is the current user, the local values are left alone. When the student is on the
     * other team, the increment always goes to the other team's total: for example, +3 turns 40
     * into 43. The event is sent even when the group info is null. It is skipped only when the
     * share data is null, because the method returns early.
     */
    protected void updateEneryByTcp(MotivateTcpEntity motivateTcpEntity) {
        int stuId=motivateTcpEntity.getStuId();
        int energyType=motivateTcpEntity.getEnergyType();
        int incrEnergy=motivateTcpEntity.getIncrEnergy();
        GroupClassShareData groupClassShareData=dataStorage.getGroupClassShareData();
        if (groupClassShareData==null){
            return;
        }
        GroupHonorGroups3v3 groupInfo = groupClassShareData.getGroupInfo();
        if (groupInfo != null) {
            boolean isMyTeam= GroupUtils.isMyTeam(groupInfo,motivateTcpEntity.getGroupId());
            // Logged before any change, so the student and team energy in the log are the old
            // values.
            mLogtf.d("updateEneryByTcp before update="+getLogInfo(motivateTcpEntity.getStuId(),motivateTcpEntity.getGroupId())+",energyType="+energyType+",increEnery="+incrEnergy);
            GroupHonorStudent groupHonorStudent = GroupUtils.getGroupHonorStudent(groupInfo,motivateTcpEntity.getStuId());
            boolean isMe= BusinessDataUtil.isMe(dataStorage,stuId);
            if (groupHonorStudent!=null && !isMe){
                groupHonorStudent.setEnergy(groupHonorStudent.getEnergy()+incrEnergy);
            }
            if (isMyTeam){
                if (!isMe){
                    //为自己的时候，以自己结果为准。
                    groupInfo.setMyGroupEnergy(groupInfo.getMyGroupEnergy()+incrEnergy);

                }
            }else{
                groupInfo.setOtherGroupEnergy(groupInfo.getOtherGroupEnergy()+incrEnergy);

            }
        }
        // The operation name is "updateEneryByIrc", while the bus key is "group_tcp_event".
        // Listeners need both to match.
        PluginEventData pluginEventData=PluginEventData.obtainData(getClass(),"updateEneryByIrc");
        pluginEventData.putString("interactionId",motivateTcpEntity.getInteractionId());
        pluginEventData.putInt("stuid",motivateTcpEntity.getStuId());
        pluginEventData.putInt("energyType",energyType);
        pluginEventData.putInt("incrEnergy",incrEnergy);
        pluginEventData.putInt("continueRights",motivateTcpEntity.getContinueRights());
        pluginEventData.putString("continueName",motivateTcpEntity.getContinueName());
        PluginEventBus.onEvent("group_tcp_event",pluginEventData);
    }

    /**
     * Produces text such as "stuId=5,groupId=9,studentEnery=30,teamTotalEnergy=120" from the
     * GroupUtils lookups against the current data storage.
     */
    protected String getLogInfo(int stuId,long groupId){
        int totalEnergy=GroupUtils.getTeamTotalEnergy(dataStorage,groupId);
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append("stuId=");
        stringBuilder.append(stuId);
        stringBuilder.append(",groupId=");
        stringBuilder.append(groupId);
        stringBuilder.append(",studentEnery=");
        stringBuilder.append(GroupUtils.getStudentEnery(dataStorage,stuId));
        stringBuilder.append(",teamTotalEnergy=");
        stringBuilder.append(totalEnergy);
        return  stringBuilder.toString();
    }
    /**
     * Called from both event observers with the interaction id. The id is an empty string when it
     * could not be read.
     */
    protected abstract void syncEnergy(String interactionld);
}
