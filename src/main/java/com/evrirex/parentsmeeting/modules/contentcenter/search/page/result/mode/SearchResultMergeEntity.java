/*
 * Collects every section of one search response into one object that CourseSearchHttpParser fills:
 * creators, courses, channel, source ids, banner, recommendations, filters, no-result data and
 * follow suggestions. Most members are plain fields with accessors, but four setters also keep
 * derived counters. setCourseList and setSearchResultCreatorEntity record the sizes of the lists
 * they receive, and setCourseList also creates the course section when it is absent.
 * setCreatorMore and setCourseMore turn a has-more flag into an extra item count of 0 or 1 that
 * readers can add to the real count.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode;

import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.focuscourse.FocusCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity.SearchCourseBannerEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity.SearchRecEntity;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.List;

public class SearchResultMergeEntity {
    /**
     * Content type codes 1 to 6, one for each kind of search result content.
     */
    public static final int CONTENT_VIDEO = 1;//视频
    public static final int CONTENT_IMG = 2;//找图
    public static final int CONTENT_LIVE = 3;//直播课
    public static final int CONTENT_BACK = 4;//回放课
    public static final int CONTENT_ADVERTISE = 5;//广告
    public static final int CONTENT_FRIEND = 6;//拼团

    /**
     * Item kind codes for the BURY constants: COURSE is 1 and CREATOR is 2, while FIND_VIDEO, LIVE
     * and FIND_IMG all share 3, so comparing a value against them cannot tell those three apart.
     */
    public static final int COURSE_BURY_TYPE = 1;//课程类型对应的值
    public static final int CREATOR_BURY_TYPE = 2;//创作者
    public static final int FIND_VIDEO_BURY_TYPE = 3;//找相似视频的bury
    public static final int LIVE_BURY_TYPE = 3;//直播课
    public static final int FIND_IMG_BURY_TYPE = 3;//找相似图片的bury
    String requestId;//请求的id
    String traceId;
    String searchid;
    String expTag;
    FocusCourseSectionEntity sectionList; //课程模块 banner 和列表混排
    /**
     * 推荐类型，0 关键字找作者，1 关键字找课程
     */
    int recType;
    SearchResultCreatorEntity searchResultCreatorEntity;//创建者
    SearchResultCourseEntity searchResultCourseEntity;//课程
    SearchResultChannelEntity searchResultChannelEntity;//频道
    SearchResultSourceEntity searchResultSourceEntity;//来源参数
    /**
     * 是否有更多创作者
     */
    int creatorMore;
    /**
     * 创作者虚拟数据量
     */
    private int creatorMoreDataNum;
    /**
     * 创作者数据量
     */
    private int creatorNum;
    /**
     * 课程虚拟数据量
     */
    private int courseMoreDataNum;
    /**
     * 课程数据量
     */
    private int courseNum;
    /**
     * 是否有更多课程
     */
    int courseMore;


    /**
     * This is the same list the course section holds after setCourseList; replacing the course
     * section later does not update this field.
     */
    List<CourseListItemEntity> courseList;
    /**
     * Null until set; it holds the words and course list kept for the no-result case.
     */
    private NoResultEntity noResultEntity;
    //试听课关联于相关课程
    private int contentIsBottom = 0; //试听课内容trial_course

    private List<SearchBlackTag> noResultRec;

    private SearchRecEntity searchRec;

    private SearchCourseBannerEntity bannerEntity;

    private List<CourseFilterSetEntity> courseFilterSetEntities; //筛选项

    public SearchRecEntity getSearchRec() {
        return searchRec;
    }

    public void setSearchRec(SearchRecEntity searchRec) {
        this.searchRec = searchRec;
    }

    public SearchCourseBannerEntity getBannerEntity() {
        return bannerEntity;
    }

    public void setBannerEntity(SearchCourseBannerEntity bannerEntity) {
        this.bannerEntity = bannerEntity;
    }

    public List<SearchBlackTag> getNoResultRec() {
        return noResultRec;
    }

    public void setNoResultRec(List<SearchBlackTag> noResultRec) {
        this.noResultRec = noResultRec;
    }

    public FocusCourseSectionEntity getSectionList() {
        return sectionList;
    }

    public void setSectionList(FocusCourseSectionEntity sectionList) {
        this.sectionList = sectionList;
    }

    /** 拉黑态*/
    int isBlack;

    String missionToast;

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public String getMissionToast() {
        return missionToast;
    }

    public void setMissionToast(String missionToast) {
        this.missionToast = missionToast;
    }

    public int getContentIsBottom() {
        return contentIsBottom;
    }

    public void setContentIsBottom(int contentIsBottom) {
        this.contentIsBottom = contentIsBottom;
    }

    //可能认识的人
    List<SearchResultFollowEntity> searchResultFollows;

    public List<SearchResultFollowEntity> getSearchResultFollows() {
        return searchResultFollows;
    }

    public void setSearchResultFollows(List<SearchResultFollowEntity> searchResultFollows) {
        this.searchResultFollows = searchResultFollows;
    }

    public String getContentExpTag() {
        return contentExpTag;
    }

    public void setContentExpTag(String contentExpTag) {
        this.contentExpTag = contentExpTag;
    }

    /**
     * Experiment tag of the content section, stored apart from the response-level expTag.
     */
    String contentExpTag;

    public List<CourseFilterSetEntity> getCourseFilterSetEntities() {
        return courseFilterSetEntities;
    }

    public void setCourseFilterSetEntities(List<CourseFilterSetEntity> courseFilterSetEntities) {
        this.courseFilterSetEntities = courseFilterSetEntities;
    }

    public SearchResultCourseEntity getSearchResultCourseEntity() {
        return searchResultCourseEntity;
    }

    public void setSearchResultCourseEntity(SearchResultCourseEntity searchResultCourseEntity) {
        this.searchResultCourseEntity = searchResultCourseEntity;
    }

    public SearchResultChannelEntity getSearchResultChannelEntity() {
        return searchResultChannelEntity;
    }

    public void setSearchResultChannelEntity(SearchResultChannelEntity searchResultChannelEntity) {
        this.searchResultChannelEntity = searchResultChannelEntity;
    }

    public SearchResultSourceEntity getSearchResultSourceEntity() {
        return searchResultSourceEntity;
    }

    public void setSearchResultSourceEntity(SearchResultSourceEntity searchResultSourceEntity) {
        this.searchResultSourceEntity = searchResultSourceEntity;
    }

    public List<CourseListItemEntity> getCourseList() {
        return courseList;
    }

    /**
     * Besides storing the list, records its size in courseNum and puts the same list into the
     * course section. A null list leaves courseNum at its previous value but still clears the
     * section's list; for example, 8 items give courseNum 8, and a following null keeps 8.
     */
    public void setCourseList(List<CourseListItemEntity> courseList) {
        this.courseList = courseList;
        if (courseList != null) {
            courseNum = courseList.size();
        }
        // Creating the section here lets getSearchResultCourseEntity return the list even when no
        // course section came with the response.
        if (searchResultCourseEntity == null) {
            searchResultCourseEntity = new SearchResultCourseEntity();
        }
        searchResultCourseEntity.setCourseListItemEntities(courseList);
    }

    public NoResultEntity getNoResultEntity() {
        return noResultEntity;
    }

    public void setNoResultEntity(NoResultEntity noResultEntity) {
        this.noResultEntity = noResultEntity;
    }

    /**
     * 1 when courseMore was set to a non-zero value, else 0; see setCourseMore.
     */
    public int getCourseMoreDataNum() {
        return courseMoreDataNum;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getSearchid() {
        return searchid;
    }

    public void setSearchid(String searchid) {
        this.searchid = searchid;
    }

    public String getExpTag() {
        return expTag;
    }

    public void setExpTag(String expTag) {
        this.expTag = expTag;
    }

    public int getRecType() {
        return recType;
    }

    public void setRecType(int recType) {
        this.recType = recType;
    }

    /**
     * Any non-zero flag counts as one extra virtual item: creatorMore of 1 or 5 both give
     * creatorMoreDataNum 1, and 0 gives 0, so the virtual count is always 0 or 1.
     */
    public void setCreatorMore(int creatorMore) {
        this.creatorMore = creatorMore;
        if (creatorMore != 0) {
            creatorMoreDataNum = 1;
        } else {
            creatorMoreDataNum = 0;
        }
    }

    public int getCourseMore() {
        return courseMore;
    }

    /**
     * Same rule as setCreatorMore, applied to courses: courseMore 3 gives courseMoreDataNum 1, and
     * 0 gives 0.
     */
    public void setCourseMore(int courseMore) {
        this.courseMore = courseMore;
        if (courseMore != 0) {
            courseMoreDataNum = 1;
        } else {
            courseMoreDataNum = 0;
        }
    }
    public SearchResultCreatorEntity getSearchResultCreatorEntity() {
        return searchResultCreatorEntity;
    }

    /**
     * Updates creatorNum from the list size only when both the entity and its list are non-null,
     * so 4 creators give creatorNum 4. Passing null, or an entity with a null list, keeps the old
     * count.
     */
    public void setSearchResultCreatorEntity(SearchResultCreatorEntity searchResultCreatorEntity) {
        this.searchResultCreatorEntity = searchResultCreatorEntity;
        if (searchResultCreatorEntity != null && searchResultCreatorEntity.getList() != null) {
            creatorNum = searchResultCreatorEntity.getList().size();
        }
    }

    public int getCreatorNum() {
        return creatorNum;
    }

    public int getCreatorMoreDataNum() {
        return creatorMoreDataNum;
    }

    public int getCourseNum() {
        return courseNum;
    }

    /**
     * Words and a course list kept for the no-result case, both null until set.
     */
    public static class NoResultEntity {
        List<String> words;
        List<CourseListItemEntity> courseList;

        public void setWords(List<String> words) {
            this.words = words;
        }

        public void setCourseList(List<CourseListItemEntity> courseList) {
            this.courseList = courseList;
        }

        public List<String> getWords() {
            return words;
        }

        public List<CourseListItemEntity> getCourseList() {
            return courseList;
        }
    }

    /**
     * Holds selected words and their position, plus operations and their position; each Operation
     * holds an id, jump URL and image URL. With no accessors, these fields are set and read only
     * from code in this package.
     */
    public static class ResultRec {
        List<String> selectWord;
        int operationLocation;
        int selectWordLocation;
        List<Operation> operations;

        public static class Operation {
            int id;
            String jumpUrl;
            String imgUrl;
        }
    }

    /**
     * Like ResultRec, this is only a package-private word list with no accessors.
     */
    public static class NoResultRec {
        List<String> words;
    }

}
