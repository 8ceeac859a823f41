/*
 * Singleton that turns audit requests into events on the plugin event bus, posted under the id
 * "audit". getInstance refreshes the static mode and accompany flags from the given DataStorage
 * before it returns the single instance, and setIsGroup adds the group flag. auditStatusChange
 * reads all three flags through hasGroupRoom to decide whether a message is posted. The two token
 * methods always post.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

public class AuditHelper {
    private AuditHelper() {
    }

    private static class AuditHelperClassInstance {
        private static final AuditHelper instance = new AuditHelper();
    }

    /**
     * Each call with room data overwrites the shared mode and accompany flag, so the most recent
     * caller's room decides. With null storage or null room data, the earlier values are kept,
     * starting from "in-training" and false.
     */
    public static AuditHelper getInstance(DataStorage dataStorage) {
        if (dataStorage != null && dataStorage.getRoomData() != null) {
            mIsAccompany = isAccompany(dataStorage);
            mMode = dataStorage.getRoomData().getMode();
        }
        return AuditHelperClassInstance.instance;
    }

    /**
     * Static fields shared by the one instance, written by getInstance and setIsGroup and read by
     * hasGroupRoom.
     */
    private static boolean mIsGroup = false;
    private static boolean mIsAccompany = false;
    private static String mMode = "in-training";

    public void setIsGroup(boolean isGroup) {
        mIsGroup = isGroup;
    }

    public void auditStatusChange(String msg) {
        auditStatusChange(true, msg, null);
    }

    public void auditStatusChange(String msg, String tag) {
        auditStatusChange(true, msg, tag);
    }

    public void auditStatusChange(boolean isCheckHasGroup, String msg) {
        auditStatusChange(isCheckHasGroup, msg, null);
    }

    /**
     * Posts only when the check is off or no group room is active. For example, with
     * isCheckHasGroup true, mIsGroup true and a class mode, nothing is posted. A null tag is put
     * into the payload as given.
     */
    public void auditStatusChange(boolean isCheckHasGroup, String msg, String tag) {
        if (!isCheckHasGroup || !hasGroupRoom()) {
            PluginEventData data = PluginEventData.obtainData(AuditHelper.class, IAuditContract.OP_SEND_MESSAGE);
            data.putString(IAuditContract.KEY_MSG, msg);
            data.putString(IAuditContract.KEY_TAG, tag);
            PluginEventBus.onEvent("audit", data);
        }
    }

    /**
     * True in two cases: the group flag is set while LiveBussUtil reports class mode, or the room
     * is accompany while it reports training mode.
     */
    private boolean hasGroupRoom() {
        boolean hasGroup = false;
        if (mIsGroup && LiveBussUtil.isInClassMode(mMode)) {
            // 分组课正上课
            hasGroup = true;
        } else if (LiveBussUtil.isInTraningMode(mMode) && mIsAccompany) {
            // 伴学正上课
            hasGroup = true;
        }
        return hasGroup;
    }

    private static boolean isAccompany(DataStorage dataStorage) {
        return dataStorage.getRoomData().isAccompany();
    }

    /**
     * Asks for a relay to start, with an empty source token. Nothing is returned here; any result
     * has to come back through other events.
     */
    public void getDstToken() {
        PluginEventData data = PluginEventData.obtainData(AuditHelper.class, IAuditContract.OP_START_RELAY);
        data.putString(IAuditContract.KEY_SRC_TOKEN, "");
        PluginEventBus.onEvent("audit", data);
    }

    /**
     * Passes the caller's token unchanged under KEY_DST_TOKEN.
     */
    public void sendDstToken(String dstToken) {
        PluginEventData data = PluginEventData.obtainData(AuditHelper.class, IAuditContract.OP_START_DST_RELAY);
        data.putString(IAuditContract.KEY_DST_TOKEN, dstToken);
        PluginEventBus.onEvent("audit", data);
    }
}
