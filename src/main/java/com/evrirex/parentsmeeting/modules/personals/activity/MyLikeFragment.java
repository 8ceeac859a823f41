/*
 * Shows the user's liked items as a paged list with pull-to-refresh and load-more, and lets the
 * user check items and delete them, either one at a time by long press or in bulk from an edit
 * mode. Paging state (curPage, pageSize, totalSize, haveMore) lives in this fragment. Check state
 * for both modes (0 normal, 1 edit) lives in the MyLikeListChecker obtained for this instance and
 * is copied into MyLikeAdapter after each change. Every list response comes back through
 * LikeDataCallBack, which replaces or appends rows, works out whether more pages exist and drives
 * the host through SelectUpdate. refreshCartList uses the adapter and views built in initView and
 * calls selectUpdate, so initView and setSelectUpdate must both come before initData.
 */
package com.evrirex.parentsmeeting.modules.personals.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsBaseFragment;
import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.entity.BaseEvent;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.adpter.MyLikeAdapter;
import com.evrirex.parentsmeeting.modules.personals.activity.event.CheckMyLikeActionEvent;
import com.evrirex.parentsmeeting.modules.personals.business.LikeSelect;
import com.evrirex.parentsmeeting.modules.personals.business.MyLikeBll;
import com.evrirex.parentsmeeting.modules.personals.business.MyLikeListChecker;
import com.evrirex.parentsmeeting.modules.personals.business.SelectUpdate;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.MyLikeParserResult;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.dialog.ConfirmAlertDialog;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnLoadMoreListener;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements LikeSelect so the host can drive select-all, edit mode and bulk delete. The checker
 * is fetched on each use with getInstance(this), so all calls share the state tied to this
 * instance until onDestroy releases it.
 */
public class MyLikeFragment extends XrsBaseFragment implements LikeSelect {
    private DataLoadView mDataLoadView;

    private RecyclerView mCourseRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Created in initView with an empty list. Rows are swapped in with updateData, and its check
     * lists are overwritten or extended from the checker after each load.
     */
    public MyLikeAdapter mCourseCartListAdapter;
    /**
     * Null until the first successful refresh. A refresh replaces it and load-more appends into
     * its list, so it holds every row loaded so far.
     */
    private MyLikeParserResult mCartListParserResult;
    private MyLikeBll mCourseCartBll;
    /**
     * Read from the "type" argument, with -1 when the argument is absent; in this class it is only
     * logged.
     */
    private int type;
    Logger logger = LoggerFactory.getLogger("MyLikeFragment");
    private LinearLayoutManager linearLayoutManager;
    /**
     * Host callback, never null-checked here, so it must be set before any refresh, empty view or
     * checkbox event reaches it.
     */
    SelectUpdate selectUpdate;
    /**
     * Starts true and is reset by each successful load: false when rows exist, true when the list
     * came back empty. The host reads it through isEmpty.
     */
    public boolean empty = true;

    public MyLikeFragment() {
        logger.setLogMethod(false);
    }

    public void setSelectUpdate(SelectUpdate selectUpdate) {
        this.selectUpdate = selectUpdate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_like_list, container, false);
    }

    @Override
    public void initView() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type", -1);
            logger.d("initView:type=" + type);
        }
        mCourseRecyclerView = (RecyclerView) mView.findViewById(R.id.rv_course_cart_list);
        mSmartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.srl_course_cart_refresh);
        // Auto load-more lets the layout fire onLoadMore when the end of the list is reached.
        // LikeDataCallBack turns load-more off again once all rows are loaded.
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        linearLayoutManager = new LinearLayoutManager(mContext);
        mCourseRecyclerView.setLayoutManager(linearLayoutManager);

        mCourseCartListAdapter = new MyLikeAdapter(mContext, new ArrayList<MyLikeEntity>());

        mCourseRecyclerView.setAdapter(mCourseCartListAdapter);

        initDataLoadView();
        setListener();
    }

    private void initDataLoadView() {
        mDataLoadView = (DataLoadView) mView.findViewById(R.id.dlv_cart_list);
        mDataLoadView.setShowLoadingBackground(false);
        // Returning true consumes every touch, so touches on the loading or error view stop there
        // instead of passing on.
        mDataLoadView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mDataLoadView.setDataIsEmptyTipResource("还没有喜欢的内容，更多惊喜发现页见");
        mDataLoadView.setBtnEmptyTips("去发现");
        mDataLoadView.setWebErrorTipResource(getResources().getString(R.string.net_request_error));
        //去发现页或刷新数据
        mDataLoadView.setEmptyListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                // The same button serves two cases. showListEmptyView tags it "gohome", so a
                // tagged button leaves the page while an untagged one retries the load.
                Button view = (Button) v;
                if (view != null && "gohome".equals(view.getTag())) {
                    // Starts the module given by the fixed URI through JumpBll, then finishes the
                    // host activity so this page is not left underneath.
                    JumpBll.getInstance(mActivity).startMoudle(Uri.parse("xeswangxiao://xrsApp?m=apphome&d={\"p\":{\"index\":1}}"));
                    getActivity().finish();
                    // Tracking runs on both branches; the early return keeps the navigation branch
                    // from also reloading.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                refreshCartList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //刷新数据
        mDataLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                refreshCartList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void updateSelectAllTvStatus(MyLikeListChecker.CheckerResult checkerResult) {
        selectUpdate.updateSelectAllTvStatus(checkerResult);
    }

    /**
     * Counts entries whose status is 1 and disables the host's select-all control when there are
     * none. For example, three rows with statuses 0, 2 and 0 give i = 0 and disable it. It reads
     * mCartListParserResult, so it is only called after a successful load.
     */
    private void updateSelectAllTvEnable() {
        List<MyLikeEntity> myLikeEntities = mCartListParserResult.myLikeEntities;
        int i = 0;
        for (int j = 0; j < XesEmptyUtils.size(myLikeEntities); j++) {
            MyLikeEntity cartCourseEntity = myLikeEntities.get(j);
            if (cartCourseEntity.getStatus() == 1) {
                i++;
            }
        }
        if (i == 0) {
            //不可点击
            selectUpdate.setEnabled(false);
        } else {
            selectUpdate.setEnabled(true);
        }
    }

    private void setListener() {
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshCartList();
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreCartList();
            }
        });
        // Checkbox events arrive as CheckMyLikeActionEvent through onAction. A long press on a row
        // position asks to delete that single row.
        mCourseCartListAdapter.setOnActionListener(new MyLikeAdapter.OnActionListener() {
            @Override
            public void onAction(BaseEvent event) {
                if (event == null) {
                    return;
                }
                if (event instanceof CheckMyLikeActionEvent) {
                    onCheckCourseEvent((CheckMyLikeActionEvent) event);
                }
            }

            @Override
            public void onLognClick(int position) {
                try {
                    List<MyLikeEntity> cartCourseEntities = new ArrayList<>();
                    // Checks the position against the loaded list, so a stale position is ignored
                    // instead of throwing. For example, position 5 is ignored when only 4 rows
                    // remain after a delete.
                    if (mCartListParserResult != null && mCartListParserResult.myLikeEntities != null && mCartListParserResult.myLikeEntities.size() > position) {
                        cartCourseEntities.add(mCartListParserResult.myLikeEntities.get(position));
                        deleteCourseListAction(cartCourseEntities);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Nothing is sent until the confirm button is pressed, because the removal runs only from the
     * verify listener. isEdit is false, so the host's onDelete hook is not called for single
     * deletes.
     */
    private void deleteCourseListAction(List<MyLikeEntity> cartCourseEntities) {

        if (XesEmptyUtils.size(cartCourseEntities) <= 0) {
            return;
        }
        // Casts mContext to XrsBaseFragmentActivity to reach the Application, so this fragment
        // must be hosted by such an activity or the cast throws.
        ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(mContext, ((XrsBaseFragmentActivity) mContext).getApplication(), false, 1);
        confirmAlertDialog.initInfo("确认删除该条喜欢的内容吗?   ");
        confirmAlertDialog.setVerifyShowText("确认");
        confirmAlertDialog.setCancelShowText("取消");
        confirmAlertDialog.showDialog(false, false);
        confirmAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCartCourses(cartCourseEntities, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Reuses the data-load view's error layout for the empty state. It then restyles the refresh
     * button and tags it "gohome", so the empty listener navigates away instead of reloading, and
     * it tells the host through onEmpty.
     */
    private void showListEmptyView() {
        mDataLoadView.hideLoadingView();
        mSmartRefreshLayout.setVisibility(View.INVISIBLE);
        mDataLoadView.showErrorView(1, 2);
        Button stButton = (Button) mDataLoadView.findViewById(R.id.btn_error_refresh);
        if (stButton != null) {
            stButton.setTag("gohome");
            stButton.setVisibility(View.VISIBLE);
            stButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            stButton.setBackgroundResource(R.drawable.shape_corners_30_solid_eb002a);
            stButton.setText("去发现");
        }
        selectUpdate.onEmpty();
    }

    /**
     * The list is only hidden, not cleared, so its rows reappear when showCartListView runs.
     */
    private void showListLoadingView() {
        mSmartRefreshLayout.setVisibility(View.INVISIBLE);
        mDataLoadView.hideErrorView();
        mDataLoadView.showLoadingView();
    }

    private void showListErrorView() {
        mDataLoadView.hideLoadingView();
        mSmartRefreshLayout.setVisibility(View.INVISIBLE);
        mDataLoadView.showErrorView(1, 1);
    }

    private void showCartListView() {
        mDataLoadView.hideErrorView();
        mDataLoadView.hideLoadingView();
        mSmartRefreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads from page 1 and sends the current mode-0 check list with the request. The loading
     * overlay appears only when the adapter holds nothing, so a pull-to-refresh over existing rows
     * keeps them visible.
     */
    private void refreshCartList() {
        if (mCourseCartListAdapter.getItemCount() == 0) {
            showListLoadingView();
        }
        curPage = 1;
        List<MyLikeEntity> checkList = MyLikeListChecker.getInstance(this).getCheckedList(0);
        // Editing is off while a request is in flight. The success callback re-enables it if data
        // arrived; a failure re-enables it while rows are still on screen.
        selectUpdate.disableEdit(true);
        mCourseCartBll.getMyLikeList(curPage, pageSize, checkList, new LikeDataCallBack(false));
    }

    /**
     * curPage is advanced before the request and rolled back in onDataFail, so a failed page is
     * requested again on the next load-more. For example, with pages 1 and 2 loaded, curPage
     * becomes 3, and if that request fails it returns to 2.
     */
    private void loadMoreCartList() {
        curPage++;
        List<MyLikeEntity> checkList = MyLikeListChecker.getInstance(this).getCheckedList(0);
        selectUpdate.disableEdit(true);
        mCourseCartBll.loadMoreMyLikeList(curPage, pageSize, checkList, new LikeDataCallBack(true));
    }

    /**
     * curPage is the last requested page, pageSize the rows asked for per request, and totalSize
     * the rows held after the last success.
     */
    private int curPage = 1;
    private int totalSize = 0;
    private int pageSize = 10;

    @Override
    public void initData(Bundle bundle) {


        // The business object must exist before refreshCartList, which sends the first request
        // right away.
        mCourseCartBll = new MyLikeBll(getContext());
        refreshCartList();
    }

    @Override
    public void onSelectAll(List<MyLikeEntity> myLikeEntities) {
        mCourseCartListAdapter.setCheckedList(1, myLikeEntities);
        mCourseCartListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return empty;
    }

    @Override
    public void onEdit(boolean editing) {
        if (editing) {
            mSmartRefreshLayout.setEnableRefresh(false);
            mSmartRefreshLayout.setEnableLoadMore(false);
        } else {
            mSmartRefreshLayout.setEnableRefresh(true);
            mSmartRefreshLayout.setEnableLoadMore(haveMore);
        }

    }

    /**
     * Both modes follow the same steps: ask the checker which list results from checking or
     * unchecking the event's entries, store it, copy it into the adapter and redraw. Mode 0 then
     * updates the host's select-all status, while mode 1 updates the edit select-all and delete
     * controls. Any other mode value is ignored.
     */
    private void onCheckCourseEvent(CheckMyLikeActionEvent event) {
        if (event == null || event.cartCourseEntitys == null) {
            return;
        }
        if (event.mode == 0) {
            MyLikeListChecker.CheckerResult checkerResult = MyLikeListChecker.getInstance(this).getTargetCheckList(event.mode, event.check, event.cartCourseEntitys);
            checkerResult = MyLikeListChecker.getInstance(this).updateCheckedList(0, checkerResult.checkList);
            mCourseCartListAdapter.setCheckedList(0, checkerResult.checkList);
            mCourseCartListAdapter.notifyDataSetChanged();
            updateSelectAllTvStatus(checkerResult);
        } else if (event.mode == 1) {
            MyLikeListChecker.CheckerResult checkerResult = MyLikeListChecker.getInstance(this).getTargetCheckList(event.mode, event.check, event.cartCourseEntitys);
            checkerResult = MyLikeListChecker.getInstance(this).updateCheckedList(event.mode, checkerResult.checkList);
            mCourseCartListAdapter.setCheckedList(1, checkerResult.checkList);
            mCourseCartListAdapter.notifyDataSetChanged();
            selectUpdate.updateEditSelectAllTvStatus(checkerResult);
            selectUpdate.updateDeleteTvStatus(checkerResult.checkList);
        }

    }

    @Override
    public void removeCartCourses(List<MyLikeEntity> cartCourseEntities, boolean isEdit) {
        DataLoadEntity loadEntity = new DataLoadEntity(mContext);
        mCourseCartBll.removeCartCourses(cartCourseEntities, loadEntity, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                ResponseEntity responseEntity = (ResponseEntity) objects[0];
                if (responseEntity.isStatus()) {
                    refreshCartList();
                    if (isEdit) {
                        selectUpdate.onDelete();
                    }
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                XesToastUtils.showToast(failMsg);
            }
        });
    }

    @Override
    public void onEditStatusChanged(int editStatus) {
        mEditStatus = editStatus;
        if (editStatus == 1) {
            mCourseCartListAdapter.setMode(1);
            mCourseCartListAdapter.setCheckedList(1, MyLikeListChecker.getInstance(this).getCheckedList(1));
        } else {
            mCourseCartListAdapter.setMode(0);
            mCourseCartListAdapter.setCheckedList(0, MyLikeListChecker.getInstance(this).getCheckedList(0));
        }
        mCourseCartListAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the checker state tied to this instance once the fragment is destroyed.
        MyLikeListChecker.destoryLike(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public XrsUiManagerInterface initUi() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // Returns false so back handling is left to the host.
        return false;
    }

    /**
     * Holds the last value passed to onEditStatusChanged; 1 means edit mode.
     */
    private int mEditStatus = 0;
    /**
     * True while loaded rows are fewer than the server total. It decides whether load-more comes
     * back after edit mode ends and whether the trailing placeholder row is added.
     */
    private boolean haveMore;

    /**
     * Handles both refresh and load-more responses. Failure uses the flag passed to the
     * constructor, while success reads the flag the business layer returns in objects[1].
     */
    private class LikeDataCallBack extends AbstractBusinessDataCallBack {
        boolean loadMore;

        LikeDataCallBack(boolean loadMore) {
            this.loadMore = loadMore;
        }

        @Override
        public void onDataSucess(Object... objects) {
            // objects[0] is the parsed page and objects[1] says whether it was a load-more; this
            // local shadows the field.
            boolean loadMore = (Boolean) objects[1];
            if (loadMore) {
                mSmartRefreshLayout.finishLoadMore();
                MyLikeParserResult result = (MyLikeParserResult) objects[0];
                // Appends to the list kept from the last refresh, so the combined list grows page
                // by page.
                mCartListParserResult.myLikeEntities.addAll(result.myLikeEntities);
            } else {
                mSmartRefreshLayout.finishRefresh();
                mCartListParserResult = (MyLikeParserResult) objects[0];
            }
            // Example with a total of 23 and pageSize 10: after pages 1 and 2 totalSize is 20,
            // which is below 23, so load-more stays on. Page 3 brings it to 23 and turns load-more
            // off.
            totalSize = mCartListParserResult.myLikeEntities.size();
            if (totalSize >= mCartListParserResult.getTotal()) {
                mSmartRefreshLayout.setEnableLoadMore(false);
                haveMore = false;
            } else {
                mSmartRefreshLayout.setEnableLoadMore(true);
                haveMore = true;
            }
            ArrayList<MyLikeEntity> myLikeEntities = mCartListParserResult.myLikeEntities;
            if (XesEmptyUtils.size(myLikeEntities) > 0) {
                empty = false;
                if (loadMore) {
                    // On load-more the checker's lists are added to the adapter's; on refresh they
                    // replace them.
                    mCourseCartListAdapter.addCheckedList(1, MyLikeListChecker.getInstance(MyLikeFragment.this).getCheckedList(1));
                    mCourseCartListAdapter.addCheckedList(0, MyLikeListChecker.getInstance(MyLikeFragment.this).getCheckedList(0));
                    mCourseCartListAdapter.updateData(myLikeEntities);
                } else {
                    mCourseCartListAdapter.setCheckedList(1, MyLikeListChecker.getInstance(MyLikeFragment.this).getCheckedList(1));
                    mCourseCartListAdapter.setCheckedList(0, MyLikeListChecker.getInstance(MyLikeFragment.this).getCheckedList(0));
                    mCourseCartListAdapter.updateData(myLikeEntities);
                }
                showCartListView();
                // Passes the whole loaded result to the checker before its mode-0 list is read
                // back.
                MyLikeListChecker.getInstance(MyLikeFragment.this).refreshListData(mCartListParserResult);
                List<MyLikeEntity> checkList = MyLikeListChecker.getInstance(MyLikeFragment.this).getCheckedList(0);
                // !isNotEmpty means the mode-0 checked list is empty. Only then is it pushed into
                // the adapter and the select-all status refreshed from the checker's current
                // result.
                if (!XesEmptyUtils.isNotEmpty(checkList)) {
                    mCourseCartListAdapter.setCheckedList(0, checkList);
                    mCourseCartListAdapter.notifyDataSetChanged();
                    updateSelectAllTvStatus(MyLikeListChecker.getInstance(MyLikeFragment.this).getCurrentResult(0));
                }
                updateSelectAllTvEnable();
                // In edit mode the delete and select-all controls are recomputed from the
                // checker's mode-1 result, which may be null.
                if (mEditStatus == 1) {
                    MyLikeListChecker.CheckerResult result = MyLikeListChecker.getInstance(MyLikeFragment.this).getCurrentResult(1);
                    if (result != null) {
                        selectUpdate.updateDeleteTvStatus(result.checkList);
                        selectUpdate.updateEditSelectAllTvStatus(result);
                    }
                }
                // Once every row is loaded, waits 200 ms so the new rows can be laid out before
                // the scroll checks. It then appends a placeholder entry marked empty to the
                // adapter data, but only when the list can scroll in either direction; a list that
                // fits on screen gets no placeholder.
                if (!haveMore) {
                    AppMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int first = linearLayoutManager.findFirstVisibleItemPosition();
                            int last = linearLayoutManager.findLastVisibleItemPosition();
                            int itemCount = mCourseCartListAdapter.getItemCount();
                            logger.d("onDataSucess:first=" + first + ",last=" + last + ",count=" + itemCount);
                            boolean scroll = mCourseRecyclerView.canScrollVertically(1);    // 是否可向上滑动
                            boolean scroll2 = mCourseRecyclerView.canScrollVertically(-1);   // 是否可向下滑动
                            logger.d("onDataSucess:scroll=" + scroll + ",scroll2=" + scroll2);
                            if (scroll || scroll2) {
                                List<MyLikeEntity> datas = mCourseCartListAdapter.getDatas();
                                MyLikeEntity myLikeEntity = new MyLikeEntity();
                                myLikeEntity.setEmpty(true);
                                datas.add(myLikeEntity);
                                mCourseCartListAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 200);
                }
                // Editing is re-enabled only on this non-empty branch.
                selectUpdate.disableEdit(false);
            } else {
                // On an empty result, clears the adapter, keeps editing off and shows the empty
                // state, whose button leads away from the page.
                empty = true;
                mCourseCartListAdapter.updateData(new ArrayList<MyLikeEntity>());
                selectUpdate.disableEdit(true);
                showListEmptyView();
            }
        }

        @Override
        public void onDataFail(int errStatus, String failMsg) {
            super.onDataFail(errStatus, failMsg);
            // A load-more failure rolls curPage back so the same page is requested next time, and
            // it leaves the rows already shown.
            if (loadMore) {
                curPage--;
                mSmartRefreshLayout.finishLoadMore();
                selectUpdate.disableEdit(false);
            } else {
                mSmartRefreshLayout.finishRefresh();
                // A failed refresh with nothing in the adapter shows the full error view, which
                // retries on click. With rows present they stay on screen and only a toast is
                // shown, and editing is allowed again.
                if (mCourseCartListAdapter.getItemCount() == 0) {
                    mCourseCartListAdapter.updateData(new ArrayList<MyLikeEntity>());
                    showListErrorView();
                    selectUpdate.disableEdit(true);
                } else {
                    XesToastUtils.showToast(getResources().getString(R.string.net_request_error));
                    selectUpdate.disableEdit(false);
                }
            }
        }
    }
}
