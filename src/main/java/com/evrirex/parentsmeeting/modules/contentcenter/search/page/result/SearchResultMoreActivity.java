/*
 * Shows a "more" page of search results as either a creator list or a course list, picked by a
 * type read from the launch intent. onCreate reads the parameters first, then inflates the layout
 * and puts a DataLoadView into the loading container. It then builds the presenter and pager for
 * that type, shows loading, requests data and attaches the pager view to the root. The activity
 * passes itself to the presenters as their IActivityCallBack. Those callbacks (showLoading,
 * hideLoading, onLoadDataFailure) may run on any thread, so each one posts to a main-looper
 * Handler when it is called off the main thread. A retry tap on the DataLoadView repeats the
 * request for the current type.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.course.SearchResultCoursePager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.course.SearchResultCoursePresenter;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.creator.SearchResultCreatorPager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.creator.SearchResultCreatorPresenter;
import com.evrirex.ui.dataload.DataLoadView;

import org.json.JSONObject;

/**
 * 搜索点击更多页面：创作者或课程列表
 */
public class SearchResultMoreActivity extends XesBaseActivity implements SearchResultContract.IActivityCallBack {
    /** 区分点击更多页面的类型 */
    public static final String PAGE_FILTER = "result_filter";
    /** 1 创作者，2 课程 */
    public static final int TYPE_CREATOR = 1;
    public static final int TYPE_COURSE = 2;
    /**
     * Key for the search keyword, used in both the JSON parameter and plain extras.
     */
    public static final String KEY_FILTER = "keyword";
    /**
     * Key for the search id; the plain-extras path defaults it to an empty string.
     */
    public static final String KEY_SEARCH_ID = "key_search_id";

    ConstraintLayout rootView;
    DataLoadView dataLoadView;
    private RelativeLayout rlLoadingView;
    private ImageView ivBack;
    String keyWord;
    String searchId;
    private int viewType;
    /**
     * Bound to the main looper so that loading and error UI changes requested from other threads
     * run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private SearchResultCreatorPager searchResultCreatorPager;

    private SearchResultContract.ISearchResultCreatorPresenter iCreatorpresenter;
    private SearchResultContract.ISearchResultCoursePresenter iCoursePresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the branches below, because viewType, keyWord and searchId decide which
        // presenter and pager are built.
        parseH5Param();
        setContentView(R.layout.activity_search_result_more);
        XesBusinessUtils.setSteep(this, true);
        rootView = findViewById(R.id.search_result_more_data_result);
        rlLoadingView = findViewById(R.id.rl_search_result_more_data_loading);
        ivBack = findViewById(R.id.iv_search_result_click_more_back);

        // Full-size params shared by whichever pager view is added to rootView.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Must come before any showLoading call, because showLoading dereferences dataLoadView
        // directly on the main thread.
        addViewIfNot();
        if(viewType == TYPE_CREATOR){
            // The creator pager is built inline and handed to the presenter, together with this
            // activity as callback and the search id.
            iCreatorpresenter = new SearchResultCreatorPresenter(this, keyWord,
                    searchResultCreatorPager = new SearchResultCreatorPager(this,
                    null, keyWord), this, searchId);
            showLoading();
            iCreatorpresenter.getMoreData();
            // Adding a view that already has a parent throws in Android, so the pager view is
            // attached only if it is still detached.
            if (searchResultCreatorPager.getView().getParent() == null && rootView != null) {
                rootView.addView(searchResultCreatorPager.getView(), layoutParams);
            }
        }else if(viewType == TYPE_COURSE){
            // In the course branch the presenter is created first and then passed into the pager,
            // the reverse of the creator branch.
            iCoursePresenter = new SearchResultCoursePresenter(mContext, keyWord, this, searchId);
            SearchResultCoursePager searchResultCoursePager =
                    new SearchResultCoursePager(mContext, iCoursePresenter, keyWord );
            showLoading();
            // The retry handler in addViewIfNot repeats this call with the same arguments.
            iCoursePresenter.getMoreData(3,null);
            if (rootView != null) {
                rootView.addView(searchResultCoursePager.getView(), layoutParams);
            }
        }else{
            // For an unknown type no presenter exists and nothing is loaded; this call changes
            // nothing, since dataLoadView already exists and is attached.
            addViewIfNot();
        }
        initListener();
    }

    /**
     * Uses the JSON string extra when it is non-empty, otherwise plain extras. Example:
     * {"keyword":"abc","result_filter":2} gives keyWord "abc", viewType 2 (course) and searchId
     * "". A missing result_filter falls back to 1 (creator).
     */
    private void parseH5Param() {
        String contentJson = getIntent().getStringExtra("extrakey_jsonparam");
        if(!TextUtils.isEmpty(contentJson)){
            try {
                JSONObject object = new JSONObject(contentJson);
                keyWord = object.optString(KEY_FILTER);
                searchId = object.optString(KEY_SEARCH_ID);
                viewType = object.optInt(PAGE_FILTER, 1);
            }catch (Exception e){
                e.printStackTrace();
                finish();
            }
        }else {
            Bundle extras = getIntent().getExtras();
            keyWord = extras.getString(KEY_FILTER);
            searchId = extras.getString(KEY_SEARCH_ID, "");
            viewType = extras.getInt(PAGE_FILTER, 1);
        }
    }

    /**
     * The back icon closes the page; the click is reported to the analytics helper after finish.
     */
    void initListener(){
        if(ivBack != null)
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
    }

    /**
     * Lazily creates the load view once and attaches it to rlLoadingView only while it has no
     * parent, so repeated calls are harmless.
     */
    void addViewIfNot() {
        if (dataLoadView == null) {
            dataLoadView = new DataLoadView(SearchResultMoreActivity.this);
            dataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
                @Override
                public void onClick(View v) {
                    // Retry repeats the request for the current type; the null checks cover an
                    // unknown type, for which no presenter was created.
                    if(viewType == TYPE_CREATOR) {
                        if (iCreatorpresenter != null) {
                            showLoading();
                            iCreatorpresenter.getMoreData();
                        }
                    }else if(viewType == TYPE_COURSE){
                        if (iCoursePresenter != null) {
                            showLoading();
                            iCoursePresenter.getMoreData(3,null);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        if (dataLoadView.getParent() == null) {
            rlLoadingView.addView(dataLoadView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dataLoadView.setShowLoadingBackground(false);
        }
    }

    /**
     * Closes the page when the presenter side asks to go back.
     */
    @Override
    public void clickBack(View v) {
        finish();
    }

    @Override
    public void showLoading() {
        // On the main thread the view is updated at once; otherwise the update is posted and
        // re-checks dataLoadView when it runs.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dataLoadView.showLoadingView();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dataLoadView != null) {
                        dataLoadView.showLoadingView();
                    }
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dataLoadView.hideLoadingView();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dataLoadView != null) {
                        dataLoadView.hideLoadingView();
                    }
                }
            });
        }
    }

    @Override
    public void onLoadDataFailure(String msg) {
        // Loading is hidden before the error tip and error view are shown, with the same thread
        // check as showLoading.
        hideLoading();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            dataLoadView.setWebErrorTipResource(msg);
            dataLoadView.showErrorView(1, 1);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (dataLoadView != null) {
                        dataLoadView.setWebErrorTipResource(msg);
                        dataLoadView.showErrorView(1, 1);
                    }
                }
            });
        }
    }
}
