/*
 * Builds the page's bottom section. On load it creates a bottom view and requests extra course
 * info through the view model. On success it asks the host, through FunAdd, to remove this section
 * and add sections again, so the page is rebuilt with the new data. On failure the view shows an
 * error, and a click on it repeats the same request with the same callback, so a later success
 * still triggers the rebuild.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ModuleInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.activity.FunAdd;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtCourseBottomView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

public class BottomFun extends BaseDetailFun {
    /**
     * This private logger, fixed to the tag BottomFun, is the one this class's own methods use in
     * place of the inherited one.
     */
    private Logger logger = LoggerFactory.getLogger("BottomFun");
    private CtCourseBottomView ctCourseBottomView;
    private FunAdd funAdd;

    public BottomFun(FragmentActivity activity, CtVideoActivityDetailBinding mBinding, CtVideoClassDetailViewModel ctLiteracyViewModel,PlayerControlHelper playerControlHelper, CtLiteracyJsonParam jsonParam, FunAdd funAdd) {
        super(activity, mBinding, ctLiteracyViewModel, playerControlHelper, jsonParam);
        this.funAdd = funAdd;
    }


    @Override
    public void onLoad(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead coursePresentationHead, ModuleInfo moduleInfo) {
        // A new view is made on each load, so getView returns null until onLoad has run.
        ctCourseBottomView = new CtCourseBottomView(activity, playerControlHelper);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        ctCourseBottomView.setLayoutParams(layoutParams);
        AbstractBusinessDataCallBack callBack = new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                //再刷新一次
                funAdd.removeFun(BottomFun.this);
                funAdd.addFun();
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                // Keeping the callback itself means each retry sends its result back through these
                // same success and failure paths. Repeated failures therefore keep showing the
                // error with a retry.
                final AbstractBusinessDataCallBack retryCallBack = this;
                ctCourseBottomView.showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewModel.getMiscInfo(loadReturnData, retryCallBack);
                    }
                });
            }
        };
        // The request is sent only after the view is built, so the error view exists before any
        // failure callback calls showError.
        mViewModel.getMiscInfo(loadReturnData, callBack);
        // The attach listener only logs when the view enters or leaves the window.
        ctCourseBottomView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                logger.d("onViewAttachedToWindow");
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                logger.d("onViewDetachedFromWindow");
            }
        });
    }

    @Override
    public View getView() {
        return ctCourseBottomView;
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public String getMode() {
        return "bottom";
    }
}
