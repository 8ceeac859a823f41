/*
 * Mediates between the book detail screen and the English book API. It downloads a book package
 * while forwarding progress, fetches a book's details by id, checks whether a resource's unzip
 * directory already holds files, and asks the server for the submission status. Each method starts
 * the work and returns nothing. Every outcome reaches the single view given to the constructor
 * through its callback methods, and network results arrive later through HttpCallBack or
 * DownloadCallBack. No state besides that view is kept between calls.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EnglishBookDetailContract;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.SubmitStatusEntity;
import com.evrirex.parentsmeeting.modules.englishbook.utils.BookParserUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnglishBookDetailPresenter implements EnglishBookDetailContract.Presenter {
    private EnglishBookDetailContract.View mView;

    public EnglishBookDetailPresenter(EnglishBookDetailContract.View view) {
        this.mView = view;
    }

    @Override
    public void downloadload(Context context, String downloadUrl, String bookName) {
        // A null or empty URL never starts a request; the else branch logs it to analytics and
        // reports failure to the view at once.
        if (!TextUtils.isEmpty(downloadUrl)) {
            // The target file is derived from both the book name and the URL, and that same path
            // is logged and then used as the download destination.
            File file = EnglishBookApiAlls.getDownFile(bookName, downloadUrl);
            HashMap<String, String> param = new HashMap<>(3);
            param.put("downloadUrl", downloadUrl);
            param.put("bookName", bookName);
            param.put("saveFilePath", file.getAbsolutePath());
            UmsAgentManager.umsAgentDebug(context, "post_downloadurl_bookname", param);
            EnglishBookApiAlls.getInstance(context).download(downloadUrl, file.getPath(), new DownloadCallBack() {
                @Override
                public void onDownloadSuccess() {
                    mView.downSuccess();
                }

                @Override
                protected void onDownloading(long total, long progress) {
                    // The callback supplies (total, progress) but the view takes (progress,
                    // total), so the order is swapped here; keep it matched if either signature
                    // changes.
                    mView.downProgress(progress, total);
                }

                @Override
                public void onDownloadFailed() {
                    mView.downFailure();
                }
            });
        } else {
            UmsAgentManager.umsAgentDebug(context, "download_resource_failure", "downloadUrl is empty");
            mView.downFailure();
        }
    }

    @Override
    public void requestEnglishBookById(Context context, EnglishBookListEntity entity, String bookId, boolean isFromStudyCenter) {
        EnglishBookApiAlls.getInstance(context).getEnglishBook(bookId, isFromStudyCenter, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseObj) {
                // The parser combines the list entity passed in with the response, so the view
                // receives an entity that carries the server's book info.
                EnglishBookListEntity bookEntity = BookParserUtil.parserEnglishBookInfo(entity, responseObj);
                mView.requestEnglishBookSuccess(bookEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mView.requestEnglishBookFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mView.requestEnglishBookFailure(responseEntity.getErrorMsg());
            }
        });
    }

    @Override
    public void getResource(String url) {
        // The answer goes out through isResourceExist(exists, path). An empty URL gives (false,
        // null), and an existing directory with at least one entry gives (true, path). An empty
        // directory, a listing that throws, or a newly created directory gives (false, path).
        if (TextUtils.isEmpty(url)) {
            mView.isResourceExist(false, null);
        } else {
            File file = EnglishBookApiAlls.getZipDir(url);
            if (file.exists()) {
                List<File> files = null;
                // A listing exception is printed and leaves files null, which is then treated like
                // an empty directory.
                try {
                    files = XesFileUtils.listFilesInDir(file, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (files != null) {
                    if (files.size() > 0) {
                        mView.isResourceExist(true, file.getPath());
                    } else {
                        mView.isResourceExist(false, file.getPath());
                    }
                } else {
                    mView.isResourceExist(false, file.getPath());
                }
            } else {
                // A missing directory is created here. If creation fails, the only extra effect is
                // a toast, and (false, path) is still reported.
                boolean isMk = file.mkdirs();
                if (!isMk) {
                    mView.showToast("解压目录创建失败");
                }
                mView.isResourceExist(false, file.getPath());
            }
        }

    }

    @Override
    public void getSubmitStatus(Context context, Bundle bundle) {
        // A null bundle returns without a request or any view callback.
        if (null == bundle) {
            return;
        }
        boolean isFromStudy = bundle.getBoolean("isFromStudy");
        final String bookId = bundle.getString("bookId");
        final String stuCourseId = bundle.getString("stuCourseId");
        final String courseId = bundle.getString("courseId");
        final String chapterId = bundle.getString("chapterId");
        Map<String, Object> params = new HashMap<>();
        params.put("bookId", bookId);
        // Course fields are sent only in the study-center case, and chapterId goes out under the
        // key planId.
        if (isFromStudy) {
            params.put("stuCourseId", stuCourseId);
            params.put("courseId", courseId);
            params.put("planId", chapterId);
        }
        EnglishBookApiAlls.getInstance(context).getSubmitStatus(params, isFromStudy, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseObj) throws Exception {
                // The whole JSON object is mapped onto SubmitStatusEntity. A parse exception is
                // not caught here; it leaves onPmSuccess, which declares it.
                SubmitStatusEntity statusEntity = JSON.parseObject(responseObj.getJsonObject().toString(),
                        SubmitStatusEntity.class);
                mView.getSubmitStatusSuccess(statusEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mView.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                mView.showToast(responseEntity.getErrorMsg());
            }
        });
    }
}
