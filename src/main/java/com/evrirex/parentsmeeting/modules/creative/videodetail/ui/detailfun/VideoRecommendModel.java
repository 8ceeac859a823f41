/*
 * Places the video recommendation view in the detail head with no check on the size of the
 * recommendation list. onLoad always creates and fills the view and inserts it at position 6.
 * reLoad refills the view and puts it back at the same position if it has been detached. The view
 * is never removed here, and onDestroy does nothing.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ModuleInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtVideoRecommendView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

/**
 * {@link BaseDetailFun} 之视频推荐
 */
public class VideoRecommendModel extends BaseDetailFun {
    //视频推荐
    private CtVideoRecommendView ctVideoRecommendView;

    public VideoRecommendModel(FragmentActivity activity, CtVideoActivityDetailBinding binding,
                               CtVideoClassDetailViewModel model,
                               PlayerControlHelper playerControlHelper, CtLiteracyJsonParam jsonParam) {
        super(activity, binding, model, playerControlHelper, jsonParam);
    }

    @Override
    public String getMode() {
        return "videoRecommend";
    }

    @Override
    public void onLoad(CtLiteracyDetailHeadReturnData returnData, DetailHead detailHead, ModuleInfo moduleInfo) {
        initHeaderRecommend(returnData, detailHead);
    }

    // 初始化相关推荐数据
    private void initHeaderRecommend(CtLiteracyDetailHeadReturnData returnData, DetailHead detailHead) {
        // Unlike the strategy variant, the view is created whatever the recommendation data holds.
        ctVideoRecommendView = new CtVideoRecommendView(activity, playerControlHelper);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView
                .LayoutParams
                .WRAP_CONTENT);
        ctVideoRecommendView.setLayoutParams(layoutParams);
        ctVideoRecommendView.fileData(returnData);
        detailHead.addView(ctVideoRecommendView, 6);
    }

    @Override
    public View getView() {
        // Null before onLoad has run.
        return ctVideoRecommendView;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void reLoad(CtLiteracyDetailHeadReturnData returnData, DetailHead detailHead) {
        // Skipped when onLoad has not run yet.
        if (ctVideoRecommendView != null) {
            ctVideoRecommendView.fileData(returnData);
        }
        // A view with no parent has been taken out of the head, so it is added again at position
        // 6; a view that is still attached is left where it is.
        if (ctVideoRecommendView != null && ctVideoRecommendView.getParent() == null) {
            detailHead.addView(ctVideoRecommendView, 6);
        }
    }
}
