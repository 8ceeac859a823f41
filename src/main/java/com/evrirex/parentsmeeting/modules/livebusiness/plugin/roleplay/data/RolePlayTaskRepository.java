/*
 * Puts a single ITaskDataSource behind the role-play callers and forwards each request to it. The
 * four interface methods pass their arguments straight through. When no source was given they do
 * nothing at all, so the callback never fires. uploadFileToAliCloud uploads a recorded file to
 * cloud storage asynchronously. On success it hands the file's HTTP path, with the message, the
 * entity and the user's role id, to an IRC action that sends the link. Failures are only logged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data;

import android.content.Context;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.component.cloud.XesCloudUploadBusiness;
import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data.irc.IRolePlayIRCAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayRequesEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayerEntity;

import java.io.File;

public class RolePlayTaskRepository implements ITaskDataSource<RolePlayerEntity> {

    public final static short ROLE_PLAY_CUSTOM_TYPE = 11;
    public static final int ROLE_PLAY_CUSTOM_OPERATION = 16;

    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    private Context mContext;
    private ITaskDataSource tasksDataRemoteSource;
    private String testId;

    /**
     * Builds a new repository on every call; nothing is cached or shared between the returned
     * instances.
     */
    public static RolePlayTaskRepository getInstance(Context context, ITaskDataSource taskDataSource) {
        return new RolePlayTaskRepository(context, taskDataSource);
    }

    private RolePlayTaskRepository(Context context, ITaskDataSource taskDataSource) {
        mContext = context;
        this.tasksDataRemoteSource = taskDataSource;
    }

    @Override
    public void getTaskDataAsyn(String url, RolePlayRequesEntity requesEntity, CallBackLoad<RolePlayerEntity> callBackLoad) {
        if (tasksDataRemoteSource != null) {
            // Saves the interaction id as testId before delegating.
            testId = requesEntity.getInteractionId();
            tasksDataRemoteSource.getTaskDataAsyn(url, requesEntity, callBackLoad);
        }
    }

    @Override
    public void requestRTCToken(RolePlayRequesEntity requesEntity, CallBackLoad callBackLoad) {
        if (tasksDataRemoteSource != null) {
            tasksDataRemoteSource.requestRTCToken(requesEntity, callBackLoad);
        }
    }

    /**
     * The parameter names differ from the interface's, but the values are forwarded in the same
     * order.
     */
    @Override
    public void reportGroupDataAsyn(String url, LiveHttpAction action,
                                    String liveId, String interactionId, String sex, String gradeName,
                                    String data1, final String data2, CallBackLoad callBackLoad) {

        if (tasksDataRemoteSource != null) {
            tasksDataRemoteSource.reportGroupDataAsyn(
                    url, action, liveId, interactionId, sex, gradeName, data1, data2, callBackLoad);

        }
    }

    @Override
    public void getResultDataAsyn(String url, RolePlayerEntity rolePlayerEntity, RolePlayRequesEntity requesEntity, CallBackLoad<RolePlayerEntity> callBackLoad) {
        if (tasksDataRemoteSource != null) {
            tasksDataRemoteSource.getResultDataAsyn(url, rolePlayerEntity, requesEntity, callBackLoad);
        }
    }


    public void sendAudioList(ILiveRoomProvider provider, boolean isEnd, LiveHttpAction action, String liveId) {
    }

    public void setLiveViewActionAndGetInfo(ILiveRoomProvider liveRoomProvider) {
    }


    public void uploadFileToAliCloud(Context context, final String liveId, final String userId, String filePath, final RolePlayerEntity.RolePlayerMessage message, final RolePlayerEntity rolePlayerEntity, final int selfRoleId, final IRolePlayIRCAction rolePlayIRCAction) {
        // Logs the file's byte length from File.length, which is 0 when the path does not exist.
        logger.i(" 上传文件到阿里云,成功后发通知 uploadFileToAliCloud：filePath = " + new File(filePath).length() + "," + filePath + " selfRoleId = " + selfRoleId);
        CloudUploadEntity uploadEntity = new CloudUploadEntity();
        uploadEntity.setFilePath(filePath);
        uploadEntity.setType(2);
        uploadEntity.setCloudPath(CloudDir.MICROPHONE);
        final XesCloudUploadBusiness xesCloudUploadBusiness = new XesCloudUploadBusiness(context);
        // Returns at once; the outcome arrives later through this listener.
        xesCloudUploadBusiness.asyncUpload(uploadEntity, new XesStsUploadListener() {
            @Override
            public void onProgress(XesCloudResult result, int percent) {
            }

            @Override
            public void onSuccess(XesCloudResult result) {
                logger.d("RolePlayTaskRepository uploadFileToAliCloud" + " 使用IRC发送");
                // Runs only after a successful upload, so receivers always get a path that already
                // exists in the cloud.
                rolePlayIRCAction.sendMp3LinkIRCMessage(liveId, userId, result.getHttpPath(), message, rolePlayerEntity, selfRoleId);

            }

            @Override
            public void onError(XesCloudResult result) {
                // Nothing tells the caller or rolePlayIRCAction about the failure, and the upload
                // is not retried.
                logger.d("RolePlayTaskRepository uploadFileToAliCloud onError:result=" + result);
            }
        });
    }
}
