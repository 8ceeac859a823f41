package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.ui.widget.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the page shown when a search finds nothing: recommended words search again
 * through the activity, recommended courses open their detail page.
 */
public class SearchResultRecmdPresenter implements SearchResultContract.ISearchResultRecmdPresenter {
    private Activity mActivity;
    private final String keyWord;
    private SearchResultContract.IActivityFragmentBridge iActivityFragmentBridge;
    private SearchResultContract.ISearchResultRecmdView view;
    private SearchResultMergeEntity searchResultMergeEntity;

    public SearchResultRecmdPresenter(Activity activity, String keyWord,
                                      SearchResultContract.IActivityFragmentBridge iActivityFragmentBridge) {
        this.mActivity = activity;
        this.keyWord = keyWord;
        this.iActivityFragmentBridge = iActivityFragmentBridge;
    }

    @Override
    public void setView(SearchResultContract.ISearchResultRecmdView view) {
        this.view = view;
        if (view != null) {
            view.setKeyWord(keyWord);
        }
    }

    @Override
    public void destory() {
        view = null;
        mActivity = null;
        iActivityFragmentBridge = null;
    }

    /**
     * A recommended word searches like a tapped word: it also goes into the history.
     */
    @Override
    public void clickNoResultTag(String tagName) {
        if (!TextUtils.isEmpty(tagName) && iActivityFragmentBridge != null) {
            iActivityFragmentBridge.simulatedClickTag(null, tagName);
        }
    }

    @Override
    public void clickTag(View view, Tag tag) {
        if (tag == null) {
            return;
        }
        String word = TextUtils.isEmpty(tag.getCompleteText()) ? tag.getTitle() : tag.getCompleteText();
        if (!TextUtils.isEmpty(word) && iActivityFragmentBridge != null) {
            iActivityFragmentBridge.simulatedClickTag(view, word);
        }
    }

    /**
     * The course pager passes the course id of the tapped row as url.
     */
    @Override
    public void clickItem(View view, int position, String url) {
        if (mActivity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("vCourseId", url);
        EvriRexRouter.startModule(mActivity, "/xesmallCourseDetail/xrsmodule", bundle);
    }

    @Override
    public void setEntity(SearchResultMergeEntity searchResultMergeEntity) {
        this.searchResultMergeEntity = searchResultMergeEntity;
    }

    /**
     * Runs the search again (the retry of the page), without touching the history.
     */
    @Override
    public void search(String keyWord) {
        String word = TextUtils.isEmpty(keyWord) ? this.keyWord : keyWord;
        if (!TextUtils.isEmpty(word) && iActivityFragmentBridge != null) {
            iActivityFragmentBridge.search(word);
        }
    }

    /**
     * One grey rounded tag per word; the tag id is the word's index. Long words are cut to 12
     * characters on the tag and searched whole.
     */
    @Override
    public List<Tag> setRecommendKeys(List<String> recommendKeys) {
        List<Tag> tags = new ArrayList<>();
        if (recommendKeys == null) {
            return tags;
        }
        for (int i = 0; i < recommendKeys.size(); i++) {
            String word = recommendKeys.get(i);
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            Tag tag = new Tag();
            tag.setId(i);
            tag.setBackgroundResId(R.drawable.bg_corners_24_f7f7f8);
            tag.setChecked(false);
            tag.setTextSize(15);
            tag.setTextColor(R.color.COLOR_333333);
            tag.setCompleteText(word);
            tag.setTitle(word.length() > 12 ? word.substring(0, 12) + "…" : word);
            tag.setTopPadding(XesDensityUtils.dp2px(5));
            tag.setBottomPadding(XesDensityUtils.dp2px(5));
            tag.setLeftPadding(XesDensityUtils.dp2px(12));
            tag.setRightPadding(XesDensityUtils.dp2px(12));
            tags.add(tag);
        }
        return tags;
    }

    /**
     * No event id is known for the exposures of the no-result page, so nothing is sent.
     */
    @Override
    public void buryShowResultRecmdCourse(String keywords, String orgCode, String categoryName, String categoryId, String capacity) {
    }

    @Override
    public void buryShowResultRecmdWord(String jecommendKeysWord, String keywords, String orgCode) {
    }

    @Override
    public void buryShowResultNoResultPager(String currentSiftOrgCode, String isSift, String typeName, String childType) {
    }
}
