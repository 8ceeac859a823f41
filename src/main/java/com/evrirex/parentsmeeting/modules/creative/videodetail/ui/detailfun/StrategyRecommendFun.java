/*
 * Shows the related-video recommendation block in the detail head only when the play-complete
 * recommendation list holds at least three entries. onLoad builds, fills and inserts the view at
 * position 6 when the check passes, and otherwise asks the detail head to remove it. reLoad
 * refills an existing view and re-inserts it at position 9 when it has no parent, or removes it
 * when the list no longer qualifies. reLoad never creates the view, so a page whose first load
 * failed the check stays without it.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ModuleInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.VideoRecommendEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.VideoRecommendListEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtVideoRecommendView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

import java.util.ArrayList;

/**
 * {@link BaseDetailFun} 之 相关推荐 策略 >= 3
 */
public class StrategyRecommendFun extends BaseDetailFun {

    // 相关推荐
    CtVideoRecommendView ctVideoRecommendView;


    public StrategyRecommendFun(FragmentActivity mContext, CtVideoActivityDetailBinding mBinding,
                                CtVideoClassDetailViewModel
                                        mViewModel,
                                PlayerControlHelper playerControlHelper, CtLiteracyJsonParam jsonParam) {
        super(mContext, mBinding, mViewModel, playerControlHelper, jsonParam);
    }

    @Override
    public String getMode() {
        return "strategyRecommend";
    }

    @Override
    public void onLoad(CtLiteracyDetailHeadReturnData returnData, DetailHead detailHead, ModuleInfo moduleInfo) {
        initHeaderRecommend(returnData, detailHead);
    }

    @Override
    public void reLoad(CtLiteracyDetailHeadReturnData returnData, DetailHead detailHead) {
        // Uses the same at-least-three check as the first load.
        if (isDataShow(returnData)) {
            if (ctVideoRecommendView != null) {
                ctVideoRecommendView.fileData(returnData);
                // A null parent means the view was taken out by an earlier reload, so it is added
                // again; a view that is still attached is only refilled.
                if (ctVideoRecommendView.getParent() == null) {
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                            .MATCH_PARENT,
                            RecyclerView
                                    .LayoutParams
                                    .WRAP_CONTENT);
                    ctVideoRecommendView.setLayoutParams(layoutParams);
                    // Re-inserted at position 9, not at the position 6 used on first load.
                    detailHead.addView(ctVideoRecommendView, 9);
                }
            }
        } else {
            detailHead.removeView(ctVideoRecommendView);
        }
    }

    @Override
    public View getView() {
        // Null until onLoad passes the data check.
        return ctVideoRecommendView;
    }

    @Override
    public void onDestroy() {

    }

    // 初始化相关推荐数据
    private void initHeaderRecommend(CtLiteracyDetailHeadReturnData returnData, DetailHead detailHead) {
        if (isDataShow(returnData)) {
            // A fresh view is created only here, when the check passes.
            ctVideoRecommendView = new CtVideoRecommendView(activity, playerControlHelper);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams
                    .MATCH_PARENT, RecyclerView
                    .LayoutParams
                    .WRAP_CONTENT);
            ctVideoRecommendView.setLayoutParams(layoutParams);
            ctVideoRecommendView.fileData(returnData);
            detailHead.addView(ctVideoRecommendView, 6);
        } else {
            // With too few entries nothing is built, and ctVideoRecommendView keeps its previous
            // value, which is null on the first call.
            detailHead.removeView(ctVideoRecommendView);
        }
    }

    /**
     * 是否展示视频推荐列表，并且List>2条
     */
    private boolean isDataShow(CtLiteracyDetailHeadReturnData returnData) {
        // A null return data or a null recommendation list counts as not showable. Example: 2
        // entries returns false, 3 returns true.
        VideoRecommendListEntity videoRecommendListEntity = (returnData == null ? null : returnData
                .getPlayCompleteRecommend());
        if (videoRecommendListEntity != null) {
            ArrayList<VideoRecommendEntity> videoRecommendEntities = videoRecommendListEntity.getVideoRecommendEntities();
            return videoRecommendEntities != null && videoRecommendEntities.size() > 2;
        }
        return false;
    }

}
