/*
 * Shows one creator's posts as a paged card list, with a load view that covers loading, empty and
 * error states. The creator and tab info come in through the arguments; onCreateView builds the
 * list and starts the first fetch, and the fragment is registered on the event bus only while its
 * view exists. Every fetch requests page pagerIndex, which initData resets to 1 and which rises by
 * one only after a non-empty page. On the first page the result drives the load view, while later
 * pages only finish the load-more footer. Like and comment events patch matching cards in place,
 * and adapter callbacks report exposures and clicks through CreatorLogViewModel.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.entity.MomentEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.CreatorDetailBll;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorDetailTabEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorInfoEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model.CreatorLogViewModel;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.adapter.RecommendationListAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.FollowContentCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.RecommendContentSmallCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.widget.SpacesItemDecoration;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.BuryValueUtils;
import com.evrirex.parentsmeeting.share.business.comment.CommentSucEvent;
import com.evrirex.parentsmeeting.share.business.comment.LikeEvent;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.footer.ClassicsFooter;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CreatorDynamicFragment extends CreatorDetailBaseFragment implements OnLoadMoreListener {
    /**
     * Stays "" when the arguments carry no creator info; it is sent with every page request.
     */
    private String mCreatorId = "";
    private RecommendationListAdapter teacherDynamicAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Next page to request, starting at 1. A value of 1 also marks the first-page path in the
     * success, failure and error-view handling.
     */
    private int pagerIndex = 1;
    private boolean isInit = false;
    private CreatorDetailBll teacherDetailBll;
    CreatorInfoEntity teacherInfoEntity;
    /**
     * Mirrors the loaded pages: page 1 replaces it with the response list itself, and later pages
     * are appended to that same list.
     */
    List<TemplateEntity> dataList = new ArrayList<>();
    private CreatorDetailTabEntity mTabInfo;

    public CreatorDynamicFragment() {

    }

    /**
     * Both entities go into the Bundle as Serializable under the keys "tabinfo" and "teacherInfo",
     * which onCreate reads back, so they are restored when the framework recreates the fragment.
     */
    public static CreatorDynamicFragment newInstance(CreatorDetailTabEntity info, CreatorInfoEntity teacherInfo) {

        Bundle args = new Bundle();
        args.putSerializable("tabinfo", info);
        args.putSerializable("teacherInfo", teacherInfo);
        CreatorDynamicFragment fragment = new CreatorDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, mCreatorId stays "" and teacherInfoEntity stays null, which also
        // makes onTabSelect report nothing.
        Bundle args = getArguments();
        if (args != null) {
            teacherInfoEntity = (CreatorInfoEntity) args.getSerializable("teacherInfo");
            mTabInfo = (CreatorDetailTabEntity) args.getSerializable("tabinfo");
            if (teacherInfoEntity != null) {
                mCreatorId = teacherInfoEntity.getCreatorId();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView has to be assigned before initData runs, because adaptDataLoadView reads its
        // position in the window.
        rootView = inflater.inflate(R.layout.fragment_future_dynamic, container, false);
        initViews(rootView);
        initData();
        // Unregistered in onDestroyView, so like and comment events are received only while this
        // view exists.
        EventBusUtil.register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    private void initViews(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.srl_teacher_dynamic_layout);
        // Pull-to-refresh is off and auto-loading is disabled, so new pages come only through
        // onLoadMore; a reload from page 1 happens only through initData.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableNestedScroll(false);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        // The scroll view hosts the load view. It is visible while loading or showing an empty or
        // error state, and it is hidden once a page of data arrives.
        nestedScrollView = view.findViewById(R.id.nsv_dynamic);
        mLoadView = view.findViewById(R.id.dlv_teacher_dynamic_error);
        RecyclerView recyclerView = view.findViewById(R.id.rl_teacher_dynamic_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(XesDensityUtils.dp2px(1f)));
        mLoadView.setShowLoadingBackground(false);
        // Anonymous adapter subclass that adds exposure logging: onBindViewHolder stores a card's
        // first item on the holder, and onViewAttachedToWindow reports it when the row appears.
        teacherDynamicAdapter = new RecommendationListAdapter() {
            @Override
            public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // Null when the bound card had no items, and in that case nothing is logged.
                final FollowContentCardEntity.ItemMsgBean associatedObject = (FollowContentCardEntity.ItemMsgBean) holder.getAssociatedObject();
                if (associatedObject != null) {
                    final CreatorLogViewModel instance = CreatorLogViewModel.getInstance(getActivity());
                    if (associatedObject.getItemMsg() != null) {
                        MomentEntity momentEntity = associatedObject.getItemMsg();
                        // The exposure sends the raw business type, whereas the click events below
                        // pass it through BuryValueUtils.correctionBusinessType first.
                        instance.show_04_09_004(momentEntity.getItemId(), String.valueOf(momentEntity.getBusinessType()));
                    }

                }


            }

            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // The first item of the card is kept on the holder so onViewAttachedToWindow can
                // log it without knowing the position. An empty list attaches nothing.
                FollowContentCardEntity cardEntity = (FollowContentCardEntity) teacherDynamicAdapter.getData().get(position);
                holder.setAssociatedObject(XesEmptyUtils.isEmpty(cardEntity.getItemList()) ? null
                        : cardEntity.getItemList().get(0));
            }
        };
        // Only card clicks, likes and comments send events. The other callbacks are deliberately
        // empty.
        teacherDynamicAdapter.setContentCardClickBurySender(new RecommendationListAdapter.BurySender() {
            @Override
            public void onShowCardBury(MomentEntity momentEntity, String clazzId) {

            }

            @Override
            public void onShowCardBury(RecommendContentSmallCardEntity recommendContentSmallCardEntity) {

            }

            @Override
            public void onClickCardBury(MomentEntity momentEntity, String clazzId) {
                final CreatorLogViewModel instance = CreatorLogViewModel.getInstance(getActivity());

                // The creator id falls back to "" when the moment has no author info, so the event
                // is still sent.
                instance.click_04_09_004(momentEntity.getItemId(), String.valueOf(BuryValueUtils.correctionBusinessType(momentEntity.getBusinessType())), momentEntity.getAuthorMsg() == null ? "" : momentEntity.getAuthorMsg().getCreatorId());
            }

            @Override
            public void onClickHeadBury(MomentEntity momentEntity, String clazzId) {

            }

            @Override
            public void onClickFollowBury(MomentEntity momentEntity, String clazzId, boolean isFollower) {

            }

            @Override
            public void onClickLikeBury(MomentEntity momentEntity, boolean like, String clazzId) {
                final CreatorLogViewModel instance = CreatorLogViewModel.getInstance(getActivity());
                instance.click_04_11_001(momentEntity.getItemId(), String.valueOf(BuryValueUtils.correctionBusinessType(momentEntity.getBusinessType())), momentEntity.getAuthorMsg() == null ? "" : momentEntity.getAuthorMsg().getCreatorId());
            }

            @Override
            public void onClickCommentBury(MomentEntity momentEntity, String clazzId) {
                final CreatorLogViewModel instance = CreatorLogViewModel.getInstance(getActivity());
                instance.click_04_11_002(momentEntity.getItemId(), String.valueOf(BuryValueUtils.correctionBusinessType(momentEntity.getBusinessType())), momentEntity.getAuthorMsg() == null ? "" : momentEntity.getAuthorMsg().getCreatorId());
            }

            @Override
            public void onClickExtraBury(MomentEntity momentEntity) {

            }

            @Override
            public void onClickCardBury(NormalItemList normalItemList, int itemPosition) {

            }

            @Override
            public void onClickOutsideCommentBury(MomentEntity momentEntity) {

            }

            @Override
            public void onShowFooterView() {

            }
        });

        teacherDynamicAdapter.setCurPageType(2);
        recyclerView.setAdapter(teacherDynamicAdapter);
        // This assigns a static field, so the text applies to every ClassicsFooter that reads it
        // afterwards, not just this fragment's footer.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        // Tapping the load view retries from page 1 through initData, with the loading state shown
        // again.
        mLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                initData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Does nothing before the fragment is attached. Otherwise it creates a fresh CreatorDetailBll,
     * resets paging to page 1, clears the list, shows the loading view inside the scroll view,
     * sizes it, and requests the first page.
     */
    private void initData() {
        if (mContext == null) {
            return;
        }
        teacherDetailBll = new CreatorDetailBll(mContext);
        pagerIndex = 1;
        teacherDynamicAdapter.setNewData(null);
        nestedScrollView.setVisibility(View.VISIBLE);
        mLoadView.showLoadingView();
        // A failure while sizing is only logged, so the fetch below still starts.
        try {
            adaptDataLoadView();
        } catch (Exception e) {
            logger.e(Log.getStackTraceString(e));
            e.printStackTrace();
        }
        getTeacherDynamicData();

    }

    @Override
    public void onTabSelect(boolean isSelected) {
        super.onTabSelect(isSelected);
        if (teacherInfoEntity != null) {
            if (isSelected) {
                XrsBury.onFragmentPvStart(getClass());
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    CreatorLogViewModel instance = CreatorLogViewModel.getInstance(getActivity());
                    jsonObject.put("isfollow", instance.isFollowed());
                    jsonObject.put("tal_account_id", "" + instance.getTal_account_id());
                    jsonObject.put("profile_entrance", "" + instance.getProfile_entrance());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                XrsBury.onFragmentPvEnd(getClass(), jsonObject.toString());
            }
        }
    }

    private void getTeacherDynamicData() {
        // The callback below reads pagerIndex when the response arrives, so that value decides
        // whether the response is treated as the first page.
        teacherDetailBll.getCreatorDynamic(mCreatorId, "", pagerIndex, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                // Every success hides the loading view and the scroll view; an empty first page
                // shows them again through showErrorView.
                mLoadView.hideLoadingView();
                nestedScrollView.setVisibility(View.GONE);
                List dataEntity = (List) objData[0];
                // An empty first page shows the empty state (status 1). An empty later page ends
                // paging. A null later page only finishes the load-more.
                if (dataEntity == null || dataEntity.size() == 0) {
                    if (pagerIndex == 1) {
                        showErrorView(1, "");
                    } else {
                        if (dataEntity != null) {
                            mSmartRefreshLayout.setNoMoreData(true);
                            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mSmartRefreshLayout.finishLoadMore();
                        }
                    }
                } else {
                    // Clearing before addData removes any stale rows left from an earlier load
                    // when page 1 is reloaded.
                    if (pagerIndex == 1) {
                        dataList = dataEntity;
                        teacherDynamicAdapter.setNewData(null);
                    } else {
                        dataList.addAll(dataEntity);
                    }
                    teacherDynamicAdapter.addData(dataEntity);
                    mSmartRefreshLayout.finishLoadMore();
                    // The paging size comes from the page's first element, so each page is
                    // expected to start with a FollowContentCardEntity. If getSize() is 12 and
                    // getCurPageSize() is 10, the footer is marked as having no more data; if both
                    // are 10, more loading stays enabled.
                    FollowContentCardEntity followContentCardEntity = (FollowContentCardEntity) dataEntity.get(0);

                    if (followContentCardEntity.getSize() > followContentCardEntity.getCurPageSize()) {
                        mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mSmartRefreshLayout.setNoMoreData(false);
                    }
                    // Incremented only after a non-empty page, so an empty or failed later page
                    // leaves the index as it is, and the next load-more asks for the same page
                    // again.
                    pagerIndex++;
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                // A failure on page 1 replaces the list area with the error view. On later pages
                // it only stops the footer, and the cards already loaded stay in place.
                if (pagerIndex == 1) {
                    showErrorView(errStatus, failMsg);
                } else {
                    mSmartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the page at pagerIndex, which is the one after the last page loaded
        // successfully.
        getTeacherDynamicData();
    }


    /**
     * Runs on the main thread. It compares the event's item id with the first item of each content
     * card, and on the first match it sets the liked flag to 1 or 0 and the like count, refreshes
     * the whole list and stops. An exception from a card missing its items or toolbar data is
     * caught for that card only, so the scan goes on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent likeEvent) {
        if (TextUtils.isEmpty(likeEvent.getItemId())) {
            return;
        }
        List<TemplateEntity> dataEntityList = teacherDynamicAdapter.getData();
        for (int i = 0; i < dataEntityList.size(); i++) {
            TemplateEntity templateEntity = teacherDynamicAdapter.getData().get(i);
            if (templateEntity instanceof FollowContentCardEntity) {
                FollowContentCardEntity followContentCardEntity = (FollowContentCardEntity) templateEntity;
                try {
                    if (TextUtils.equals(followContentCardEntity.getItemList().get(0).getItemMsg().getItemId(), likeEvent.getItemId())) {
                        MomentEntity itemMsg = followContentCardEntity.getItemList().get(0).getItemMsg();
                        itemMsg.setIsLiked(likeEvent.isLiked() ? 1 : 0);
                        itemMsg.getToolBarMsg().setLikeNum(String.valueOf(likeEvent.getLikedNum()));
                        teacherDynamicAdapter.notifyDataSetChanged();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentSucEvent(CommentSucEvent commentSucEvent) {
        if (TextUtils.isEmpty(commentSucEvent.getItemId())) {
            return;
        }
        List<TemplateEntity> dataEntityList = teacherDynamicAdapter.getData();
        for (int i = 0; i < dataEntityList.size(); i++) {
            TemplateEntity templateEntity = teacherDynamicAdapter.getData().get(i);
            if (templateEntity instanceof FollowContentCardEntity) {
                FollowContentCardEntity followContentCardEntity = (FollowContentCardEntity) templateEntity;
                try {
                    if (TextUtils.equals(followContentCardEntity.getItemList().get(0).getItemMsg().getItemId(), commentSucEvent.getItemId())) {
                        followContentCardEntity.getItemList().get(0).getItemMsg().getToolBarMsg().setCommentNum(String.valueOf(commentSucEvent.getCommNum()));
                        teacherDynamicAdapter.notifyDataSetChanged();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * errStatus 1 means "nothing published", and it is shown only while on page 1. Any other
     * status shows failMsg with a restyled retry button. Both branches swap the centre image and
     * call adaptDataLoadView again, because the view's content has changed.
     */
    private void showErrorView(int errStatus, String failMsg) {

        nestedScrollView.setVisibility(View.VISIBLE);
        if (errStatus == 1) {
            if (pagerIndex == 1) {
                mLoadView.setDataIsEmptyTipResource("还未发布内容哦");
                mLoadView.showErrorView(4, 2);
                ImageView imageView = mLoadView.findViewById(R.id.iv_error_center_refresh);
                if (imageView != null) {
                    try {
                        imageView.setBackground(null);
                        imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_follow_request_empty));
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
            Button button = mLoadView.findViewById(R.id.btn_error_refresh);
            button.setTextColor(mContext.getResources().getColor(R.color.white));
            button.setBackground(mContext.getResources().getDrawable(R.drawable.shape_corners_20dp_e02727));
            // The retry button is sized to 88 by 32 dp, converted to pixels for the current screen
            // density.
            ViewGroup.LayoutParams params = button.getLayoutParams();
            params.width = XesDensityUtils.dp2px(88f);
            params.height = XesDensityUtils.dp2px(32f);
            ImageView imageView = mLoadView.findViewById(R.id.iv_error_center_refresh);
            if (imageView != null) {
                try {
                    imageView.setBackground(null);
                    imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bg_follow_request_error));
                    adaptDataLoadView();
                } catch (Exception e) {
                    logger.e(Log.getStackTraceString(e));
                    e.printStackTrace();
                }
            }

        }
    }


    /**
     * Unlike adaptDataLoadView, this replaces the load view's parameters with match-parent
     * parameters centred in the parent, once, just before the next draw.
     */
    private void adaptLoadDataLoadView() {
        if (mLoadView != null) {
            mLoadView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (nestedScrollView != null) {
                        int height = nestedScrollView.getHeight();
                        int width = nestedScrollView.getWidth();
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        logger.i("CreatorIntroduceFragment height=" + height + " width=" + width + " mLoadingView width=" + mLoadView.getWidth() + " mLoadingView height=" + mLoadView.getHeight());
                        mLoadView.setLayoutParams(layoutParams);
                    }
                    mLoadView.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }

}
