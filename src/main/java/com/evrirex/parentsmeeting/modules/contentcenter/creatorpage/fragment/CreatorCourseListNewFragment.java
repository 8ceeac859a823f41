/*
 * Shows a creator's courses in a bottom-sheet dialog and fetches them page by page through
 * CreatorDetailBll. onCreate reads the creator entity from the arguments. onViewCreated then
 * builds the views and adapter, registers load-more and sends the first request, in that order.
 * Every request passes curPage and the shared dataCallBack. The callback fills or appends to the
 * adapter, advances curPage, and switches between the list and a NestedScrollView that holds the
 * loading, empty and error states. Closing reports click_04_09_012 once per close, whether the
 * user tapped an item or dismissed the dialog.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.CreatorDetailBll;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.adapter.CreatorCourseListAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorListItemEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorLogViewModel;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.loadmore.XesLoadMoreView;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * describe：老师详情课程列表fragment
 */

public class CreatorCourseListNewFragment extends DialogFragment implements CreatorCourseListAdapter.OnItemClickListener {
    private Logger logger = LoggerFactory.getLogger("CreatorCourseListNewFragment ");

    private RecyclerView rcyTeacherCourse;
    private Context mContext;
    private ImageView ivClose;

    /**
     * Pages are numbered from 1. curPage is the page the next request asks for, so after page 1
     * loads it holds 2.
     */
    public static final int INIT_PAGE_INDEX = 1;
    private int curPage = INIT_PAGE_INDEX;

    /**
     * teacherId and creatorId are refreshed from mTeacherInfoEntity before every request, and
     * become empty strings when no entity was passed.
     */
    private String teacherId;
    private CreatorDetailBll creatorDetailBll;
    private String creatorId;
    private CreatorCourseListAdapter adapter;

    /**
     * Read from the "teacherInfo" argument in onCreate; stays null if the fragment has no
     * arguments.
     */
    private CreatorInfoEntity mTeacherInfoEntity;
    private DataLoadView mLoadView;
    /**
     * Parent of mLoadView. It is visible while loading or showing the empty or error state, and
     * hidden once a page of data arrives.
     */
    private NestedScrollView nestedScrollView;
    /**
     * 整个视图view
     */
    private View rootView;

    /**
     * 条目点击已上报点击事件，本次关闭不再重复上报
     */
    private boolean itemClickLogged;

    /**
     * Puts the entity in the arguments as a Serializable under "teacherInfo", the key onCreate
     * reads back, so it survives fragment recreation.
     */
    public static CreatorCourseListNewFragment newInstance(CreatorInfoEntity teacherInfoEntity) {
        Bundle args = new Bundle();
        args.putSerializable("teacherInfo", teacherInfoEntity);
        CreatorCourseListNewFragment fragment = new CreatorCourseListNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置style 去掉dialog边框
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mTeacherInfoEntity = (CreatorInfoEntity) bundle.getSerializable("teacherInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置点击外部可取消
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        // The root view is inflated only once and kept, so a recreated view reuses the same
        // hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_creator_course_new, container, false);
        }
        return rootView;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initView creates the adapter, initEvent registers load-more on it, and
        // initData's request fills it.
        initView(rootView);
        initEvent();
        initData();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are set in onStart, once the dialog window exists: full width, pinned
        // to the bottom, light dim, and 70% of the screen height (for example, a 2000 px screen
        // gives 1400 px).
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        winParams.dimAmount = 0.2f;
        winParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        winParams.height = (int) (XesScreenUtils.getScreenHeight() * 0.7);
        winParams.gravity = Gravity.BOTTOM;
        window.setAttributes(winParams);
    }

    private void initEvent() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Runs when the user scrolls to the load-more footer; it asks for curPage without
                // resetting the list.
                requestCourseList(true);
            }
        }, rcyTeacherCourse);
    }

    private void initData() {
        requestCourseList(false);
    }

    private void initView(View view) {
        rcyTeacherCourse = view.findViewById(R.id.rcy_teacher_course_list);
        nestedScrollView = view.findViewById(R.id.nsv_course);
        mLoadView = view.findViewById(R.id.mall_teacher_detail_course_loadingView);
        mLoadView.setShowLoadingBackground(false);
        // Tapping the load view retries from the first page.
        mLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                requestCourseList(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // dismissAllowingStateLoss lets the close go through even after the activity has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        // Adapter subclass that remembers which course each holder last bound. Every time that
        // holder's view is attached to the window, it logs show_04_09_003 with the course id.
        adapter = new CreatorCourseListAdapter(null, CreatorCourseListNewFragment.this, getActivity()) {
            HashMap<BaseViewHolder, CourseListItemEntity> map = new HashMap<>();

            @Override
            public void onViewAttachedToWindow(BaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // Holders never bound to a course, such as a header or the load-more footer, have
                // no entry and log nothing.
                CourseListItemEntity curInfo = map.get(holder);
                if (curInfo != null && getActivity() != null) {
                    CreatorLogViewModel.getInstance(getActivity()).show_04_09_003("" + curInfo.getCourseId());
                }
            }

            @Override
            public void onBindViewHolder(BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                CourseListItemEntity curInfo;
                // With a header, position 0 is the header and position p maps to data index p-1
                // (position 3 → item 2). Without a header, p maps to index p. Positions past the
                // data, such as the footer, are skipped.
                if (CreatorCourseListNewFragment.this.adapter.getHeaderLayoutCount() > 0) {
                    if (position == 0) {
                        return;
                    } else if (position <= CreatorCourseListNewFragment.this.adapter.getData().size()) {
                        curInfo = CreatorCourseListNewFragment.this.adapter.getData().get(position - 1);
                    } else {
                        return;
                    }
                } else {
                    if (position < CreatorCourseListNewFragment.this.adapter.getData().size()) {
                        curInfo = CreatorCourseListNewFragment.this.adapter.getData().get(position);
                    } else {
                        return;
                    }
                }

                // Overwrites any earlier entry, so a recycled holder reports the course it now
                // shows.
                map.put(holder, curInfo);
            }
        };
        adapter.setLoadMoreView(new XesLoadMoreView());
        adapter.setEnableLoadMore(true);
        adapter.enableLoadMoreEndClick(false);
        // Stops load-more from firing when the first page does not fill the list. The end view is
        // not clickable.
        adapter.disableLoadMoreIfNotFullPage(rcyTeacherCourse);
        rcyTeacherCourse.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyTeacherCourse.setAdapter(adapter);
    }

    private void initDataLazy() {
        // Runs before every request: it creates the business object only once, but re-reads the
        // ids each time.
        if (creatorDetailBll == null) {
            creatorDetailBll = new CreatorDetailBll(getContext());
        }

        teacherId = mTeacherInfoEntity == null ? "" : mTeacherInfoEntity.getTeacherId();
        creatorId = mTeacherInfoEntity == null ? "" : mTeacherInfoEntity.getCreatorId();
    }

    /**
     * Page-view hook for a host tab. Becoming visible starts the fragment page view. Becoming
     * hidden ends it, with JSON holding follow state, account id and entrance from
     * CreatorLogViewModel. If building the JSON throws, the fields put so far are still sent.
     * Nothing happens when no entity was passed.
     */
    public void onTabSelect(boolean isVisible) {
        if (mTeacherInfoEntity != null) {
            if (isVisible) {
                XrsBury.onFragmentPvStart(this.getClass());
            } else {
                JSONObject object = new JSONObject();
                try {
                    CreatorLogViewModel logModel = CreatorLogViewModel.getInstance(getActivity());
                    String profileEntrance = logModel.getProfile_entrance();
                    object.put("isfollow", logModel.isFollowed());
                    object.put("tal_account_id", "" + logModel.getTal_account_id());
                    object.put("profile_entrance", "" + profileEntrance);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                XrsBury.onFragmentPvEnd(this.getClass(), object.toString());
            }
        }
    }

    /**
     * 请求课程列表
     *
     * @param isLoadMore true 加载下一页，false 从第一页重新加载
     */
    private void requestCourseList(final boolean isLoadMore) {
        initDataLazy();
        // A fresh load resets paging to page 1 and shows the loading state. Load-more keeps
        // curPage and the current list.
        if (!isLoadMore) {
            curPage = INIT_PAGE_INDEX;
            nestedScrollView.setVisibility(View.VISIBLE);
            mLoadView.showLoadingView();
            try {
                // Registers a one-shot resize of the load view. Failures are only logged, so the
                // request still goes out.
                adaptDataLoadView();
            } catch (Exception e) {
                logger.e(Log.getStackTraceString(e));
                e.printStackTrace();
            }
        }
        // Both kinds of request share dataCallBack, which uses curPage to tell the first page from
        // later ones.
        creatorDetailBll.getCreatorCourse(teacherId, creatorId, curPage, dataCallBack);
    }

    private AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objects) {
            // Any success first hides the loading container. The empty branches show it again
            // through showErrorView.
            mLoadView.hideLoadingView();
            nestedScrollView.setVisibility(View.GONE);
            if (rcyTeacherCourse == null) {
                return;
            }
            // A non-null empty result ends load-more. A null or empty result on page 1 also shows
            // the empty state (status 1).
            if (objects == null || objects.length == 0) {
                if (objects != null) {
                    loadMoreEnd();
                }
                if (curPage == INIT_PAGE_INDEX) {
                    showErrorView(1, "");
                }
                return;
            }

            CreatorListItemEntity creatorListItemEntity = (CreatorListItemEntity) objects[0];

            List<CourseListItemEntity> listData = creatorListItemEntity.getCourseList();

            // A response with no courses shows the empty state on page 1, and ends load-more on
            // later pages.
            if (listData == null || listData.size() <= 0) {
                if (curPage == INIT_PAGE_INDEX) {
                    showErrorView(1, "");
                } else {
                    loadMoreEnd();
                }
                return;
            }

            // Page 1 replaces the data and later pages append. curPage then advances, so the next
            // load-more asks for the following page.
            if (curPage == INIT_PAGE_INDEX) {
                adapter.setNewData(listData);
            } else {
                adapter.addData(listData);
            }
            curPage++;
            if (rcyTeacherCourse.getVisibility() == View.GONE) {
                rcyTeacherCourse.setVisibility(View.VISIBLE);
            }

            // When getCurPageSize is below getSize (for example, 7 < 10), load-more ends. When
            // they are equal (10 of 10), the footer is reset so another page can be requested.
            if (creatorListItemEntity.getCurPageSize() < creatorListItemEntity.getSize()) {
                loadMoreEnd();
            } else {
                finishLoadMore();
            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            loadMoreFail();
            if (curPage > INIT_PAGE_INDEX) {
                loadMoreFail();
            } else {
                showErrorView(errStatus, failMsg);
            }
        }

    };

    /**
     * Status 1 is the empty state, shown only while curPage is 1, with its own tip and image. Any
     * other status shows the error state, with failMsg as the tip, a retry button restyled to
     * 88×32 dp, and an error image.
     */
    private void showErrorView(int errorStatus, String failMsg) {
        nestedScrollView.setVisibility(View.VISIBLE);
        if (errorStatus == 1) {
            if (curPage == INIT_PAGE_INDEX) {
                mLoadView.setDataIsEmptyTipResource("暂无在授课程");
                mLoadView.showErrorView(4, 2);
                ImageView ivError = (ImageView) mLoadView.findViewById(R.id.iv_error_center_refresh);
                if (ivError != null) {
                    try {
                        ivError.setBackground(null);
                        ivError.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_follow_request_empty));
                        // The image swap can change the load view's content, so its size is
                        // recomputed before the next draw.
                        adaptDataLoadView();
                    } catch (Exception e) {
                        logger.e(Log.getStackTraceString(e));
                        e.printStackTrace();
                    }
                }

            }
        } else {
            mLoadView.setWebErrorTipResource(failMsg);
            mLoadView.showErrorView(1, 1);
            Button btnError = (Button) mLoadView.findViewById(R.id.btn_error_refresh);
            btnError.setTextColor(mContext.getResources().getColor(R.color.white));
            btnError.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corners_20dp_e02727));
            ViewGroup.LayoutParams layoutParams = btnError.getLayoutParams();
            layoutParams.width = XesDensityUtils.dp2px(88);
            layoutParams.height = XesDensityUtils.dp2px(32);

            ImageView ivError = (ImageView) mLoadView.findViewById(R.id.iv_error_center_refresh);
            if (ivError != null) {
                try {
                    ivError.setBackground(null);
                    ivError.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_follow_request_error));
                    adaptDataLoadView();
                } catch (Exception e) {
                    logger.e(Log.getStackTraceString(e));
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 动态适配DataLoadView
     */
    private void adaptDataLoadView() {
        if (mLoadView != null) {
            mLoadView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (nestedScrollView != null && rootView != null) {
                        int height = nestedScrollView.getHeight();
                        int width = nestedScrollView.getWidth();
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLoadView.getLayoutParams();
                        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        logger.i("CreatorIntroduceFragment height=" + height + " width=" + width + " mLoadingView width=" +
                                mLoadView.getWidth() + " mLoadingView height=" + mLoadView.getHeight());
                        int[] location = new int[2];
                        rootView.getLocationInWindow(location);
                        int viewY = location[1];
                        DisplayMetrics dm = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                        lp.height = dm.heightPixels - viewY;
                        lp.width = width;
                        mLoadView.setLayoutParams(lp);
                    }
                    mLoadView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        logger.d("onDismiss--getActivity()=" + getActivity());
        if (getActivity() != null && !itemClickLogged) {
            CreatorLogViewModel.getInstance(getActivity()).click_04_09_012();
        }
        itemClickLogged = false;
        super.onDismiss(dialog);
    }


    @Override
    public void onItemClick(BaseViewHolder holder, int position) {
        if (getActivity() != null) {
            CreatorLogViewModel.getInstance(getActivity()).click_04_09_012();
            itemClickLogged = true;
        }
        dismissAllowingStateLoss();
    }

    /**
     * 下拉加载完毕，没有更多数据，显示加载完成
     */
    protected void loadMoreEnd() {
        // These wrappers do nothing if initView has not yet created the adapter.
        if (adapter != null) {
            adapter.loadMoreEnd();
        }
    }

    /**
     * 加载完毕，需要下拉加载更多 并隐藏加载Loading
     */
    protected void finishLoadMore() {
        if (adapter != null) {
            adapter.loadMoreComplete();
        }
    }

    /**
     * 下拉加载失败
     */
    protected void loadMoreFail() {
        if (adapter != null) {
            adapter.loadMoreFail();
        }
    }


    /**
     * These lifecycle hooks pass hidden, resume and visibility changes to the Sensors analytics
     * auto-tracker.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
