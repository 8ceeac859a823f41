/*
 * Shows search results for the "keyword" argument. On view creation it builds the search bar in
 * result mode, shows the loading view and starts a search through a merge presenter that gets this
 * fragment as its callback. getData then shows either a reused merged-result pager (recType 0) or
 * a freshly built no-result recommendation pager inside the result frame, while onLoadDataFailure
 * shows the error view. Back, keyboard and edit actions go to an activity bridge, which must be
 * set through setiActivityFragmentBridge or they do nothing. onDestroyView destroys the presenter
 * and pager so a recreated view starts over.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.focuscourse.FocusCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.CourseSearchEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.merge.SearchResultMergePager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.merge.SearchResultMergePresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond.NewSearchResultRecmdPager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond.NoResultPager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond.SearchResultRecmdPresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.searcheditpage.SearchEditVoicePage;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.searcheditpage.SearchEditVoicePresenter;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.HashMap;

/**
 * 搜索结果页
 */
public class SearchResultFragment extends Fragment implements
        SearchResultContract.ISearchResultFragmentCallBack<SearchResultMergeEntity>,
        SearchResultContract.ISearchVoiceBar {
    /**
     * Entry-source codes; this fragment hands FROM_SEARCH_RESULT to the search bar page it builds
     * in initDataAndView.
     */
    public final static int FROM_SEARCH_EDIT = 1;         //从搜索输入界面进入
    public final static int FROM_SEARCH_RESULT = 2;         //从搜索结果进入

    /**
     * Read once from the arguments in parseDataFromBundle; used for the first search, retries, the
     * pager, the no-result presenters and the page-end event.
     */
    String keyWord;

    SearchEditVoicePage searchEditVoicePage;

    ViewGroup rootView;
    DataLoadView dataLoadView;
    private Activity mActivity;
    /**
     * Created lazily by search or createMergePage, whichever runs first, so the pager and the
     * searches share one presenter until onDestroyView clears it.
     */
    SearchResultMergePresenter searchResultMergePresenter;
    /**
     * Built on the first recType 0 result and reused by later ones, so appended pages land in the
     * same pager.
     */
    SearchResultMergePager searchResultMergePager;
    private FrameLayout resultFrame;
    private View statusbar;
    /**
     * Stays null until the setter runs; every forwarding method checks it, and the no-result
     * presenters receive whatever value it holds when they are built.
     */
    SearchResultContract.IActivityFragmentBridge iActivityFragmentBridge;

    /**
     * The bundle must not be null, because parseDataFromBundle calls getString on the arguments
     * without a check.
     */
    public static SearchResultFragment getInstance(Bundle bundle) {
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        searchResultFragment.setArguments(bundle);
        return searchResultFragment;
    }

    public void setiActivityFragmentBridge(SearchResultContract.IActivityFragmentBridge iActivityFragmentBridge) {
        this.iActivityFragmentBridge = iActivityFragmentBridge;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; this reference is passed to every pager and
        // presenter the fragment creates.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initDataAndView starts the first search here, before the view is even returned to the
        // framework.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_content_voice_search_result_merge, container, false);
        initDataAndView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The FPS monitor under "searchListPage" is started here and ended in onPause with the
        // same key, so the two calls pair up per visible period.
        XesMonitorConfig config = new XesMonitorConfig().addFps(this);
        XesMonitor.startMonitor("searchListPage", config);
        if (searchResultMergePresenter != null) {
            searchResultMergePresenter.buryPvResultPageStart(this.getClass());
        }
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        XesMonitorConfig config = new XesMonitorConfig().addFps(this);
        XesMonitor.endMonitor("searchListPage", config);
        // The page-end event needs both objects; the pager exists only after a recType 0 result,
        // so a session that showed only the no-result page sends no end event.
        if (searchResultMergePresenter != null) {
            if (searchResultMergePager != null) {
                searchResultMergePresenter.buryPvResultPageEnd(this.getClass(), "", keyWord, "", "",
                        searchResultMergePager.getCourseList(), searchResultMergePager.getCreatorList(), "", "", "");
            }
        }
    }

    void parseDataFromBundle() {
        Bundle bundle = getArguments();
        // A missing "keyword" entry leaves keyWord null, and that null is then searched and shown
        // in the bar.
        keyWord = bundle.getString("keyword");
    }

    void initDataAndView(View view) {
        parseDataFromBundle();
        statusbar = view.findViewById(R.id.view_status_bar);
        // Sizes the spacer view to the system status bar height; the cast requires its parent in
        // the layout to be a ConstraintLayout.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusbar.getLayoutParams();
        layoutParams.height = XesBarUtils.getStatusBarHeight(ContextManager.getContext());
        statusbar.setLayoutParams(layoutParams);
        resultFrame = (FrameLayout) view.findViewById(R.id.xesmall_search_result_merge_include_merge_page);
        dataLoadView = (DataLoadView) view.findViewById(R.id.xesmall_search_result_merge_loading_view);
        if (dataLoadView != null) {
            // Retry tapped on the loading or error view reruns the search with the stored keyword.
            dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
                @Override
                public void onClick(View view) {
                    search(keyWord, rootView);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            dataLoadView.setShowLoadingBackground(false);
        }
        searchEditVoicePage = new SearchEditVoicePage(mActivity, this, view, keyWord, FROM_SEARCH_RESULT);
        // The bar's search click is given a handler that does nothing.
        searchEditVoicePage.setInterClick(new SearchResultContract.ISearchClick() {
            @Override
            public void click() {

            }
        });
        searchEditVoicePage.setEditText(keyWord);
        // The bar presenter is wired to this fragment and the bar page; the fragment itself keeps
        // no reference to it.
        SearchEditVoicePresenter searchEditVoicePresenter = new SearchEditVoicePresenter(mActivity,
                this, searchEditVoicePage, keyWord, "", null);
        if (searchEditVoicePage != null) {
            searchEditVoicePage.showVoiceOrDelete(false);
            searchEditVoicePage.showBackOrCancel(true);
            searchEditVoicePage.hideSoftInput();
        }
        // Starts the initial search; results arrive later through getData or onLoadDataFailure.
        search(keyWord, view);
    }

    /**
     * Finds the loading view through the given view if it is not cached yet.
     */
    public void showLoadingView(View view) {
        if (dataLoadView == null) {
            dataLoadView = (DataLoadView) view.findViewById(R.id.xesmall_search_result_merge_loading_view);
        }
        dataLoadView.showLoadingView();
    }

    /**
     * Does nothing once onDestroyView has cleared rootView.
     */
    void hideLoadingView() {
        if (rootView != null) {
            if (dataLoadView == null) {
                dataLoadView = (DataLoadView) rootView.findViewById(R.id.xesmall_search_result_merge_loading_view);
            }
            dataLoadView.hideLoadingView();
        }
    }

    @Override
    public void getData(final SearchResultMergeEntity data, boolean isAppend) {
        hideLoadingView();
        if (!TextUtils.isEmpty(data.getMissionToast())) {
            XesToastUtils.showToastCenterWithDuration(data.getMissionToast(), R.drawable.player_shape_mid_toast_bg, 0);
        }
        View pageView = null;
        // recType 0 means the search found results; any other value builds a new NoResultPager and
        // a new presenter on every call.
        if (data.getRecType() == 0) {
            //主场景有搜索结果
            final SearchResultMergePager mergePage = createMergePage(data);
            pageView = mergePage.getRootView();
            mergePage.addData(data, isAppend);
        } else {
            //无搜索结果页
            final NoResultPager pager = createNoResultPage(data);
            pageView = pager.getRootView();
            pager.addData(data);
            //上报埋点

            FocusCourseSectionEntity itemList = data.getSectionList();
            // The grouping is (section list has items) OR isBlack == 1. For example, a null
            // section list with isBlack 1 still fires the first event, while an empty item list
            // with isBlack 0 fires the second.
            if ((itemList != null && (itemList.getItemList() != null && itemList.getItemList().size() > 0) || data.getIsBlack() == 1)) {
                XrsBury.showBury4id(getString(R.string.show_6PNEx19Y), new HashMap<String, Object>());
            } else {
                XrsBury.showBury4id(getString(R.string.show_8Gx4d8qk), new HashMap<String, Object>());
            }
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each call adds a new child to resultFrame. Other children added by earlier calls are not
        // removed here.
        if (pageView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pageView.getParent()).removeView(pageView);
        }
        // Detaching first matters for the reused merge pager: adding a view that already has a
        // parent throws IllegalStateException.
        resultFrame.addView(pageView, layoutParams);
    }

    @Override
    public void onLoadDataFailure(String msg) {
        // The failure message is ignored; only the error view is shown.
        showLoadingError();
    }

    void showLoadingError() {
        if (rootView != null) {
            if (dataLoadView == null) {
                dataLoadView = (DataLoadView) rootView.findViewById(R.id.xesmall_search_result_merge_loading_view);
            }
            // Hides the spinner before showing the error, so the two states do not overlap.
            dataLoadView.hideLoadingView();
            dataLoadView.showErrorView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing rootView makes hideLoadingView and showLoadingError do nothing for callbacks
        // that arrive after the view is gone. The presenter and pager fields are cleared, so a
        // recreated view builds new instances.
        rootView = null;
        // Each object is destroyed before its field is nulled, so later bury callbacks fall
        // through their null checks.
        if (searchResultMergePresenter != null) {
            searchResultMergePresenter.destory();
            searchResultMergePresenter = null;
        }
        if (searchResultMergePager != null) {
            searchResultMergePager.destory();
            searchResultMergePager = null;
        }
    }

    /**
     * The data argument is not used; the pager is built once, with the keyword from the arguments.
     */
    SearchResultMergePager createMergePage(SearchResultMergeEntity data) {
        if (searchResultMergePager == null) {
            if (searchResultMergePresenter == null) {
                searchResultMergePresenter = new SearchResultMergePresenter(mActivity, keyWord, this);
            }
            searchResultMergePager = new SearchResultMergePager(mActivity, searchResultMergePresenter);
            searchResultMergePager.setKeyWord(keyWord);
        }
        return searchResultMergePager;
    }

    /**
     * Each call builds a new presenter and pager, passing the bridge's current value, which may be
     * null.
     */
    NoResultPager createNoResultPage(SearchResultMergeEntity data) {
        SearchResultRecmdPresenter presenter = new SearchResultRecmdPresenter(mActivity, keyWord, iActivityFragmentBridge);
        return new NoResultPager(mActivity, presenter);
    }

    /**
     * Same construction as createNoResultPage, but it builds NewSearchResultRecmdPager instead.
     */
    NewSearchResultRecmdPager createOldNoResultPage(SearchResultMergeEntity data) {
        SearchResultRecmdPresenter presenter = new SearchResultRecmdPresenter(mActivity, keyWord, iActivityFragmentBridge);
        NewSearchResultRecmdPager noResultPager = new NewSearchResultRecmdPager(mActivity, presenter);
        return noResultPager;
    }

    /**
     * Shows loading through the given view, then searches. If the presenter already exists, it
     * keeps the keyword it was created with and the new keyword goes only to its search call.
     */
    public void search(String keyWord, View view) {
        showLoadingView(view);
        if (searchResultMergePresenter == null) {
            searchResultMergePresenter = new SearchResultMergePresenter(mActivity, keyWord, this);
        }
        searchResultMergePresenter.search(keyWord, true);
    }

    //-------ISearchVoiceBar callback------------//

    @Override
    public boolean searchResult(CourseSearchEntity data, String aiTraceData) {
        // The voice-bar result callback does not handle the entity and reports false.
        return false;
    }

    @Override
    public void search(String text, boolean isForLinkage) {

    }

    @Override
    public void search(String text) {

    }

    @Override
    public void clickBack() {
        // Back from the search bar is forwarded to the hosting activity through the bridge.
        if (iActivityFragmentBridge != null) {
            iActivityFragmentBridge.onUserBack();
        }
    }

    @Override
    public String searchText() {
        // Returns no text and no window token; the bar state is not read from this fragment.
        return null;
    }

    @Override
    public IBinder getEditTextWindowToken() {
        return null;
    }

    @Override
    public void clear() {

    }

    @Override
    public void clickEditText() {
        // Tapping the edit text asks the bridge to pop up the soft keyboard.
        if (iActivityFragmentBridge != null) {
            iActivityFragmentBridge.softKeyBoardPopup();
        }
    }

    @Override
    public void clickHistoryTag(View v, String value) {

    }

    @Override
    public void hideVoiceView() {
        // Hiding the voice view is handled by the bridge closing the keyboard.
        if (iActivityFragmentBridge != null) {
            iActivityFragmentBridge.hideKeyBoard();
        }
    }

    /**
     * Forwards to the bar page only if initDataAndView has built it.
     */
    public void showVoiceSearch() {
        if (searchEditVoicePage != null) {
            searchEditVoicePage.showVoiceSearch();
        }
    }

    @Override
    public void getHotWord(String hotWordData, boolean requesthotword) {
        // Both arguments are ignored; the stored keyword is sent to the bridge's clickEdit
        // instead.
        if (iActivityFragmentBridge != null) {
            iActivityFragmentBridge.clickEdit(keyWord);
        }
    }

    @Override
    public void simulatedClick(View view, String keyWord) {

    }

    @Override
    public void buryChannelCreatorClick(String creatorId) {
        // The channel click events below reach the presenter only while it exists, so events after
        // onDestroyView are dropped.
        if (searchResultMergePresenter != null) {
            searchResultMergePresenter.buryChannelCreatorClick(creatorId);
        }
    }

    @Override
    public void buryChannelCourseClick(String courseId, String title) {
        if (searchResultMergePresenter != null) {
            searchResultMergePresenter.buryChannelCourseClick(courseId, title);
        }
    }

    @Override
    public void buryChannelVideoClick(String videoId, String title) {
        if (searchResultMergePresenter != null) {
            searchResultMergePresenter.buryChannelVideoClick(videoId, title);
        }
    }

    @Override
    public void buryChannelPackageClick(String packageId, String title) {
        if (searchResultMergePresenter != null) {
            searchResultMergePresenter.buryChannelPackageClick(packageId, title);
        }
    }

    @Override
    public void buryChannelBrandClick(String courseId) {
        if (searchResultMergePresenter != null) {
            searchResultMergePresenter.buryChannelBrandClick(courseId);
        }
    }

    /**
     * A public method rather than an interface override, with the same null-guarded forwarding as
     * the others.
     */
    public void buryChannelMoreClick(String channelId, String title) {
        if (searchResultMergePresenter != null) {
            searchResultMergePresenter.buryChannelMoreClick(channelId, title);
        }
    }

    @Override
    public void changeEditText(String keyWord) {
        // Unlike getHotWord, this sends the keyword it receives, which shadows the field.
        if (iActivityFragmentBridge != null) {
            iActivityFragmentBridge.clickEdit(keyWord);
        }
    }

    public void buryTitleMoreShow(String channelId, String title) {
        if (searchResultMergePresenter != null) {
            searchResultMergePresenter.buryTitleMoreShow(channelId, title);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The hidden change is passed to the Sensors tracking helper after the framework has
        // handled it.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the Sensors helper record the created view for fragment tracking.
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints are reported to the Sensors helper as well, for pager-hosted use.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
