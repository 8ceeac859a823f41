/*
 * Turns honor-board JSON for a 3v3 group class into a GroupHonorGroups3v3 and merges it into the
 * board the caller already holds. parseHonorGroups merges the caller's own team and the rival team
 * student by student and keeps the higher energy values. It then sorts both lists so the local
 * user comes first and sets the team flags. getAllStudent supplies the null-tolerant list copies
 * the merge works on. The firstSet flag limits gold logging to the first call, so one parser
 * instance should be reused across updates.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.http;

import android.content.Context;

import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.GoldLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MainClassParser {

    private String TAG = "MainClassParser";

    /**
     * The context is ignored and nothing is stored.
     */
    public MainClassParser(Context context) {
    }

    /**
     * True until the first parseHonorGroups call finishes; it limits the per-student gold logging
     * to that call.
     */
    boolean firstSet = true;

    /**
     * 解析荣誉榜，并与已有数据合并
     */
    public GroupHonorGroups3v3 parseHonorGroups(String json, final int finalMyUid,
            GroupHonorGroups3v3 groupHonorGroups, boolean isForceGroup) {
        GroupHonorGroups3v3 parse = JsonUtil.jsonToObject(json, GroupHonorGroups3v3.class);
        GroupHonorGroups3v3 groups = groupHonorGroups;
        // Merging happens only when the caller passes a held board and this is not a forced
        // regroup.
        if (groups != null && isForceGroup == false) {
            // Both are fresh lists, so adding to oldStudents does not touch the held group until
            // setList below installs the merged list.
            ArrayList<GroupHonorStudent> selfStudents = getAllStudent(parse.getSelfGroup());
            ArrayList<GroupHonorStudent> oldStudents = getAllStudent(groups.getSelfGroup());
            for (int j = 0; j < selfStudents.size(); j++) {
                GroupHonorStudent student = selfStudents.get(j);
                student.setWhere("MainClassParser:parseHonorGroups");
                // Matching uses indexOf, so it depends on how GroupHonorStudent defines equals.
                // Each unmatched parsed student is appended, and old students missing from the new
                // data are kept.
                int indexOf = oldStudents.indexOf(student);
                if (indexOf == -1) {
                    oldStudents.add(student);
                    if (firstSet) {
                        GoldLog.setGold(student.getStuId(), -1, student.getGold(), student.hashCode(), "MainClassParser:parseHonorGroups");
                    }
                } else {
                    GroupHonorStudent student1 = oldStudents.get(indexOf);
                    // A matched old entry is updated in place. The continue name always follows
                    // the parsed value and gold goes through GoldLog.setGold. Title id and type
                    // change only when positive, and name and icon only when non-empty, so blank
                    // fields in a partial update do not erase known values.
                    student1.setContinueName(student.getContinueName());
                    GoldLog.setGold(student1, student.getGold(), "parseHonorGroups1");
                    if (student.getTitleId() > 0) {
                        student1.setTitleId(student.getTitleId());
                    }
                    if (student.getTitleType() > 0) {
                        student1.setTitleType(student.getTitleType());
                    }
                    if (!XesStringUtils.isEmpty(student.getName())) {
                        student1.setName(student.getName());
                    }
                    if (!XesStringUtils.isEmpty(student.getIcon())) {
                        student1.setIcon(student.getIcon());
                    }
                    // Student energy only rises: a parsed 30 against a stored 50 leaves 50.
                    if (student.getEnergy() > student1.getEnergy()) {
                        student1.setEnergy(student.getEnergy());
                    }
                }
            }
            groups.getSelfGroup().setList(oldStudents);
            ArrayList<GroupHonorStudent> rivalStudents = getAllStudent(parse.getRival());
            ArrayList<GroupHonorStudent> oldStudents2 = getAllStudent(groups.getRival());
            // An old rival list that holds exactly one student with stuId 0 is not merged. The
            // whole parsed rival group replaces it as soon as any parsed rival student is not
            // contained in it. It stays if the parsed rival list is empty or holds only matching
            // entries.
            if (oldStudents2.size() == 1 && oldStudents2.get(0).getStuId() == 0) {
                for (int j = 0; j < rivalStudents.size(); j++) {
                    if (!oldStudents2.contains(rivalStudents.get(j))) {
                        groups.setRival(parse.getRival());
                        break;
                    }
                }
            } else {
                for (int j = 0; j < rivalStudents.size(); j++) {
                    GroupHonorStudent student = rivalStudents.get(j);
                    student.setWhere("MainClassParser:parseHonorGroups");
                    int indexOf = oldStudents2.indexOf(student);
                    if (indexOf == -1) {
                        oldStudents2.add(student);
                        if (firstSet) {
                            GoldLog.setGold(student.getStuId(), -1, student.getGold(), student.hashCode(), "MainClassParser:parseHonorGroups");
                        }
                    } else {
                        GroupHonorStudent student1 = oldStudents2.get(indexOf);
                        student1.setContinueName(student.getContinueName());
                        GoldLog.setGold(student1, student.getGold(), "parseHonorGroups2");
                        // Rival entries update only the continue name, the gold and the higher
                        // energy; their titles, names and icons are not refreshed.
                        if (student.getEnergy() > student1.getEnergy()) {
                            student1.setEnergy(student.getEnergy());
                        }
                    }
                }
                // getAllStudent returned an empty list for a null old rival, so that case lands
                // here and the parsed rival is adopted as it is.
                if (groups.getRival() != null) {
                    groups.getRival().setList(oldStudents2);
                } else {
                    groups.setRival(parse.getRival());
                }
            }
            GroupHonorInfo3v3 selfGroup = groups.getSelfGroup();
            GroupHonorInfo3v3 newSelfGroup = parse.getSelfGroup();
            int selfEnergy = selfGroup.getGroupEnergy();
            int nweSelfEnergy = newSelfGroup.getGroupEnergy();
            if (selfEnergy != nweSelfEnergy) {
                XesLog.et(TAG, "parseHonorGroups:selfEnergy=" + selfEnergy + "," + nweSelfEnergy);
            }
            // Group energy never drops during a merge: old 120 and parsed 90 keep 120, and old 90
            // and parsed 120 take 120. A mismatch is only logged.
            selfGroup.setGroupEnergy(Math.max(selfEnergy, nweSelfEnergy));
            GroupHonorInfo3v3 rival = groups.getRival();
            GroupHonorInfo3v3 newRival = parse.getRival();
            if (rival != null) {
                int rivalEnergy = rival.getGroupEnergy();
                // With no parsed rival, the old value is compared with itself, so nothing is
                // logged and it stays unchanged.
                int nweRivalEnergy = newRival != null ? newRival.getGroupEnergy() : rivalEnergy;
                if (rivalEnergy != nweRivalEnergy) {
                    XesLog.et(TAG, "parseHonorGroups:rivalEnergy=" + rivalEnergy + "," + nweRivalEnergy);
                }
                rival.setGroupEnergy(Math.max(rivalEnergy, nweRivalEnergy));
            }
        } else {
            // With no held board, or on a forced regroup, the parsed board replaces the old one
            // outright, with no merging.
            groups = parse;
        }
        if (groups != null) {
            // Puts the local user (finalMyUid) first and the rest in ascending stuId order, and
            // marks the user's entry with setMe as a side effect of comparing it. Example:
            // finalMyUid 5 and stuIds [3, 5, 1] sort to [5, 1, 3].
            Comparator<GroupHonorStudent> groupHonorStudentComparator = new Comparator<GroupHonorStudent>() {
                @Override
                public int compare(GroupHonorStudent lhs, GroupHonorStudent rhs) {
                    if (lhs != null && rhs != null) {
                        if (lhs.getStuId() == finalMyUid || rhs.getStuId() == finalMyUid) {
                            if (lhs.getStuId() == finalMyUid && rhs.getStuId() == finalMyUid) {
                                lhs.setMe(true);
                                rhs.setMe(true);
                                return 0;
                            } else if (lhs.getStuId() == finalMyUid) {
                                lhs.setMe(true);
                                return -1;
                            } else {
                                rhs.setMe(true);
                                return 1;
                            }
                        }
                        return lhs.getStuId() - rhs.getStuId();
                    }
                    return 0;
                }
            };
            if (groups.getSelfGroup() != null) {
                groups.getSelfGroup().setMyGroup(true);
                if (groups.getSelfGroup().getList() != null) {
                    Collections.sort(groups.getSelfGroup().getList(), groupHonorStudentComparator);
                    // Collections.sort never calls the comparator for a one-element list, so setMe
                    // would not happen there; this sets it directly.
                    if (groups.getSelfGroup().getList().size() == 1 && groups.getSelfGroup().getList().get(0).getStuId() == finalMyUid) {
                        groups.getSelfGroup().getList().get(0).setMe(true);
                    }
                    // 标记为队内成员
                    for (int j = 0; j < groups.getSelfGroup().getList().size(); j++) {
                        GroupHonorStudent student = groups.getSelfGroup().getList().get(j);
                        // The teammate flag is rewritten on every call for all self-group
                        // students, and rival students get false below, so a student who moves
                        // between teams is re-flagged.
                        student.setMyTeam(true);
                        if (firstSet) {
                            GoldLog.setGold(student.getStuId(), -1, student.getGold(), student.hashCode(), "MainClassParser:parseHonorGroups2");
                        }
                    }
                }
            }
            if (groups.getRival() != null) {
                groups.getRival().setMyGroup(false);
                if (groups.getRival().getList() != null) {
                    Collections.sort(groups.getRival().getList(), groupHonorStudentComparator);
                    for (int j = 0; j < groups.getRival().getList().size(); j++) {
                        GroupHonorStudent student = groups.getRival().getList().get(j);
                        student.setMyTeam(false);
                        if (firstSet) {
                            GoldLog.setGold(student.getStuId(), -1, student.getGold(), student.hashCode(), "MainClassParser:parseHonorGroups2");
                        }
                    }
                }
            }
        }
        // Cleared after the first call whichever path it took, so the gold logging guarded by
        // firstSet runs during that call only.
        firstSet = false;
        return groups;
    }

    /**
     * Copies the group's students into a new list that is never null. The list is empty for a null
     * group or a null list, so callers can iterate over it and add to it without changing the
     * group's own list.
     */
    private ArrayList<GroupHonorStudent> getAllStudent(GroupHonorInfo3v3 groupHonorInfo3v3) {
        ArrayList<GroupHonorStudent> students = new ArrayList<>();
        if (groupHonorInfo3v3 != null) {
            if (groupHonorInfo3v3.getList() != null) {
                for (GroupHonorStudent student : groupHonorInfo3v3.getList()) {
                    students.add(student);
                }
            }
        }
        return students;
    }
}
