/*
 * Carries download records between processes. Static helpers in the download process turn an item
 * or segment into a ContentValues of parcel bytes and send it through the ContentResolver to one
 * of the URIs that MATCHER maps. The provider instance in the main process decodes the bytes and
 * passes the object to whichever DAO its setters were given. Until those setters run, each DAO
 * field is null, every write answers null or 0, and query answers an empty cursor. Inserts and
 * updates route on the matched code, and CONTENT_DELETE also routes on the table name carried in
 * selection; every write path logs any exception and returns null or 0.
 */
package com.evrirex.parentsmeeting.modules.downLoad.business.remote;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcel;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.DownFlvDao;
import com.evrirex.parentsmeeting.modules.downLoad.business.local.DownM3U8Dao;
import com.evrirex.parentsmeeting.modules.downLoad.database.LocalCourseDao;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.Segment;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSet;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetFlv;
import com.evrirex.parentsmeeting.modules.downLoad.entity.SegmentSetM3u8;
import com.evrirex.parentsmeeting.modules.downLoad.entity.VideoSection;

import java.util.List;

/**
 * The download database seen from the download process. The service runs in ":download", while the
 * user's database (xUtils) is opened in the main process; the service writes its items and segments
 * through this provider (authority = application id, DownloadConstants.DatebaseProvider), and
 * CourseInstance hands the provider the user's DAOs at login. Items and segments travel as their
 * parcel bytes in the "parcel" value; a segment's id and parent id go as plain values because its
 * parcel leaves them out. Inserts answer with the new row id at the end of the uri.
 */
public class DownloadProvider extends ContentProvider {
    private static final String TAG = "DownloadProvider";
    /**
     * Key of the byte array produced by marshall; unmarshall reads it back and throws if it is
     * missing, which insert and update catch.
     */
    private static final String KEY_PARCEL = "parcel";
    private static final String KEY_ID = "id";
    private static final String KEY_PARENT_ID = "parentId";
    /**
     * These names double as the selection value that the delete helpers send and as the table
     * argument delete hands to the DAOs; TABLE_SEGMENT is only compared, never passed on.
     */
    private static final String TABLE_M3U8 = "VideoSectionParcel";
    private static final String TABLE_FLV = "SegmentSetFlv";
    private static final String TABLE_SEGMENT = "Segment";

    /**
     * The instance the system created in this process, for a client that cannot reach it through
     * ContentProviderClient.getLocalContentProvider.
     */
    public static DownloadProvider DOWNLOAD_PROVIDER;

    /**
     * Maps each DatebaseProvider path under the authority to its code; a path not registered here
     * matches NO_MATCH and falls to the default branch, or to the early null in query.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = DownloadConstants.DatebaseProvider.AUTOHORITY;
        MATCHER.addURI(authority, DownloadConstants.DatebaseProvider.CONTENT_INSTERT_M3U8,
                DownloadConstants.DatebaseProvider.CONTENT_INSTERT_M3U8_CODE);
        MATCHER.addURI(authority, DownloadConstants.DatebaseProvider.CONTENT_UPDATE_M3U8,
                DownloadConstants.DatebaseProvider.CONTENT_UPDATE_M3U8_CODE);
        MATCHER.addURI(authority, DownloadConstants.DatebaseProvider.CONTENT_INSTERT_SEGMENT,
                DownloadConstants.DatebaseProvider.CONTENT_INSTERT_SEGMENT_CODE);
        MATCHER.addURI(authority, DownloadConstants.DatebaseProvider.CONTENT_UPDATE_SEGMENT,
                DownloadConstants.DatebaseProvider.CONTENT_UPDATE_SEGMENT_CODE);
        MATCHER.addURI(authority, DownloadConstants.DatebaseProvider.CONTENT_INSTERT_FLV,
                DownloadConstants.DatebaseProvider.CONTENT_INSTERT_FLV_CODE);
        MATCHER.addURI(authority, DownloadConstants.DatebaseProvider.CONTENT_UPDATE_FLV,
                DownloadConstants.DatebaseProvider.CONTENT_UPDATE_FLV_CODE);
        MATCHER.addURI(authority, DownloadConstants.DatebaseProvider.CONTENT_DELETE,
                DownloadConstants.DatebaseProvider.CONTENT_DELETE_CODE);
        MATCHER.addURI(authority, DownloadConstants.DatebaseProvider.CONTENT_DELETE_SECTION,
                DownloadConstants.DatebaseProvider.CONTENT_DELETE_SECTION_CODE);
        MATCHER.addURI(authority, DownloadConstants.DatebaseProvider.CONTENT_FIND_SECTION,
                DownloadConstants.DatebaseProvider.CONTENT_FIND_SECTION_CODE);
    }

    private BaseApplication application;
    /**
     * volatile because the setters run on a caller's thread while provider calls arrive on binder
     * threads; each provider method copies the field to a local once, so the null check and the
     * use see the same DAO.
     */
    private volatile DownM3U8Dao daoM3u8;
    private volatile DownFlvDao daoFlv;
    private volatile LocalCourseDao localCourseDao;

    @Override
    public boolean onCreate() {
        // onCreate does no other setup, so every DAO stays null and every call does nothing until
        // the setters are called.
        DOWNLOAD_PROVIDER = this;
        return true;
    }

    public void setApplication(BaseApplication application) {
        this.application = application;
    }

    public void setDaoM3u8(DownM3U8Dao daoM3u8) {
        this.daoM3u8 = daoM3u8;
    }

    public void setDaoFlv(DownFlvDao daoFlv) {
        this.daoFlv = daoFlv;
    }

    public void setLocalCourseDao(LocalCourseDao localCourseDao) {
        this.localCourseDao = localCourseDao;
    }

    // ---- calls from the download process ----

    public static void instertSegmentSetM3u8(Context context, SegmentSetM3u8 segmentSet) {
        // insert comes back null when the main process has no DAO yet or the write failed, and
        // then the item's id is left unchanged; otherwise the id parsed from the returned uri's
        // last segment replaces it, narrowed from long to int.
        Uri uri = context.getContentResolver().insert(
                Uri.parse(DownloadConstants.DatebaseProvider.CONTENT_INSTERT_M3U8_URL), setValues(segmentSet));
        if (uri != null) {
            segmentSet.id = (int) ContentUris.parseId(uri);
        }
    }

    public static void instertSegmentSetFlv(Context context, SegmentSetFlv segmentSet) {
        Uri uri = context.getContentResolver().insert(
                Uri.parse(DownloadConstants.DatebaseProvider.CONTENT_INSTERT_FLV_URL), setValues(segmentSet));
        if (uri != null) {
            segmentSet.id = (int) ContentUris.parseId(uri);
        }
    }

    public static void instertSegment(Context context, Segment segment) {
        // The segment's own id and parentId travel in the values too, so the main process can
        // restore them; the id from the returned uri then replaces the local one.
        Uri uri = context.getContentResolver().insert(
                Uri.parse(DownloadConstants.DatebaseProvider.CONTENT_INSTERT_SEGMENT_URL), segmentValues(segment));
        if (uri != null) {
            segment.id = (int) ContentUris.parseId(uri);
        }
    }

    public static void updateSegmentSet(Context context, SegmentSetM3u8 segmentSet) {
        // The result count is ignored; update in the main process answers 1 once the DAO call
        // returns, whatever it changed.
        context.getContentResolver().update(Uri.parse(DownloadConstants.DatebaseProvider.CONTENT_UPDATE_M3U8_URL),
                setValues(segmentSet), null, null);
    }

    public static void updateSegmentSetFlv(Context context, SegmentSetFlv segmentSet) {
        context.getContentResolver().update(Uri.parse(DownloadConstants.DatebaseProvider.CONTENT_UPDATE_FLV_URL),
                setValues(segmentSet), null, null);
    }

    public static void updateSegment(Context context, Segment segment) {
        context.getContentResolver().update(Uri.parse(DownloadConstants.DatebaseProvider.CONTENT_UPDATE_SEGMENT_URL),
                segmentValues(segment), null, null);
    }

    /**
     * Deletes the item's row (and, for m3u8, its segments).
     */
    public static void deleteSegmentSet(Context context, SegmentSet segmentSet) {
        // Any item that is not a SegmentSetFlv, the m3u8 item included, takes the m3u8 table; the
        // table name goes in selection and the id as the sole argument, which delete reads as
        // selectionArgs[0].
        String table = segmentSet instanceof SegmentSetFlv ? TABLE_FLV : TABLE_M3U8;
        context.getContentResolver().delete(Uri.parse(DownloadConstants.DatebaseProvider.CONTENT_DELETE_URL),
                table, new String[]{String.valueOf(segmentSet.id)});
    }

    /**
     * Deletes the stored segments of an m3u8 item, keeping the item.
     */
    public static void deleteSegment(Context context, SegmentSetM3u8 segmentSet) {
        // The item's own id is sent, since delete's Segment branch treats the argument as the
        // parent id.
        context.getContentResolver().delete(Uri.parse(DownloadConstants.DatebaseProvider.CONTENT_DELETE_URL),
                TABLE_SEGMENT, new String[]{String.valueOf(segmentSet.id)});
    }

    /**
     * Deletes the local course section the item was downloaded for.
     */
    public static void deleteSection(Context context, VideoSection section) {
        // selection is unused on this path; the main process looks up the uniqueIdentify with
        // findVideoSection before anything is deleted.
        context.getContentResolver().delete(Uri.parse(DownloadConstants.DatebaseProvider.CONTENT_DELETE_SECTION_URL),
                null, new String[]{section.uniqueIdentify});
    }

    /**
     * Only the parcel goes in, so the item's id has to be inside its parcel: insert reads
     * segmentSet.id from the decoded object.
     */
    private static ContentValues setValues(SegmentSet segmentSet) {
        ContentValues values = new ContentValues();
        values.put(KEY_PARCEL, marshall(segmentSet));
        return values;
    }

    private static ContentValues segmentValues(Segment segment) {
        ContentValues values = new ContentValues();
        values.put(KEY_PARCEL, marshall(segment));
        values.put(KEY_ID, segment.id);
        values.put(KEY_PARENT_ID, segment.parentId);
        return values;
    }

    /**
     * The array is returned before the parcel is recycled in finally; Parcel.marshall returns a
     * new array, so the bytes outlive the parcel.
     */
    private static byte[] marshall(android.os.Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * A missing parcel value makes bytes null and bytes.length throw. The caller owns the returned
     * parcel and must recycle it. setDataPosition(0) rewinds after unmarshall, which leaves the
     * position at the end, so the creator reads from the first byte.
     */
    private static Parcel unmarshall(ContentValues values) {
        byte[] bytes = values.getAsByteArray(KEY_PARCEL);
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Callers cast the result to SegmentSetM3u8 or SegmentSetFlv, so the creator must yield the
     * subclass the uri implies; otherwise the cast throws and the caller's catch returns null or
     * 0.
     */
    private static SegmentSet readSet(ContentValues values) {
        Parcel parcel = unmarshall(values);
        try {
            return SegmentSet.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * getAsInteger gives null for a missing key, and unboxing that null throws, so values sent
     * without id or parentId fail the whole insert or update.
     */
    private static Segment readSegment(ContentValues values) {
        Parcel parcel = unmarshall(values);
        try {
            Segment segment = Segment.CREATOR.createFromParcel(parcel);
            segment.id = values.getAsInteger(KEY_ID);
            segment.parentId = values.getAsInteger(KEY_PARENT_ID);
            return segment;
        } finally {
            parcel.recycle();
        }
    }

    // ---- the provider in the main process ----

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            switch (MATCHER.match(uri)) {
                case DownloadConstants.DatebaseProvider.CONTENT_INSTERT_M3U8_CODE: {
                    DownM3U8Dao dao = daoM3u8;
                    if (dao == null) {
                        return null;
                    }
                    // A decoded item with id 0 or less is new and saved with saveBindingId; either
                    // way the answer ends with the id the object holds afterwards, so an item
                    // whose id is 7 after the save gets the uri with /7 appended.
                    SegmentSetM3u8 segmentSet = (SegmentSetM3u8) readSet(values);
                    // An item read back from the database already has its row.
                    if (segmentSet.id > 0) {
                        dao.updateM3u8(segmentSet);
                    } else {
                        dao.saveBindingId(segmentSet);
                    }
                    return ContentUris.withAppendedId(uri, segmentSet.id);
                }
                case DownloadConstants.DatebaseProvider.CONTENT_INSTERT_FLV_CODE: {
                    DownFlvDao dao = daoFlv;
                    // Existing flv rows are updated through the m3u8 DAO, while daoFlv only saves
                    // new ones; with no m3u8 DAO an existing flv item is left unchanged yet still
                    // answered with its id.
                    DownM3U8Dao updateDao = daoM3u8;
                    if (dao == null) {
                        return null;
                    }
                    SegmentSetFlv segmentSet = (SegmentSetFlv) readSet(values);
                    if (segmentSet.id > 0) {
                        if (updateDao != null) {
                            updateDao.update(segmentSet);
                        }
                    } else if (!dao.saveBindingId(segmentSet)) {
                        return null;
                    }
                    return ContentUris.withAppendedId(uri, segmentSet.id);
                }
                case DownloadConstants.DatebaseProvider.CONTENT_INSTERT_SEGMENT_CODE: {
                    DownM3U8Dao dao = daoM3u8;
                    if (dao == null) {
                        return null;
                    }
                    Segment segment = readSegment(values);
                    // Unlike the flv branch, the save result is not checked; the uri carries
                    // whatever segment.id holds after the save.
                    dao.saveBindingId(segment);
                    return ContentUris.withAppendedId(uri, segment.id);
                }
                default:
                    return null;
            }
        } catch (Exception e) {
            // Any exception, a bad cast or a missing parcel included, becomes a null uri, which
            // the static helpers treat as no new id.
            Loger.e(TAG, "insert:uri=" + uri, e);
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // All three update codes go through the m3u8 DAO, so without it nothing is updated and 0
        // is returned.
        DownM3U8Dao dao = daoM3u8;
        if (dao == null) {
            return 0;
        }
        try {
            switch (MATCHER.match(uri)) {
                case DownloadConstants.DatebaseProvider.CONTENT_UPDATE_M3U8_CODE:
                    dao.updateM3u8((SegmentSetM3u8) readSet(values));
                    // 1 means only that the DAO call returned without throwing; it is not a
                    // counted number of rows.
                    return 1;
                case DownloadConstants.DatebaseProvider.CONTENT_UPDATE_FLV_CODE:
                case DownloadConstants.DatebaseProvider.CONTENT_UPDATE_SEGMENT_CODE:
                    // Flv and segment updates share one generic dao.update call; the uri is
                    // matched a second time to choose between decoding an item and decoding a
                    // segment.
                    Object object = MATCHER.match(uri) == DownloadConstants.DatebaseProvider.CONTENT_UPDATE_FLV_CODE
                            ? readSet(values) : readSegment(values);
                    dao.update(object);
                    return 1;
                default:
                    return 0;
            }
        } catch (Exception e) {
            Loger.e(TAG, "update:uri=" + uri, e);
            return 0;
        }
    }

    /**
     * CONTENT_DELETE takes the table as selection and the id as the only argument: an item's row
     * (with its segments for m3u8), or with "Segment" only the segments of that parent id.
     * CONTENT_DELETE_SECTION takes the section's unique id.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            switch (MATCHER.match(uri)) {
                case DownloadConstants.DatebaseProvider.CONTENT_DELETE_CODE: {
                    // selectionArgs must hold at least one element; a null or empty array throws
                    // and the catch returns 0.
                    String id = selectionArgs[0];
                    // Only the flv table goes to daoFlv; any other selection, null included, falls
                    // to the m3u8 DAO, so an unknown table name is handled as TABLE_M3U8.
                    if (TABLE_FLV.equals(selection)) {
                        DownFlvDao dao = daoFlv;
                        return dao == null ? 0 : dao.deleteSegmentSet(TABLE_FLV, id);
                    }
                    DownM3U8Dao dao = daoM3u8;
                    if (dao == null) {
                        return 0;
                    }
                    if (TABLE_SEGMENT.equals(selection)) {
                        // Math.max clamps a negative result from deleteSegment to 0, so the caller
                        // never sees a count below zero.
                        return Math.max(0, dao.deleteSegment(id));
                    }
                    return dao.deleteSegmentSet(TABLE_M3U8, id);
                }
                case DownloadConstants.DatebaseProvider.CONTENT_DELETE_SECTION_CODE: {
                    LocalCourseDao dao = localCourseDao;
                    if (dao == null) {
                        return 0;
                    }
                    LocalVideoSectionEntity entity = dao.findVideoSection(selectionArgs[0]);
                    if (entity == null) {
                        return 0;
                    }
                    // delVideoSection signals success with 0, which becomes one deleted row; any
                    // other result becomes 0.
                    return dao.delVideoSection(entity, true, false) == 0 ? 1 : 0;
                }
                default:
                    return 0;
            }
        } catch (Exception e) {
            Loger.e(TAG, "delete:uri=" + uri, e);
            return 0;
        }
    }

    /**
     * CONTENT_FIND_SECTION lists the local section ids of every downloaded section (column
     * "uniqueIdentify").
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any other uri gets null rather than a cursor, while this uri always gets a cursor, empty
        // when the DAO is missing or finds no sections.
        if (MATCHER.match(uri) != DownloadConstants.DatebaseProvider.CONTENT_FIND_SECTION_CODE) {
            return null;
        }
        LocalCourseDao dao = localCourseDao;
        MatrixCursor cursor = new MatrixCursor(new String[]{"uniqueIdentify"});
        if (dao != null) {
            List<LocalVideoSectionEntity> sections = dao.findAllVideoSection();
            if (sections != null) {
                for (LocalVideoSectionEntity entity : sections) {
                    // The value stored is getvLocalSectionId although the column is named
                    // uniqueIdentify; there is one row per section, in the DAO's list order.
                    cursor.addRow(new Object[]{entity.getvLocalSectionId()});
                }
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any uri; the static helpers here never ask for one.
        return null;
    }
}
