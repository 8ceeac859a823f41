/*
 * Reads and writes the local catalogue of downloaded video courses, chapters and sections through
 * the inherited xUtils DbManager `dbUtils`. Rows are tied together by the `vcourse_id` and
 * `vchapter_id` columns, and sections also carry their own `vlocal_sectionid` key. Each save
 * method inserts only when a lookup finds no matching row. Deletes cascade upward: removing a
 * section can remove its now-empty chapter, which can then remove the now-empty course.
 * `findAllDownVideoSection` walks courses, then chapters, then sections with retries, links each
 * child to its parent and returns a result code. Most methods catch database errors and return
 * null; the `WithException` variants let `DbException` reach the caller.
 */
package com.evrirex.parentsmeeting.modules.downLoad.database;

import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.logerhelper.XesMobAgent;
import com.evrirex.common.sharedata.db.BaseDao;
import com.evrirex.lib.analytics.umsagent.UmsAgent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoChapterEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.xutils.DbManager;
import org.xutils.xutils.common.util.KeyValue;
import org.xutils.xutils.db.sqlite.SqlInfo;
import org.xutils.xutils.ex.DbException;

public class LocalCourseDao extends BaseDao {
    /**
     * Log tag, also used as the prefix of the exception names reported through `UmsAgentManager`.
     */
    String TAG = "LocalCourseDao";

    public LocalCourseDao(DbManager dbUtils) {
        super(dbUtils);
    }

    /**
     * Inserts only when no course row with the same `vcourse_id` exists. An existing row is left
     * as it is, not updated. The lookup passes false, so no chapters are loaded.
     */
    public void saveVideoCourse(LocalVideoCourseEntity localVideoCourseEntity) {
        LocalVideoCourseEntity mLocalVideoCourseEntity = findVideoCourse(localVideoCourseEntity
                .getvCourseID(), false, -1);
        if (mLocalVideoCourseEntity == null) {
            save(localVideoCourseEntity);
        }
    }

    /**
     * The duplicate check uses the chapter and course id together, so the same chapter id under
     * two courses gives two rows.
     */
    public void saveVideoChapter(LocalVideoChapterEntity localVideoChapterEntity) {
        LocalVideoChapterEntity mLocalVideoChapterEntity = findVideoChapter(localVideoChapterEntity
                .getvCourseID(), localVideoChapterEntity.getvChapterID());
        if (mLocalVideoChapterEntity == null) {
            save(localVideoChapterEntity);
        }
    }

    /**
     * The duplicate check uses only the local section id, not the course or chapter id.
     */
    public void saveVideoSection(LocalVideoSectionEntity localVideoSectionEntity) {
        LocalVideoSectionEntity mLocalVideoSectionEntity = findVideoSection(localVideoSectionEntity
                .getvLocalSectionId());
        if (mLocalVideoSectionEntity == null) {
            save(localVideoSectionEntity);
        }
    }

    /**
     * Returns the first course row with this id, or null when there is none or the query throws.
     * When `includChapter` is true, it attaches the course's chapters, each filled with its
     * sections filtered by `isDownload` (-1 means no filter). Chapters with no matching sections
     * are left out.
     */
    public LocalVideoCourseEntity findVideoCourse(String courseId, boolean includChapter,
                                                  int isDownload) {
        LocalVideoCourseEntity mLocalVideoCourseEntity = null;
        try {
            mLocalVideoCourseEntity = dbUtils.selector(LocalVideoCourseEntity.class).where("vcourse_id", "=", courseId)
                    .findFirst();
            // Chapter loading only runs for a course that was found; a null course is returned
            // unchanged.
            if (includChapter) {
                if (mLocalVideoCourseEntity != null) {
                    List<LocalVideoChapterEntity> lstVideoChapter = findAllVideoChapter(courseId,
                            true, isDownload);
                    mLocalVideoCourseEntity.setLstVideoChapter(lstVideoChapter);
                }
            }
        } catch (DbException e) {
            Loger.d(TAG,"findVideoCourses="+courseId);
            e.printStackTrace();
        }
        return mLocalVideoCourseEntity;
    }

    /**
     * Returns the row that matches both ids, or null when there is none or the query throws.
     */
    public LocalVideoChapterEntity findVideoChapter(String courceId, String chapterId) {
        LocalVideoChapterEntity mLocalVideoChapterEntity = null;
        try {
            mLocalVideoChapterEntity = dbUtils.selector(LocalVideoChapterEntity.class)
                    .where("vchapter_id", "=", chapterId).and("vcourse_id", "=", courceId)
                    .findFirst();

        } catch (DbException e) {
            Loger.d(TAG,"findVideoChapter="+chapterId);
            e.printStackTrace();
        }
        return mLocalVideoChapterEntity;
    }

    /**
     * Looks up by local section id only; null when absent or on a database error.
     */
    public LocalVideoSectionEntity findVideoSection(String localSectionId) {
        LocalVideoSectionEntity mLocalVideoSectionEntity = null;
        try {
            mLocalVideoSectionEntity = dbUtils.selector(LocalVideoSectionEntity.class)
                    .where("vlocal_sectionid", "=", localSectionId).findFirst();
        } catch (DbException e) {
            Loger.d(TAG,"findVideoSection="+localSectionId);
            e.printStackTrace();
        }
        return mLocalVideoSectionEntity;
    }

    /**
     * Returns the course's chapters sorted by `vchapter_showname`, or null when the query throws.
     * With `includSection` false, `isDownload` is ignored. With it true, each chapter gets its
     * sections filtered by `isDownload`, and chapters left with none are dropped. For example,
     * three chapters, only one of which has a section with `vis_download` = 0, called with
     * `isDownload` 0, gives a one-element list.
     */
    public List<LocalVideoChapterEntity> findAllVideoChapter(String courseId,
                                                             boolean includSection, int isDownload) {
        List<LocalVideoChapterEntity> lstLocalVideoChapterEntity = null;
        try {
            lstLocalVideoChapterEntity = dbUtils.selector(LocalVideoChapterEntity.class)
                    .where("vcourse_id", "=", courseId).orderBy("vchapter_showname")
                    .findAll();

            if (includSection) {
                if (lstLocalVideoChapterEntity != null) {
                    // Empty chapters are gathered first and removed after the loop, because
                    // removing from the list while the for-each walks it would throw
                    // `ConcurrentModificationException`.
                    List<LocalVideoChapterEntity> delList = new ArrayList<>();
                    List<LocalVideoSectionEntity> lstVideoSection = null;
                    for (LocalVideoChapterEntity chapter : lstLocalVideoChapterEntity) {
                        lstVideoSection = findAllVideoSection
                                (courseId, chapter
                                        .getvChapterID(), isDownload);
                        if (lstVideoSection == null || lstVideoSection.size() == 0) {
                            delList.add(chapter);
                        } else {
                            chapter.setLstVideoSection(lstVideoSection);
                        }
                    }
                    if (delList.size() != 0) {
                        lstLocalVideoChapterEntity.removeAll(delList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(BaseApplication.getContext(), TAG +
                    ".findAllVideoChapter", e);
        }
        return lstLocalVideoChapterEntity;
    }

    /**
     * Same query and filtering as `findAllVideoChapter`, but a `DbException` from the chapter
     * query reaches the caller, so a retry loop can tell a failure from an empty result. The
     * section lookups still go through `findAllVideoSection`, which returns null on error, so a
     * failing chapter is dropped rather than thrown.
     */
    public List<LocalVideoChapterEntity> findAllVideoChapterWithException(String courseId,
                                                                          boolean includSection, int isDownload) throws DbException {
            List<LocalVideoChapterEntity> lstLocalVideoChapterEntity = dbUtils.selector(LocalVideoChapterEntity.class)
                    .where("vcourse_id", "=", courseId).orderBy("vchapter_showname")
                    .findAll();

            if (includSection) {
                if (lstLocalVideoChapterEntity != null) {
                    List<LocalVideoChapterEntity> delList = new ArrayList<>();
                    List<LocalVideoSectionEntity> lstVideoSection = null;
                    for (LocalVideoChapterEntity chapter : lstLocalVideoChapterEntity) {
                        lstVideoSection = findAllVideoSection
                                (courseId, chapter
                                        .getvChapterID(), isDownload);
                        if (lstVideoSection == null || lstVideoSection.size() == 0) {
                            delList.add(chapter);
                        } else {
                            chapter.setLstVideoSection(lstVideoSection);
                        }
                    }
                    if (delList.size() != 0) {
                        lstLocalVideoChapterEntity.removeAll(delList);
                    }
                }
            }
        return lstLocalVideoChapterEntity;
    }

    /**
     * Any `isDownload` of 0 or more filters on `vis_download` and sorts by `vsection_showname`.
     * Any negative value, such as -1, returns every section of the chapter with no filter and no
     * ordering. Returns null after reporting any exception.
     */
    public List<LocalVideoSectionEntity> findAllVideoSection(String courceId, String chapterId,
                                                             int isDownload) {
        List<LocalVideoSectionEntity> lstLocalSectionEntity = null;
        try {
            if (isDownload > -1) {
                lstLocalSectionEntity = dbUtils.selector(LocalVideoSectionEntity.class)
                        .where("vcourse_id", "=", courceId).and("vchapter_id", "=", chapterId)
                        .and("vis_download", "=", isDownload).orderBy("vsection_showname")
                        .findAll();
            } else {
                lstLocalSectionEntity = dbUtils.selector(LocalVideoSectionEntity.class)
                        .where("vcourse_id", "=", courceId).and("vchapter_id", "=", chapterId)
                        .findAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmsAgentManager.umsAgentException(BaseApplication.getContext(), TAG +
                    ".findAllVideoSection", e);
        }
        return lstLocalSectionEntity;
    }

    /**
     * Runs the same two queries as `findAllVideoSection` but lets `DbException` propagate to the
     * caller.
     */
    public List<LocalVideoSectionEntity> findAllVideoSectionWithException(String courceId, String chapterId,
                                                             int isDownload) throws DbException {
            List<LocalVideoSectionEntity> lstLocalSectionEntity;
            if (isDownload > -1) {
                lstLocalSectionEntity = dbUtils.selector(LocalVideoSectionEntity.class)
                        .where("vcourse_id", "=", courceId).and("vchapter_id", "=", chapterId)
                        .and("vis_download", "=", isDownload).orderBy("vsection_showname")
                        .findAll();
            } else {
                lstLocalSectionEntity = dbUtils.selector(LocalVideoSectionEntity.class)
                        .where("vcourse_id", "=", courceId).and("vchapter_id", "=", chapterId)
                        .findAll();
            }
        return lstLocalSectionEntity;
    }

    /**
     * Returns 0 on success and 1 if a `DbException` was thrown. The row is always deleted by its
     * local section id. `isdelAllTemp` also deletes the paired temporary record, and `isDelAll`
     * deletes the chapter once it has no sections left.
     */
    public int delVideoSection(LocalVideoSectionEntity
                                       localVideoSectionEntity, boolean isDelAll, boolean isdelAllTemp) {
        // The chapter id is read before the delete so the empty-chapter check below can still use
        // it.
        String chapterId = localVideoSectionEntity.getvChapterID();
        try {
            String sectionId = localVideoSectionEntity.getvLocalSectionId();
            String sqlString = "delete from local_video_section_entity where " +
                    "vlocal_sectionid = ?";
            SqlInfo sqlInfo = new SqlInfo(sqlString);
            sqlInfo.addBindArg(new KeyValue("vlocal_sectionid", sectionId));
            dbUtils.execNonQuery(sqlInfo);
            // Pairs ids both ways: `abc` maps to `abc_t` and `abc_t` maps to `abc`, so either
            // record of the pair removes the other. An empty id skips this step.
            if(!TextUtils.isEmpty(sectionId) && isdelAllTemp){
                // also remove the paired temporary ("_t") record
                String tempSectionId;
                if(sectionId.endsWith("_t")){
                    tempSectionId = sectionId.substring(0, sectionId.length() - 2);
                }else{
                    tempSectionId = sectionId + "_t";
                }
                String sqlString2 = "delete from local_video_section_entity where " +
                        "vlocal_sectionid = ?";
                SqlInfo sqlInfo2 = new SqlInfo(sqlString2);
                sqlInfo2.addBindArg(new KeyValue("vlocal_sectionid", tempSectionId));
                dbUtils.execNonQuery(sqlInfo2);
            }
            // Passing -1 counts sections of every download state, so the chapter is only removed
            // when no section row of any kind remains.
            if (isDelAll) {
                List<LocalVideoSectionEntity> lstVideoSecion = findAllVideoSection(localVideoSectionEntity
                        .getvCourseID(), chapterId, -1);
                if (lstVideoSecion == null || lstVideoSecion.size() == 0) {
                    LocalVideoChapterEntity bean = findVideoChapter(localVideoSectionEntity
                            .getvCourseID(), chapterId);
                    if (bean != null) {
                        // Passing -1 hands `delVideoChapter` a type that is unused there, because
                        // its chapter recount does not load sections.
                        delVideoChapter(bean, -1);
                    }
                }
            }
            // A `DbException` from the cascaded lookups is not seen here, because those helpers
            // catch their own errors. So 0 only means the section deletes did not throw.
            return 0;
        } catch (DbException e) {
            UmsAgentManager.umsAgentException(BaseApplication.getContext(), TAG +
                    ".delVideoSection", e);
            return 1;
        }

    }

    /**
     * Deletes one chapter row, then deletes the course row too when the course has no chapter rows
     * left. With `includSection` false, `showType` has no effect on the recount.
     */
    public void delVideoChapter(LocalVideoChapterEntity localVideoChapterEntity, int showType) {
        String courseId = localVideoChapterEntity.getvCourseID();
        try {
            String sqlString = "delete from local_video_chapter_entity where vchapter_id = ? and vcourse_id = ?";
            SqlInfo sqlInfo = new SqlInfo(sqlString);
            sqlInfo.addBindArg(new KeyValue("vchapter_id", localVideoChapterEntity.getvChapterID()));
            sqlInfo.addBindArg(new KeyValue("vcourse_id", localVideoChapterEntity.getvCourseID()));
            dbUtils.execNonQuery(sqlInfo);
            List<LocalVideoChapterEntity> findAllVideoChapter = findAllVideoChapter(courseId,
                    false, showType);
            // A null result is treated like an empty list, so the course row is deleted in that
            // case too.
            if (findAllVideoChapter == null || findAllVideoChapter.size() == 0) {
                delVideoCourse(courseId);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes only the course row; chapter and section rows with this course id are not touched.
     */
    public void delVideoCourse(String courseId) {
        try {
            String sqlString = "delete from local_video_course_entity where vcourse_id = ?";
            SqlInfo sqlInfo = new SqlInfo(sqlString);
            sqlInfo.addBindArg(new KeyValue("vcourse_id", courseId));
            dbUtils.execNonQuery(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every course row, or null if the query throws.
     */
    public List<LocalVideoCourseEntity> findAllLoalCourse() {

        List<LocalVideoCourseEntity> findAll = null;
        try {
            findAll = dbUtils.selector(LocalVideoCourseEntity.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return findAll;
    }

    /**
     * Replaces a section by deleting its row and inserting the new entity. Both flags are false,
     * so the paired `_t` record stays and no empty chapter or course is removed. If the delete
     * fails, the old row still exists, so `saveVideoSection` finds it and inserts nothing.
     */
    public void updateVideoSection(LocalVideoSectionEntity
                                           localVideoSectionEntity) {
        delVideoSection(localVideoSectionEntity, false, false);
        saveVideoSection(localVideoSectionEntity);
    }

    /**
     * Returns every section row in the table with no filter, or null on any exception.
     */
    public List<LocalVideoSectionEntity> findAllVideoSection() {
            List<LocalVideoSectionEntity> findAll = null;
        try {
            findAll = dbUtils.selector(LocalVideoSectionEntity.class).findAll();
        } catch (Exception e) {
            Loger.d(TAG,"findUnDownloadVideoSection");
            e.printStackTrace();
        }
        return findAll;
    }

    /**
     * Builds a flat list of every section of every chapter of every stored course, with no
     * `vis_download` filter. Each chapter is linked to its course and each section to its chapter.
     * `code` stays 0 on success. It becomes -3, -4 or -5 when the course, chapter or section query
     * fails three times, and the method then returns at once with a null list. Being synchronized,
     * calls on one instance run one at a time, including their retry sleeps.
     */
    public synchronized AllSection findAllDownVideoSection(){
        List<LocalVideoSectionEntity> allSectionEntity = new ArrayList<>();
        AllSection allSection = new AllSection();
        List<LocalVideoCourseEntity> localVideoCourseEntities = null;
        int tryCount = 0;
        // each query is retried up to three times, one second apart
        for(;tryCount < 3;tryCount++){
            try {
                localVideoCourseEntities = dbUtils.selector(LocalVideoCourseEntity.class)
                        .findAll();
                // An empty list replaces null so that success can be told apart from failure by
                // the null check below.
                if (localVideoCourseEntities == null) {
                    localVideoCourseEntities = new ArrayList<>();
                }
                break;
            } catch (Exception e) {
                Loger.i(TAG, "findAllDownVideoSection1", e);
                UmsAgent.onEvent(BaseApplication.getContext(),
                        "findAllDownVideoSection",
                        "DEBUG",
                        0,
                        tryCount + "-" + Log.getStackTraceString(e));
            }
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
            }
        }
        // Still null only when all three attempts threw, since every success replaces null with a
        // list.
        if(localVideoCourseEntities == null){
            UmsAgent.onEvent(BaseApplication.getContext(),
                    "findAllDownVideoSection",
                    "DEBUG",
                    0,
                    "findAllDownVideoSection:try:dbException=null?" + true);
            allSection.code = -3;
            XesMobAgent.findAllDownVideoSection(-3);
            return allSection;
        }
        // Reports how many retries a successful query needed, together with the number of courses
        // found, for example "1-4".
        if (tryCount != 0) {
            UmsAgent.onEvent(BaseApplication.getContext(),
                    "findAllDownVideoSection",
                    "DEBUG",
                    0,
                    "findAllDownVideoSection:tryCount=" + tryCount + "-" + localVideoCourseEntities.size());
        }
        for (LocalVideoCourseEntity localVideoCourseEntity : localVideoCourseEntities) {
            List<LocalVideoChapterEntity> lstLocalVideoChapterEntity = null;
            DbException dbException2 = null;
            int tryCount2 = 0;
            // The same three-try pattern, now on the propagating chapter query so that a failure
            // is caught here and retried.
            for(;tryCount2 < 3;tryCount2++) {
                try {
                    // `includSection` is false, so the 0 passed as `isDownload` does not filter
                    // anything and all chapter rows are returned.
                    lstLocalVideoChapterEntity = findAllVideoChapterWithException(localVideoCourseEntity.getvCourseID(),
                            false, 0);
                    if(lstLocalVideoChapterEntity == null){
                        lstLocalVideoChapterEntity = new ArrayList<>();
                    }
                    dbException2 = null;
                    break;
                } catch (DbException e) {
                    dbException2 = e;
                    Loger.i(TAG, "findAllDownVideoSection2", dbException2);
                    UmsAgent.onEvent(BaseApplication.getContext(),
                            "findAllDownVideoSection",
                            "DEBUG",
                            0,
                            tryCount2 + "-" + Log.getStackTraceString(dbException2));
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            // Fails the whole result as soon as one course's chapters cannot be read; the sections
            // gathered so far are discarded.
            if(lstLocalVideoChapterEntity == null){
                UmsAgent.onEvent(BaseApplication.getContext(),
                        "findAllDownVideoSection",
                        "DEBUG",
                        0,
                        "findAllVideoChapter:try:dbException2=null?" + (dbException2 == null));
                allSection.code = -4;
                XesMobAgent.findAllDownVideoSection(-4);
                return allSection;
            }
            if(tryCount2 != 0){
                UmsAgent.onEvent(BaseApplication.getContext(),
                        "findAllDownVideoSection",
                        "DEBUG",
                        0,
                        "findAllVideoChapter:tryCount=" + tryCount2 + "-" + lstLocalVideoChapterEntity.size());
            }
            for (LocalVideoChapterEntity localVideoChapterEntity : lstLocalVideoChapterEntity) {
                // Back-link so that each section, through its chapter, can reach its course
                // without another query.
                localVideoChapterEntity.mLocalVideoCourseEntity = localVideoCourseEntity;
                List<LocalVideoSectionEntity> allSectionEntities2 = null;
                DbException dbException3 = null;
                // The retry counter is reused for the section query, so it is reset here for each
                // chapter.
                tryCount2 = 0;
                for(;tryCount2 < 3;tryCount2++) {
                    try {
                        // -1 takes the unfiltered, unordered branch, so sections in every download
                        // state are included.
                        allSectionEntities2 = findAllVideoSectionWithException(localVideoChapterEntity.getvCourseID(),
                                localVideoChapterEntity.getvChapterID(),
                                -1);
                        if(allSectionEntities2 == null){
                            allSectionEntities2 = new ArrayList<>();
                        }
                        dbException3 = null;
                        break;
                    } catch (DbException e) {
                        dbException3 = e;
                        Loger.i(TAG, "findAllDownVideoSection3", dbException3);
                        UmsAgent.onEvent(BaseApplication.getContext(),
                                "findAllDownVideoSection",
                                "DEBUG",
                                0,
                                tryCount2 + "-" + Log.getStackTraceString(dbException3));
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
                // Null only after three thrown attempts; an empty chapter gives an empty list and
                // the walk carries on.
                if (allSectionEntities2 == null) {
                    allSection.code = -5;
                    UmsAgent.onEvent(BaseApplication.getContext(),
                            "findAllDownVideoSection", "DEBUG",
                            0, "findAllVideoSection:try:dbException3=null?" + (dbException3 == null));
                    XesMobAgent.findAllDownVideoSection(-5);
                    return allSection;
                }
                if (tryCount2 != 0) {
                    UmsAgent.onEvent(BaseApplication.getContext(),
                            "findAllDownVideoSection",
                            "DEBUG",
                            0,
                            "findAllVideoSection:tryCount=" + tryCount2 + "-" + allSectionEntities2.size());
                }
                allSectionEntity.addAll(allSectionEntities2);
                // Links run after `addAll` but act on the same objects, so the sections already in
                // the combined list get the links too.
                for (LocalVideoSectionEntity entity : allSectionEntities2) {
                    entity.mLoalVideoChapterEntity = localVideoChapterEntity;
                }
            }
        }
        // Analytics get the section count on success, or the negative code on the failure paths
        // above.
        XesMobAgent.findAllDownVideoSection(allSectionEntity.size());
        allSection.allSectionEntity = allSectionEntity;
        // Returns a new holder and a new list with the same entity objects, so a caller that
        // changes the list does not change the one built here.
        AllSection copyAllSection = new AllSection();
        copyAllSection.code = allSection.code;
        if(allSection.allSectionEntity != null) {
            List<LocalVideoSectionEntity> copy = new ArrayList<>();
            copy.addAll(allSection.allSectionEntity);
            copyAllSection.allSectionEntity = copy;
        }
        return copyAllSection;
    }


    /**
     * 删除过期课程的所有资料
     */
    public List<LocalVideoSectionEntity> delOutofDateCourse(String courseId, boolean isDeleteAll) {
        List<LocalVideoSectionEntity> delSectionList = new ArrayList<>();
        try {
            if (isDeleteAll) {
                // Loading sections here drops chapters that have none; those are still removed by
                // the course-wide chapter delete below.
                List<LocalVideoChapterEntity> chapterList = findAllVideoChapter(courseId, true, -1);
                if (chapterList != null && chapterList.size() != 0) {
                    for (int i = 0, size = chapterList.size(); i < size; i++) {
                        LocalVideoChapterEntity chapterEntity = chapterList.get(i);
                        // Sections are read again without a filter and kept before the delete, so
                        // the returned list still holds the removed rows.
                        List<LocalVideoSectionEntity> sectionList = findAllVideoSection(courseId,
                                chapterEntity.getvChapterID(), -1);
                        if (sectionList != null) {
                            delSectionList.addAll(sectionList);
                        }
                        delSectionByChapterId(chapterEntity.getvCourseID(), chapterEntity
                                .getvChapterID());
                    }
                }
                // Removes every chapter row of the course at once, including empty chapters the
                // loop above skipped.
                delChapterByCourseId(courseId);
            }
            String sqlString = "delete from local_video_course_entity where vcourse_id " +
                    "= ?";
            SqlInfo sqlInfo = new SqlInfo(sqlString);
            sqlInfo.addBindArg(new KeyValue("vcourse_id", courseId));
            dbUtils.execNonQuery(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return delSectionList;
    }

    /**
     * Deletes all chapter rows of a course; errors are only printed.
     */
    public void delChapterByCourseId(String courseId) {
        try {
            String sqlString = "delete from local_video_chapter_entity where vcourse_id = ?";
            SqlInfo sqlInfo = new SqlInfo(sqlString);
            sqlInfo.addBindArg(new KeyValue("vcourse_id", courseId));
            dbUtils.execNonQuery(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes all section rows of one chapter in one course; errors are only printed.
     */
    public void delSectionByChapterId(String courseId, String chapterId) {
        try {
            String sqlString2 = "delete from local_video_section_entity where vcourse_id = ? and vchapter_id = ?";
            SqlInfo sqlInfo = new SqlInfo(sqlString2);
            sqlInfo.addBindArg(new KeyValue("vcourse_id", courseId));
            sqlInfo.addBindArg(new KeyValue("vchapter_id", chapterId));
            dbUtils.execNonQuery(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the flag on the course's row. `isOut` is written into the SQL text as a number, while
     * the course id is passed as a bound argument.
     */
    public void updateCourseOutOfDate(String courseId, int isOut) {
        try {
            String sqlString = "update local_video_course_entity set viscourse_outof_date = " +
                    isOut + " where vcourse_id = ?";
            SqlInfo sqlInfo = new SqlInfo(sqlString);
            sqlInfo.addBindArg(new KeyValue("vcourse_id", courseId));
            dbUtils.execNonQuery(sqlInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Result of `findAllDownVideoSection`. A `code` of 0 comes with the section list. A negative
     * code marks the level whose query failed, and the list is then null.
     */
    public static class AllSection {
        public List<LocalVideoSectionEntity> allSectionEntity = null;
        public int code = 0;
    }
}
