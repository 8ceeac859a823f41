/*
 * The presenter fetches a result from a request map with a DataLoadEntity, fills a share view from
 * a share URL and a QR URL, and can detach its view. The view gets the result entity, a failure
 * signal, or the filled share view.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.contract;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.HomeWorkPaperTestEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.ExternalBizShareView;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.Map;

/**
 * <p>
 * 描述：
 * 包含两种结果和分享图片的显示
 * 1.如果已经练习结束或拒绝，显示整屏的文字表示成功
 * 2.否则，显示一个小的弹出框，文字信息提示并给出一个现在练习的入口。
 */
public interface ExternalBizResultContract {
    interface View {
        void onGetResultSuccess(HomeWorkPaperTestEntity entity);

        void onGetResultFailure();

        void onLoadShareImageSuccess(ExternalBizShareView externalBizShareView);
    }

    interface Presenter {
        void detachView();

        void getResult(Map<String, Object> requestBody, DataLoadEntity dataLoadEntity);

        /**
         * The same ExternalBizShareView type comes back in onLoadShareImageSuccess once loading is
         * done.
         */
        void loadShareImage(ExternalBizShareView externalBizShareView, String shareUrl, String qrUrl);
    }
}
