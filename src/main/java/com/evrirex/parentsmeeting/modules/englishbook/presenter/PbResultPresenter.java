/*
 * Backs the reading-result screen. It fetches book results from the server and maps the JSON body
 * onto BookResultEntity. It also checks whether the book's files are on disk and sets course and
 * chapter ids on a book entity. Each outcome goes straight to the view, and the presenter keeps no
 * state beyond the view reference.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.contract.PbResultContract;
import com.evrirex.parentsmeeting.modules.englishbook.entity.BookResultEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;

import java.io.File;
import java.util.Map;

public class PbResultPresenter implements PbResultContract.Presenter {
    private PbResultContract.View mView;
    public PbResultPresenter(PbResultContract.View view){
        mView=view;
    }

    @Override
    public void getBookResults(final Context context, Map<String, Object> params, boolean retry) {
        // The retry flag is passed to the API call unchanged.
        EnglishBookApiAlls.getInstance( context).getBookResults(params,retry, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The response's JSON object is turned back into text and mapped onto
                // BookResultEntity by fastjson.
                BookResultEntity result= JSON.parseObject(responseEntity.getJsonObject().toString(),BookResultEntity.class);
                mView.getBookResultsSuccess(result);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mView.getBookResultsFailure(msg);
            }
        });
    }

    @Override
    public void checkLocalAudio(EnglishBookListEntity entity, boolean isFillPages) {
        boolean hasLocalAudio;
        String bookRootPath=entity.getLocalBookUrl();
        // Any single failing test marks the audio as missing: an empty path, a path that does not
        // exist, a path that is not a directory, a null or empty listing, or no page data on the
        // entity.
        if (TextUtils.isEmpty(bookRootPath)||(!new File(bookRootPath).exists() || !new File(bookRootPath).isDirectory() || new File(bookRootPath).list() == null || new File(bookRootPath).list().length <= 0 || entity.getBookPages() == null)) {
            //本地没有资源
            hasLocalAudio = false;
        } else {
            hasLocalAudio = true;
        }
        // isFillPages is not read here and is passed back to the view unchanged.
        mView.hasLocalAudio(hasLocalAudio,isFillPages);
    }

    @Override
    public void setCourseId(EnglishBookListEntity listEntity, String defaultCourseId, String courseId,
                            String chapterId) {
        // Order matters: courseId is applied after defaultCourseId. With default A and course B,
        // the entity ends with B. An empty value leaves its field as it was.
        if(!TextUtils.isEmpty(defaultCourseId)){
            listEntity.setCourseId(defaultCourseId);
        }
        if(!TextUtils.isEmpty(courseId)){
            listEntity.setCourseId(courseId);
        }
        if(!TextUtils.isEmpty(chapterId)){
            listEntity.setChapterId(chapterId);
        }

    }

}
