/*
 * Declares the operations a role-play handler offers its callers: access to its RolePlayerEntity
 * and RolePlayerPagerThree, closing and releasing, uploading a recorded file with its message,
 * entity and remaining time, reporting a finished reading with score and wave figures, and several
 * follow-up actions. Two nested callbacks report either an error carrying a
 * BaseVideoQuestionEntity or a group success.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay;

import com.evrirex.common.entity.BaseVideoQuestionEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayerEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.page.RolePlayerPagerThree;

public interface IRolePlayActionThree {

    RolePlayerEntity getRoleEntry();

    RolePlayerPagerThree getRolePlayPager();

    void release();

    void closeCurPage();

    void uploadFileToAliCloud(String filePath, RolePlayerEntity.RolePlayerMessage rolePlayerMessage, RolePlayerEntity rolePlayerEntity, int remainTime);

    void selfReadEnd(int readType, int score, int waveCount, int mWaveType, int mWaveSecond, RolePlayerEntity mRolePlayerEntity, int againReadCount);

    void sendAudioToServer();

    void toOtherDZ(int score, String roleId);

    void cancelDZ();

    void reTry();

    void goToRobot();

    void requestNewArtsResult();

    interface OnError {
        void onError(BaseVideoQuestionEntity baseVideoQuestionEntity);
    }

    interface OnGroupSuc {
        void onGroupSuc();
    }
}
