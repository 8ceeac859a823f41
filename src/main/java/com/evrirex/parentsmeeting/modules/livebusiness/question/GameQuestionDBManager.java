/*
 * Saves, queries and deletes GameQuestionEntity rows through static helpers using the shared
 * xUtils database obtained from DBManager. Each method first fetches the database and returns
 * early, with null or nothing, when it or the key input is missing. Database errors are caught,
 * printed and reported through LiveCrashReport instead of being thrown, so callers only ever see
 * null or silence on failure.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.question;

import android.text.TextUtils;

import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

import java.util.List;

import org.xutils.xutils.DbManager;
import org.xutils.xutils.ex.DbException;

public class GameQuestionDBManager {

    /**
     * 写入互动题发送记录
     */
    public static void insertQuestion(GameQuestionEntity gameQuestionEntity) {
        DbManager db = getDbManager();
        if (db == null) {
            return;
        }

        // A null entity or testId is skipped, because testId is the row key.
        if (gameQuestionEntity == null ||
                gameQuestionEntity.getTestId() == null) {
            return;
        }

        try {
            // saveOrUpdate inserts the row or replaces the existing one with the same testId.
            db.saveOrUpdate(gameQuestionEntity);
        } catch (DbException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(new LiveException("GameCourseWareLog", e));
        }

    }

    /**
     * 根据学生id和互动id获取已发送互动题记录
     */
    public static List<GameQuestionEntity> getQuestionsByInteractId(String stuId, String interactId) {
        // Returns null when there is no database, interactId is empty, or the query fails.
        DbManager db = getDbManager();
        if (db == null) {
            return null;
        }
        if (TextUtils.isEmpty(interactId)) {
            return null;
        }

        try {
            // The column names here are the literal names from GameQuestionEntity's annotations
            // and must stay in sync with them.
            List<GameQuestionEntity> answerStateEntities = db.selector(GameQuestionEntity.class).where("interactId", "=", interactId)
                    .and("stuId", "=", stuId)
                    .findAll();
            return answerStateEntities;
        } catch (DbException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(new LiveException("GameCourseWareLog", e));
        }
        return null;
    }

    /**
     * 清除互动题记录
     */
    public static void clearGameQuestionsByInteractId(String interactId) {
        DbManager db = getDbManager();
        if (db == null) {
            return;
        }

        if (TextUtils.isEmpty(interactId)) {
            return;
        }

        try {
            // Only interactId filters here, so rows of every student for this interaction are
            // removed.
            List<GameQuestionEntity> questionEntities = db.selector(GameQuestionEntity.class).where("interactId", "=", interactId)
                    .findAll();
            // The null check keeps delete from receiving a null list.
            if (questionEntities != null) {
                db.delete(questionEntities);
            }
        } catch (DbException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(new LiveException("GameCourseWareLog", e));
        }
    }

    private static DbManager getDbManager() {
        return DBManager.getInstance().getDbUtils();
    }
}
