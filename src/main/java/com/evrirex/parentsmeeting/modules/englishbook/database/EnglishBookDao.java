/*
 * Keeps picture-book records in the english_book_list table through one shared instance, with
 * book_id as the key of each row. Saving acts as a replace: any row with the same book_id is
 * deleted and the entity is inserted again. updateSingleProperty and saveQuiz both reload a row
 * with findEnglishBook, change it and write it back that way. Batch deletion removes the selected
 * rows and their unzipped folders, then returns the stored books that still have a non-empty
 * unzipped folder on disk. Each database call catches and prints its exceptions, so a failure
 * yields null or no change rather than a thrown error.
 */
package com.evrirex.parentsmeeting.modules.englishbook.database;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.sharedata.db.BaseDao;
import com.evrirex.common.sharedata.db.DBManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.entity.BookQuizEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.utils.BookParserUtil;

import java.io.File;
import java.util.List;

import org.xutils.xutils.DbManager;
import org.xutils.xutils.db.sqlite.WhereBuilder;

/**
 * Description :跟绘本有关的数据库操作类
 */
public class EnglishBookDao extends BaseDao {
    //单例
    private static EnglishBookDao mInstance;

    /**
     * Private, so instances come only from getInstance or updateEnglishDao; the DbManager is
     * handed to BaseDao, and the queries below go through its dbUtils field.
     */
    private EnglishBookDao(DbManager dbUtils) {
        super(dbUtils);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. It is built from
     * whatever DbManager DBManager holds at that moment and is kept until updateEnglishDao
     * replaces it.
     */
    public static synchronized EnglishBookDao getInstance() {
        if (mInstance == null) {
            mInstance = new EnglishBookDao(DBManager.getInstance().getDbUtils());
        }
        return mInstance;
    }

    /**
     * 根据bookId作为唯一标识保存英语绘本
     * @param planData
     */
    public void saveEnglishBook(EnglishBookListEntity planData) {
        // A null entity is ignored and causes no database work.
        if (planData != null) {
            // The delete and the save sit in separate try blocks, so a failed delete does not stop
            // the save from running.
            try {
                //根据bookId来删除数据库中已存的数据
                dbUtils.delete(EnglishBookListEntity.class, WhereBuilder.b("book_id", "=", planData.getBookId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The id is cleared to 0 before saving. This includes entities loaded from the
                // table that still hold the id of the row deleted just above.
                planData.setId(0);
                //保存新的绘本数据到数据库
                dbUtils.save(planData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 查询本地数据库中所有的绘本表
     */
    public List<EnglishBookListEntity> findAllEnglishBook() {
        // Returns null when the query throws. Rows come back as stored, without the page parsing
        // that findEnglishBook applies.
        List<EnglishBookListEntity> list = null;
        //查看数据库中所有的绘本数据表
        try {
            list = dbUtils.selector(EnglishBookListEntity.class).findAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /*
     * 通过bookId来查询数据库中的绘本表
     */
    public EnglishBookListEntity findEnglishBook(String bookId) {
        EnglishBookListEntity list = null;
        try {
            // findFirst gives only the first row matching bookId; a query error leaves the result
            // null.
            list = dbUtils.selector(EnglishBookListEntity.class).where("book_id", "=", bookId).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only rows with stored page data go through BookParserUtil, and its return value replaces
        // the loaded entity, so callers get the parsed result.
        if (list != null && list.getBookPages() != null) {
            list = BookParserUtil.initEnglishBookPageData(list);
        }
        return list;
    }

    /**
     * 批量删除本地数据库中保存的绘本数据
     */
    public List<EnglishBookListEntity> deleteEnglishBook(List<EnglishBookListEntity> list) {
        // The whole loop is in one try block. A null list or any throw returns null, and deletions
        // made before the throw stay done.
        List<EnglishBookListEntity> englishBookListEntity = null;
        try {
            for (int i = 0; i < list.size(); i++) {
                // Only entries marked selected are deleted; the rest of the list is left as it is.
                if (list.get(i).isSelect()) {
                    //根据本地绘本的唯一标识bookId来删除数据库中保存的绘本数据
                    dbUtils.delete(EnglishBookListEntity.class, WhereBuilder.b("book_id", "=", list.get(i).getBookId()));
                    //删除缓存的文件
                    delteBookFile(list.get(i).getBookZipfile());
                    // Clears the selection and checkbox flags on the caller's own objects, so the
                    // passed list no longer shows deleted entries as chosen.
                    list.get(i).setSelect(false);
                    list.get(i).setmIsShowCheckbox(false);
                }
            }
            //根据本地路径查询出之前所有的数据，并比对
            englishBookListEntity = getLocalList() ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return englishBookListEntity;
    }

    /**
     * 根据之前保存的压缩包文件路径对比
     */
    private List<EnglishBookListEntity> getLocalList() {
        //根据本地路径查询出之前所有的数据数据
        List<EnglishBookListEntity> bookListEntityList = getInstance().findAllEnglishBook();
        //如果本地没有重新存储过数据
        if (bookListEntityList == null) {
            // A null from findAllEnglishBook, which also covers a query failure, is passed
            // straight back.
            return null;
        }
        //过滤掉本地没有解压文件的绘本
        for (int i = 0; i < bookListEntityList.size(); i++) {
            //获取zip文件存放的根目录
            File dir = EnglishBookApiAlls.getZipDir(bookListEntityList.get(i).getBookZipfile());
            //判断是否存有解压过的文件夹则说明该绘本数据是本地的
            if (TextUtils.isEmpty(bookListEntityList.get(i).getBookZipfile()) ||
                    !dir.exists() || XesFileUtils.listFilesInDir(dir, false).size() <= 0) {
                //则删除这条绘本数据记录
                bookListEntityList.remove(i);
                // Removal is from the returned list only, and the table row stays. Stepping i back
                // keeps the loop from skipping the entry that shifts into slot i: with [A, B, C]
                // and B filtered, i goes 1 → 0 → 1, and C is then checked.
                i--;
            }
        }
        // Holds only books with a non-empty zip name whose unzipped folder exists and lists at
        // least one entry.
        return bookListEntityList;
    }

    /**
     * 从share中存储的bookId列表里删除指定bookId
     * @param bookId
     */
    private void emptyEnglishBookId(String bookId) {
        List bookIdList = getEnglishBookId();
        if (bookIdList != null) {
            int deleteIndex = -1;
            for (int i = 0; i < bookIdList.size(); i++) {
                if (bookIdList.contains(bookId)) {
                    deleteIndex = i;
                    bookIdList.remove(deleteIndex);
                }
            }
            ShareDataManager.getInstance().put("save_bookid",
                    JSON.toJSONString(bookIdList), 1);
        }
    }

    /**
     * 获取存储在share中的bookId列表
     * @return
     */
    private List getEnglishBookId() {
        List<String> mBookIdList;
        try {
            mBookIdList = JSON.parseObject(ShareDataManager.getInstance().
                    getString("save_bookid", "", 1), List.class);
        } catch (Exception e) {
            return null;
        }
        return mBookIdList;
    }

    /**
     * 删除本地缓存的文件
     */
    private void delteBookFile(String zipName) {
        // Removes the whole unzipped folder that getZipDir maps the zip name to.
        XesFileUtils.deleteDir(EnglishBookApiAlls.getZipDir(zipName).getAbsolutePath());
    }

    /**
     * 更新Dbutils
     */
    public void updateEnglishDao() {
        // Replaces the shared instance with one built from DBManager's current DbManager.
        // References already taken from getInstance keep the old one, so fetch getInstance again
        // afterwards.
        mInstance = new EnglishBookDao(DBManager.getInstance().getDbUtils());
    }

    /**
     * 更新单个数据
     *
     * @param bookId
     * @param attr
     * @param value
     */
    public void updateSingleProperty(String bookId, String attr, Object value) {
        //通过bookId来查询缓存中对应数据
        EnglishBookListEntity englishBook = findEnglishBook(bookId);
        // Nothing is written when no row matches bookId.
        if (englishBook == null) {
            return;
        }
        //根据入参修改实体中的数据
        switch (attr) {
            // Each case string must match what callers pass as attr. An unmatched attr changes
            // nothing, but the row is still saved again below, and a null attr makes the switch
            // throw NullPointerException.
            case "localBookUrl":
                englishBook.setLocalBookUrl((String) value);
                break;
            case "listenContinuePage":
                // The int cases unbox an Integer. Any other type throws ClassCastException, and
                // null throws NullPointerException, both before the save.
                englishBook.listenContinuePage = (int) value;
                break;
            case "evaluteContinuePage":
                englishBook.evaluteContinuePage = (int) value;
                break;
            case "answerContinuePage":
                englishBook.answerContinuePage = (int) value;
                break;
            case "isComplete":
                englishBook.isComplete = (int) value;
                break;
            case "bookZipfile":
                englishBook.setBookZipfile((String) value);
                break;
            case "bookPages":
                // Changing bookPages changes what findEnglishBook parses on the next load.
                englishBook.setBookPages((String) value);
                break;
            case "quiz":
                // quiz holds raw JSON text, the same form saveQuiz writes.
                englishBook.quiz = (String) value;
                break;
            case "bookName":
                englishBook.setBookName((String) value);
                break;
        }
        //保存该绘本的数据
        saveEnglishBook(englishBook);
    }

    /**
     * Stores the quiz list as a JSON string. If a row for the same book id exists, that row is
     * updated and saved, keeping its stored progress and paths. Only when no row exists is the
     * passed entity saved with the quiz. A null entity throws NullPointerException.
     */
    public void saveQuiz(EnglishBookListEntity englishBookListEntity, List<BookQuizEntity> quiz) {
        String quizString = JSON.toJSONString(quiz);
        EnglishBookListEntity findEnglishBook = findEnglishBook(englishBookListEntity.getBookId());

        if (findEnglishBook != null) {
            findEnglishBook.quiz = quizString;
            saveEnglishBook(findEnglishBook);
        } else {
            englishBookListEntity.quiz = quizString;
            saveEnglishBook(englishBookListEntity);
        }
    }
}
