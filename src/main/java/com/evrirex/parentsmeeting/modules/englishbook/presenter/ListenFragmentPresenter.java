/*
 * Prepares a downloaded English book for the listening screen and saves it to the local database.
 * initPagerData builds page entries only when the entity has none, and parseResource then fills
 * those same page entries from the book folder, so pages should exist before parsing. The network
 * listener methods react only to failures, turning two thread names into toasts.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.contract.ListenFragmentContract;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.utils.BookParserUtil;

import java.io.File;

public class ListenFragmentPresenter implements ListenFragmentContract.Presenter, EnglishBookApiAlls.ResponseListener {
    private ListenFragmentContract.View mView;
    public ListenFragmentPresenter( ListenFragmentContract.View view){
        mView=view;
    }

    @Override
    public void initPagerData(EnglishBookListEntity entity) {
        // A null list and an empty list both trigger the build, while an existing list is kept, so
        // a second call does not rebuild the pages.
        if(entity.getEnglishBookPagesEntityList() == null||entity.getEnglishBookPagesEntityList().size()<=0){
            //初始化页面信息
            BookParserUtil.initEnglishBookPageData(entity);
        }
    }

    @Override
    public void parseResource(EnglishBookListEntity entity ) {
        //解析lrc.json
        String bookrootPath = entity.getLocalBookUrl();
        //脚本的LRC文件json
        final String lrcPath = bookrootPath + File.separator + "lrc.json";
        // Example: stage2 with lrc.json present still takes the script-free branch, and so does a
        // null stage with no lrc.json. Only a stage that is null or something other than stage1
        // and stage2, with the file present, reaches the script parser.
        if ((entity.getLeapStage() != null && ("stage1".equals(entity.getLeapStage()) || "stage2".equals(entity.getLeapStage()))) || !new File(lrcPath).exists()) {
            //听读模式的1、2阶段，不会有脚本信息.
            BookParserUtil.englishbookNolRcParser(bookrootPath, entity.getEnglishBookPagesEntityList());
        } else {
            //有脚本文件的，按脚本解析。
            if (new File(lrcPath).exists()) {
                // The whole file is read as UTF-8 text and passed to the parser together with the
                // root path and the page list it fills.
                final String lrcJson = XesFileUtils.readFile2String(lrcPath, "UTF-8");
                BookParserUtil.englishBookParser(lrcJson, bookrootPath, entity.getEnglishBookPagesEntityList());
            }
        }
    }

    @Override
    public void saveBookEntity(EnglishBookListEntity listEntity) {
        EnglishBookDao.getInstance().saveEnglishBook(listEntity);
    }

    @Override
    public void error(String threadName, Object msg) {
    }

    @Override
    public void success(String threadName, Object msg) {

    }

    @Override
    public void failure(String threadName, Object msg) {
        // Other thread names are ignored, and so are messages whose type does not match the case.
        switch (threadName) {
            case "UPLOAD_ALI":
                if(msg instanceof XesCloudResult){
                    mView.showToast(((XesCloudResult)msg).getFileId());
                }
                break;
            case "POST_SERVER":
                if(msg instanceof String){
                    mView.showToast(((String)msg));
                }
                break;
        }
    }
}
