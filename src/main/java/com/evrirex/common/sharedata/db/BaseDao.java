package com.evrirex.common.sharedata.db;

import com.evrirex.lib.log.Loger;

import org.xutils.xutils.DbManager;

/**
 * Base of the DAOs: the database they read and write, and the plain save and update of one
 * entity, which log a failure instead of throwing it.
 */
public class BaseDao {

    private static final String TAG = "BaseDao";

    protected DbManager dbUtils;

    public BaseDao(DbManager dbUtils) {
        this.dbUtils = dbUtils;
    }

    /** Inserts the entity as a new row. */
    public void save(Object entity) {
        try {
            dbUtils.save(entity);
        } catch (Exception e) {
            Loger.e(TAG, "save", e);
        }
    }

    /** Writes all columns of the entity to the row with its id. */
    public void update(Object entity) {
        try {
            dbUtils.update(entity);
        } catch (Exception e) {
            Loger.e(TAG, "update", e);
        }
    }
}
