/*
 * Data access for m3u8 and flv download sets and their Segment rows. It uses xUtils selectors for
 * queries and the raw SQLiteDatabase for transactional deletes. Query methods report DbException
 * to analytics and return null or an empty list instead of throwing. updateM3u8 rebuilds the
 * sucAndfail string from the in-memory char flags before writing, while update writes the object
 * as it stands. deleteSegmentSet removes a set and its segments together.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.local;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.sharedata.db.BaseDao;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.downLoad.entity.Segment;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;

import java.util.ArrayList;
import java.util.List;

import org.xutils.xutils.DbManager;
import org.xutils.xutils.db.sqlite.WhereBuilder;
import org.xutils.xutils.ex.DbException;

public class DownM3U8Dao extends BaseDao {
    public DownM3U8Dao(DbManager dbUtils) {
        super(dbUtils);
    }

    String TAG = "DownM3U8Dao";
    /**
     * Unlike the flv DAO, this lets DbException reach the caller.
     */
    public void saveBindingId(Object object) throws DbException {
        dbUtils.saveBindingId(object);
    }

    /**
     * Description: 查询SegmentSetM3u8
     */
    public SegmentSetM3u8 findSegmentSetM3u8(String uniqueIdentify) {
        SegmentSetM3u8 segmentSetM3u8 = null;
        try {
            // findFirst yields the first matching row; segmentSetM3u8 stays null when the query
            // throws.
            segmentSetM3u8 = dbUtils.selector(SegmentSetM3u8.class).where("uniqueIdentify","=",uniqueIdentify).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(BaseApplication.getContext(),TAG + ".findSegmentSetM3u8",e);
        }
        return segmentSetM3u8;
    }

    /**
     * Description: 查询SegmentSetFlv
     */
    public SegmentSetFlv findSegmentSetFlv(String uniqueIdentify) {
        SegmentSetFlv segmentSetFlv = null;
        try {
            segmentSetFlv = dbUtils.selector(SegmentSetFlv.class).where("uniqueIdentify","=",uniqueIdentify).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(BaseApplication.getContext(),TAG + ".findSegmentSetM3u8",e);
        }
        return segmentSetFlv;
    }



    /**
     * Description: 查询Segment表
     */
    public List<Segment> findAllSegment(int parentId) {
        List<Segment> segments = new ArrayList<>();
        try {
            // A null result from findAll is replaced with an empty list, and on DbException the
            // initial empty list remains, so callers never receive null.
            segments = dbUtils.selector(Segment.class).where(WhereBuilder.b("parentId","=",parentId)
            .and("success","=",(byte)0)).findAll();// 查询parentId下所有未成功的Segment
            if(segments == null){segments = new ArrayList<>();}
        } catch (DbException e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(BaseApplication.getContext(),TAG + ".findAllSegment",e);
        }
        return segments;

    }



    @Override
    public void update(Object object) {
        // Each pass that throws is reported to analytics and logged with its attempt index, 0 or
        // 1; no exception reaches the caller.
        for ( int i = 0; i < 2; i++ ) {
            try {
                dbUtils.update(object);
            } catch (Exception e) {
                UmsAgentManager.umsAgentException(BaseApplication.getContext(),TAG + ".update",e);
                Loger.e(TAG, "update:i=" + i, e);
            }
        }
    }



    public void updateM3u8(SegmentSetM3u8 segmentSetM3u8){
        // The persisted string is built from the char array, so a three-element array becomes a
        // three-character string. This must run before the write for changed flags to be stored.
        segmentSetM3u8.sucAndfail = new String(segmentSetM3u8.sucAndfailChars);

        for ( int i = 0; i < 2; i++ ) {
            try {
                dbUtils.update(segmentSetM3u8);
            } catch (DbException e) {
                UmsAgentManager.umsAgentException(BaseApplication.getContext(),TAG + ".updateM3u8",e);
                Loger.e(TAG, "updateM3u8:i=" + i, e);
            }
        }
    }


    /**
     * Description: 按照表明删除
     */
    public int deleteSegmentSet(String tableName, String id) {
        // The set row and every Segment row whose parentId equals the same id are deleted in one
        // transaction, so a failure rolls both back.
        SQLiteDatabase db = getDbUtils();
        int segment = 0;
        int sut = 0;
        try {
            db.beginTransaction();
            sut = db.delete(tableName, "id=?", new String[]{id});
            segment = db.delete("Segment", "parentId=?", new String[]{id});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            UmsAgentManager.umsAgentException(BaseApplication.getContext(),TAG + ".deleteSegmentSet",e);
        }finally {
            db.endTransaction();
        }
        Loger.d(TAG, "deleteSegmentSet:id=" + id + ",section=" + sut + ",segment=" + segment);
        // Both counts are packed into one int as sut*1000+segment. For example, 1 set row and 37
        // segments give 1037. A segment count of 1000 or more overlaps the set count's digits.
        return sut * 1000 + segment;
    }

    public int deleteSegment(String parentId) {
        SQLiteDatabase db = getDbUtils();
        // Starts at -1, so a delete that throws returns -1, which can be told apart from 0 rows
        // deleted.
        int segment = -1;
        try {
            db.beginTransaction();
            segment = db.delete("Segment", "parentId=?", new String[]{parentId});
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            UmsAgentManager.umsAgentException(BaseApplication.getContext(),TAG + ".deleteSegment",e);
        }finally {
            db.endTransaction();
        }
        return segment;
    }

    /**
     * Exposes the underlying SQLiteDatabase from the DbManager to callers.
     */
    public SQLiteDatabase getDbUtils() {
        return dbUtils.getDatabase();
    }
}
