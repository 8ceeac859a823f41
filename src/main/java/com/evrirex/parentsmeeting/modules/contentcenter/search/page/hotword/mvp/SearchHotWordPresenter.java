/*
 * Manages the search page's history words and hot-word clicks. History lives in an Android
 * LruCache of at most 50 words, each mapped to itself. The cache is created lazily and restored
 * from a JSON string in ShareDataManager, then written back by saveHistory on each addHistoryWord
 * and on destroy. History tags reach the view only through doHistory, which turns the cache's
 * least-to-most-recent order into tags listed newest first. A click on a hot word or hot-list item
 * either opens the item's jump link through JumpBll or searches through ISearchIndexCallback and
 * records the word. Click and exposure events go to XrsBury and BuryUtil.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.mvp;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.inputmethod.InputMethodManager;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.ISearchIndexCallback;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.data.MutiHotWordEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultCommonUtils;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;
import com.evrirex.ui.widget.tagview.Tag;
import com.evrirex.ui.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索热词 presenter
 *
 */
public class SearchHotWordPresenter implements SearchHotWordContract.ISearchHotWordPresenter {

    protected ShareDataManager mShareDataManager;
    final public static String SEARCH_HOT_WORD_KEY = "SEARCH_HOT_WORD_KEY";
    /**
     * Serves both as the cache capacity and as the upper bound of the restore loop, so at most 50
     * stored words are read back.
     */
    final public static int SEARCH_HOT_WORD_MAX_NUM = 50;
    private SearchHotWordContract.ISearchHotWordView mView;
    private SearchHotWordViewModel searchHotWordViewModel;
    private ISearchIndexCallback iSearchIndex;
    Context context;

    public void setSearchIndexCallback(ISearchIndexCallback iSearchIndex) {
        this.iSearchIndex = iSearchIndex;
    }

    /**
     * Stays null until first needed. Default LruCache sizing counts each entry as 1, and put moves
     * a word to most recent, so the 51st distinct word evicts the least recently used one.
     */
    volatile LruCache<String, String> lruCache;

    /**
     * Last eviction total copied from the cache by clickHistory.
     */
    private int evictionCount;

    public SearchHotWordPresenter(Context context, SearchHotWordViewModel searchHotWordViewModel) {
        this.context = context;
        this.searchHotWordViewModel = searchHotWordViewModel;
        mShareDataManager = BaseApplication.getInstance().getShareDataManager();
    }


    @Override
    public void getHotWord(AbstractBusinessDataCallBack callBack) {
        if (searchHotWordViewModel != null) {
            searchHotWordViewModel.getHotWord(callBack);
        }
    }

    @Override
    public List<Tag> getTags(Context context, MutiHotWordEntity hotWordEntity) {
        if (searchHotWordViewModel == null) {
            return null;
        } else {
            for (int i = 0; i < searchHotWordViewModel.getTags(context, hotWordEntity).size(); i++) {
                searchHotWordViewModel.getTags(context, hotWordEntity).get(i).setTextColor(Color.WHITE);
            }
        }
        return searchHotWordViewModel != null ? searchHotWordViewModel.getTags(context, hotWordEntity) : null;
    }

    @Override
    public void clickHistory(TagView tagView, Tag tag) {
        String word;
        if (lruCache == null) {
            // createLruCacheAndRestore builds the cache before parsing, so even when the parse
            // fails and the exception is only logged, lruCache is non-null below.
            try {
                createLruCacheAndRestore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Uses the full word, not the title that doDistory may have shortened; re-putting it makes
        // the word most recent, and it is saved later by saveHistory on destroy.
        word = tag.getCompleteText();
        lruCache.put(word, word);
        if (lruCache.evictionCount() != evictionCount) {
            evictionCount = lruCache.evictionCount();
        }
        if (iSearchIndex != null) {
            iSearchIndex.simulatedClick(tagView, word);
        }
        // The tag id is the word's index in the history list that doHistory built the tags from.
        String id = "" + tag.getId();
        //上报
        buryClickHistory(id, word);
    }

    @Override
    public void destroy() {
        // Saves first, because saveHistory needs the cache and share manager; neither is cleared
        // below.
        saveHistory();
        context = null;
        iSearchIndex = null;
        searchHotWordViewModel = null;
        mView = null;
    }

    /**
     * Always rereads storage and re-puts stored words into any existing cache; any failure falls
     * back to showing an empty history.
     */
    public synchronized void refreshHistoryWord(boolean autoRefresh) {
        try {
            List<String> historyList = createLruCacheAndRestore();
            if (autoRefresh) {
                if (mView != null) {
                    mView.setBuryHistroyWord(historyList, true);
                }
            }
            doHistory(historyList);
        } catch (JSONException e) {
            e.printStackTrace();
            blackReresh(autoRefresh);
        } catch (Exception e) {
            e.printStackTrace();
            blackReresh(autoRefresh);
        }
    }

    void blackReresh(boolean autoRefresh) {
        if (autoRefresh) {
            if (mView != null) {
                mView.setBuryHistroyWord(new ArrayList<String>(), true);
            }
        }
        doHistory(new ArrayList<String>());
    }

    @Override
    public synchronized void getHistroyWord(boolean autoRefresh) {
        // With a cache already present, the in-memory words are shown, and storage and the
        // exposure report are skipped even when autoRefresh is true.
        if (lruCache != null) {
            List<String> list = new ArrayList<>();
            Map<String, String> map = lruCache.snapshot();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                list.add(entry.getValue());
            }
            doHistory(list);
            return;
        }
        try {
            List<String> historyList = createLruCacheAndRestore();
            if (autoRefresh) {
                if (mView != null) {
                    mView.setBuryHistroyWord(historyList, true);
                }
            }
            doHistory(historyList);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Words come from fields SEARCH_HOT_WORD_KEY1 to SEARCH_HOT_WORD_KEY50, and empty ones are
     * skipped. For example, {"SEARCH_HOT_WORD_KEY1":"math","SEARCH_HOT_WORD_KEY2":"art"} puts math
     * and then art, so art becomes most recent.
     */
    List<String> createLruCacheAndRestore() throws JSONException {
        if (lruCache == null) {
            lruCache = new LruCache<>(SEARCH_HOT_WORD_MAX_NUM);
        }
        String wordJson = mShareDataManager.getString(SEARCH_HOT_WORD_KEY, "", 2);
        JSONObject jsonObject = new JSONObject(wordJson);
        List<String> historyList = new ArrayList<>();
        for (int i = 1; i <= SEARCH_HOT_WORD_MAX_NUM; i++) {
            String word = jsonObject.optString(SEARCH_HOT_WORD_KEY + i);
            if (!TextUtils.isEmpty(word)) {
                lruCache.put(word, word);
                historyList.add(word);
            }
        }
        // When nothing valid was stored, any words already cached are dropped as well, so memory
        // matches the empty storage.
        if (historyList.isEmpty()) {
            lruCache.evictAll();
        }
        return historyList;
    }

    /**
     * Writes the snapshot from least to most recent as KEY1, KEY2 and so on, so the ascending
     * restore loop rebuilds the same recency order.
     */
    void saveHistory() {
        if (lruCache == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        Map<String, String> map = lruCache.snapshot();
        int i = 1;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            try {
                jsonObject.put(SEARCH_HOT_WORD_KEY + i++, key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Removes the old value before writing the new one, using the same storage argument 2 as
        // the read and clearHistory.
        mShareDataManager.remove(2, SEARCH_HOT_WORD_KEY);
        mShareDataManager.put(SEARCH_HOT_WORD_KEY, jsonObject.toString(), 2);
    }

    @Override
    public void getHistoryWord() {
        getHistroyWord(false);
    }

    @Override
    public void addHistoryWord(String word) {
        // A restore failure is only logged, and the cache still exists for the put below. The view
        // is refreshed and storage rewritten on every call.
        try {
            if (lruCache == null) {
                createLruCacheAndRestore();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lruCache.put(word, word);
        getHistoryWord();
        saveHistory();
    }

    @Override
    public void clearHistory() {
        // Clears memory and storage but does not refresh the view; a later getHistroyWord shows
        // the empty list.
        if (lruCache != null) {
            lruCache.evictAll();
        }
        mShareDataManager.remove(2, SEARCH_HOT_WORD_KEY);
    }

    private void doHistory(List<String> historyList) {
        String word;
        List<Tag> tags = new ArrayList<>();
        // Walks from the end because the list runs oldest to newest, so the newest word becomes
        // the first tag.
        for (int i = historyList.size() - 1; i >= 0; i--) {
            word = historyList.get(i);
            if (word != null) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setBackgroundResId(R.drawable.bg_corners_24_f7f7f8);
                tag.setChecked(false);
                tag.setTextSize(15);
                tag.setTextColor(R.color.COLOR_333333);
                tag.setCompleteText(word);
                // Only the title is shortened: "abcdefghijklmnop" (16 characters) becomes
                // "abcdefghijkl…", while the complete text keeps the full word for clickHistory.
                if (!TextUtils.isEmpty(word) && word.length() > 12) {
                    word = word.substring(0, 12) + "…";
                }
                tag.setTitle(word);
                tag.setTopPadding(XesDensityUtils.dp2px(5));
                tag.setBottomPadding(XesDensityUtils.dp2px(5));
                tag.setLeftPadding(XesDensityUtils.dp2px(12));
                tag.setRightPadding(XesDensityUtils.dp2px(12));
                tags.add(tag);
            }
        }
        if (mView != null) {
            mView.setHistoryWord(tags);
        }
    }

    @Override
    public void setView(SearchHotWordContract.ISearchHotWordView view) {
        // view must be non-null; the presenter registers itself on the view here.
        mView = view;
        mView.setPresenter(this);
    }


    @Override
    public void clickSearch(TagView tagView, Tag tag, MutiHotWordEntity hotWordEntity) {
        // The tag id indexes hotWordEntity's contents, and the size check ignores clicks whose id
        // is past the end of the list.
        int id = tag.getId();
        List<MutiHotWordEntity.MutilHotWordContent> contents = hotWordEntity.getContents();
        if (contents != null && contents.size() > id && contents.get(id) != null) {
            String tagWord = contents.get(id).getName();
            if (!TextUtils.isEmpty(contents.get(id).getJump())) {
                JumpBll.getInstance(context).startMoudle(Uri.parse(contents.get(id).getJump()));
            } else {
                // The word is searched and added to history only when a search callback is set; a
                // jump link bypasses both.
                if (iSearchIndex != null) {
                    iSearchIndex.search(tagWord);
                    addHistoryWord(tagWord);
                }
            }
            // The click is reported in both branches, with the tag id as the click id.
            String clickId = "" + id;
            buryClickHotWord(contents.get(id), clickId, tagWord);
        }
    }

    @Override
    public void clickHotSearchListItem(String searchWord, String jumpAction) {
        // Same routing as clickSearch but without any tracking report.
        if (!TextUtils.isEmpty(jumpAction)) {
            JumpBll.getInstance(context).startMoudle(Uri.parse(jumpAction));
        } else {
            if (iSearchIndex != null) {
                iSearchIndex.search(searchWord);
                addHistoryWord(searchWord);
            }
        }
    }

    /**
     * 热搜列表点击 埋点
     */
    private void buryClickHotSearchListItem(MutiHotWordEntity.HotSearchItemEntity hotSearchItemEntity, String hotWordListMd5, int rankTabIndex, String type, String rankTabId) {
        Map<String, String> tName = new HashMap<>();
        tName.put("cur_grade_id", getCurUserGradeId());
        tName.put("exp_tag", "");
        tName.put("query", hotWordListMd5);
        tName.put("rank_tab_id", rankTabId);
        // Integer addition runs before string concatenation, so index 0 is reported as "1".
        tName.put("click_number", rankTabIndex + 1 + "");
        tName.put("searchlist_type", type);
        XrsBury.clickBury4id("click_02_22_012", tName);

        if (!TextUtils.isEmpty(hotSearchItemEntity.getClickId()) && hotSearchItemEntity.getClickBuryParams() != null) {
            XrsBury.clickBury4id(hotSearchItemEntity.getClickId(), mergeJson(hotSearchItemEntity.getClickBuryParams(), hotSearchItemEntity.getPublicBuryParams()));
        }
    }


    @Override
    public String mergeJson(JSONObject jsonObject1, JSONObject jsonObject2) {
        String json = "";
        if (jsonObject1 != null && jsonObject1.length() > 0) {
            json = jsonObject1.toString();
        }
        if (jsonObject2 != null && jsonObject2.length() > 0) {
            json = json + jsonObject2.toString();
        }
        json = json.replace("}{", ",");
        return json;
    }

    @Override
    public void buryShowHotWord(List<MutiHotWordEntity.MutilHotWordContent> contents, String hotWordListMd5, String hotwordType, String rankTabId, String lesson_id, String module_id, String trace_id) {
        // Sends one aggregate exposure event, then one event per content item keyed by its show
        // id.
        BuryUtil.show(R.string.show_02_22_002, hotWordListMd5, hotwordType, rankTabId, lesson_id, module_id);
        for (int i = 0; i < contents.size(); i++) {
            XrsBury.showBury4id(contents.get(i).getShowId(), mergeJson(contents.get(i).getClickBuryParams(), contents.get(i).getPublicBuryParams()));
        }
    }

    @Override
    public void clickKeyWordContent() {
        hideSoftInput();
    }


    private void hideSoftInput() {
        // Does nothing after destroy, because both the callback and the context are null by then.
        if (iSearchIndex != null && context != null) {
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(iSearchIndex.getEditTextWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }


    }


    private void buryClickHotWord(MutiHotWordEntity.MutilHotWordContent mutilHotWordContent, String clickId, String tagWord) {
        // Reports the user's set grade from UserBll alongside the currently selected grade from
        // SearchResultCommonUtils.
        BuryUtil.click(R.string.click_02_22_002, getSetUserGradeId(), getCurUserGradeId(), clickId, tagWord, "");
        XrsBury.clickBury4id(mutilHotWordContent.getClickId(), mergeJson(mutilHotWordContent.getClickBuryParams(), mutilHotWordContent.getPublicBuryParams()));
    }

    private String getSetUserGradeId() {
        return UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
    }


    private String getCurUserGradeId() {
        return SearchResultCommonUtils.getCurGradeId();
    }

    private void buryClickHistory(String id, String word) {
        BuryUtil.click(R.string.click_02_22_001, getSetUserGradeId(), getCurUserGradeId(), id, word, "");
    }

}
