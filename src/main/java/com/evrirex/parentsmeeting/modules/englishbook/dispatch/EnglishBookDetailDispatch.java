/*
 * Handles a routed request to open a picture book's detail screen. dispatch reads the JSON string
 * stored under extrakey_jsonparam. handSkipEnglishItemDetail takes the numeric pictureBookId from
 * it as a string and looks the book up in the local table. A stored book opens the detail activity
 * with the full entity; otherwise the activity starts with the id alone.
 */
package com.evrirex.parentsmeeting.modules.englishbook.dispatch;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishBookListDetailActivity;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.config.EnglishBookConfig;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.utils.BookParserUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绘本详情dispatcher
 */

public class EnglishBookDetailDispatch extends AbsDispatcher {

    /**
     * requestCode is not used. A null bundle, or one without the JSON key, does nothing.
     */
    @Override
    public void dispatch(Activity activity, Bundle bundle, int requestCode) {
        if (bundle == null){
            return;
        }
        if (bundle.containsKey("extrakey_jsonparam")) {//参数包含json数据
            handSkipEnglishItemDetail(activity, bundle.getString("extrakey_jsonparam"));
        }
    }

    /**
     * 跳转到绘本详情界面
     *
     * @param activity
     * @param jsonParam
     */
    private void handSkipEnglishItemDetail(Activity activity, String jsonParam) {
        // A null or empty string ends here, before any parsing.
        if (TextUtils.isEmpty(jsonParam)) {
            return;
        }
        String bookId = null;
        try {
            // Malformed JSON throws JSONException here, which is printed and leaves bookId null.
            JSONObject jsonObject = new JSONObject(jsonParam);
            // getInt throws when pictureBookId is missing or not numeric, so bookId stays null
            // and the empty check below ends the dispatch.
            bookId = jsonObject.getInt("pictureBookId") + "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For {"pictureBookId":15}, bookId is "15" at this point and the lookup goes ahead.
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        // findEnglishBook has already run the page parsing when the row has bookPages, so the
        // entity passed on carries that result.
        EnglishBookListEntity bookEntity = EnglishBookDao.getInstance().findEnglishBook(bookId);
        if (bookEntity != null) {//数据库中已有的直接传入实体跳转
            EnglishBookListDetailActivity.startActivity(activity, bookEntity);
        } else {//数据库中没有的通过bookId跳转
            EnglishBookListDetailActivity.startActivity(activity, bookId);
        }
    }


    /**
     * 判断本地是否已有解压后的绘本文件
     *
     * @param mEntity
     * @return
     */
    private boolean isDownBook(final EnglishBookListEntity mEntity) {
        //查询出本地缓存中的压缩文件夹
        File zipDir = EnglishBookApiAlls.getZipDir(mEntity.getBookZipfile());
        //如果本地没有存储则返回否
        if (!(zipDir.exists() && XesFileUtils.listFilesInDir(zipDir) != null && XesFileUtils.listFilesInDir(zipDir, false).size() > 0)) {
            return false;
        }
        return true;
    }


    /**
     * 生成数据库数据，解完压后需要生成数据库对应的数据
     */
    private void generateSqlData(EnglishBookListEntity mEntity) {
        //查询出本地数据库里面的数据
        EnglishBookListEntity findEnglishBook = EnglishBookDao.getInstance().findEnglishBook(mEntity.getBookId());
        //如果没有则解析压缩文件返回保存对应数据
        if (findEnglishBook == null) {
            String mFilePath = EnglishBookApiAlls.getZipDir(mEntity.getBookZipfile()).getAbsolutePath();
            String mPagePath = mFilePath;
            mEntity.setLocalBookUrl(mPagePath);
            File corRessFile = new File(mFilePath + EnglishBookConfig.PIC_PATH_DIR + "cover.p");
            if (corRessFile.exists()) {
                mEntity.setCorverImage(mFilePath + EnglishBookConfig.PIC_PATH_DIR + "cover.p");
            }
            File coveMp3File = new File(mFilePath + EnglishBookConfig.MP3_PATH_DIR + "cover.m");
            if (coveMp3File.exists()) {
                mEntity.setCoverVoiceUrl(mFilePath + EnglishBookConfig.MP3_PATH_DIR + "cover.m");
            }
            BookParserUtil.initEnglishBookPageData(mEntity);
            EnglishBookDao.getInstance().saveEnglishBook(mEntity);
        }
    }

}
