/*
 * Turns JSON responses from the search service into the search page's entity objects. One part
 * builds the hot-word landing data: a single column of hot words, hot sources, a community block
 * and ranked hot lists. The other part builds search results: the merged result page, course-only
 * pages with their filter sets, and creator-only pages. Top-level fields are read here with the
 * org.json opt* getters, so missing keys become empty strings, zeros or nulls rather than
 * exceptions. Nested objects are mostly handed to Gson via GSONUtil or new Gson(), and course
 * arrays are delegated to the caller's CourseFilterParse. The class keeps no parse state between
 * calls, apart from the fixed parseFilter used for channel templates.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.focuscourse.FocusCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.entity.HotCommunityEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.entity.HotSourceItemEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.http.CourseSearchResponseParser;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseFilterSetEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.data.MutiHotWordEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity.SearchRecEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchBlackTag;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultChannelEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultCourseEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultCreatorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultFollowEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultSourceEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.ParseFilter;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Template;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseSearchHttpParser {
    protected ShareDataManager mShareDataManager;

    /**
     * Builds the hot-word landing entity from up to four independent top-level keys: "hotwords",
     * "hotsource", "community" and "hotlist". Each block is filled only when its key is present
     * and non-empty, so absent blocks leave the matching setter uncalled and the entity field at
     * its default. The method reads responseEntity.getJsonObject() as a JSONObject and must be
     * given a response whose payload has that type.
     */
    public MutiHotWordEntity hotWordsIndexParser(ResponseEntity responseEntity) {
        JSONObject response = ((JSONObject) responseEntity.getJsonObject());

        MutiHotWordEntity hotWordEntity = new MutiHotWordEntity();

        JSONArray hotwords = response.optJSONArray("hotwords");
        if (hotwords != null && hotwords.length() > 0) {
            // Only the first element of "hotwords" is used. Any later columns in the array are
            // ignored.
            JSONObject hotwordsObj = hotwords.optJSONObject(0);
            hotWordEntity.setColumnName(hotwordsObj.optString("columnName"));

            List<MutiHotWordEntity.MutilHotWordContent> mutilHotWordContents = parse(hotwordsObj.optJSONArray("content"));
            hotWordEntity.setContents(mutilHotWordContents);
        }
        JSONArray hotsource = response.optJSONArray("hotsource");
        if (hotsource != null && hotsource.length() > 0) {
            List<HotSourceItemEntity> hotSource = new ArrayList<>();
            for (int i = 0; i < hotsource.length(); i++) {
                // Each hot-source element is mapped wholesale by Gson, so the JSON field names
                // must match HotSourceItemEntity.
                HotSourceItemEntity hotSourceItemEntity = GSONUtil.fromJson(hotsource.optJSONObject(i).toString(), HotSourceItemEntity.class);
                hotSource.add(hotSourceItemEntity);
            }
            hotWordEntity.setHotSource(hotSource);
        }
        JSONObject community = response.optJSONObject("community");
        if (community != null) {
            HotCommunityEntity hotCommunityEntity = GSONUtil.fromJson(community.toString(), HotCommunityEntity.class);
            hotWordEntity.setHotCommunityEntity(hotCommunityEntity);
            if (hotWordEntity.getHotCommunityEntity() != null && hotWordEntity.getHotCommunityEntity().getList() != null) {
                for (int i = 0; i < hotWordEntity.getHotCommunityEntity().getList().size(); i++) {
                    hotWordEntity.getHotCommunityEntity().getList().get(i).setTitle(hotWordEntity.getHotCommunityEntity().getList().get(i).getTitle());
                }
            }
        }
        // Each "hotlist" object becomes one ranked column with a title, description, type and rank
        // tab id. Null elements are skipped, so the resulting list can be shorter than the JSON
        // array.
        JSONArray hotlist = response.optJSONArray("hotlist");
        if (hotlist != null && hotlist.length() > 0) {
            int length = hotlist.length();

            List<MutiHotWordEntity.HotSearchWordEntity> hotWordContentList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = hotlist.optJSONObject(i);
                if (jsonObject != null) {
                    MutiHotWordEntity.HotSearchWordEntity hotWordContent = new MutiHotWordEntity.HotSearchWordEntity();
                    hotWordContent.setTitle(jsonObject.optString("columnName"));
                    hotWordContent.setDesc(jsonObject.optString("columnDesc"));
                    hotWordContent.setType(jsonObject.optInt("type"));
                    hotWordContent.setRankTabId(jsonObject.optString("rank_tab_id"));

                    JSONArray array = jsonObject.optJSONArray("content");
                    if (array != null && array.length() > 0) {
                        int size = array.length();
                        // Each column keeps at most ten items. For example, a "content" array of
                        // 15 entries yields items 0 to 9, and one of 7 yields all 7.
                        if (size > 10) {
                            size = 10;
                        }

                        List<MutiHotWordEntity.HotSearchItemEntity> itemEntityList = new ArrayList<>();
                        for (int j = 0; j < size; j++) {
                            JSONObject itemJson = array.optJSONObject(j);
                            if (itemJson != null) {
                                MutiHotWordEntity.HotSearchItemEntity itemEntity = new MutiHotWordEntity.HotSearchItemEntity();
                                itemEntity.setName(itemJson.optString("name"));
                                itemEntity.setIconTitle(itemJson.optString("iconTitle"));
                                itemEntity.setIconType(itemJson.optInt("iconType"));
                                itemEntity.setJumpAction(itemJson.optString("jumpAction"));
                                itemEntity.setImg(itemJson.optString("img"));
                                // The item's introduction text comes from the "num" key, not from
                                // a key of the same name.
                                itemEntity.setIntroduction(itemJson.optString("num"));
                                itemEntity.setShowUpIcon(itemJson.optInt("showUpIcon"));

                                itemEntity.setJumpType(itemJson.optInt("jumpType"));
                                itemEntity.setType(itemJson.optInt("type"));
                                // Tracking fields are copied after the display fields. The
                                // overload for HotSearchItemEntity is chosen here.
                                parseBuryInfo(itemJson, itemEntity);

                                itemEntityList.add(itemEntity);
                            }
                        }
                        hotWordContent.setSearchList(itemEntityList);
                    }
                    hotWordContentList.add(hotWordContent);
                }
            }
            hotWordEntity.setHotWordContentList(hotWordContentList);

        }
        return hotWordEntity;
    }

    /**
     * Maps the hot-word column array to one MutilHotWordContent per element, keeping the array
     * order. A null array returns null rather than an empty list, and callers pass that through
     * unchanged. "jumpType" is read as a string here, while the hot-list items read it as an int.
     */
    public List<MutiHotWordEntity.MutilHotWordContent> parse(JSONArray arr) {
        if (arr == null) {
            return null;
        }
        List<MutiHotWordEntity.MutilHotWordContent> mutilHotWordContents = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject object = arr.optJSONObject(i);
            MutiHotWordEntity.MutilHotWordContent content = new MutiHotWordEntity.MutilHotWordContent();
            content.setJump(object.optString("jump"));
            content.setJumpType(object.optString("jumpType"));
            content.setName(object.optString("name"));
            content.setIcon(object.optInt("icon"));
            parseBuryInfo(object, content);
            mutilHotWordContents.add(content);
        }
        return mutilHotWordContents;
    }

    /**
     * Copies the five tracking values ("clickId", "click", "showId", "show", "public") from an
     * item's JSON onto a hot-list item. Missing ids become empty strings and missing objects
     * become null. Exceptions are only printed, so a failure leaves the remaining fields unset.
     */
    private void parseBuryInfo(JSONObject itemJson, MutiHotWordEntity.HotSearchItemEntity itemEntity) {
        try {
            itemEntity.setClickId(itemJson.optString("clickId"));
            itemEntity.setClickBuryParams(itemJson.optJSONObject("click"));
            itemEntity.setShowId(itemJson.optString("showId"));
            itemEntity.setShowBuryParams(itemJson.optJSONObject("show"));
            itemEntity.setPublicBuryParams(itemJson.optJSONObject("public"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same copy as the overload above, but onto a hot-word column entry, so both entity
     * kinds carry identical tracking fields.
     */
    private void parseBuryInfo(JSONObject itemJson, MutiHotWordEntity.MutilHotWordContent itemEntity) {
        try {
            itemEntity.setClickId(itemJson.optString("clickId"));
            itemEntity.setClickBuryParams(itemJson.optJSONObject("click"));
            itemEntity.setShowId(itemJson.optString("showId"));
            itemEntity.setShowBuryParams(itemJson.optJSONObject("show"));
            itemEntity.setPublicBuryParams(itemJson.optJSONObject("public"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses creator cards from an untyped value that is cast to JSONArray. A null argument
     * returns null, while an empty array returns an empty list. Each element's "creatorLabel"
     * strings become a list, which is empty when the key is missing.
     */
    List<SearchResultCreatorEntity.ItemEntity> parseCreatorItemList(Object creatorsObj) {
        List<SearchResultCreatorEntity.ItemEntity> list = new ArrayList<>();
        try {
            JSONArray creators = ((JSONArray) creatorsObj);
            if (creators == null) {
                return null;
            }
            for (int i = 0; i < creators.length(); i++) {
                JSONObject itemObj = creators.optJSONObject(i);
                SearchResultCreatorEntity.ItemEntity itemEntity = new SearchResultCreatorEntity.ItemEntity();
                JSONArray creatorLabel = itemObj.optJSONArray("creatorLabel");
                List<String> parseCreatorLable = new ArrayList<>();
                if (creatorLabel != null) {
                    for (int j = 0; j < creatorLabel.length(); j++) {
                        parseCreatorLable.add(creatorLabel.optString(j));
                    }
                }
                itemEntity.setCreatorLabel(parseCreatorLable);
                itemEntity.setCreatorId(itemObj.optString("creatorId"));
                itemEntity.setCreatorName(itemObj.optString("creatorName"));
                itemEntity.setCreatorAvatar(itemObj.optString("creatorAvatar"));
                itemEntity.setCreatorIntroduction(itemObj.optString("creatorIntroduction"));
                itemEntity.setJumpUrl(itemObj.optString("jumpUrl"));
                itemEntity.setIdentityInfo(itemObj.optString("identityInfo"));
                list.add(itemEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (AppConfig.DEBUG) {
                throw e;
            }
        }
        return list;
    }

    /**
     * Builds the result for a course-only search page: the filter set, the course list and the
     * paging/tracking ids. traceid and searchid are stored on both the merge entity and its nested
     * course entity, so either object can report them. "total" goes only to the course entity.
     */
    public SearchResultMergeEntity parseSearchResultMergeCourseEntity(CourseFilterParse mCourseFilterParse, CourseSearchResponseParser responseParser, JSONObject response) {
        SearchResultMergeEntity searchResultEntity = new SearchResultMergeEntity();
        SearchResultCourseEntity searchResultCourseEntity = new SearchResultCourseEntity();
        searchResultEntity.setSearchResultCourseEntity(searchResultCourseEntity);

        // Filter parsing runs before the course list and can return null when the response has no
        // "sift" object.
        List<CourseFilterSetEntity> parserFilterSet = parserFilterSet(responseParser, response);
        searchResultEntity.setCourseFilterSetEntities(parserFilterSet);

        String expTag = response.optString("expTag");
        searchResultEntity.setExpTag(expTag);
        String traceid = response.optString("traceid");
        searchResultEntity.setTraceId(traceid);
        String searchid = response.optString("searchid");
        searchResultEntity.setSearchid(searchid);

        JSONArray courseList = response.optJSONArray("courseList");
        // Course cards are parsed by the caller-supplied CourseFilterParse. The second argument is
        // passed as null in every call in this class.
        searchResultEntity.setCourseList(mCourseFilterParse.parserCourseList(courseList, null));

        int total = response.optInt("total");
        searchResultCourseEntity.setTotal(total);

        searchResultCourseEntity.setTraceId(traceid);

        searchResultCourseEntity.setSearchid(searchid);

        return searchResultEntity;
    }

    /**
     * Builds the filter groups shown above course results. "sift" holds the options keyed by
     * filter name, "names" gives the order of the groups, and "namesMapping" maps each name to its
     * display title. The groups appear in the order of "names", and blank names are skipped.
     */
    private List<CourseFilterSetEntity> parserFilterSet(CourseSearchResponseParser responseParser, JSONObject response) {


        JSONObject sift = response.optJSONObject("sift");
        // A missing or empty "sift" yields null, while missing "names" or "namesMapping" yields an
        // empty list. Callers can therefore tell "no filters at all" apart from "filters present
        // but unnamed".
        if (sift == null || sift.length() <= 0) {
            return null;
        }
        JSONArray names = response.optJSONArray("names");
        List<CourseFilterSetEntity> list = new ArrayList<>();
        JSONObject namesMapping = response.optJSONObject("namesMapping");
        if (names == null || names.length() <= 0 || namesMapping == null) {
            return list;
        }


        for (int i = 0; i < names.length(); i++) {
            String name = names.optString(i);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // Grades arrive as groups, each with a "child" array. All children are flattened into
            // one filter group. For example, groups with 4 and 5 children give one group of 9
            // items. Groups without children, or whose parsed items are empty, add nothing.
            if ("grades".equals(name)) {
                JSONArray grades = sift.optJSONArray(name);
                if (grades == null || grades.length() <= 0) {
                    continue;
                }
                CourseFilterSetEntity gradeEntity = new CourseFilterSetEntity();
                List<OrderFilterItemEntity> allGradesItems = new ArrayList<>();
                for (int j = 0; j < grades.length(); j++) {
                    JSONObject gradeJson = grades.optJSONObject(j);
                    if (gradeJson == null) {
                        continue;
                    }
                    JSONArray gradeJsonArray = gradeJson.optJSONArray("child");
                    if (gradeJsonArray == null || gradeJsonArray.length() <= 0) {
                        continue;
                    }
                    // Filter items are built by the supplied response parser, using the parameter
                    // id mapped from the filter name and the "selected" key. The trailing true is
                    // passed only for grades.
                    List<OrderFilterItemEntity> filterItems = responseParser.parserCourseFilter(gradeJsonArray, responseParser.getParamKeyToId(name), "selected", true);
                    if (filterItems == null || filterItems.isEmpty()) {
                        continue;
                    }
                    allGradesItems.addAll(filterItems);
                }
                // The grade group is added even when every child group was skipped, in which case
                // it carries an empty item list. It is set to a limit count of 6 with expansion
                // enabled.
                gradeEntity.setLimitItemCount(6);
                gradeEntity.setShowExpand(true);
                gradeEntity.setTitle(namesMapping.optString(name));
                gradeEntity.setOrderFilterItemEntities(allGradesItems);
                list.add(gradeEntity);
            } else {
                // Every filter other than grades is appended to the list by the response parser
                // itself, using the same title, parameter id and "selected" key as the grades
                // branch.
                responseParser.parserCourseFilterList(sift.optJSONArray(name), list, namesMapping.optString(name), responseParser.getParamKeyToId(name), "selected");
            }
        }
        return list;
    }

    /**
     * Builds the merged search-result page: courses, creators, channel templates, source,
     * follow/moment content, recommendations for empty results and an optional focus-course
     * section. A null response returns an empty entity rather than null. Each block reads its own
     * key, so a missing key yields null, an empty list or an empty nested entity, depending on the
     * helper used.
     */
    public SearchResultMergeEntity parseSearchResultMergeEntity(CourseFilterParse mCourseFilterParse, JSONObject response) {
        SearchResultMergeEntity searchResultEntity = new SearchResultMergeEntity();
        if (response == null) {
            return searchResultEntity;
        }
        String requestId = response.optString("requestId");
        searchResultEntity.setRequestId(requestId);

        String traceid = response.optString("traceid");
        searchResultEntity.setTraceId(traceid);
        String searchid = response.optString("searchid");
        searchResultEntity.setSearchid(searchid);

        String expTag = response.optString("expTag");
        searchResultEntity.setExpTag(expTag);
        String missionToast = response.optString("missionToast");
        searchResultEntity.setMissionToast(missionToast);

        String contentExpTag = response.optString("contentExpTag");
        searchResultEntity.setContentExpTag(contentExpTag);

        int isBlack = response.optInt("isBlack");
        searchResultEntity.setIsBlack(isBlack);

        JSONArray courseList = response.optJSONArray("courseList");
        searchResultEntity.setCourseList(mCourseFilterParse.parserCourseList(courseList, null));
        int courseMore = response.optInt("courseMore");
        searchResultEntity.setCourseMore(courseMore);

        JSONArray creatorListArray = response.optJSONArray("creatorList");
        // The creator entity is always non-null. Its list is set only when "creatorList" has at
        // least one element.
        SearchResultCreatorEntity parseCreatorInternal = parseCreatorInternal(creatorListArray);
        searchResultEntity.setSearchResultCreatorEntity(parseCreatorInternal);

        JSONObject jsonObject = response.optJSONObject("channel");
        SearchResultChannelEntity channel = parseChannelEntity(jsonObject);
        searchResultEntity.setSearchResultChannelEntity(channel);

        // noResultRec is set only when the key exists. If the key exists but holds an empty array
        // or a non-array value, the value set is null.
        if (response.has("noResultRec")) {
            JSONArray noResultRec = response.optJSONArray("noResultRec");
            List<SearchBlackTag> parseNoResultRec = parseNoResultRec(noResultRec);
            searchResultEntity.setNoResultRec(parseNoResultRec);
        }
        //SearchResultSourceEntity
        JSONObject sourceId = response.optJSONObject("sourceId");
        SearchResultSourceEntity sourceEntity = parseSourceEntity(sourceId);
        searchResultEntity.setSearchResultSourceEntity(sourceEntity);

        int creatorMore = response.optInt("creatorMore");
        searchResultEntity.setCreatorMore(creatorMore);
        int recType = response.optInt("recType");
        searchResultEntity.setRecType(recType);

        // The follow list is never null. It is empty when "contentList" is absent or empty.
        JSONArray contentList = response.optJSONArray("contentList");
        List<SearchResultFollowEntity> searchResultFollowEntity = parseMomentEntity(contentList);
        searchResultEntity.setSearchResultFollows(searchResultFollowEntity);

        int contentIsBottom = response.optInt("contentIsBottom");
        searchResultEntity.setContentIsBottom(contentIsBottom);

        JSONObject searchRecObject = response.optJSONObject("searchRec");
        if (searchRecObject != null) {
            SearchRecEntity searchRecEntity = GSONUtil.fromJson(searchRecObject.toString(), SearchRecEntity.class);
            searchResultEntity.setSearchRec(searchRecEntity);
            if (searchResultEntity.getSearchRec() != null
                    && searchResultEntity.getSearchRec().getWords() != null
                    && searchResultEntity.getSearchRec().getWords().getList() != null) {
                // After Gson mapping, each recommended word tag has its word copied from its name,
                // so code that reads getWord() sees the displayed name.
                for (SearchBlackTag tag : searchResultEntity.getSearchRec().getWords().getList()) {
                    tag.setWord(tag.getName());
                }
            }
        }

        // The no-result entity is always non-null, even when "noCourseRec" is missing.
        SearchResultMergeEntity.NoResultEntity noResultEntity = parseNoResultEntity(mCourseFilterParse, response.optJSONObject("noCourseRec"));
        searchResultEntity.setNoResultEntity(noResultEntity);

        if (response.has("sectionList")) {
            JSONArray jsonArray = response.optJSONArray("sectionList");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Only the first section in "sectionList" is kept, mapped to a single
                // FocusCourseSectionEntity.
                JSONObject oj = jsonArray.optJSONObject(0);
                FocusCourseSectionEntity sectionEntity = GSONUtil.fromJson(oj.toString(), FocusCourseSectionEntity.class);
                searchResultEntity.setSectionList(sectionEntity);
            }
        }
        return searchResultEntity;
    }

    /**
     * Maps each element to a SearchBlackTag with Gson. A null or empty array returns null, not an
     * empty list.
     */
    private List<SearchBlackTag> parseNoResultRec(JSONArray contentList) {
        if (contentList == null || contentList.length() <= 0) {
            return null;
        }
        List<SearchBlackTag> list = new ArrayList<>();
        for (int i = 0; i < contentList.length(); i++) {
            JSONObject oj = contentList.optJSONObject(i);
            SearchBlackTag ent = GSONUtil.fromJson(oj.toString(), SearchBlackTag.class);
            list.add(ent);
        }
        return list;
    }

    /**
     * Returns null for a missing channel object. Otherwise Gson fills the plain fields, and the
     * template list is then parsed separately with the class's parseFilter.
     */
    SearchResultChannelEntity parseChannelEntity(JSONObject channelObj) {
        if (channelObj == null) {
            return null;
        }
        SearchResultChannelEntity channelEntity = new Gson().fromJson(channelObj.toString(), SearchResultChannelEntity.class);
        // This assignment replaces whatever Gson put into templateEntities with the list produced
        // by Template.parseTemplateList.
        channelEntity.templateEntities = Template.parseTemplateList(channelObj, parseFilter);

        return channelEntity;
    }


    // Returns 1 for content template types and -1 for all others.
    private ParseFilter parseFilter = new ParseFilter() {
        // The filter is an instance field, so each parser has its own, but it holds no state and
        // only delegates to the static isContent check.
        @Override
        public int accept(int templateType) {
            if (isContent(templateType)) {
                return 1;
            }
            return -1;
        }

    };

    // Template types that count as content.
    public static boolean isContent(int templateType) {
        // The check is static and compares against exactly six template type codes; any other
        // value is rejected.
        return templateType == 20004
                || templateType == 20003
                || templateType == 20002
                || templateType == 20001
                || templateType == 104
                || templateType == 20005;
    }

    /**
     * Maps the "sourceId" object with a fresh Gson instance. A null input returns null.
     */
    SearchResultSourceEntity parseSourceEntity(JSONObject sourceIdObj) {
        if (sourceIdObj == null) {
            return null;
        }
        SearchResultSourceEntity sourceEntity = new Gson().fromJson(sourceIdObj.toString(), SearchResultSourceEntity.class);
        return sourceEntity;
    }

    /**
     * Each moment element is mapped to SearchResultFollowEntity through GSONUtil.GsonToBean,
     * keeping the array order. A null or empty array returns an empty list.
     */
    List<SearchResultFollowEntity> parseMomentEntity(JSONArray momentsArr) {
        List<SearchResultFollowEntity> list = new ArrayList<>();
        if (momentsArr == null || momentsArr.length() == 0) {
            return list;
        }
        for (int i = 0; i < momentsArr.length(); i++) {
            JSONObject monentObj = momentsArr.optJSONObject(i);
            SearchResultFollowEntity followEntity = GSONUtil.GsonToBean(monentObj.toString(), SearchResultFollowEntity.class);
            list.add(followEntity);
        }
        return list;
    }

    /**
     * Fills the empty-result entity from the "noCourseRec" object: suggested words from "word" and
     * fallback courses from "course". A null object returns an entity with neither field set.
     */
    private SearchResultMergeEntity.NoResultEntity parseNoResultEntity(CourseFilterParse mCourseFilterParse, JSONObject response) {
        SearchResultMergeEntity.NoResultEntity noResultEntity = new SearchResultMergeEntity.NoResultEntity();
        if (response == null) {
            return noResultEntity;
        }
        List<String> words = parseWords(response.optJSONArray("word"));
        noResultEntity.setWords(words);
        noResultEntity.setCourseList(mCourseFilterParse.parserCourseList(response.optJSONArray("course"), null));
        return noResultEntity;
    }

    /**
     * Converts each array element to its string form with optString. A null array returns an empty
     * list.
     */
    List<String> parseWords(JSONArray wordList) {
        List<String> list = new ArrayList<>();
        if (wordList == null) {
            return list;
        }
        for (int i = 0; i < wordList.length(); i++) {
            list.add(wordList.optString(i));
        }
        return list;
    }

    /**
     * Wraps the creator list in its page entity. A null or empty array leaves the list unset
     * instead of calling the item parser.
     */
    private SearchResultCreatorEntity parseCreatorInternal(JSONArray creatorListArray) {
        SearchResultCreatorEntity searchResultCreatorEntity = new SearchResultCreatorEntity();
        if (creatorListArray == null || creatorListArray.length() == 0) {
            return searchResultCreatorEntity;
        }

        List<SearchResultCreatorEntity.ItemEntity> parseCreatorItemList = parseCreatorItemList(creatorListArray);
        searchResultCreatorEntity.setList(parseCreatorItemList);
        return searchResultCreatorEntity;
    }

    /**
     * Builds the result for a creator-only page. It also writes expTag, traceid and searchid onto
     * the caller's merge entity, so that entity is updated as a side effect. Errors in the creator
     * list are printed and leave the list unset. The response must be non-null, because the id
     * reads below run outside the try block.
     */
    public SearchResultCreatorEntity parseCreatorEntity(SearchResultMergeEntity searchResultEntity,
                                                        JSONObject response) {
        SearchResultCreatorEntity searchResultCreatorEntity = new SearchResultCreatorEntity();
        try {
            JSONArray creators = response.optJSONArray("creatorList");
            List<SearchResultCreatorEntity.ItemEntity> parseCreatorItemList = parseCreatorItemList(creators);
            searchResultCreatorEntity.setList(parseCreatorItemList);
        } catch (Exception e) {
            e.printStackTrace();
        }


        String expTag = response.optString("expTag");
        searchResultEntity.setExpTag(expTag);
        String traceid = response.optString("traceid");
        searchResultEntity.setTraceId(traceid);
        String searchid = response.optString("searchid");
        searchResultEntity.setSearchid(searchid);


        // The same three ids are read again and stored on the returned creator entity, together
        // with "total".
        expTag = response.optString("expTag");
        searchResultCreatorEntity.setExpTag(expTag);

        int total = response.optInt("total");
        searchResultCreatorEntity.setTotal(total);

        traceid = response.optString("traceid");
        searchResultCreatorEntity.setTraceId(traceid);

        searchid = response.optString("searchid");
        searchResultCreatorEntity.setSearchid(searchid);

        return searchResultCreatorEntity;
    }

    /**
     * Turns a creator label array into strings, returning an empty list for a null or empty array.
     */
    List<String> parseCreatorLable(JSONArray lableArray) {
        List<String> list = new ArrayList<>();
        if (lableArray == null || lableArray.length() == 0) {
            return list;
        }
        for (int i = 0; i < lableArray.length(); i++) {
            list.add(lableArray.optString(i));
        }
        return list;
    }
}
