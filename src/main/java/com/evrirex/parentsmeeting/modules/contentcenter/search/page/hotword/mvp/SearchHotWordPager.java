/*
 * Builds and drives the search landing page that shows before a query runs: hot words, hot search
 * rank lists, hot sources, a community loop view and the user's search history. The presenter
 * given to setPresenter supplies the data. getHotKeyword asks it once for the hot-word entity and
 * the history, and the success callback fills each section from that single cached
 * MutiHotWordEntity. Tag clicks go either to the host's search callback or back to the presenter.
 * Most user actions, and page start and end, also send analytics events built from the grade ids,
 * the joined hot words and the history string. setPresenter must be called before getHotKeyword,
 * and onDestroy releases the presenter and the loop view's pending callbacks.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.mvp;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.ISearchIndexCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.search.adapter.HotSourceAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.search.item.HotCommunityLoopView;
import com.evrirex.parentsmeeting.modules.contentcenter.search.item.HotSearchRankListItem;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.data.MutiHotWordEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultCommonUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.utils.UIUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view.DividerItemDecoration2;
import com.evrirex.parentsmeeting.modules.contentcenter.speech.entity.SearchKeyWordEntity;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.widget.tagview.ExpandFoldTagListView;
import com.evrirex.ui.widget.tagview.Tag;
import com.evrirex.ui.widget.tagview.TagListView;
import com.evrirex.ui.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

/**
 * View side of the hot-word contract: the presenter calls back into setHistoryWord and
 * setBuryHistroyWord, and this class calls the presenter for data, clicks and show events.
 */
public class SearchHotWordPager extends BasePager implements SearchHotWordContract.ISearchHotWordView {

    private RelativeLayout rlRecommendWordLayout;
    /**
     * 输入框
     */
    private EditText etSearchInput;
    /**
     * 发现课程
     */
    private TagListView tlvSearchDiscoverTag;
    private TextView vHotTitle;
    /**
     * 搜索历史
     */
    private ExpandFoldTagListView etlvSearchHistoryTag;
    private TagListView tlvRecommendTag;
    /**
     * 清空搜索历史按钮
     */
    private ImageButton imgBtnHistoryClear;
    private NestedScrollView mScrollView;
    private TextView tvHistoryTitle;
    private DataLoadEntity loadEntity;
    @Deprecated
    private SearchKeyWordEntity mHotWords;
    /**
     * 关键字内容 包裹 HotWordContent EditText
     */
    private LinearLayout llKeywordContent;
    /**
     * Set through setPresenter. Click paths null-check it, but getHotKeyword, setHotWords and the
     * rank-list listener call it directly, so it must be set before any data is loaded.
     */
    private SearchHotWordContract.ISearchHotWordPresenter presenter;
    /**
     * 搜索历史
     */
    private List<Tag> mHistoryTags;
    /**
     * Placeholder tag that carries only the expand icon; that icon id is the only way a click on
     * it is told apart from a real history entry.
     */
    private Tag mExpandTag;

    /**
     * Raw history strings last handed over by the presenter through setBuryHistroyWord.
     */
    List<String> historyWord;
    /**
     * Passed to the presenter as one argument of the hot-word show event in setHotWords.
     */
    String fromOldActivityString;

    /**
     * initEvent dereferences the views assigned in initView, so those views must already exist
     * once super(context) returns, or the listener setup would throw.
     */
    public SearchHotWordPager(Context context, String fromOldActivityString) {
        super(context);
        this.fromOldActivityString = fromOldActivityString;
        initEvent();
    }

    /**
     * Host search hook; when null, recommended-tag clicks start no search and the query text used
     * in events falls back to an empty string.
     */
    private ISearchIndexCallback iSearchIndex;

    public void setSearchIndexCallback(ISearchIndexCallback iSearchIndexCallback) {
        this.iSearchIndex = iSearchIndexCallback;
    }


    /**
     * Inflates the layout and caches every view the other methods touch. History starts folded to
     * one line, and the analytics object is built here so the history view receives it before any
     * tags are set.
     */
    @Override
    public View initView() {
        View v = View.inflate(mContext, R.layout.include_course_search_hot_words, null);
        tlvSearchDiscoverTag = (TagListView) v.findViewById(R.id.tlv_course_search_index_search_discover_list);
        vHotTitle = v.findViewById(R.id.tv_course_search_index_hot_word_hint);
        tlvRecommendTag = (TagListView) v.findViewById(R.id.tlv_activity_course_search_index_recommendword);
        etlvSearchHistoryTag = (ExpandFoldTagListView) v.findViewById(R.id.tlv_course_search_index_hot_word_history_list);
        mScrollView = (NestedScrollView) v.findViewById(R.id.sv_course_search_index_hot_word_content);
        etlvSearchHistoryTag.setMaxLines(1);
        etlvSearchHistoryTag.setFoldState(true);
        // Must run before setBuryObj, which would otherwise receive a null object.
        initExpandFoldTLVobj();
        etlvSearchHistoryTag.setBuryObj(eFTLVBuryObj);

        imgBtnHistoryClear = (ImageButton) v.findViewById(R.id.imgbtn_course_search_index_clear_history);
        tvHistoryTitle = (TextView) v.findViewById(R.id.tv_course_search_index_hot_word_history_title);
        llKeywordContent = (LinearLayout) v.findViewById(R.id.ll_course_search_index_keyword_content);
        rlRecommendWordLayout = (RelativeLayout) v.findViewById(R.id.rl_activity_course_search_index_recommendword);
        llCommunity = v.findViewById(R.id.ll_search_community);

        // 热门搜索
        rvHotSearch = v.findViewById(R.id.rv_course_search_index_hot);
        rvHotSource = v.findViewById(R.id.rv_hot_source);
        llContent = v.findViewById(R.id.ll_search_content);
        // INVISIBLE keeps the block's space but hides it until the first successful hot-word load
        // makes it visible.
        llContent.setVisibility(View.INVISIBLE);
        return v;
    }

    /**
     * 搜索历史标签   展开后收起 收起后展开
     */
    private ExpandFoldTagListView.IBuryExpandFoldTLV eFTLVBuryObj;

    /**
     * 搜索历史展开标签的点击与曝光埋点
     */
    private void initExpandFoldTLVobj() {
        // Both events send the same two fields, the current grade id and an exp_tag that
        // getMergeEntityExpTag returns as an empty string; only the event id and the click-or-show
        // call differ.
        this.eFTLVBuryObj = new ExpandFoldTagListView.IBuryExpandFoldTLV() {
            // 点击展开
            @Override
            public void clickExpandFoldTLVBury() {
                Map<String, String> data = new HashMap<>();
                data.put("cur_grade_id", getCurUserGradeId());
                data.put("exp_tag", getMergeEntityExpTag());
                XrsBury.clickBury4id("click_02_22_011", data);
            }

            // 曝光展开标签
            @Override
            public void showExpandFoldTLVBury() {
                Map<String, String> data = new HashMap<>();
                data.put("cur_grade_id", getCurUserGradeId());
                data.put("exp_tag", getMergeEntityExpTag());
                XrsBury.showBury4id("show_02_22_011", data);
            }
        };
    }


    /**
     * Wires the five click paths of the page. The listeners read presenter, iSearchIndex and
     * mutiHotWordEntity at click time, so values set after construction are still seen.
     */
    private void initEvent() {
        //清空历史
        imgBtnHistoryClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the history block at once rather than waiting on the presenter, then sends
                // the delete-history click event.
                clearHistoryWord();
                buryClickDeleteHistory();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // 推荐搜索
        tlvRecommendTag.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // The tag title serves as the query, and the tag id becomes the event's field
                // value, e.g. id 7 gives "7".
                String query = tag.getTitle();
                if (iSearchIndex != null) {
                    iSearchIndex.search(query);
                }
                String field = tag.getId() + "";
                String curGrade = getCurUserGradeId();
                String setGrade = getSetUserGradeId();
                // Read after search() has run, so the event gets the input text as it stands after
                // that call.
                String queryInputContent = iSearchIndex != null ? iSearchIndex.searchText() : "";
                UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getResources().getString(R.string.xesmall_1008006), setGrade, curGrade
                        , queryInputContent, field, query);
            }
        });

        // 大家都在搜
        tlvSearchDiscoverTag.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // Hands over the cached hot-word entity along with the tag; these tags are only
                // set once that entity has loaded.
                if (null != presenter) {
                    presenter.clickSearch(tagView, tag, mutiHotWordEntity);
                }
            }
        });
        // 搜索历史  展开/收起 跳转搜索内容
        etlvSearchHistoryTag.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tagView, Tag tag) {
                // The expand placeholder is recognised only by its icon id, so a real history tag
                // must not use that drawable.
                if (tag.getLeftDrawableResId() == R.drawable.ic_ui_component_expand_hint) {
                    //点击展开
                    etlvSearchHistoryTag.setFoldState(false);
                    etlvSearchHistoryTag.setMaxLines(5);
                    mHistoryTags.remove(mExpandTag);
                    etlvSearchHistoryTag.setTags(mHistoryTags);
                    if (eFTLVBuryObj != null) {
                        eFTLVBuryObj.clickExpandFoldTLVBury();
                    }
                } else {
                    // Any other history tag is a real entry and goes to the presenter.
                    if (null != presenter) {
                        presenter.clickHistory(tagView, tag);
                    }
                }
            }
        });
        // 热词详情页
        llKeywordContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.clickKeyWordContent();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void initData() {
    }

    /**
     * Supplies the host's search box, which is read only for its window token when hiding the
     * keyboard.
     */
    public void setEtSearchInput(EditText etSearch) {
        etSearchInput = etSearch;
    }

    /**
     * Needs setEtSearchInput first, because the window token is taken from that box.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(etSearchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Cached result of the first successful hot-word request. Once it is non-null, getHotKeyword
     * makes no further requests, and the getters and event builders read from it.
     */
    MutiHotWordEntity mutiHotWordEntity;
    RecyclerView rvHotSource;
    RecyclerView rvHotSearch;
    LinearLayout llContent;
    LinearLayout llCommunity;

    // 获取热词
    public void getHotKeyword(String keyword) {
        // Loads only once per pager: after a success the entity is cached and later calls do
        // nothing, the history request included. The keyword argument is not read. If the request
        // does not succeed, the field stays null and the next call repeats both requests.
        if (mutiHotWordEntity == null) {
            // 接口，获取热门词
            presenter.getHotWord(new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objects) {
                    mutiHotWordEntity = (MutiHotWordEntity) objects[0];
                    // Reveals the content block, then fills the sections from one entity.
                    // setHotSourceData, setHotWords and setHotSearch each hide their own section
                    // when their part is empty; setCommunityData just adds nothing.
                    llContent.setVisibility(View.VISIBLE);
                    setHotSourceData(mutiHotWordEntity);
                    setHotWords(mutiHotWordEntity);
                    setHotSearch(mutiHotWordEntity);
                    setCommunityData(mutiHotWordEntity);
                }
            });

            // 获取历史词
            presenter.getHistoryWord();
        }
    }

    private void setCommunityData(MutiHotWordEntity mutiHotWordEntity) {
        // Replaces the loop view only when the community list has at least one entry; an empty or
        // null list leaves the container as it was. The new view is kept so onDestroy can remove
        // its pending posts.
        if (mutiHotWordEntity.getHotCommunityEntity() != null && mutiHotWordEntity.getHotCommunityEntity().getList() != null
                && mutiHotWordEntity.getHotCommunityEntity().getList().size() > 0) {
            llCommunity.removeAllViews();
            hotCommunityLoopView = new HotCommunityLoopView(mContext, mutiHotWordEntity.getHotCommunityEntity());
            llCommunity.addView(hotCommunityLoopView);
        }
    }

    HotCommunityLoopView hotCommunityLoopView;

    /**
     * 获取多元化热次内容
     *
     * @return
     */
    public String getMutiHotWord() {
        // Appends every content name followed by a comma, e.g. names A and B give "A,B,". With no
        // entity or no contents, the result is an empty string.
        if (mutiHotWordEntity == null || mutiHotWordEntity.getContents() == null) {
            return new String();
        }
        String hotWord = "";

        List<MutiHotWordEntity.MutilHotWordContent> contents = mutiHotWordEntity.getContents();
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).getIcon();
        }
        for (int i = 0; i < contents.size(); i++) {
            hotWord += contents.get(i).getName() + ",";
        }
        return hotWord;
    }

    /**
     * 获取推荐的热词
     *
     * @return
     */
    public String getMutiHotRecmdWord() {
        // Same format as getMutiHotWord but keeps only contents whose icon value is 1, e.g. A with
        // icon 1, B with icon 0 and C with icon 1 give "A,C,".
        if (mutiHotWordEntity == null || mutiHotWordEntity.getContents() == null) {
            return new String();
        }
        String hotWord = "";

        List<MutiHotWordEntity.MutilHotWordContent> contents = mutiHotWordEntity.getContents();
        for (int i = 0; i < contents.size(); i++) {
            contents.get(i).getIcon();
        }
        for (int i = 0; i < contents.size(); i++) {
            MutiHotWordEntity.MutilHotWordContent content = contents.get(i);
            if (content.getIcon() == 1) {
                hotWord += contents.get(i).getName() + ",";
            }
        }
        return hotWord;
    }

    /**
     * 热门
     */
    private void setHotSearch(MutiHotWordEntity mutiHotWordEntity) {
        // With no tabs, the rank list is hidden. Otherwise the method records the tab titles and
        // the joined item names per tab for show events, then builds one horizontal list whose
        // single delegate is sized by the tab count and the longest tab.
        if (XesEmptyUtils.isEmpty(mutiHotWordEntity.getHotWordContentList())) {
            rvHotSearch.setVisibility(View.GONE);
            return;
        }

        List<MutiHotWordEntity.HotSearchWordEntity> list = mutiHotWordEntity.getHotWordContentList();
        rvHotSearch.setVisibility(View.VISIBLE);
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            if (list.get(i) != null && !TextUtils.isEmpty(list.get(i).getTitle())) {
                // Only tabs with a title and a non-empty item list are recorded, so a title's
                // index equals its tab position only when no earlier tab was skipped.
                if (XesEmptyUtils.isNotEmpty(list.get(i).getSearchList())) {
                    hotSearchWordNameList.add(list.get(i).getTitle());
                }
            }
        }
        // Uses the same tab filter as the titles above, so the two name lists stay index-aligned
        // with each other.
        hotSearchItemNameList = getHotSearchItemNameList(mutiHotWordEntity);
        // itemBuryShow is overridden as a no-op, so the adapter's own per-item show hook sends
        // nothing.
        hotSearchAdapter = new RCommonAdapter<MutiHotWordEntity.HotSearchWordEntity>(mContext, list) {
            @Override
            public void itemBuryShow(int position) {
            }
        };

        // 获取最大的size
        int maxLength = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getSearchList() != null && list.get(i).getSearchList().size() > maxLength) {
                maxLength = list.get(i).getSearchList().size();
            }
        }
        Log.e("maxCount",maxLength + " max len is");

        /**
         * 最多只有十列。
         */
        maxLength = Math.min(maxLength, 10);
        // Rows are capped at ten and passed as maxLength - 1. For example, tabs with 3, 12 and 7
        // items give 12, capped to 10, so 9 is passed; if every tab's list is null or empty, -1 is
        // passed.
        HotSearchRankListItem listItem = new HotSearchRankListItem(mContext, list.size(), maxLength - 1);
        listItem.setListener(new Function2<String, String, Unit>() {
            @Override
            public Unit invoke(String currentTab, String content) {
                // Forwards the tab and the clicked text to the presenter; the Kotlin Function2
                // needs a Unit result, and null is returned in its place.
                presenter.clickHotSearchListItem(currentTab, content);
                return null;
            }
        });
        hotSearchAdapter.addItemViewDelegate(listItem);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rvHotSearch.setLayoutManager(linearLayoutManager);
        rvHotSearch.setAdapter(hotSearchAdapter);
    }

    /**
     * Looks up the item in the tab at currentHotIndex and sends its show id with the click and
     * public params merged by the presenter. Any failure, such as a position out of range, is
     * caught and only printed.
     */
    private void buryShow(int position, List<MutiHotWordEntity.HotSearchWordEntity> hotWordContent) {
        try {
            List<MutiHotWordEntity.HotSearchItemEntity> searchList = hotWordContent.get(currentHotIndex).getSearchList();
            MutiHotWordEntity.HotSearchItemEntity itemEntity = searchList.get(position);
            JSONObject clickBuryParams = itemEntity.getClickBuryParams();
            JSONObject publicBuryParams = itemEntity.getPublicBuryParams();
            XrsBury.showBury4id(itemEntity.getShowId(), presenter.mergeJson(clickBuryParams, publicBuryParams));

            Log.d("search_hot_bury", "buryClickHotSearchListItem" + position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tab show event. rank_tab_id is added only when non-empty; query is that
     * position's joined item names and searchlist_type its tab title, each an empty string when
     * the position is out of range.
     */
    private void burySearchTabShow(int position, List<MutiHotWordEntity.HotSearchWordEntity> hotWordContent) {
        Map<String, String> data = new HashMap<>();
        data.put("cur_grade_id", getCurUserGradeId());
        //无用
        data.put("exp_tag", "");
        String rankTabId = hotWordContent.get(position).getRankTabId();
        if (!TextUtils.isEmpty(rankTabId)) {
            data.put("rank_tab_id", rankTabId);
        }

        data.put("query", getHotSearchItemName(position));
        data.put("searchlist_type", getHotSearchWordName(position));
        XrsBury.showBury4id("show_02_22_012", data);
    }

    /**
     * Returns the tab title at position, or an empty string for an empty list or an out-of-range
     * index; e.g. position 2 with two titles gives "".
     */
    private String getHotSearchWordName(int position) {
        String itemName = "";
        if (XesEmptyUtils.isEmpty(hotSearchWordNameList)) {
            return itemName;
        }

        if (position >= 0 && position < hotSearchWordNameList.size()) {
            itemName = hotSearchWordNameList.get(position);
        }
        return itemName;
    }

    /**
     * Both lists are filled in setHotSearch: one comma-joined item string per kept tab here, and
     * the matching tab titles below.
     */
    private List<String> hotSearchItemNameList = new ArrayList<>();
    private List<String> hotSearchWordNameList = new ArrayList<>();

    /**
     * Returns null when there are no tabs. For each tab with a title and items, joins the
     * non-empty item names with commas, e.g. items X, empty and Y give "X,Y"; a tab whose items
     * all lack names adds an empty string.
     */
    private List<String> getHotSearchItemNameList(MutiHotWordEntity mutiHotWordEntity) {
        if (XesEmptyUtils.isEmpty(mutiHotWordEntity.getHotWordContentList())) {
            return null;
        }
        List<String> searchList = new ArrayList<>();
        int listSize = mutiHotWordEntity.getHotWordContentList().size();
        for (int i = 0; i < listSize; i++) {
            if (mutiHotWordEntity.getHotWordContentList().get(i) != null && !TextUtils.isEmpty(mutiHotWordEntity.getHotWordContentList().get(i).getTitle())) {
                if (XesEmptyUtils.isNotEmpty(mutiHotWordEntity.getHotWordContentList().get(i).getSearchList())) {
                    List<MutiHotWordEntity.HotSearchItemEntity> hotSearchItemList = mutiHotWordEntity.getHotWordContentList().get(i).getSearchList();
                    int hotSearchItemListSize = hotSearchItemList.size();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int j = 0; j < hotSearchItemListSize; j++) {
                        if (hotSearchItemList.get(j) != null && !TextUtils.isEmpty(hotSearchItemList.get(j).getName())) {
                            stringBuilder.append(hotSearchItemList.get(j).getName());
                            stringBuilder.append(",");
                        }
                    }
                    // 去掉末尾的逗号
                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }

                    searchList.add(stringBuilder.toString());
                }
            }
        }
        return searchList;
    }

    /**
     * Same bounds rule as getHotSearchWordName, applied to the joined item names.
     */
    private String getHotSearchItemName(int position) {
        String itemName = "";
        if (XesEmptyUtils.isEmpty(hotSearchItemNameList)) {
            return itemName;
        }

        if (position >= 0 && position < hotSearchItemNameList.size()) {
            itemName = hotSearchItemNameList.get(position);
        }
        return itemName;
    }

    private RCommonAdapter<MutiHotWordEntity.HotSearchWordEntity> hotSearchAdapter;
    /**
     * Tab index read by buryShow; it starts at 0 and nothing in this class changes it.
     */
    private int currentHotIndex = 0;

    void setHotSourceData(MutiHotWordEntity mutiHotWordEntity) {
        // Null-safe on the entity itself, unlike the other section setters. Shows a horizontal
        // list when at least one hot source exists, otherwise hides it.
        if (mutiHotWordEntity != null && mutiHotWordEntity.getHotSource() != null && mutiHotWordEntity.getHotSource().size() > 0) {
            rvHotSource.setVisibility(View.VISIBLE);
            rvHotSource.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // Orientation 0 matches LinearLayoutManager.HORIZONTAL, so the divider is drawn
            // between side-by-side items.
            DividerItemDecoration2 dividerItemDecoration2 = new DividerItemDecoration2(mContext, 0);
            dividerItemDecoration2.setDrawable(UIUtil.getDrawable(R.drawable.bg_hot_source_search_item_de));
            rvHotSource.addItemDecoration(dividerItemDecoration2);
            HotSourceAdapter hotSourceAdapter = new HotSourceAdapter(mutiHotWordEntity.getHotSource(), mContext);
            rvHotSource.setAdapter(hotSourceAdapter);

        } else {
            rvHotSource.setVisibility(View.GONE);
        }

    }

    /**
     * 设置热词
     */
    void setHotWords(MutiHotWordEntity mutiHotWordEntity) {
        // Shows the discover tags and their heading when there is at least one content. Tags from
        // the presenter are applied only if non-null, but the show event is sent either way, with
        // the names joined by getMutiHotWord.
        if (mutiHotWordEntity.getContents() != null && mutiHotWordEntity.getContents().size() != 0) {
            tlvSearchDiscoverTag.setVisibility(View.VISIBLE);
            vHotTitle.setVisibility(View.VISIBLE);
            vHotTitle.setText(mutiHotWordEntity.getColumnName());
            List<Tag> hotWordTag = presenter.getTags(mContext, mutiHotWordEntity);
            if (hotWordTag != null) {
                tlvSearchDiscoverTag.setTags(hotWordTag);
            }
            // 大家都在搜曝光
            presenter.buryShowHotWord(mutiHotWordEntity.getContents(), getSetUserGradeId(), getCurUserGradeId(),
                    fromOldActivityString, "", getMutiHotWord(), "");
        } else {
            tlvSearchDiscoverTag.setVisibility(View.GONE);
            vHotTitle.setVisibility(View.GONE);
        }
    }


    /**
     * 清空搜索历史
     */
    private void clearHistoryWord() {
        // Creates the loading entity on first use. The presenter's clear runs before the view is
        // emptied, and the title, tags and clear button are hidden together so none is left
        // showing alone.
        if (null == loadEntity) {
            loadEntity = new DataLoadEntity(mContext);
            loadEntity.setLoadingTip(R.string.loading_tip_default);
        }
        if (null != presenter) {
            presenter.clearHistory();
        }
        etlvSearchHistoryTag.removeAllViews();
        etlvSearchHistoryTag.setVisibility(View.GONE);
        tvHistoryTitle.setVisibility(View.GONE);
        imgBtnHistoryClear.setVisibility(View.GONE);
    }

    /**
     * Runs the same hide steps as clearHistoryWord when its success method is called.
     */
    private AbstractBusinessDataCallBack clearHistoryCallBack = new AbstractBusinessDataCallBack() {

        @Override
        public void onDataSucess(Object... objects) {
            etlvSearchHistoryTag.removeAllViews();
            etlvSearchHistoryTag.setVisibility(View.GONE);
            tvHistoryTitle.setVisibility(View.GONE);
            imgBtnHistoryClear.setVisibility(View.GONE);
        }
    };

    String hotWordFromLastActivity;

    public void setHotWordFromLastActivity(String hotWordFromLastActivity) {
        this.hotWordFromLastActivity = hotWordFromLastActivity;
    }

    @Override
    public void setBuryHistroyWord(List<String> list, boolean needLoadMore) {
        // Keeps the presenter's raw history list in historyWord; needLoadMore is not read.
        this.historyWord = list;
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i);
        }
    }

    @Override
    public void setHistoryWord(List<Tag> tagHistory) {
        // When folded, adds the placeholder to the list passed in, not to a copy, and that same
        // list becomes mHistoryTags; clicking expand later removes it from there. The page-end
        // history string is built from this list, and the untitled placeholder is skipped.
        if (tagHistory != null && tagHistory.size() != 0) {
            if (etlvSearchHistoryTag.isFold()) {
                mExpandTag = new Tag();
                mExpandTag.setLeftDrawableResId(R.drawable.ic_ui_component_expand_hint);
                tagHistory.add(mExpandTag);
            }
            mHistoryTags = tagHistory;
            setHistoryWords(tagHistory);

            etlvSearchHistoryTag.setVisibility(View.VISIBLE);
            tvHistoryTitle.setVisibility(View.VISIBLE);
            imgBtnHistoryClear.setVisibility(View.VISIBLE);
            etlvSearchHistoryTag.setTags(mHistoryTags);

        } else {
            // A null or empty list hides the title, the tags and the clear button together.
            tvHistoryTitle.setVisibility(View.GONE);
            etlvSearchHistoryTag.setVisibility(View.GONE);
            imgBtnHistoryClear.setVisibility(View.GONE);
        }
    }

    String histwords = "";

    private void setHistoryWords(List<Tag> tagHistory) {
        // Rebuilds histwords from the titled tags, separated by commas, e.g. titles a and b plus
        // the untitled placeholder give "a,b".
        histwords = "";
        for (int i = 0; i < tagHistory.size(); i++) {
            if (!TextUtils.isEmpty(tagHistory.get(i).getTitle())) {
                if (i != 0) {
                    histwords += ",";
                }
                histwords += tagHistory.get(i).getTitle();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();


    }


    private String getSetUserGradeId() {
        // Grade code from the logged-in user's profile, sent as the set grade in events.
        return UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
    }

    private String getCurUserGradeId() {
        return SearchResultCommonUtils.getCurGradeId();
    }

    public String getMergeEntityExpTag() {
        // Returns an empty string. Every exp_tag here goes through it except in burySearchTabShow,
        // which writes "" directly.
        return "";
    }

    /**
     * 页面展示曝光埋点
     */
    public void buryPageStart(Class activityClass) {

        // Marks the page-view start for the given class; buryPageEnd sends the matching end.
        XrsBury.onFragmentPvStart(activityClass);

    }

    public void buryPageEnd(Class activityClass) {
        // Sends the page-end event with both grades, the joined hot words, the history string and
        // the current query. If a put fails, the exception is printed and the fields added before
        // it are still sent.
        String query = iSearchIndex == null ? "" : iSearchIndex.searchText();
        JSONObject params = new JSONObject();
        try {
            params.put("set_grade_id", getSetUserGradeId());
            params.put("cur_grade_id", getCurUserGradeId());
            params.put("default_word_list", "");
            params.put("hot_word_list", getMutiHotWord());
            params.put("history_words_list", histwords);
            params.put("query", query);
            params.put("exp_tag", getMergeEntityExpTag());

        } catch (Exception e) {
            e.printStackTrace();
        }
        XrsBury.onFragmentPvEnd(activityClass, params.toString());
    }

    /**
     * 搜索	点击清空历史
     */
    private void buryClickDeleteHistory() {
        // Sends the delete-history click with both grade ids and the joined hot words.
        BuryUtil.click(R.string.click_02_22_009, getSetUserGradeId(),
                getCurUserGradeId(), getMutiHotWord(), "");
    }

    @Override
    public void setPresenter(SearchHotWordContract.ISearchHotWordPresenter searchHotWordPresenter) {
        presenter = searchHotWordPresenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter first; removeCallbacks takes the loop view as a Runnable, so any
        // of its pending posts on the main handler are dropped.
        if (null != presenter) {
            presenter.destroy();
        }

        if (hotCommunityLoopView != null) {
            AppMainHandler.getHandler().removeCallbacks(hotCommunityLoopView);
        }
    }

    private void buryShowHotList() {
    }
}
