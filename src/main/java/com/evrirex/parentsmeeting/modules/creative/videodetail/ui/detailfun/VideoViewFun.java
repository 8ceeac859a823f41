/*
 * Adds an empty video placeholder to the detail header. onLoad builds an EmptyVideoView and hands
 * it to the DetailHead with requested index 0, and getView returns that same instance. getView
 * returns null until onLoad has run, and onDestroy releases nothing.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ModuleInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.EmptyVideoView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

/**
 * 播放视频详情页
 */
public class VideoViewFun extends BaseDetailFun {

    private EmptyVideoView emptyVideoView;

    public VideoViewFun(FragmentActivity activity, CtVideoActivityDetailBinding mBinding, CtVideoClassDetailViewModel ctLiteracyViewModel, PlayerControlHelper playerControlHelper, CtLiteracyJsonParam ctLiteracyJsonParam) {
        super(activity, mBinding, ctLiteracyViewModel, playerControlHelper, ctLiteracyJsonParam);
    }

    @Override
    public void onLoad(CtLiteracyDetailHeadReturnData headInfo, DetailHead detailHead, ModuleInfo moduleInfo) {
        // A new placeholder is built on every call, so a second onLoad adds another view and
        // getView then returns only the latest one.
        emptyVideoView = new EmptyVideoView(activity);
        // If detailHead is a ViewDetailHead, its two-argument addView ignores this 0. The
        // placeholder is then appended, or placed just above an existing CommentH5View.
        detailHead.addView(emptyVideoView, 0);
    }

    @Override
    public String getMode() {
        return "videoView";
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public View getView() {
        return emptyVideoView;
    }
}
