/*
 * Fetches one page of ranking content for a frame, grade and province through HomeHttpManager,
 * parses it into RankingContentEntity and hands the title, header image and items to a
 * RankingListContentView. The view is held only through a WeakReference that attachView sets and
 * detachView clears. Callbacks that arrive after the view has been collected or detached are
 * dropped. Empty grade or province ids given to the constructor are replaced with the ids
 * currently selected in XesGradeUtils and XesProvinceUtils.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.ranking;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class RankingListContentPresenter {

    private Context context;
    private HomeHttpManager homeHttpManager;
    private WeakReference<RankingListContentView> viewReference;

    private String frameId;

    /**
     * 年级id
     */
    private String gradeId;

    /**
     * 省份id
     */
    private String provinceId;

    public RankingListContentPresenter(Context context, String frameId,String gradeId,String provinceId) {
        this.context = context;
        this.frameId = frameId;
        this.gradeId = gradeId;
        this.provinceId = provinceId;
        // An empty or null gradeId falls back to the selected grade, so a caller may pass empty to
        // mean the current selection; the province below works the same way.
        if (TextUtils.isEmpty(gradeId)) {
            this.gradeId = XesGradeUtils.getSelectGradeId();
        }
        if (TextUtils.isEmpty(provinceId)) {
            this.provinceId = XesProvinceUtils.getSelectProvinceId();
        }
        homeHttpManager = new HomeHttpManager(context);
    }

    /**
     * Replaces any earlier view, and the weak reference lets the view be collected even if
     * detachView is never called.
     */
    public void attachView(RankingListContentView view) {
        this.viewReference = new WeakReference<>(view);
    }

    /**
     * Loads one page. It does nothing until attachView has been called, or once the view is gone.
     * Each callback reads the view again and leaves it alone once it is gone. showLoading decides
     * both the show and the matching hide in every callback.
     */
    public void refreshData(boolean showLoading, int page) {
        RankingListContentView view = getView();
        if (view == null)
            return;
        if (showLoading) {
            view.showLoading();
        }
        homeHttpManager.getHomeContentMore(frameId, provinceId, gradeId, page, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                RankingListContentView view = getView();
                if (view == null)
                    return;
                if (showLoading) {
                    view.hideLoading();
                }
                if (responseEntity != null) {
                    RankingContentEntity entity = GSONUtil.GsonToBean(responseEntity.getJsonObject().toString(), RankingContentEntity.class);
                    // Title and header image are set only for the first page, and the header image
                    // is passed even when it is null; later pages only add items.
                    if (page == 1 && !TextUtils.isEmpty(entity.getTitle())) {
                        view.setTitle(entity.getTitle());
                    }

                    if (page == 1){
                        view.setHeadImage(entity.getImageList());
                    }

                    List<RankingContentEntity.ContentItemBean> list = entity.getList();
                    // A response without a list is reported as a failure with an empty message,
                    // the same as a null response.
                    if (list != null) {
                        view.onLoadDataSucceed(list, entity.getIsBottom());
                    } else {
                        view.onLoadDataFailure("");
                    }
                } else {
                    view.onLoadDataFailure("");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                RankingListContentView view = getView();
                if (showLoading && view != null) {
                    view.hideLoading();
                }
                super.onPmFailure(error, msg);
                if (view != null) {
                    view.onLoadDataFailure(msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                RankingListContentView view = getView();
                if (showLoading && view != null) {
                    view.hideLoading();
                }
                super.onPmError(responseEntity);
                if (view != null) {
                    // Unlike onPmFailure, the message shown here comes from the error response
                    // itself.
                    view.onLoadDataFailure(responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * Returns null before attachView, after detachView and once the view has been collected.
     */
    private RankingListContentView getView() {
        if (this.viewReference != null) {
            return viewReference.get();
        } else {
            return null;
        }
    }

    void detachView() {
        if (this.viewReference != null) {
            this.viewReference.clear();
            this.viewReference = null;
        }
    }

    /**
     * Drops only the context; the view reference and the HTTP manager are left as they are.
     */
    void onDestroy() {
        this.context = null;
    }

}
