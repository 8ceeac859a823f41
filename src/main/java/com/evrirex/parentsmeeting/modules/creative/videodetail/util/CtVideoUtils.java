/*
 * Static helpers that read creator and follow data from video-detail entities. Null or empty input
 * yields defaults: "0", an empty string, false or null. The first creator in the list is treated
 * as the video's user. A local timestamp formatter is included.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.util;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyCreatorInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.FollowInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 详情页Util
 */
public class CtVideoUtils {
    //是否是多老师
    public static String isMoreTeacher(List<CtLiteracyCreatorInfoEntity.ListsBean> lists) {
        // Returns the string "1" only for two or more creators. Null, empty or single-entry lists
        // give "0".
        if (lists == null || lists.size() < 2) {
            return "0";
        } else {
            return "1";
        }
    }

    //合作视频的id
    public static String getCooperativeId(List<CtLiteracyCreatorInfoEntity.ListsBean> lists) {
        String cooperateId = "";
        if (lists != null && lists.size() > 0) {
            // Concatenating with "" turns the id into a string whatever its type. A null id would
            // become "null".
            cooperateId = lists.get(0).getCreatorId() + "";
        }
        return cooperateId;
    }

    /*
     * 当前视频是否关注
     * */
    public static boolean isAttentation(FollowInfo followInfo) {
        if (followInfo == null) {
            return false;
        }
        // Only the exact state 1 counts as followed. Every other value gives false.
        if (followInfo.getExoFollowState() == 1) {
            return true;
        }
        return false;
    }

    /*
     * 获取视频对应用户信息
     * */
    public static CtLiteracyCreatorInfoEntity.ListsBean getCurrentVideoUser(CtLiteracyDetailHeadReturnData literacyDetailHeadReturnData) {
        CtLiteracyCreatorInfoEntity.ListsBean entity = null;
        if (literacyDetailHeadReturnData != null) {
            CtLiteracyCreatorInfoEntity creatorInfo = literacyDetailHeadReturnData.getCreatorInfo();
            if (creatorInfo != null) {
                List<CtLiteracyCreatorInfoEntity.ListsBean> lists = creatorInfo.getLists();
                if (XesEmptyUtils.isNotEmpty(lists)) {
                    entity = lists.get(0);
                }
            }
        }
        return entity;
    }

    /*
     * 判断是否已经关注
     * */
    public static boolean isFollowed(CtLiteracyDetailHeadReturnData literacyDetailHeadReturnData) {
        boolean isAttentation = false;
        if (literacyDetailHeadReturnData == null) {
            return isAttentation;
        }
        CtLiteracyCreatorInfoEntity creatorInfo = literacyDetailHeadReturnData.getCreatorInfo();
        // Only the first creator's getIsFollowed value decides the result, and it must equal 1.
        if (creatorInfo != null && creatorInfo.getLists() != null && creatorInfo.getLists().size() >= 1) {
            List<CtLiteracyCreatorInfoEntity.ListsBean> lists = creatorInfo.getLists();
            if (lists != null && lists.size() > 0 && lists.get(0).getIsFollowed() == 1) {
                isAttentation = true;
            }
        }
        return isAttentation;
    }


    /**
     * 获取系统当前时间
     */
    public static String getTimeDate() {
        String formatTime = "";
        try {
            Date date = new Date();
            // A new formatter is built on each call, using the default time zone and millisecond
            // precision. If formatting throws, the method returns an empty string.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
            formatTime = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatTime;
    }


}
