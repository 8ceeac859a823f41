/*
 * Read-only wrapper around a CounselorInfo that forwards each getter to it. A null argument is
 * swapped for a newly constructed CounselorInfo, so callers can use any getter without a null
 * check and get that object's defaults instead.
 */
package com.evrirex.base.live.framework.http.bean;

public class CounselorInfoProxy {
    private CounselorInfo mCounselorInfo;
    public CounselorInfoProxy(CounselorInfo counselorInfo) {
        if (counselorInfo == null) {
            counselorInfo = new CounselorInfo();
        }
        // The wrapped object is set once here and never reassigned, so the proxy shows later
        // changes made to the same CounselorInfo instance.
        this.mCounselorInfo = counselorInfo;
    }
    public String getId(){
        return mCounselorInfo.getId();
    }
    public String getName(){
        return mCounselorInfo.getName();
    }

    public String getNickName() {
        return mCounselorInfo.getNickName();
    }

    public String getSex(){
        return mCounselorInfo.getSex();
    }

    public String getAvatar(){
        return mCounselorInfo.getAvatar();
    }

    public int getType(){
        return mCounselorInfo.getType();
    }

    public String getAreaName(){
        return mCounselorInfo.getAreaName();
    }

    public String getBranchName(){
        return mCounselorInfo.getBranchName();
    }

    public String getSpellName(){
        return mCounselorInfo.getSpellName();
    }
}
