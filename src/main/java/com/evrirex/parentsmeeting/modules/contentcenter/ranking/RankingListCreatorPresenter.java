/*
 * Loads pages of the creator ranking over HTTP and sends the results to a view that is held only
 * weakly. attachView must be called before refreshData, which otherwise does nothing. Page 1 also
 * delivers the title and head image, and each page delivers its item list and bottom flag. Empty
 * grade or province ids fall back to the currently selected ones.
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

/**
 * 作者
 */
public class RankingListCreatorPresenter {

    private Context context;
    private String frameId;
    private String provinceId;
    private String gradeId;
    private String rankId;
    private HomeHttpManager homeHttpManager;

    /**
     * Held weakly so that a pending request does not keep the view alive, and replaced on each
     * attachView.
     */
    private WeakReference<RankingListCreatorView> viewReference;


    public RankingListCreatorPresenter(Context context, String frameId, String gradeId, String provinceId, String rankId) {
        this.context = context;
        this.frameId = frameId;
        this.gradeId = gradeId;
        this.provinceId = provinceId;
        this.rankId = rankId;
        // An empty or null grade or province falls back to the app's currently selected value.
        if (TextUtils.isEmpty(gradeId)) {
            this.gradeId = XesGradeUtils.getSelectGradeId();
        }
        if (TextUtils.isEmpty(provinceId)) {
            this.provinceId = XesProvinceUtils.getSelectProvinceId();
        }
        homeHttpManager = new HomeHttpManager(context);
    }

    public void attachView(RankingListCreatorView homeTabsView) {
        this.viewReference = new WeakReference<>(homeTabsView);
    }

    /**
     * Does nothing without an attached view. Each callback reads the view again and leaves it
     * alone once it is gone.
     */
    public void refreshData(final boolean showLoading, final int currentPage) {
        final RankingListCreatorView view = getView();
        if (view == null) {
            return;
        }
        if (showLoading) {
            view.showLoading();
        }
        // currentPage goes to the request unchanged, and page 1 is treated as the first page
        // below.
        homeHttpManager.getHomeCreatorMore(frameId, provinceId, gradeId, currentPage, rankId, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                RankingListCreatorView view = getView();
                if (view == null)
                    return;
                if (showLoading) {
                    view.hideLoading();
                }
                if (responseEntity != null) {
                    RankingCreatorEntity entity = GSONUtil.GsonToBean(responseEntity.getJsonObject().toString(), RankingCreatorEntity.class);
                    List<RankingCreatorEntity.ContentItemBean> list = entity.getList();
                    // The title is set only on page 1 when it is non-empty. The head image is set
                    // on page 1 even when it is empty.
                    if (currentPage == 1 && !TextUtils.isEmpty(entity.getTitle())) {
                        view.setTitle(entity.getTitle());
                    }
                    if (currentPage == 1) {
                        view.setHeadImage(entity.getImageList());
                    }
                    if (list != null) {
                        // isBottom is passed on as received, so the view decides whether more
                        // pages exist.
                        view.onLoadDataSucceed(list, entity.getIsBottom());
                        return;
                    }
                }
                // A null response or a missing list is reported as a failure with an empty
                // message.
                view.onLoadDataFailure("");

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                RankingListCreatorView view = getView();
                if (showLoading && view != null) {
                    view.hideLoading();
                }
                // The base handling runs before the view hears of the failure.
                super.onPmFailure(error, msg);
                if (view != null) {
                    view.onLoadDataFailure(msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                RankingListCreatorView view = getView();
                if (showLoading && view != null) {
                    view.hideLoading();
                }
                super.onPmError(responseEntity);
                if (view != null) {
                    // The error message is read from the response before checking that it is
                    // non-null.
                    view.onLoadDataFailure(responseEntity.getErrorMsg());
                }
            }
        });
    }

    private RankingListCreatorView getView() {
        if (viewReference != null) {
            return viewReference.get();
        }
        return null;
    }

    /**
     * After this, refreshData returns at once and callbacks still in flight no longer reach any
     * view.
     */
    void detachView() {
        if (viewReference != null) {
            viewReference.clear();
            viewReference = null;
        }
    }

    /**
     * Clears only the presenter's own context field.
     */
    void onDestroy() {
        context = null;
    }
}
