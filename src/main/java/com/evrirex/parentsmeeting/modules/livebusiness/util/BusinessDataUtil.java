/*
 * Static helpers over live-room data: a subject check, a current-user check, membership in a
 * group's own list, and the group-photo title built from grade, subject and lesson number.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.util;

import android.text.TextUtils;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;

import java.util.Arrays;
import java.util.List;

public class BusinessDataUtil {
    /**
     * 学科是否为英语
     */
    public static boolean isEnglish(DataStorage dataStorage) {
        if (dataStorage != null && dataStorage.getPlanInfo() != null) {
            String[] subjectIds = dataStorage.getPlanInfo().getSubjectIds();
            if (subjectIds != null) {
                List<String> list = Arrays.asList(subjectIds);
                // Matches if either of these two subject IDs appears anywhere in the array; a null
                // storage, plan info or array gives false.
                if (list.contains("3") || list.contains("24")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMe(DataStorage dataStorage, int userId) {
        try {
            if (dataStorage != null && dataStorage.getUserInfo() != null) {
                // The stored id is a string; a non-numeric id is caught below and reported as not
                // me.
                return Integer.parseInt(dataStorage.getUserInfo().getId()) == userId;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取合照文件名称
     */
    public static String getPhotoTitle(DataStorage dataStorage) {
        StringBuilder sb = new StringBuilder("");
        String gradeName = dataStorage.getPlanInfo().getGradeName();//年级
        if (!TextUtils.isEmpty(gradeName)) {
            sb.append(gradeName);
        }
        String subjectName = dataStorage.getPlanInfo().getSubjectName();//科目
        if (!TextUtils.isEmpty(subjectName)) {
            sb.append(subjectName);
        }
        // The space goes in only when the grade-subject prefix is non-empty; grade and subject
        // present with sortFlag 3 give "<grade><subject> 第3讲 本讲合影", while both empty with sortFlag
        // 0 give " 本讲合影".
        if (sb.length() > 0) {
            sb.append(" ");
        }
        int sortFlag = dataStorage.getPlanInfo().getSortFlag();//第几讲

        //标题格式：年级科目 第x讲 本讲合影
        if (sortFlag > 0) {
            sb.append(String.format("第%s讲", sortFlag));
        }
        sb.append(" 本讲合影");

        return sb.toString();
    }

    public static boolean isMyTeamByUid(GroupHonorGroups3v3 livedllgroups, long uid) {
        if (livedllgroups != null) {
            List<GroupHonorStudent> selfList = livedllgroups.getSelfList();
            if (selfList != null && selfList.size() > 0) {
                for(int i=0;i<selfList.size();i++){
                    // Returns on the first entry whose stuId is within 1 of uid; a null group or
                    // an empty self list gives false.
                    if(Math.abs(selfList.get(i).getStuId()-uid)<1){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
