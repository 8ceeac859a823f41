/*
 * Holds group-class state shared between components: group and PK ids, the group's member info, a
 * force-group string, an engine type and stream tokens keyed by TokenEnum. Tokens live in a
 * ConcurrentHashMap. Student lookups use a map built lazily from the group info. copy() merges
 * another instance's state into this one.
 */
package com.evrirex.base.live.framework.live.datastorage;

import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GroupClassShareData {
    /** 引擎类型 */
    private int engineType;
    private String forceGroupStr;
    /** 分组id */
    private int groupId = -1;
    /**
     * Like groupId, this is -1 until set.
     */
    private int pkId = -1;
    /** 同组信息 */
    private GroupHonorGroups3v3 groupInfo;
    /** 通过 getForceGroupStr / setForceGroupStr 读写 */
    private String entity;
    /** 推拉流token */
    private Map<TokenEnum, String> tokenMap = new ConcurrentHashMap<>();

    private Map<Long, GroupHonorStudent> studentInfoMap;

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public GroupHonorGroups3v3 getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupHonorGroups3v3 groupInfo) {
        this.groupInfo = groupInfo;
    }

    public String getForceGroupStr() {
        return entity;
    }

    public void setForceGroupStr(String entity) {
        this.entity = entity;
    }

    public boolean hasToken() {
        if (tokenMap != null && tokenMap.size() > 0) {
            return true;
        }
        return false;
    }

    public String getToken(TokenEnum te){
        return tokenMap.get(te);
    }

    /**
     * Null tokens are skipped because ConcurrentHashMap rejects null values. Putting a token under
     * an existing key replaces the earlier one.
     */
    public void putToken(TokenEnum te, String s){
        if (s != null) {
            tokenMap.put(te, s);
        }
    }

    public void clearAllToken(){
        if (tokenMap != null) {
            tokenMap.clear();
        }
    }

    public GroupHonorStudent getStudentInfo(long stuId){
        if (groupInfo == null)
            return null;
        // The lookup map is built once, on the first call after group info exists, from the self
        // list and then the rival list. A rival entry with the same id therefore overwrites a self
        // entry. A later setGroupInfo call does not rebuild the map.
        if (studentInfoMap == null) {
            studentInfoMap = new ConcurrentHashMap<>();
            for (GroupHonorStudent info : groupInfo.getSelfList()) {
                // Keys are widened to long so that they equal the long stuId passed to get; an
                // Integer key would never equal a Long.
                studentInfoMap.put((long) info.getStuId(), info);
            }
            for (GroupHonorStudent info : groupInfo.getRivalList()) {
                studentInfoMap.put((long) info.getStuId(), info);
            }
        }
        return studentInfoMap.get(stuId);
    }

    /**
     * engineType is not copied. Ids, group info and the force-group string are overwritten. Each
     * map is either merged with putAll, where entries from data win on equal keys, or shared by
     * reference when this instance has none.
     */
    public void copy(GroupClassShareData data){
        this.groupId = data.groupId;
        this.pkId = data.pkId;
        this.groupInfo = data.groupInfo;
        this.entity = data.entity;
        if (this.tokenMap == null) {
            this.tokenMap = data.tokenMap;
        } else if (data.tokenMap != null) {
                this.tokenMap.putAll(data.tokenMap);
        }
        if (this.studentInfoMap == null) {
            this.studentInfoMap = data.studentInfoMap;
        } else if (data.studentInfoMap != null) {
            this.studentInfoMap.putAll(data.studentInfoMap);
        }
    }
}
