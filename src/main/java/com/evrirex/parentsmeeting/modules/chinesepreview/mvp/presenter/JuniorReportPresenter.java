/*
 * Adds report loading to the junior preparation presenter. It fetches statistics for the plan
 * described by a JuniorReqBody and sends them to a separate report callback. Gold awards are
 * forwarded directly to the API manager. The preparation callback passed to the super constructor
 * still serves inherited requests.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.mvp.presenter;

import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.JuniorMainContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.contract.JuniorReportContract;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http.ChipvApiManager;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.http.ChipvHttpCallback;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.JuniorReqBody;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.StatisticsResult;

public class JuniorReportPresenter extends JuniorPresenter {

    /**
     * Target for statistics results only; preparation results go to the callback held by the
     * superclass.
     */
    private JuniorReportContract.ViewCallback reportCallback;

    public JuniorReportPresenter(JuniorReportContract.ViewCallback reportCallback, JuniorMainContract.ViewCallback preCallback) {
        super(preCallback);
        this.reportCallback = reportCallback;
    }

    public void getJuniorReport(JuniorReqBody body) {
        // Passes an empty string for the planNum argument of getStatistics. The other ids come
        // from the request body.
        ChipvApiManager.getInstance().getStatistics(body.getStuCouId(), body.getPlanId(), body.getCatalogId(), body.getOriginPlanId(),
                "", new ChipvHttpCallback<StatisticsResult>(false) {
                    @Override
                    protected void onPmSuccess(StatisticsResult result) {
                        // Unlike the superclass, this delivers on whatever thread runs the
                        // callback, with no main-looper hop.
                        if (reportCallback != null) {
                            reportCallback.onGetResultSuccess(result);
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        onFailCallback(msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        onFailCallback(responseEntity.getErrorMsg());
                    }
                });
    }

    /**
     * Delegates directly; the caller's callback handles both the result and any failure.
     */
    public void addGold(JuniorReqBody body, String shareNum, ChipvHttpCallback callback) {
        ChipvApiManager.getInstance().addGold(body, shareNum, callback);
    }

    /**
     * Resolves to this class's private method, not JuniorPresenter's. Report failures therefore go
     * to reportCallback, on the calling thread.
     */
    private void onFailCallback(final String msg) {
        if (reportCallback != null) {
            reportCallback.onGetResultFailure(msg);
        }
    }
}
