/*
 * Data access for flv download records over an xUtils DbManager. Records are saved through the
 * manager's saveBindingId, and rows are deleted by id directly on the underlying SQLiteDatabase
 * inside a transaction.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.local;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.sharedata.db.BaseDao;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.Loger;

import org.xutils.xutils.DbManager;

public class DownFlvDao extends BaseDao {
    public DownFlvDao(DbManager dbUtils) {
        super(dbUtils);
    }

    String TAG = "DownFlvDao";
    /**
     * Returns false and logs when the save throws any exception, and true otherwise.
     */
    public boolean saveBindingId(Object object){
        try {
            dbUtils.saveBindingId(object);
        } catch (Exception e) {
            Loger.e(TAG, "saveBindingId", e);
            return false;
        }

        return true;
    }

    /**
     * Description: 按照表明删除
     */
    public int deleteSegmentSet(String tableName, String id) {
        // If delete throws SQLiteException, the transaction is never marked successful, so
        // endTransaction rolls it back. The method then returns 0, the same count as when no row
        // has that id.
        SQLiteDatabase db = getDbUtils();
        int sut = 0;
        try {
            db.beginTransaction();
            sut = db.delete(tableName, "id=?", new String[]{id});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            UmsAgentManager.umsAgentException(BaseApplication.getContext(),TAG + ".deleteSegmentSet",e);
        }finally {
            db.endTransaction();
        }
        Loger.d(TAG, "deleteSegmentSet:id=" + id + ",section=" + sut);
        return sut;
    }

    private SQLiteDatabase getDbUtils() {
        return dbUtils.getDatabase();
    }
}
