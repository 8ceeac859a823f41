/*
 * Turns one request bean into a download, patch download or delete of the locally cached package
 * for an app id. HybridCacheManager calls doAction, which builds a short-lived delegate holding
 * the request, the app's directory under the cache root and a priority flag, and then dispatches
 * on the request's action string. Downloads go through HybridDownloadManager, and once unzipping
 * succeeds the new folder is recorded as an update. Updates and deletes are both queued in the
 * local update map while any web view delegate is open, or applied to the cache at once when none
 * is.
 */
package com.garrora.evrirex.hybrid.match;

import android.text.TextUtils;

import com.garrora.evrirex.hybrid.bean.HybridActionBean;
import com.garrora.evrirex.hybrid.bean.HybridReqBean;
import com.garrora.evrirex.hybrid.download.HybridDownloadManager;
import com.garrora.evrirex.hybrid.download.HybridResourceCallbackAdapter;
import com.garrora.evrirex.hybrid.log.HybridLogManager;
import com.garrora.evrirex.hybrid.utils.HybridFileUtil;
import com.garrora.evrirex.hybrid.utils.HybridThreadPool;
import com.garrora.evrirex.hybrid.webkit.HybridWebViewManager;

import java.io.File;

/**
 * des: 下载 , 删除 逻辑 委托类
 * <p>
 */
class HybridActionDelegate {

    private String mAppId;
    private String mAction;
    private final HybridReqBean mHybridReqBean;
    /**
     * The app's own directory: cache root, separator, app id. Versioned package folders are
     * created inside it.
     */
    private String mAppPath;
    /**
     * Priority flag passed straight to the downloader; it is true for requests coming from the
     * high-priority path.
     */
    private final boolean mIsHigh;

    private HybridActionDelegate(HybridReqBean hybridReqBean, boolean isHigh) {
        mIsHigh = isHigh;
        mHybridReqBean = hybridReqBean;
        mAppId = hybridReqBean.getAppId();
        mAction = mHybridReqBean.getAction();
        mAppPath = HybridCacheManager.getInstance().getLocalPath()
                + File.separator + mAppId;
        HybridLogManager.i("doAction delegate: " + hybridReqBean.getAction()
                + " , appId: " + mAppId);
    }

    /**
     * A new delegate is built for each request, so requests share no delegate state.
     */
    static void doAction(HybridReqBean hybridReqBean, boolean isHigh) {
        HybridActionDelegate delegate = new HybridActionDelegate(hybridReqBean, isHigh);
        delegate.action();
    }

    private void action() {
        HybridCacheManager dm = HybridCacheManager.getInstance();
        String oldFolderName = dm.getAppIdName(mAppId);
        // Action strings other than load, patch and delete match no case and do nothing.
        switch (mAction) {
            case "load":
                // With no existing folder the new folder is named after the app id; otherwise it
                // is the app id plus the value plusFileNumber derives from the current folder
                // name, so a new version unpacks beside the folder in use rather than over it.
                download(TextUtils.isEmpty(oldFolderName) ? mAppId
                        : mAppId + HybridFileUtil.plusFileNumber(oldFolderName));
                break;
            case "patch":
                patchDownload(TextUtils.isEmpty(oldFolderName) ? mAppId
                        : mAppId + HybridFileUtil.plusFileNumber(oldFolderName));
                break;
            case "delete":
                HybridActionBean deleteBean = new HybridActionBean();
                deleteBean.action = HybridCacheManager.DELETE;
                deleteBean.reqBean = mHybridReqBean;
                String appId = mHybridReqBean.getAppId();
                // While any web view is open, the delete is deferred into the local update map
                // instead of removing resources a page may be using.
                if (HybridWebViewManager.get().delegateSize() > 0) {
                    dm.putLocalUpdateMap(appId, deleteBean);
                } else {
                    dm.updateWithAppId(appId, deleteBean);
                }
                break;
        }
    }

    /**
     * The downloader fetches the package into mAppPath/folderName. Only a successful zipFinish
     * goes on to register the folder; a failure only reaches the adapter's own handling through
     * super.
     */
    private void download(String folderName) {
        HybridDownloadManager.download(mHybridReqBean.getPackageUrl(),
                mAppPath, folderName, mHybridReqBean.getPackageIntegrity(), mIsHigh,
                new HybridResourceCallbackAdapter(mAppId) {
                    @Override
                    public void zipFinish(boolean success, String folderName) {
                        super.zipFinish(success, folderName);
                        if (success) {
                            unZipSuccess(folderName);
                        }
                    }
                });
    }

    /**
     * Differs from download only in the success path: the previous version's files are copied into
     * the new folder on a background thread, and the folder is registered afterwards.
     */
    private void patchDownload(final String folderName) {
        HybridDownloadManager.download(mHybridReqBean.getPackageUrl(),
                mAppPath, folderName, mHybridReqBean.getPackageIntegrity(), mIsHigh,
                new HybridResourceCallbackAdapter(mAppId) {
                    @Override
                    public void zipFinish(boolean success, final String folderName) {
                        super.zipFinish(success, folderName);
                        if (success) {
                            //复制文件，和解压文件解决冲突
                            HybridThreadPool.execute(new HybridThreadPool.AsyncRun<String>() {
                                        @Override
                                        public String call() {
                                            // The current folder name is read again at copy time
                                            // rather than reusing the name captured when the
                                            // download began.
                                            String oldFolder = HybridCacheManager.getInstance()
                                                    .getAppIdName(HybridActionDelegate.this.mAppId);
                                            // The copy is skipped when there is no previous
                                            // folder, or when the new folder has the same name and
                                            // would be copied onto itself.
                                            if (!TextUtils.isEmpty(oldFolder) && !TextUtils.equals(folderName, oldFolder)) {
                                                HybridFileUtil.copyFolder(mAppPath + "/"
                                                        + oldFolder, mAppPath + "/" + folderName, false);
                                            }
                                            return folderName;
                                        }
                                    },
                                    new HybridThreadPool.Fun<String>() {
                                        @Override
                                        public void call(String t) {
                                            // Receives the folder name returned by the copy step,
                                            // so registration follows the copy instead of running
                                            // alongside it.
                                            unZipSuccess(t);
                                        }
                                    });

                        }
                    }
                });
    }

    /**
     * Records the new folder as an UPDATE action together with its request, following the same
     * deferral rule as delete.
     */
    private void unZipSuccess(String folderName) {
        //先刷新该资源状态
        HybridActionBean updateBean = new HybridActionBean();
        updateBean.action = HybridCacheManager.UPDATE;
        updateBean.folderName = folderName;
        updateBean.reqBean = mHybridReqBean;
        String appId = mHybridReqBean.getAppId();
        HybridCacheManager dm = HybridCacheManager.getInstance();
        if (HybridWebViewManager.get().delegateSize() > 0) {
            HybridLogManager.d("doAction unZipSuccess local cache " + folderName);
            dm.putLocalUpdateMap(appId, updateBean);
        } else {
            dm.updateWithAppId(appId, updateBean);
        }
    }
}
