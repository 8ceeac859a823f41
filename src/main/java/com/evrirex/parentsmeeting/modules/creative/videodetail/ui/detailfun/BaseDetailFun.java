/*
 * Base for the video detail page's sections. It holds the activity, the page binding, the view
 * model, the player helper and the course parameters that each section works with. It gives empty
 * defaults for the pause, resume, video-status, show and reload hooks, so a subclass overrides
 * only the hooks it needs. Loading, view creation, mode naming and teardown are left for each
 * subclass to implement.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

public abstract class BaseDetailFun implements DetailFun {
    protected FragmentActivity activity;
    protected CtVideoActivityDetailBinding mBinding;
    protected CtVideoClassDetailViewModel mViewModel;
    protected RecyclerView commentRecyclerView;
    protected Logger logger;
    protected PlayerControlHelper playerControlHelper;
    protected CtLiteracyJsonParam jsonParam;

    public BaseDetailFun(FragmentActivity activity, CtVideoActivityDetailBinding mBinding, CtVideoClassDetailViewModel ctLiteracyViewModel, PlayerControlHelper playerControlHelper, CtLiteracyJsonParam jsonParam) {
        // The logger is tagged with the runtime subclass's simple name, so each section logs under
        // its own name.
        logger = LoggerFactory.getLogger(getClass().getSimpleName());
        logger.setLogMethod(false);
        this.activity = activity;
        this.mBinding = mBinding;
        this.mViewModel = ctLiteracyViewModel;
        // The comment list is read from the binding once here, so subclasses can use it directly.
        commentRecyclerView = mBinding.rvComment;
        this.playerControlHelper = playerControlHelper;
        this.jsonParam = jsonParam;
    }


    @Override
    public void onPaused() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void videoStatus(boolean assistantIconHide) {

    }

    @Override
    public void onShow(int scrollY) {

    }

    @Override
    public void reLoad(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead coursePresentationHead) {

    }
}
