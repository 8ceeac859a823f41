package com.evrirex.common.sharedata.db;

import org.xutils.xutils.DbManager;
import org.xutils.xutils.ex.DbException;
import org.xutils.xutils.x;

/**
 * The app's database (xUtils ORM); the DAOs are built on {@link #getDbUtils()}.
 */
public class DBManager {

    private static final String DB_NAME = "xes_parentsmeeting.db";

    private static final int DB_VERSION = 1;

    private static volatile DBManager mInstance;

    private DbManager mDbUtils;

    private DBManager() {
    }

    public static DBManager getInstance() {
        if (mInstance == null) {
            synchronized (DBManager.class) {
                if (mInstance == null) {
                    mInstance = new DBManager();
                }
            }
        }
        return mInstance;
    }

    /** The database, opened on first use. */
    public synchronized DbManager getDbUtils() {
        if (mDbUtils == null) {
            DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                    .setDbName(DB_NAME)
                    .setDbVersion(DB_VERSION)
                    .setAllowTransaction(true);
            try {
                mDbUtils = x.getDb(daoConfig);
            } catch (DbException e) {
                // callers take the database as always there: one that can't be opened is a runtime failure
                throw new IllegalStateException("can't open " + DB_NAME, e);
            }
        }
        return mDbUtils;
    }
}
