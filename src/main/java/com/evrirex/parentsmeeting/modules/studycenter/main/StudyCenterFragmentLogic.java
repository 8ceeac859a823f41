package com.evrirex.parentsmeeting.modules.studycenter.main;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.msg.IMsgCallBack;
import com.evrirex.common.msg.MsgCenterManager;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.studycenter.common.LiveNoticeManager;
import com.evrirex.parentsmeeting.modules.studycenter.entity.StudyConfigEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;
import com.evrirex.parentsmeeting.share.business.home.HomeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Logic of the study tab. It loads the global configuration (the course tabs), keeps one
 * MyCourseListViewV2 per tab in the pager adapter, decides when the shown tab reloads, and reports
 * results and failures to the fragment through IStudyCenterFragmentCallBack.
 * <p>
 * Messages on the "STUDYCENTER" channel: 1000 (study data changed), 1003 (role changed) and 1006
 * mark every tab for reload; 1004 carries the stuCouId of a course that was just hidden and removes
 * it from the lists.
 */
public class StudyCenterFragmentLogic {

    /**
     * Failure code for the global configuration; the fragment shows its error page.
     */
    public static final int FAILURE_CONFIG = 0;
    /**
     * Failure code for one course tab; the tab shows its own error state.
     */
    public static final int FAILURE_TAB = 1;

    private static final String MSG_CHANNEL = "STUDYCENTER";
    private static final int MSG_REFRESH = 1000;
    private static final int MSG_ROLE_CHANGED = 1003;
    private static final int MSG_COURSE_HIDDEN = 1004;
    private static final int MSG_RELOAD = 1006;

    private final Logger logger = LoggerFactory.getLogger("StudyCenterFragmentLogic");
    private final StudyCenterFragmentV2.IStudyCenterFragmentCallBack mFragmentCallBack;
    private final Activity mActivity;
    private final HomeEnvironment mHomeEnvironment;
    private MyCoursePagerAdapter mMyCoursePagerAdapter;
    private boolean isConfigLoading;

    public StudyCenterFragmentLogic(StudyCenterFragmentV2.IStudyCenterFragmentCallBack callBack, Activity activity, HomeEnvironment homeEnvironment) {
        this.mFragmentCallBack = callBack;
        this.mActivity = activity;
        this.mHomeEnvironment = homeEnvironment;
        this.mMyCoursePagerAdapter = new MyCoursePagerAdapter();
    }

    public void init() {
        MsgCenterManager.getInstance().registerSubscriber(MSG_CHANNEL, mMsgCallBack);
    }

    public void unInit() {
        MsgCenterManager.getInstance().unregisterSubscriber(MSG_CHANNEL, mMsgCallBack);
    }

    public MyCoursePagerAdapter getMyCoursePagerAdapter() {
        return mMyCoursePagerAdapter;
    }

    public boolean isHasLogin() {
        return AppBll.getInstance().isAlreadyLogin();
    }

    /**
     * Loads the configuration and rebuilds the tabs from it; the loading page covers the tab until
     * the answer arrives. A failure is reported with FAILURE_CONFIG.
     */
    public void loadingGlobalConfigData() {
        if (isConfigLoading) {
            return;
        }
        isConfigLoading = true;
        mFragmentCallBack.startLoading();
        DataManager.getInstance().getConfig(new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                isConfigLoading = false;
                applyConfig((StudyConfigEntity) objData[0], true);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                isConfigLoading = false;
                mFragmentCallBack.onStudyFailure(FAILURE_CONFIG, failMsg);
            }
        });
    }

    /**
     * Reloads the configuration on pull to refresh. Tab names and marks are updated in place;
     * the tabs are only rebuilt when their types changed. A failure keeps the tabs as they are.
     */
    public void loadingGlobalConfigForUpdateTag() {
        if (isConfigLoading) {
            return;
        }
        isConfigLoading = true;
        DataManager.getInstance().getConfig(new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                isConfigLoading = false;
                applyConfig((StudyConfigEntity) objData[0], false);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                isConfigLoading = false;
                logger.d("loadingGlobalConfigForUpdateTag:failMsg=" + failMsg);
                if (mMyCoursePagerAdapter.getCount() == 0) {
                    mFragmentCallBack.onStudyFailure(FAILURE_CONFIG, failMsg);
                } else {
                    mFragmentCallBack.finishRefreshView();
                }
            }
        });
    }

    /**
     * A configuration without tabs keeps the tabs already shown. With selectDefault the pager
     * moves to the tab named by defaultTag (the first tab when none matches).
     */
    private void applyConfig(StudyConfigEntity entity, boolean selectDefault) {
        if (entity == null || entity.getTags() == null || entity.getTags().isEmpty()) {
            if (mMyCoursePagerAdapter.getCount() == 0) {
                mFragmentCallBack.onStudyFailure(FAILURE_CONFIG, "");
            } else {
                mFragmentCallBack.finishRefreshView();
            }
            return;
        }
        List<StudyCenterResponse.Tag> tags = new ArrayList<>();
        for (StudyCenterResponse.Tag tag : entity.getTags()) {
            if (tag != null && !TextUtils.isEmpty(tag.getType())) {
                tags.add(tag);
            }
        }
        boolean rebuild = !mMyCoursePagerAdapter.hasSameTypes(tags);
        int select = selectDefault ? findTagIndex(tags, entity.getDefaultTag()) : mMyCoursePagerAdapter.getCurrentPosition();
        if (select < 0 || select >= tags.size()) {
            select = 0;
        }
        if (rebuild) {
            mFragmentCallBack.reInitTab();
            mMyCoursePagerAdapter = new MyCoursePagerAdapter();
            for (StudyCenterResponse.Tag tag : tags) {
                mMyCoursePagerAdapter.addTab(new MyCourseListViewV2(mActivity, tag, mLogicCallback));
            }
            mFragmentCallBack.reInitList();
        } else {
            mMyCoursePagerAdapter.updateTags(tags);
        }
        mFragmentCallBack.updateTab(entity, select);
        if (rebuild || selectDefault) {
            mFragmentCallBack.postMsgSwitchDefaultTab(select);
        } else {
            RefreshCurrentTabData();
        }
    }

    private int findTagIndex(List<StudyCenterResponse.Tag> tags, String type) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        }
        for (int i = 0; i < tags.size(); i++) {
            if (type.equals(tags.get(i).getType())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Reloads the shown tab whatever its state (pull to refresh). Without tabs the configuration
     * is loaded first.
     */
    public void RefreshCurrentTabData() {
        MyCourseListViewV2 currentTab = mMyCoursePagerAdapter.getCurrentTab();
        if (currentTab == null) {
            loadingGlobalConfigData();
            return;
        }
        currentTab.refreshData();
    }

    /**
     * Reloads the shown tab when it never loaded, was marked for reload, timed out or the grade
     * changed; otherwise the fragment gets the data the tab already holds.
     */
    public void tryRefreshCurrentTabData() {
        MyCourseListViewV2 currentTab = mMyCoursePagerAdapter.getCurrentTab();
        if (currentTab == null) {
            loadingGlobalConfigData();
            return;
        }
        if (currentTab.isFirstLoadData() || currentTab.isNeedRefresh()) {
            currentTab.refreshData();
        } else {
            mFragmentCallBack.onStudySuccess(currentTab.getData(), mMyCoursePagerAdapter.getCurrentPosition());
        }
    }

    public void switchTab(int position) {
        mMyCoursePagerAdapter.setCurrentPosition(position);
    }

    /**
     * Applies a subject or status filter to the shown tab; params holds "type" (Integer, 0 subject,
     * 1 status) and "id".
     */
    public void getFilterCourseList(HashMap<String, Object> params) {
        MyCourseListViewV2 currentTab = mMyCoursePagerAdapter.getCurrentTab();
        if (currentTab != null) {
            currentTab.getFilterCourseList(params);
        }
    }

    private boolean isStudyTabShowing() {
        if (!mFragmentCallBack.isFragmentVisible()) {
            return false;
        }
        if (mHomeEnvironment == null || mHomeEnvironment.getHomeAction() == null) {
            return true;
        }
        return mHomeEnvironment.getHomeAction().currentPos() == LiveNoticeManager.HOME_TAB_STUDY;
    }

    private void markAllNeedRefresh() {
        for (MyCourseListViewV2 tab : mMyCoursePagerAdapter.getTabs()) {
            tab.setNeedRefresh(true);
        }
        if (isStudyTabShowing()) {
            tryRefreshCurrentTabData();
        }
    }

    private final IMsgCallBack mMsgCallBack = new IMsgCallBack() {
        @Override
        public void onCallBack(String action, Message msg) {
            if (!MSG_CHANNEL.equals(action) || msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_REFRESH:
                case MSG_ROLE_CHANGED:
                case MSG_RELOAD:
                    markAllNeedRefresh();
                    break;
                case MSG_COURSE_HIDDEN:
                    if (msg.obj instanceof String) {
                        for (MyCourseListViewV2 tab : mMyCoursePagerAdapter.getTabs()) {
                            tab.doLocalRemove((String) msg.obj);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private final StudyCenterLogicCallback mLogicCallback = new StudyCenterLogicCallback() {
        @Override
        public void onStudySuccess(StudyCenterResponse response, int hasMore, MyCourseListViewV2 view) {
            if (view == getCurrentTab()) {
                mFragmentCallBack.onStudySuccess(response, mMyCoursePagerAdapter.getCurrentPosition());
            }
        }

        @Override
        public void onStudyFailure(String msg, MyCourseListViewV2 view) {
            if (view == getCurrentTab()) {
                mFragmentCallBack.onStudyFailure(FAILURE_TAB, msg);
            }
        }

        @Override
        public boolean isFragmentVisible() {
            return mFragmentCallBack.isFragmentVisible();
        }

        @Override
        public MyCourseListViewV2 getCurrentTab() {
            return mMyCoursePagerAdapter.getCurrentTab();
        }
    };

    /**
     * What a course tab reports to the logic.
     */
    public interface StudyCenterLogicCallback {

        void onStudySuccess(StudyCenterResponse response, int hasMore, MyCourseListViewV2 view);

        void onStudyFailure(String msg, MyCourseListViewV2 view);

        boolean isFragmentVisible();

        /**
         * The tab the pager shows, or null before the tabs exist.
         */
        MyCourseListViewV2 getCurrentTab();
    }

    /**
     * One course list per tab, in the order of the configuration; it also remembers which tab the
     * pager shows.
     */
    public static class MyCoursePagerAdapter extends PagerAdapter {
        private final List<MyCourseListViewV2> mTabs = new ArrayList<>();
        private int mCurrentPosition;

        void addTab(MyCourseListViewV2 tab) {
            mTabs.add(tab);
        }

        List<MyCourseListViewV2> getTabs() {
            return mTabs;
        }

        boolean hasSameTypes(List<StudyCenterResponse.Tag> tags) {
            if (tags.size() != mTabs.size()) {
                return false;
            }
            for (int i = 0; i < tags.size(); i++) {
                if (!mTabs.get(i).isTargetTabType(tags.get(i).getType())) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Copies the new names and marks into the configs the tabs hold; the types are the same.
         */
        void updateTags(List<StudyCenterResponse.Tag> tags) {
            for (int i = 0; i < tags.size() && i < mTabs.size(); i++) {
                StudyCenterResponse.Tag config = mTabs.get(i).getConfig();
                if (config != null) {
                    config.setName(tags.get(i).getName()).setHasNewTag(tags.get(i).getHasNewTag());
                }
            }
        }

        public int getCurrentPosition() {
            return mCurrentPosition;
        }

        void setCurrentPosition(int position) {
            if (position >= 0 && position < mTabs.size()) {
                mCurrentPosition = position;
            }
        }

        /**
         * The tab the pager shows, or null while there are no tabs.
         */
        public MyCourseListViewV2 getCurrentTab() {
            if (mCurrentPosition < 0 || mCurrentPosition >= mTabs.size()) {
                return null;
            }
            return mTabs.get(mCurrentPosition);
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            MyCourseListViewV2 tab = mTabs.get(position);
            if (tab.getParent() instanceof ViewGroup) {
                ((ViewGroup) tab.getParent()).removeView(tab);
            }
            container.addView(tab);
            return tab;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
