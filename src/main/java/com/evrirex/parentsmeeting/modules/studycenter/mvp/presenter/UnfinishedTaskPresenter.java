/*
 * Keeps the filter values and the flat row list for an unfinished-task screen, loads data through
 * DataManager, and reports results to a view callback. The page, plan, course, student-course and
 * type setters only store values. refreshDataInfo copies them into the filter request, and
 * handleData then rebuilds the type cards, builds the course cards while no course selections
 * exist yet, and appends task rows. Page 0 clears the rows and later pages append to them.
 * createRequestBody must run before singleRefresh, because singleRefresh sends mTaskRequest
 * exactly as createRequestBody last filled it.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.studycenter.entity.TaskFilterReqEntity;
import com.evrirex.parentsmeeting.modules.studycenter.entity.TaskReqEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.UnfinishedContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.Card;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.UnfinishedTask;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.List;

public class UnfinishedTaskPresenter extends BasePresenter {

    private UnfinishedContract.ViewCallBack mViewCallback;
    private TaskFilterReqEntity mTaskFilterReq;
    private TaskReqEntity mTaskRequest;
    /**
     * Setters store null as "", and getters also return "" for a null field, so request bodies
     * never receive null from these fields.
     */
    private String mPlanId;
    private String mCourseId;
    private String mStuCouId;
    private String mType;
    private int mPage;

    public String getLastPlanId() {
        return mPlanId == null ? "" : mPlanId;
    }

    public void setLastPlanId(String lastPlanId) {
        this.mPlanId = lastPlanId == null ? "" : lastPlanId;
    }

    public String getCourseId() {
        return mCourseId == null ? "" : mCourseId;
    }

    public void setCourseId(String courseId) {
        this.mCourseId = courseId == null ? "" : courseId;
    }

    public String getStuCouId() {
        return mStuCouId == null ? "" : mStuCouId;
    }

    public void setStuCouId(String stuCouId) {
        this.mStuCouId = stuCouId == null ? "" : stuCouId;
    }

    public String getType() {
        return mType == null ? "" : mType;
    }

    public void setType(String type) {
        this.mType = type == null ? "" : type;
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    /**
     * When the field is null a new empty list is returned, so anything a caller writes into it
     * does not reach the presenter.
     */
    public List<UnfinishedTask.PlanBean> getUnFinishedList() {
        return mUnFinishedList == null ? new ArrayList<UnfinishedTask.PlanBean>() : mUnFinishedList;
    }

    public void setUnFinishedList(List<UnfinishedTask.PlanBean> unFinishedList) {
        this.mUnFinishedList = unFinishedList;
    }

    public List<UnfinishedTask.TypeBean> getTaskSelections() {
        return mTaskSelections == null ? new ArrayList<UnfinishedTask.TypeBean>() : mTaskSelections;
    }

    public void setTaskSelections(List<UnfinishedTask.TypeBean> taskSelections) {
        this.mTaskSelections = taskSelections;
    }

    public List<UnfinishedTask.CourseBean> getCourseSelections() {
        return mCourseSelections == null ? new ArrayList<UnfinishedTask.CourseBean>() : mCourseSelections;
    }

    public void setCourseSelections(List<UnfinishedTask.CourseBean> courseSelections) {
        this.mCourseSelections = courseSelections;
    }

    public ArrayList<Card> getTaskCards() {
        return taskCards == null ? new ArrayList<Card>() : taskCards;
    }

    public void setTaskCards(ArrayList<Card> taskCards) {
        this.taskCards = taskCards;
    }

    public ArrayList<Card> getCourseCards() {
        return courseCards == null ? new ArrayList<Card>() : courseCards;
    }

    public void setCourseCards(ArrayList<Card> courseCards) {
        this.courseCards = courseCards;
    }

    /**
     * Rows for the list, read by getItemType: handleData sets view type 2 on task rows and 3 on
     * the trailing end marker.
     */
    private List<UnfinishedTask.PlanBean> mUnFinishedList;
    /**
     * After handleData, index 0 is an empty placeholder TypeBean, so index i lines up with
     * taskCards index i, whose index 0 is the getFirstCard card.
     */
    private List<UnfinishedTask.TypeBean> mTaskSelections;
    private List<UnfinishedTask.CourseBean> mCourseSelections;

    private ArrayList<Card> courseCards;
    private ArrayList<Card> taskCards;

    /**
     * Every list starts empty rather than null, so handleData can clear and append, and the first
     * load finds mCourseSelections empty and builds the course cards.
     */
    public UnfinishedTaskPresenter(UnfinishedContract.ViewCallBack viewCallback) {
        mViewCallback = viewCallback;
        mTaskFilterReq = new TaskFilterReqEntity();
        mTaskRequest = new TaskReqEntity();
        mUnFinishedList = new ArrayList<>();
        mTaskSelections = new ArrayList<>();
        mCourseSelections = new ArrayList<>();

        taskCards = new ArrayList<>();
        courseCards = new ArrayList<>();
    }

    /**
     * Requires the paging and filter setters to be called first, because createFilterRequestBody
     * copies their current values into mTaskFilterReq. A success goes to handleData, and a failure
     * or error is passed on to the view if one is set.
     */
    public void refreshDataInfo(DataLoadEntity dataLoadEntity) {
        createFilterRequestBody();
        DataManager.getInstance().getUnfinishedTask(mTaskFilterReq, dataLoadEntity, new UnfinishedContract.DataCallBack() {
            @Override
            public void onTaskSuccess(UnfinishedTask response) {
                handleData(response);
            }

            @Override
            public void onSingleTaskSuccess(UnfinishedTask.PlanItem response) {
            }

            @Override
            public void onTaskFailure(String errorMsg) {
                if (mViewCallback != null) mViewCallback.onTaskFailure(errorMsg);
            }

            @Override
            public void onTaskError(String errorMsg) {
                if (mViewCallback != null) mViewCallback.onTaskError(errorMsg);
            }
        });
    }

    public void singleRefresh(final DataLoadEntity dataLoadEntity) {
        // Sends the single-item request built by the last createRequestBody call.
        DataManager.getInstance().getUnfinishedSingleTask(mTaskRequest, dataLoadEntity, new UnfinishedContract.DataCallBack() {
            @Override
            public void onSingleTaskSuccess(final UnfinishedTask.PlanItem response) {
                if (mViewCallback == null) return;
                // On the main thread the view is called directly; on any other thread the call is
                // posted to the main looper.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    mViewCallback.onSingleTaskSuccess(response);
                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mViewCallback.onSingleTaskSuccess(response);
                        }
                    });
                }
            }

            @Override
            public void onTaskSuccess(UnfinishedTask response) {

            }

            @Override
            public void onTaskFailure(String errorMsg) {
                if (mViewCallback != null) mViewCallback.onTaskFailure(errorMsg);
            }

            @Override
            public void onTaskError(String errorMsg) {
                if (mViewCallback != null) mViewCallback.onTaskError(errorMsg);
            }
        });
    }

    /**
     * Marks each card clicked only if its id equals the given id and clears all the others.
     * Example: id "" selects the card from getFirstCard. id must not be null, because equals is
     * called on it.
     */
    public void setFilterStatus(String id, List<Card> list) {
        if (XesEmptyUtils.isEmpty(list)) return;
        for (Card card : list) {
            if (card == null) continue;
            card.setClick(id.equals(card.getId()));
        }
    }


    public int getItemType(int position) {
        // Returns -1 outside 0..size-1. For example, with 3 rows, position 3 gives -1.
        if (position < 0 || position > mUnFinishedList.size() - 1) return -1;
        UnfinishedTask.PlanBean item = mUnFinishedList.get(position);
        return item.getItemViewType();
    }

    public void removeItem(int position) {
        if (position < 0 || position > mUnFinishedList.size() - 1) return;
        mUnFinishedList.remove(position);
    }

    public void updateItem(int position, UnfinishedTask.PlanBean item) {
        if (position < 0 || position > mUnFinishedList.size() - 1) return;
        mUnFinishedList.set(position, item);
    }

    public void createRequestBody(UnfinishedTask.PlanBean item) {
        mTaskRequest.setStuCouId(item.getStuCouId());
        mTaskRequest.setCourseId(item.getCourseId());
        mTaskRequest.setPlanId(item.getPlanId());
        mTaskRequest.setCatalogId(item.getCatalog());
        mTaskRequest.setType(item.getType());
        // The task type comes from the current type filter, not from the item.
        mTaskRequest.setTaskType(mType);
    }

    private void createFilterRequestBody() {
        mTaskFilterReq.setPage(mPage);
        mTaskFilterReq.setPlanId(mPlanId);
        mTaskFilterReq.setCourseId(mCourseId);
        mTaskFilterReq.setStuCouId(mStuCouId);
        mTaskFilterReq.setType(mType);
    }

    private void handleData(final UnfinishedTask response) {
        //加载筛选数据
        mTaskSelections = response.getTypeList();

        // The type cards are rebuilt on every response: card 0 is the pre-clicked card with an
        // empty id, followed by one card per TypeBean in response order.
        taskCards.clear();
        taskCards.add(getFirstCard());
        for (int i = 0; i < mTaskSelections.size(); i++) {
            Card card = new Card();
            card.setId(mTaskSelections.get(i).getTypeId());
            card.setName(mTaskSelections.get(i).getTypeName());
            taskCards.add(card);
        }
        // Inserted after the cards are built so the indices stay aligned; this changes the list
        // object returned by the response.
        mTaskSelections.add(0, new UnfinishedTask.TypeBean());

        //加载列表数据
        List<UnfinishedTask.PlanItem> planList = response.getPlanList();

        //第一页If数据为空，回调onDataEmpty
        if (mPage == 0) {
            // An empty first page with a view reports onDataEmpty and returns before course cards,
            // rows or onTaskSuccess. isFilter is true when the course or type filter is non-empty.
            mUnFinishedList.clear();
            if (planList.size() == 0 && mViewCallback != null) {
                boolean isFilter = !TextUtils.isEmpty(mCourseId) ||
                        !TextUtils.isEmpty(mType);
                mViewCallback.onDataEmpty(response, isFilter);
                return;
            }
        }

        // Course cards are built only while no selections exist. The placeholder added below makes
        // the list non-empty, so later pages skip this block.
        if (XesEmptyUtils.isEmpty(mCourseSelections)) {
            mCourseSelections = response.getCourseList();
            courseCards.clear();
            courseCards.add(getFirstCard());
            for (int i = 0; i < mCourseSelections.size(); i++) {
                Card card = new Card();
                UnfinishedTask.CourseBean item = mCourseSelections.get(i);
                // The id joins the course id and the student-course id, so course "12" with
                // student-course "34" gives the id "12:34".
                card.setId(item.getCourseId() + ":" + item.getStuCouId());
                card.setName(item.getCourseName());
                courseCards.add(card);
            }
            mCourseSelections.add(0, new UnfinishedTask.CourseBean());
        }

        for (UnfinishedTask.PlanItem item : planList) {
            if (item == null) continue;
            List<UnfinishedTask.PlanBean> list = item.getList();
            for (int i = 0; i < list.size(); i++) {
                UnfinishedTask.PlanBean planBean = list.get(i);
                // Beans with no tasks are left out of the rows.
                if (XesEmptyUtils.isEmpty(planBean.getTask())) continue;
                planBean.setItemViewType(2);
                mUnFinishedList.add(planBean);
            }
        }

        //添加缺省页
        if (TextUtils.equals(response.getHasMore(), "0")) {
            UnfinishedTask.PlanBean placeBean = new UnfinishedTask.PlanBean();
            placeBean.setItemViewType(3);
            mUnFinishedList.add(placeBean);
        }
        if (mViewCallback == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mViewCallback.onTaskSuccess(response);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mViewCallback.onTaskSuccess(response);
                }
            });
        }
    }

    /**
     * Has an empty id and is already clicked, so a fresh card list starts on this card and
     * setFilterStatus("") re-selects it.
     */
    private Card getFirstCard() {
        Card card = new Card();
        card.setId("");
        card.setName("全部");
        card.setClick(true);
        return card;
    }
}
