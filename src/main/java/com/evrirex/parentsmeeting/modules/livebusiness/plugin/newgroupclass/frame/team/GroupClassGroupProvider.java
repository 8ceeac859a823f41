/*
 * Supplies the RTC token for small-class group mode to the group interface inherited from
 * IGroupProvider. A cached common token in the shared group-class data is reported straight away.
 * Otherwise, unless a request is already marked as running, the class picks between requesting
 * group info and requesting a token, depending on whether a group ID was available when it was
 * constructed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.team;

import android.text.TextUtils;

import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.base.live.rtc.server.interfaces.IGroupProvider;

/**
 * 小班模式分组信息获取者
 */
public class GroupClassGroupProvider extends IGroupProvider {

    DataStorage mDataStorage;
    /**
     * A value of -1 means no group ID yet. It is read once in the constructor, so a group ID that
     * arrives in the shared data later is not seen by this instance.
     */
    int pkId = -1;

    public GroupClassGroupProvider(DataStorage dataStorage) {
        mDataStorage = dataStorage;
        pkId = mDataStorage.getGroupClassShareData().getPkId();
    }

    @Override
    public void getRtcTokenLazy() {
        // The cache is checked before the in-flight flag, so a stored token is delivered even
        // while a request is marked as running.
        String token = mDataStorage.getGroupClassShareData().getToken(TokenEnum.COMMON);
        if (!TextUtils.isEmpty(token)) {
            mGroupInterface.onGetGroupSuccess(token);
            return;
        }
        // While isRequest is set, a second call starts nothing, so concurrent callers cannot
        // trigger duplicate requests.
        if (isRequest) {
            return;
        }

        //如果pkId还没有初始化，则先请求分组信息
        if (pkId < 0) {
            requestGroupInfo();
        } else {
            requestRtcToken();
        }
    }

    /**
     * 请求分组信息
     */
    private void requestGroupInfo() {

    }


    /**
     * 请求Rtc的token信息,需要有分组ID
     */
    private void requestRtcToken() {
    }


    @Override
    public void clearToken() {

    }

    @Override
    public long[] getGroupInfo() {
        return null;
    }
}
