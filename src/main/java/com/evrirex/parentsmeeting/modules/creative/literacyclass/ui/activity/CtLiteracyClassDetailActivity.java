/*
 * The page's host. initParamsByBase reads the launch parameter, passes it to the view model and
 * builds the PlayerControlHelper, the comment adapter and the chapter-list view. Each result
 * delivered to handContentUiByReturnData fills the comment list, and a head result also attaches
 * the chapter-list view as the list's header and hands the detail to the player helper. Lifecycle,
 * configuration and back events are forwarded to the player's PlayHelper.
 */
package com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.activity;

import android.content.res.Configuration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.databinding.CtLiteracyActivityDetailBinding;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.adapter.CtLiteracyDetailCommentAdapter;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.base.CtMVVMLoadActivity;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CommentInfo;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDetailHeadReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyDetailReturnData;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.entity.CtLiteracyJsonParam;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.helper.PlayerControlHelper;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.store.CtLiteracyDetailDataStore;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.ui.view.CtLiteracyCoursePresentationView;
import com.evrirex.parentsmeeting.modules.creative.literacyclass.vmode.CtLiteracyClassDetailViewModel;

/**
 * Literacy class detail page (LiteracyClassDispatcher): loads the course's detail, shows its chapter
 * list at the head of the comment list and plays the chosen chapter in the top player, with the day's
 * punch and graduation as the playback goes on.
 */
public class CtLiteracyClassDetailActivity extends CtMVVMLoadActivity<CommentInfo, CtLiteracyDetailReturnData, CtLiteracyDetailDataStore,
        CtLiteracyActivityDetailBinding, CtLiteracyClassDetailViewModel> {

    private CtLiteracyJsonParam jsonParam;
    private PlayerControlHelper playerControlHelper;
    private CtLiteracyDetailCommentAdapter commentAdapter;
    private CtLiteracyCoursePresentationView presentationView;
    /**
     * Set once a head result arrives. Until then isContentEmpty reports the page as empty.
     */
    private boolean headLoaded;

    @Override
    protected void initParamsByBase() {
        // When the extra is missing, an empty parameter is used instead, so the calls below get
        // null ids and a course type of 0 rather than failing on a null object.
        jsonParam = getIntent().getParcelableExtra("ct_literacy_json_param");
        if (jsonParam == null) {
            jsonParam = new CtLiteracyJsonParam();
        }
        // The view model receives the parameters before PlayerControlHelper registers its
        // observers on it.
        mViewModel.initParams(jsonParam);
        mViewModel.setCourseId(jsonParam.getCourseId());
        playerControlHelper = new PlayerControlHelper(this, mViewModel);
        playerControlHelper.init();
        commentAdapter = new CtLiteracyDetailCommentAdapter(this);
        commentAdapter.setCourseId(jsonParam.getCourseId());
        presentationView = new CtLiteracyCoursePresentationView(this);
        // Uses RecyclerView layout params because this view becomes the comment list's header once
        // the head data arrives.
        presentationView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        mBinding.rvComment.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvComment.setAdapter(commentAdapter);
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.ct_literacy_activity_detail;
    }

    @Override
    public Class<CtLiteracyClassDetailViewModel> getViewModelClass() {
        return CtLiteracyClassDetailViewModel.class;
    }

    @Override
    protected int getPageStateLayoutId() {
        return 0;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.pull_refresh;
    }

    @Override
    protected void initViewObservable() {
    }

    public PlayerControlHelper getPlayerControlHelper() {
        return playerControlHelper;
    }

    @Override
    protected boolean isContentEmpty() {
        // Content counts as empty until the head data has been handled, whatever the comment list
        // holds.
        return !headLoaded;
    }

    @Override
    protected void handContentUiByReturnData(CtLiteracyDetailReturnData data, boolean firstPage) {
        // A head result attaches the chapter-list header and starts the player side. The course
        // type is passed as text, so for example 1 becomes "1".
        if (data instanceof CtLiteracyDetailHeadReturnData) {
            headLoaded = true;
            commentAdapter.setHeaderView(presentationView);
            playerControlHelper.onDetailLoaded((CtLiteracyDetailHeadReturnData) data, presentationView,
                    jsonParam.getCourseId(), jsonParam.getCourseType() + "", jsonParam.getStuCouId());
        }
        // A null comment list leaves the adapter unchanged. The first page replaces the list and
        // later pages append to it.
        if (data.getDataList() == null) {
            return;
        }
        if (firstPage) {
            commentAdapter.setData(data.getDataList());
        } else {
            commentAdapter.addDatas(data.getDataList());
        }
    }

    /** The player was turned by its full-screen button: the chapter list follows the new side. */
    public void handChangeOritationClickBluy() {
        // Only the show-all panel is hidden here.
        mBinding.ctLiteracyShowAllView.setVisibility(android.view.View.GONE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is handled by the player, which needs the new configuration after the
        // activity's own handling.
        playerControlHelper.getPlayHelper().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerControlHelper.getPlayHelper().onPagerResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        playerControlHelper.getPlayHelper().onPagerPause();
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the press, the page stays open.
        if (playerControlHelper.getPlayHelper().onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The helper and the chapter-list view are torn down before the activity itself.
        playerControlHelper.onDestroy();
        presentationView.destroy();
        super.onDestroy();
    }
}
