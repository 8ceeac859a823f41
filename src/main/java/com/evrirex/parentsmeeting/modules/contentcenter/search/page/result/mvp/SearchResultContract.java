/*
 * Groups the interfaces that wire the search result screens together: paired view and presenter
 * contracts for the merged results, recommendation, more, creator, course list, course item and
 * voice input parts, plus callbacks that carry data or failures back from lower layers. Each pair
 * is bound through the BaseContract base types; SearchResultCoursePager, for example, calls
 * setView on its presenter and answers setPresenter and destory. Many presenter methods are
 * bury... reporting hooks that take keyword and code strings and return nothing.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp;

import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.view.View;

import com.evrirex.parentsmeeting.modules.contentcenter.search.ISearchIndexCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.BaseContract;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultCreatorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.tagview.Tag;

import java.util.List;

/**
 * 搜索页面契约类
 */
public interface SearchResultContract {
    public interface ISearchClick {
        void click();
    }

    /**
     * Lets whoever shows the search text be told to replace it with new content.
     */
    interface IEditView {
        void changeEditText(String content);
    }

    /**
     * 语音搜索菜单（点击返回、切换语音和手动搜索）
     */
    interface ISearchVoiceBar extends ISearchIndexCallback, IEditView {
        void clickBack();

        void clickEditText();

        /**
         * 隐藏语音搜索界面
         */
        void hideVoiceView();
    }

    /**
     * 用户操作接口
     */
    interface IActivityFragmentBridge {

        /**
         * Called by a fragment to reach its host activity; clickEdit and search pass the keyword
         * the user chose.
         */
        void clickEdit(String keyWord);

        void search(String keyWord);

        void hideKeyBoard();

        void softKeyBoardPopup();

        void hideFragment();

        void onUserBack();

        /**
         * Carries the tapped view together with the keyword so the host can act as if that tag had
         * been clicked.
         */
        void simulatedClickTag(View view, String keyWord);
    }

    /**
     * Loading and failure signals for the host activity, plus the back click with its view.
     */
    interface IActivityCallBack {

        /**
         * 加载数据失败
         */
        void onLoadDataFailure(String msg);

        /**
         * 显示加载数据界面
         */
        void showLoading();

        /**
         * 隐藏加载动画
         */
        void hideLoading();

        /**
         * 当用户点击返回按钮
         */
        void clickBack(View view);

    }


    /**
     * 搜索界面
     */
    interface ISearchResultMergePresenter<T> extends BaseContract.BasePresenter<ISearchResultMergeView> {

        /**
         * 获取数据
         */
        void search(String keyword);

        /**
         * 与网络请求无关的搜索
         */
        void search(String keyword, boolean isFilter);

        /**
         * The three-argument form adds isTabSearch ahead of isFilter; the one- and two-argument
         * forms carry fewer of these flags.
         */
        void search(String keyword,boolean isTabSearch,boolean isFilter);

        /**
         * 点击item
         */
        void clickCourseItem(View view, String courseId, String keyword, String selectedIndex);

        /**
         * 点击收藏按钮
         */
        void clickFllowItem(View view, int itemId, String keyword, String selectedIndex, String moduleType);

        /**
         * 点击大课课程
         */
        void clickCourseOutlineItem(View view,String keyword,int type,String[] path);

        /**
         * 点击机构卡片的跳转
         */
        void clickCreatorItem(View view, String keyword, String sign, String expTag, String contentExpTag, String selectedIndexs);

        /**
         * 曝光搜索结果页的各栏目综合页
         * @param keywords 搜索词
         * @param orgCodeList 机构list
         * @param orgNameList 机构namelist
         */
        void buryShowResultMergePager(String keywords,String selectedIndex,String[] orgCodeList,String[] orgNameList);

        /**
         * 点击品牌机构的栏目埋点
         */
        void buryChannelBrandClick(String pageOrgCode);

        /**
         * 点击课程的栏目埋点
         */
        void buryChannelCourseClick(String pageOrgCode, String keywords);


        /**
         * 机构的栏目点击时代
         */
        void buryChannelCreatorClick(String pageOrgCode);

        /**
         * 点击更多品牌机构的栏目埋点的点击事件
         */
        void buryChannelMoreClick(String pageOrgCode, String keywords);

        /**
         * 点击全部装修
         */
        void buryTitleMoreShow(String pageOrgCode, String keywords);

        /**
         * 点击单个课程进入课程详情
         */
        void buryChannelPackageClick(String pageOrgCode, String methodID);

        /**
         * Video counterpart of buryChannelPackageClick, taking the same page code and method id
         * arguments.
         */
        void buryChannelVideoClick(String pageOrgCode, String methodID);


        /**
         * 曝光品牌机构
         */
        void buryShowSearchChannelBrand(String keywords);

        /**
         * 第一次曝光课程
         */
        void buryShowSearchSubject(String pageOrgCode, String keywords);

        /**
         * 点击课程栏目的埋点
         */
        void buryShowSearchSubject(String methodId, String pageOrgCode, String keywords);

        void buryTypeCreatorClick(String pageOrgCode);

        /**
         * Exposure report for the creator tab; every value travels as a string, flags included.
         */
        void buryShowResultCreatorPager(String keywords, String currentSiftOrgCode, String yesOrNoSiftOrg, String sourceOrgCode, String typeName, String childType, String MethodID);

        void buryShowResultCoursePager(String keywords, String currentSiftOrgCode, String yesOrNoSift, String selectedIndexs, String bigSmallCourse, String courseOrderType);

        void buryShowResultFindPager(String currentSiftOrgCode, String methodId, String eventId, String createTypeChoice, String typeName, String childType, String gradeID);

        /**
         * Takes no arguments, so any context for the report must come from the presenter's own
         * state.
         */
        void buryClickLoadMore();
    }

    /**
     * 搜索界面
     */
    interface ISearchResultMergeView<T> extends BaseContract.BaseView<ISearchResultMergePresenter> {
        /**
         * 添加数据
         */
        void addData(T searchResultMergeEntity, boolean needSetAdapter);

        void onLoadDataFailure(String msg);

        void showLoading();

        void hideLoading();

        /**
         * As in SearchResultCoursePager, ends the load-more state without adding rows.
         */
        void finishLoadMore();

        void clear();

        void setKeyWord(String keyWord);
    }

    /**
     * 推荐词
     */
    interface ISearchResultRecmdPresenter extends BaseContract.BasePresenter<ISearchResultRecmdView> {
        /**
         * Recommendation presenter: handles taps on a no-result tag, on a tag view, and on an item
         * with its url.
         */
        void clickNoResultTag(String tagName);

        void clickTag(View view, Tag tag);

        void clickItem(View view, int position, String url);

        void setEntity(SearchResultMergeEntity searchResultMergeEntity);

        /**
         * 无结果页面的search操作
         */
        void search(String keyWord);

        /**
         * Takes plain recommendation strings and returns them as Tag objects for display.
         */
        List<Tag> setRecommendKeys(List<String> recommendKeys);

        //曝光第一个栏目
        public void buryShowResultRecmdCourse(String keywords, String orgCode,
                                              String categoryName, String categoryId, String capacity);

        //曝光第二栏目
        public void buryShowResultRecmdWord(String jecommendKeysWord, String keywords, String orgCode);

        //曝光头部操作栏模块
        public void buryShowResultNoResultPager(String currentSiftOrgCode, String isSift, String typeName, String childType);
    }

    /**
     * 推荐词
     */
    interface ISearchResultRecmdView<T> extends BaseContract.BaseView<ISearchResultRecmdPresenter> {

        void showLoading();

        void hideLoading();

        void onLoadDataFailure(String msg);

        /**
         * Takes the merged result of type T once the recommendation data is ready.
         */
        void addData(T searchResultMergeEntity);

        void setKeyWord(String keyWord);
    }

    /**
     * 更多
     */
    interface ISearchResultMorePager extends BaseContract.BaseView<ISearchResultMorePresenter> {
        /**
         * Pager for the more menu: getView returns its root, and updateView takes the selected
         * toolbar index and a grade name.
         */
        View getView();

        void updateView(int toolbarSelect, String gradeName);
    }

    interface ISearchResultMorePresenter extends BaseContract.BasePresenter<ISearchResultMorePager> {
        /**
         * Click at the given list position inside the more pager.
         */
        void click(View view, int position);
    }

    /**
     * 机构
     */
    interface ISearchResultCreatorView<V, T> extends BaseContract.BaseView<ISearchResultCreatorPresenter> {
        View getView();

        /**
         * The creator view receives the header entity of type V, the item list of type T and a
         * status code.
         */
        void addData(V searchResultCreatorEntity, List<T> list, int status);
    }

    interface ISearchResultCreatorPresenter extends BaseContract.BasePresenter<ISearchResultCreatorView> {
        /**
         * Has no paging arguments, so the presenter must track how far it has loaded.
         */
        void getMoreData();

        void clickBack(View v);

        /**
         * Passes both exposure tags separately, whereas the course adapter sends them joined by
         * getMergeEntityExpTag.
         */
        void clickCreatorItem(View view, String orgCode, String entranceCode, String selectedIndex, String expTag, String contentExpTag);

        void buryShowCreatorItem(String keyword, String itemOrgCode, String entranceOrgCode, String position, String abTag, String areaCode, String methodId);
    }

    /**
     * 课程
     */
    interface ISearchResultCourseView<T> extends BaseContract.BaseView<ISearchResultCoursePresenter> {
        View getView();

        /**
         * In SearchResultCoursePager, status 2 appends the list to the current rows; any other
         * value rebuilds the list from the merged entity.
         */
        void setData(SearchResultMergeEntity searchResultMergeEntity, List<T> list, int status);

        void setFilterBarStyle(boolean highlight);

        void finishLoadMore();
    }

    interface ISearchResultCoursePresenter extends BaseContract.BasePresenter<ISearchResultCourseView> {
        /**
         * SearchResultCoursePager calls this with status 2 and a null DataLoadEntity when the user
         * scrolls to load more.
         */
        void getMoreData(int status, DataLoadEntity dataLoadEntity);

        void clickFilter(View view);

        /**
         * Receives the tapped course entity and its list index, both read from the merged entity's
         * course list.
         */
        void clickCourseItem(View view, CourseListItemEntity entity, int position);

        void clickBack(View view);

        /**
         * Exposure report for each course card; SearchResultCourseAdapter calls it every time a
         * card is attached to the window.
         */
        void buryShowCourse(String keyWord, String position, String itemOrgCode, String entranceOrgCode, String exp, String courseOrderType);
    }

    interface ISearchResultCourseItemView extends BaseContract.BaseView<ISearchResultCourseItemPresenter> {
        View getView();
    }

    interface ISearchResultCourseItemPresenter extends BaseContract.BasePresenter<ISearchResultCourseItemView> {
        /**
         * Turns concession text lines into Tag objects for the item's tag row.
         */
        List<Tag> getTags(List<String> concessionContent);

        /**
         * Click on one creator item, with the context passed explicitly alongside the view.
         */
        void click(Context mContext, View view, SearchResultCreatorEntity.ItemEntity itemEntity, int position);

        void buryShowCreatorItem(String keyword, String itemOrgCode, String entranceOrgCode, String position, String abTag, String areaCode, String methodId);
    }

    //机构model层的数据返回
    public interface CreatorViewModelCallBack<T, V> {
        /**
         * Three outcomes for creator data: dataSuccess with the header entity and its list,
         * dataFail with no detail, and dataError with a message.
         */
        void dataSuccess(T searchResultCreatorEntity,
                         List<V> searchResultCreatorListItemEntities);

        void dataFail();

        void dataError(String msg);
    }

    public interface ISearchResultFragmentCallBack<T> {
        void getData(T searchResultCourseListItemEntity,boolean isFirstPage);
        void onLoadDataFailure(String msg);
        void clear();
    }

    /**
     * Voice input presenter: changeEditText receives the edited text and clickVoice handles the
     * voice button.
     */
    public interface ISearchVoicePresenter extends BaseContract.BasePresenter<ISearchVoiceView> {
        /**
         * 改变文字
         */
        void changeEditText(Editable editable);

        /**
         * 点击语音
         */
        void clickVoice();
    }

    public interface ISearchVoiceView extends BaseContract.BaseView<ISearchVoicePresenter> {
        void setHint(String hint);

        /**
         * 获取输入的文字
         */
        String getInputWord();

        /**
         * Window token of the edit field, the value InputMethodManager.hideSoftInputFromWindow
         * takes.
         */
        IBinder getEditTextWindowToken();
    }
}
