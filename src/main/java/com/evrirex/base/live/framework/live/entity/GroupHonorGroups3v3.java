/*
 * Pairs the player's own group with a rival group in a three-versus-three match and answers
 * lookups across both. Energy can be read in two ways: the stored group totals, through
 * get/setMyGroupEnergy and get/setOtherGroupEnergy, or local sums of each student's energy. The
 * two are not kept in sync. Every lookup treats a missing group or an empty list as "no students":
 * it searches the own group first and then the rival. copy merges a fresher snapshot into the
 * objects already held, so references handed out earlier stay valid.
 */
package com.evrirex.base.live.framework.live.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

public class GroupHonorGroups3v3 {
    /**
     * Either group may be null until it is set or copied in. Every method below checks for that
     * and returns false, 0, null or an empty list instead of throwing.
     */
    private GroupHonorInfo3v3 self;
    private GroupHonorInfo3v3 rival;
    private String ircRoomId;

    public String getIrcRoomId() {
        return ircRoomId;
    }

    public void setIrcRoomId(String ircRoomId) {
        this.ircRoomId = ircRoomId;
    }

    public GroupHonorInfo3v3 getSelfGroup() {
        return self;
    }

    public void setSelf(GroupHonorInfo3v3 self) {
        this.self = self;
    }

    public GroupHonorInfo3v3 getRival() {
        return rival;
    }

    public void setRival(GroupHonorInfo3v3 rival) {
        this.rival = rival;
    }

    /**
     * Returns false and stores nothing when the own group is missing. Callers can use the result
     * to tell whether the value was kept.
     */
    public boolean setMyGroupEnergy(int myGroupEnergy) {
        if (self != null) {
            self.setGroupEnergy(myGroupEnergy);
            return true;
        }
        return false;
    }

    /**
     * Returns the stored total, not a sum over students. It returns 0 both when there is no own
     * group and when the real total is 0.
     */
    public int getMyGroupEnergy() {
        if (self != null) {
            return self.getGroupEnergy();
        }
        return 0;
    }

    /**
     * 本地算的能量
     */
    public int getLocalMyGroupEnergy() {
        // Sums the energy of each student in the own list. Three students with 10, 20 and 5 give
        // 35, whatever getMyGroupEnergy holds. An empty list gives 0.
        int energy = 0;
        if (self != null) {
            List<GroupHonorStudent> list = getSelfList();
            for (GroupHonorStudent groupHonorStudent : list) {
                energy += groupHonorStudent.getEnergy();
            }
        }
        return energy;
    }

    /**
     * Same sum over the rival list. It does not read the rival's stored groupEnergy either.
     */
    public int getLocalOtherGroupEnergy() {
        int energy = 0;
        if (rival != null) {
            List<GroupHonorStudent> list = getRivalList();
            for (GroupHonorStudent groupHonorStudent : list) {
                energy += groupHonorStudent.getEnergy();
            }
        }
        return energy;
    }

    public boolean setOtherGroupEnergy(int otherGroupEnergy) {
        if (rival != null) {
            rival.setGroupEnergy(otherGroupEnergy);
            return true;
        }
        return false;
    }

    public int getOtherGroupEnergy() {
        if (rival != null) {
            return rival.getGroupEnergy();
        }
        return 0;
    }

    /**
     * Returns the first student whose id matches, searching the own list before the rival list. It
     * returns null when the id appears in neither list or when that student has no nickname.
     */
    public String getNickname(int stuId) {
        GroupHonorStudent honorStudent = null;
        for (GroupHonorStudent student : getSelfList()) {
            if (student.getStuId() == stuId) {
                honorStudent = student;
                break;
            }
        }
        if (honorStudent == null) {
            for (GroupHonorStudent student : getRivalList()) {
                if (student.getStuId() == stuId) {
                    honorStudent = student;
                    break;
                }
            }
        }
        return honorStudent != null ? honorStudent.getNickName() : null;
    }

    @Nullable
    public GroupHonorStudent getSelfInfo() {
        // Looks only in the own group and returns the first student flagged isMe. Students in the
        // rival group are never returned, even if one is flagged.
        if (self != null) {
            List<GroupHonorStudent> selfList = self.getList();
            if (selfList != null) {
                for (int i = 0; i < selfList.size(); i++) {
                    GroupHonorStudent observerEntity = selfList.get(i);
                    if (observerEntity.isMe()) {
                        return observerEntity;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A non-empty list is returned live, so changes to it reach the group. When the list is
     * missing or empty, a new ArrayList comes back instead, and adding to that one changes nothing
     * here.
     */
    public List<GroupHonorStudent> getSelfList() {
        if (self != null && self.getList() != null && self.getList().size() > 0) {
            return self.getList();
        }
        return new ArrayList<>();
    }

    public List<GroupHonorStudent> getRivalList() {
        if (rival != null && rival.getList() != null && rival.getList().size() > 0) {
            return rival.getList();
        }
        return new ArrayList<>();
    }

    @Nullable
    public long[] getAllIds() {
        // The HashSet drops ids that occur twice. Ids 7, 7 and 9 yield a two-element array in no
        // guaranteed order. No students at all yields null rather than an empty array.
        Set<Long> set = new HashSet<>();
        if (getSelfList() != null) {
            for (GroupHonorStudent student : getSelfList()) {
                set.add((long) student.getStuId());
            }
        }
        if (getRivalList() != null) {
            for (GroupHonorStudent student : getRivalList()) {
                set.add((long) student.getStuId());
            }
        }
        if (set.size() > 0) {
            Long[] longs = set.toArray(new Long[set.size()]);
            long[] objects = new long[longs.length];
            for (int i = 0; i < longs.length; i++) {
                objects[i] = longs[i];
            }
            return objects;
        } else {
            return null;
        }
    }

    /**
     * The rival is checked first. If both groups carried the same groupId, the rival's stored
     * total would be returned. An id matching neither group gives 0.
     */
    public int getTeamTotalEnergy(long groupId) {
        int totalEnergy = 0;
        GroupHonorInfo3v3 rival = getRival();
        GroupHonorInfo3v3 groupHonor = getSelfGroup();
        if (rival != null && rival.getGroupId() == groupId) {
            totalEnergy = rival.getGroupEnergy();

        } else if (groupHonor != null && groupHonor.getGroupId() == groupId) {
            totalEnergy = groupHonor.getGroupEnergy();
        }
        return totalEnergy;
    }


    /**
     * Only the first rival student is inspected: a stuId of 0 there counts as a robot, which
     * matches GroupHonorStudent.isRobot.
     */
    public boolean hasRobot() {
        if (getRivalList() != null) {
            if (getRivalList().size() > 0) {
                if (getRivalList().get(0).getStuId() == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Compares only against the own group's id. With no own group, every id is reported as not a
     * teammate.
     */
    public boolean isTeammate(long groupId) {
        if (self != null) {
            return self.getGroupId() == groupId;
        }
        return false;
    }

    /**
     * Returns the group object that contains the student, own group first, so callers can read or
     * change that group's totals. It returns null if no list contains the id.
     */
    public GroupHonorInfo3v3 getGroupInfo(long stuId) {
        if (self != null && self.getList() != null) {
            List<GroupHonorStudent> list = self.getList();
            for (int i = 0; i < self.getList().size(); i++) {
                GroupHonorStudent module = list.get(i);
                if (module.getStuId() == stuId) {
                    return self;
                }
            }
        }
        if (rival != null && rival.getList() != null) {
            List<GroupHonorStudent> list = rival.getList();
            for (int i = 0; i < rival.getList().size(); i++) {
                GroupHonorStudent module = list.get(i);
                if (module.getStuId() == stuId) {
                    return rival;
                }
            }
        }
        return null;
    }

    /**
     * Same search order as getGroupInfo, but it returns the student object itself, which stays
     * linked to the list it came from.
     */
    public GroupHonorStudent getGroupHonorStudent(long stuId) {
        if (self != null && self.getList() != null) {
            List<GroupHonorStudent> list = self.getList();
            for (int i = 0; i < self.getList().size(); i++) {
                GroupHonorStudent module = list.get(i);
                if (module.getStuId() == stuId) {
                    return self.getList().get(i);
                }
            }
        }
        if (rival != null && rival.getList() != null) {
            List<GroupHonorStudent> list = rival.getList();
            for (int i = 0; i < rival.getList().size(); i++) {
                GroupHonorStudent module = list.get(i);
                if (module.getStuId() == stuId) {
                    return rival.getList().get(i);
                }
            }
        }
        return null;
    }

    /**
     * When a side is still null, it takes src's group object by reference. Otherwise it keeps its
     * own object and lets GroupHonorInfo3v3.copy refresh the student list, so ids, names and
     * energy totals are not updated this way. A null group in src leaves that side unchanged.
     */
    public void copy(GroupHonorGroups3v3 src) {
        {
            GroupHonorInfo3v3 honor = src.getSelfGroup();
            if (self == null) {
                self = honor;
            } else {
                if (honor != null) {
                    self.copy(honor);
                }
            }
        }
        {
            GroupHonorInfo3v3 honor = src.getRival();
            if (rival == null) {
                rival = honor;
            } else {
                if (honor != null) {
                    rival.copy(honor);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "GroupHonorGroups3v3{" +
                "self=" + self +
                ", rival=" + rival +
                '}';
    }
}
