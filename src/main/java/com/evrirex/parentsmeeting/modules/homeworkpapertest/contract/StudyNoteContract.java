/*
 * The presenter loads and commits a study note, each time by student, class, teacher, package and
 * course ids. The view handles loaded data, load failure, an empty result, and commit success or
 * failure with an int code.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.contract;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.StudyNoteEntity;

/**
 * <p>
 * 描述：静心学习——契约类
 */
public interface StudyNoteContract {

    interface IPresenter {

        /**
         * 获取笔记数据
         */
        void getStudyNote(String stuId, String classId, String teacherId, String pkgId, String courseId);

        /**
         * Takes the same five ids, in the same order, as getStudyNote.
         */
        void commitNote(String stuId, String classId, String teacherId, String pkgId, String courseId);
    }

    interface IView {

        void onNoteSuccess(StudyNoteEntity entity);

        void onGetNoteFailed(String msg);

        void onEmpty();

        void onCommitSuccess(String msg);

        void onCommitFailed(String msg, int code);

    }
}
