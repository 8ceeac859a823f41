/*
 * Presenter for an answer screen. It builds a book's page data, parses the book's local audio-text
 * resources and saves the book entity to the local database. It also fetches answer history over
 * HTTP and passes the JSON text or an error message to the view. parseResource reads lrc.json from
 * the book's local folder. It runs a parser that needs no lrc data instead when the book is in
 * stage1 or stage2, or when the file is absent. Every callback reports to the view given at
 * construction.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.content.Context;

import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.contract.AnswerContract;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.utils.BookParserUtil;

import java.io.File;
import java.util.Map;

public class AnswerPresenter implements AnswerContract.Presenter {

    private AnswerContract.View mView;

    public AnswerPresenter(AnswerContract.View view) {
        this.mView = view;
    }
    @Override
    public void initPagerData(EnglishBookListEntity entity) {
        //解析资源
        BookParserUtil.initEnglishBookPageData(entity);
    }

    @Override
    public void parseResource(EnglishBookListEntity entity) {
        String lrcJsonPath = entity.getLocalBookUrl() + File.separator + "lrc.json";
        // Stage wins over the file: a book with leapStage "stage2" uses the no-lrc parser even if
        // lrc.json exists. A null leapStage falls through to the file-existence check.
        if((entity.getLeapStage() != null && ("stage1".equals(entity.getLeapStage()) || "stage2".equals(entity.getLeapStage()))) || !new File(lrcJsonPath).exists()){
            BookParserUtil.englishbookNolRcParser(entity.getLocalBookUrl(), entity.getEnglishBookPagesEntityList());
        }else if(new File(lrcJsonPath).exists()){
            // The file is read whole as UTF-8 text, then handed to the parser along with the book
            // folder and the entity's page list.
            String lrcJson = XesFileUtils.readFile2String(lrcJsonPath, "UTF-8");
            //解析lrc.json
            BookParserUtil.englishBookParser(lrcJson, entity.getLocalBookUrl(), entity.getEnglishBookPagesEntityList());
        }
    }

    @Override
    public void saveBookEntity(EnglishBookListEntity entity) {
        EnglishBookDao.getInstance().saveEnglishBook(entity);
    }

    @Override
    public void getAnswerHistroy(Context context, Map<String, String> param) {
        EnglishBookApiAlls.getInstance(context).getAnswerHistory(param, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The response's JSON object goes to the view as raw text; this presenter does no
                // parsing.
                String jsonText = responseEntity.getJsonObject().toString();
                mView.getAnswerHistorySuccess(jsonText);
            }

            @Override
            public void onPmFailure(Throwable e, String s) {
                // Base failure handling runs first, then the view shows the failure message as a
                // toast.
                super.onPmFailure(e, s);
                mView.showToast(s);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mView.showToast(responseEntity.getErrorMsg());
            }
        });
    }

}
