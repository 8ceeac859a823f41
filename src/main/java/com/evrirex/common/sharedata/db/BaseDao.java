package com.evrirex.common.sharedata.db;

import org.xutils.xutils.DbManager;

/**
 * Base of the DAOs: the database they read and write.
 */
public class BaseDao {

    protected DbManager dbUtils;

    public BaseDao(DbManager dbUtils) {
        this.dbUtils = dbUtils;
    }
}
