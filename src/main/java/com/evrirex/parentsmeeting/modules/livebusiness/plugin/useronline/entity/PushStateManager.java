/*
 * Lazy singleton that stores and queries PushStateEntity rows in the shared xUtils database. Each
 * method fetches the DbManager from DBManager on every call and does nothing when it is null.
 * Every exception is caught, printed and passed to the optional logger, so callers see null or
 * false rather than a throw. Call setDLLoggerToDebug first if queries should be logged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.entity;

import android.text.TextUtils;

import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.sharedata.db.DBManager;

import java.util.List;

import org.xutils.xutils.DbManager;

public class PushStateManager {

    private static PushStateManager instance;
    private DLLoggerToDebug mDLLoggerToDebug;

    /**
     * Creates the instance once, on the first call, under a class lock.
     */
    public static PushStateManager getInstance() {
        if (instance == null) {
            synchronized (PushStateManager.class) {
                if (instance == null) {
                    instance = new PushStateManager();
                }
            }
        }
        return instance;
    }

    private PushStateManager() {

    }
    private DbManager getDbManager() {
        return DBManager.getInstance().getDbUtils();
    }
    public void setDLLoggerToDebug(DLLoggerToDebug DLLoggerToDebug) {
        mDLLoggerToDebug = DLLoggerToDebug;
    }
    /**
     * Logs only when a logger is set and msg is non-empty, and prefixes each line with
     * "push_status".
     */
    private void addLog(String msg) {
        if (mDLLoggerToDebug != null) {
            if (!TextUtils.isEmpty(msg)) {
                mDLLoggerToDebug.d("push_status" + msg);
            }
        }
    }

    private void addExcLog(Exception e) {
        if (mDLLoggerToDebug != null) {
            if (e != null) {
                mDLLoggerToDebug.e(e.getMessage(), e);
            }
        }
    }
    /**
     * saveOrUpdate replaces any row with the same test_id. A null entity or a null id is skipped
     * without any log.
     */
    public void savePushState(PushStateEntity entity) {
        try {
            DbManager mDbManager = getDbManager();
            if (mDbManager != null) {
                if (entity != null&&entity.getTestId()!=null) {
                    mDbManager.saveOrUpdate(entity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            addExcLog(e);
        }
    }

    /**
     * planId arrives as a string and is compared with the int column. Only the first match is
     * returned and no ordering is applied, though one plan may have several rows with different
     * first_time values.
     */
    public PushStateEntity getPushState(String planId, boolean isLive) {
        try {
            DbManager mDbManager = getDbManager();
            if (mDbManager != null) {
                PushStateEntity pushStateEntity = mDbManager.selector(PushStateEntity.class)
                        .where("plan_id", "=", planId)
                        .and("is_live", "=", isLive)
                        .findFirst();
                if (pushStateEntity != null) {
                    addLog(pushStateEntity.toString());
                }
                return pushStateEntity;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addExcLog(e);
        }
        return null;
    }

    public List<PushStateEntity> getPushStateAll(long nowTime) {
        try {
            DbManager mDbManager = getDbManager();
            if (mDbManager != null) {
                // 7天（秒）
                long beferDay=604800;
                List<PushStateEntity> pushStateEntities = mDbManager.selector(PushStateEntity.class)
                        .where("first_time", ">",nowTime-beferDay)
                        .findAll();
                if(pushStateEntities!=null&&pushStateEntities.size()>0){
                    addLog(pushStateEntities.toString());
                }
                return pushStateEntities;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addExcLog(e);
        }
        return null;
    }

    /**
     * Returns true unless the delete throws, including when no DbManager is available and nothing
     * was removed.
     */
    public boolean clearPushStateTable() {
        try {
            DbManager mDbManager = getDbManager();
            if (mDbManager != null) {
                mDbManager.delete(PushStateEntity.class);
                addLog("clearPushStateTable");
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            addExcLog(e);
        }
        return false;
    }

}
