/*
 * Loads the video class detail through the base load activity and turns each detail head result
 * into the page's head blocks. The first head result builds nine DetailFun blocks in a fixed
 * order, and each block gets its list index in a ModuleInfo. Later head results reload the same
 * blocks in place. The shared PlayerControlHelper then plays the video. Resume, pause and destroy
 * events go to every block in the list, and removeFun and addFun let a block leave the list or a
 * new bottom bar join it at the end.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.videodetail.base.CtMVVMLoadActivity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CommentInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ModuleInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.store.CtLiteracyDetailDataStore;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun.BottomFun;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun.ChapterInfoVideoModel;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun.CourseInfoFun;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun.CourseRecommendModel;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun.DetailFun;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun.MoreExerciseFun;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun.StrategyRecommendFun;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun.TeacherInfoFun;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun.VideoRecommendModel;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun.VideoViewFun;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun.ViewDetailHead;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Video class detail page (VideoClassDispatcher): loads the detail of the video the router's
 * CtLiteracyJsonParam names, plays its video in the top player and lays the page's blocks (video
 * view, course info, creator, chapters, exercises, recommendations, bottom bar) into the comment
 * list's head.
 */
public class CtVideoDetailActivity extends CtMVVMLoadActivity<CommentInfo, CtLiteracyDetailReturnData, CtLiteracyDetailDataStore,
        CtVideoActivityDetailBinding, CtVideoClassDetailViewModel> implements FunAdd, ViewDetailHead.HeadCallBack {

    private CtLiteracyJsonParam jsonParam;
    private PlayerControlHelper playerControlHelper;
    private ViewDetailHead detailHead;
    private final List<DetailFun> funs = new ArrayList<>();
    private CtLiteracyDetailHeadReturnData headReturnData;

    @Override
    protected void initParamsByBase() {
        // Reads the router's parameter under the key "ct_literacy_json_param". An empty
        // CtLiteracyJsonParam replaces a missing one, so the view model and every block always get
        // a non-null parameter.
        jsonParam = getIntent().getParcelableExtra("ct_literacy_json_param");
        if (jsonParam == null) {
            jsonParam = new CtLiteracyJsonParam();
        }
        mViewModel.initParams(jsonParam);
        mViewModel.setFragmentActivity(this);
        // The player helper and the head must exist before any block is built, because every block
        // is handed these same instances.
        playerControlHelper = new PlayerControlHelper(this, mBinding.vvTopWindowVideoViewPlayer);
        // Passes this activity as the HeadCallBack, which is how the head reaches attentionButton
        // and hideVideoAttentionBtn.
        detailHead = new ViewDetailHead(this, "", this, mBinding, false);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.ct_video_activity_detail;
    }

    @Override
    public Class<CtVideoClassDetailViewModel> getViewModelClass() {
        return CtVideoClassDetailViewModel.class;
    }

    @Override
    protected int getPageStateLayoutId() {
        return 0;
    }

    @Override
    protected void initViewObservable() {
    }

    @Override
    protected boolean isContentEmpty() {
        // Content counts as empty until a head result has arrived; other return data never sets
        // this field.
        return headReturnData == null;
    }

    @Override
    protected void handContentFail() {
    }

    @Override
    protected void handContentUiByReturnData(CtLiteracyDetailReturnData data, boolean isFirstPage) {
        // Only head data drives the blocks; any other CtLiteracyDetailReturnData is ignored here.
        if (!(data instanceof CtLiteracyDetailHeadReturnData)) {
            return;
        }
        headReturnData = (CtLiteracyDetailHeadReturnData) data;
        // An empty list means this is the first head result. Later results call reLoad on the
        // existing blocks, so their views and order stay as they were.
        if (funs.isEmpty()) {
            funs.add(new VideoViewFun(this, mBinding, mViewModel, playerControlHelper, jsonParam));
            funs.add(new CourseInfoFun(this, mBinding, mViewModel, playerControlHelper, jsonParam));
            funs.add(new TeacherInfoFun(this, mBinding, mViewModel, playerControlHelper, jsonParam));
            funs.add(new ChapterInfoVideoModel(this, mBinding, mViewModel, playerControlHelper, jsonParam));
            funs.add(new MoreExerciseFun(this, mBinding, mViewModel, playerControlHelper, jsonParam));
            funs.add(new StrategyRecommendFun(this, mBinding, mViewModel, playerControlHelper, jsonParam));
            funs.add(new VideoRecommendModel(this, mBinding, mViewModel, playerControlHelper, jsonParam));
            funs.add(new CourseRecommendModel(this, mBinding, mViewModel, playerControlHelper, jsonParam));
            funs.add(new BottomFun(this, mBinding, mViewModel, playerControlHelper, jsonParam, this));
            // The loop index becomes the block's position, so VideoViewFun gets 0 and BottomFun
            // gets 8.
            for (int i = 0; i < funs.size(); i++) {
                DetailFun fun = funs.get(i);
                fun.onLoad(headReturnData, detailHead, new ModuleInfo(fun.getMode(), i));
            }
        } else {
            for (DetailFun fun : funs) {
                fun.reLoad(headReturnData, detailHead);
            }
        }
        // A new video is played after every head result, reloads included.
        playerControlHelper.playNewVideo();
    }

    /** Height of the top player, which a panel opened over the page covers too. */
    public int getVideoTopHeight() {
        // Reads the measured height, which is 0 before the player has been laid out.
        return mBinding.vvTopWindowVideoViewPlayer.getHeight();
    }

    @Override
    public void removeFun(DetailFun detailFun) {
        // Taking the block out of the list stops lifecycle events reaching it. Its view leaves the
        // head only if it has one, and the block is destroyed last.
        funs.remove(detailFun);
        if (detailFun.getView() != null) {
            detailHead.removeView(detailFun.getView());
        }
        detailFun.onDestroy();
    }

    @Override
    public void addFun() {
        // Before the first head result there is no data to load a bottom bar with, so the call
        // does nothing.
        if (headReturnData == null) {
            return;
        }
        BottomFun bottomFun = new BottomFun(this, mBinding, mViewModel, playerControlHelper, jsonParam, this);
        funs.add(bottomFun);
        // funs.size() - 1 is the position after appending. For example, if the original BottomFun
        // was removed from nine blocks, eight remain, the new one makes nine, and it gets index 8.
        bottomFun.onLoad(headReturnData, detailHead, new ModuleInfo(bottomFun.getMode(), funs.size() - 1));
    }

    @Override
    public void attentionButton(LinearLayoutManager linearLayoutManager) {
    }

    @Override
    public void hideVideoAttentionBtn(boolean isExpoes) {
    }

    @Override
    protected void onResume() {
        // The base class resumes first, then every block in list order.
        super.onResume();
        for (DetailFun fun : funs) {
            fun.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (DetailFun fun : funs) {
            fun.onPaused();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        detailHead.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // Blocks are destroyed before the head that holds their views, and the player stops before
        // the base class finishes destroying the activity.
        for (DetailFun fun : funs) {
            fun.onDestroy();
        }
        detailHead.onDestroy();
        playerControlHelper.stopPlayer();
        super.onDestroy();
    }
}
