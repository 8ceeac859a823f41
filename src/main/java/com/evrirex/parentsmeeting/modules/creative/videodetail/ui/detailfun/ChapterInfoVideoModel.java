/*
 * Shows the chapter list section of the video detail page. On load it builds a course presentation
 * view, fills it from the course parameters and the loaded data, and inserts it into the page head
 * at the position the chapterInfo module gives. Asking for more opens the full-size show-all view,
 * sized from the page layout and the video area. Reload pushes new data into both views and closes
 * the show-all view if it is open. The remaining public methods pass calls straight on to the
 * presentation view, so they all need onLoad to have run first.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.ui.detailfun;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.databinding.CtVideoActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterDetailEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyChapterInfoEntity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.videodetail.entity.ModuleInfo;
import com.evrirex.parentsmeeting.modules.creative.videodetail.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.activity.CtVideoDetailActivity;
import com.evrirex.parentsmeeting.modules.creative.videodetail.ui.view.CtLiteracyCoursePresentationView;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtVideoClassDetailViewModel;

import java.util.ArrayList;
import java.util.List;

public class ChapterInfoVideoModel extends BaseDetailFun {

    private CtLiteracyCoursePresentationView coursePresentationView;
    /**
     * Held as a field, not captured from the parameter, so the show-more listener reads the data
     * from the latest reLoad.
     */
    private CtLiteracyDetailHeadReturnData loadReturnData;

    public ChapterInfoVideoModel(FragmentActivity activity, CtVideoActivityDetailBinding mBinding, CtVideoClassDetailViewModel ctLiteracyViewModel, PlayerControlHelper playerControlHelper, CtLiteracyJsonParam jsonParam) {
        super(activity, mBinding, ctLiteracyViewModel, playerControlHelper, jsonParam);
    }

    @Override
    public void onLoad(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead coursePresentationHead, ModuleInfo moduleInfo) {
        initHeaderCoursePresentation(loadReturnData, coursePresentationHead, moduleInfo);
    }

    /**
     * Extra height added to the popup; while it stays 0, the popup height is just the page height
     * plus the video height.
     */
    private int mAppBarScroll = 0;

    /**
     * Sums the page container height, the video area height and the scroll offset; for example,
     * 1200 + 400 + 0 gives 1600. The video height counts only when the host is
     * CtVideoDetailActivity; otherwise it is 0.
     */
    private int getPopupWindowHeight(int mAppBarScroll) {
        int videoTopHeight = 0;
        if (activity instanceof CtVideoDetailActivity) {
            CtVideoDetailActivity ctLiteracyDetailActivity = (CtVideoDetailActivity) activity;
            videoTopHeight = ctLiteracyDetailActivity.getVideoTopHeight();
        }
        return mBinding.creativeRlParent.getHeight() + videoTopHeight + mAppBarScroll;
    }

    private void initHeaderCoursePresentation(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead coursePresentationHead, ModuleInfo moduleInfo) {
        this.loadReturnData = loadReturnData;
        coursePresentationView = new CtLiteracyCoursePresentationView(activity);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        coursePresentationView.setLayoutParams(layoutParams);
        coursePresentationView.setPlayerControlHelper(playerControlHelper);
        coursePresentationView.fileData(jsonParam.getPlanId(),
                jsonParam.getItem_id(), loadReturnData);
        // The course type is converted to text for this call, and the show-all view gets the same
        // pair further down.
        coursePresentationView.setCourseIdAndType(jsonParam.getCourseId()
                , jsonParam.getCourseType() + "");
        coursePresentationView.setCoursePresentationListener(new CtLiteracyCoursePresentationView.CoursePresentationListener() {
            @Override
            public void onShowMoreListener() {
                // The show-all view is resized before showView, so it opens at the popup height
                // with the chapter list and the current playing index.
                RelativeLayout.LayoutParams parentLayoutParams = (RelativeLayout.LayoutParams) mBinding.ctLiteracyShowAllView.getLayoutParams();
                parentLayoutParams.height = getPopupWindowHeight(mAppBarScroll);
                mBinding.ctLiteracyShowAllView.setLayoutParams(parentLayoutParams);
                mBinding.ctLiteracyShowAllView.showView(ChapterInfoVideoModel.this.loadReturnData.getChapterInfo(),
                        coursePresentationView.getPlayingIndex());
                // The same video height goes to setHide, with the same zero fallback as
                // getPopupWindowHeight.
                int videoTopHeight = 0;
                if (activity instanceof CtVideoDetailActivity) {
                    CtVideoDetailActivity ctLiteracyDetailActivity = (CtVideoDetailActivity) activity;
                    videoTopHeight = ctLiteracyDetailActivity.getVideoTopHeight();
                }
                mBinding.ctLiteracyShowAllView.setHide(videoTopHeight);
            }
        });
        mBinding.ctLiteracyShowAllView.setCourseIdAndType(jsonParam.getCourseId(), jsonParam.getCourseType() + "");
        // Position in the head. An explicit module wins; otherwise the first module whose mode is
        // chapterInfo, matching getMode, is used. -1 means neither gave a position. For example,
        // modules [bottom, chapterInfo with index 2] give 2.
        int index = -1;
        ArrayList<ModuleInfo> modelInfos = loadReturnData.getCommonParams().getModelInfos();
        if (moduleInfo == null) {
            for (int i = 0; i < modelInfos.size(); i++) {
                ModuleInfo info = modelInfos.get(i);
                if ("chapterInfo".equals(info.getMode())) {
                    index = info.getIndex();
                    break;
                }
            }
        } else {
            index = moduleInfo.getIndex();
        }
        logger.d("initHeaderCoursePresentation:index=" + index);
        // With no position, addView is called without an index, so the head decides the placement.
        if (index == -1) {
            coursePresentationHead.addView(coursePresentationView, 4);
        } else {
            coursePresentationHead.addView(coursePresentationView, 4, index);
        }
    }

    @Override
    public void reLoad(CtLiteracyDetailHeadReturnData loadReturnData, DetailHead coursePresentationHead) {
        this.loadReturnData = loadReturnData;
        mBinding.ctLiteracyShowAllView.setChapterInfo(this.loadReturnData.getChapterInfo(),
                coursePresentationView.getPlayingIndex());
        coursePresentationView.reLoad(loadReturnData, mViewModel.getCurPlanId(), mViewModel.getCurrentItemId());
        // If the show-all view is open, it is closed after the update and findCommentAndShow(true)
        // is called on it.
        if (mBinding.ctLiteracyShowAllView.getVisibility() == View.VISIBLE) {
            mBinding.ctLiteracyShowAllView.setVisibility(View.GONE);
            mBinding.ctLiteracyShowAllView.findCommentAndShow(true);
        }
    }

    @Override
    public View getView() {
        return coursePresentationView;
    }

    @Override
    public void onDestroy() {
        // The null check covers destroy before onLoad, when no presentation view exists yet.
        if (coursePresentationView != null) {
            coursePresentationView.destroy();
        }
    }

    @Override
    public String getMode() {
        return "chapterInfo";
    }

    public void setPlayingIndexAndNotify(int playingIndex) {
        coursePresentationView.setPlayingIndexAndNotify(playingIndex);
    }

    public List<CtLiteracyChapterDetailEntity> getEntityList() {
        return coursePresentationView.getEntityList();
    }

    public void refreshData(CtLiteracyChapterInfoEntity entity) {
        coursePresentationView.refreshData(entity);
    }

    public void switchNext(boolean assistantIconHide, boolean isNext, boolean isSuccess) {
        coursePresentationView.switchNext(assistantIconHide, isNext, isSuccess);
    }

    public void upDataPlayingIndex(int currentPlayIndex) {
        coursePresentationView.upDataPlayingIndex(currentPlayIndex);
    }
}
