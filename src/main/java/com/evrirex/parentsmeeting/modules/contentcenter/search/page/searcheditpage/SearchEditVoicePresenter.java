package com.evrirex.parentsmeeting.modules.contentcenter.search.page.searcheditpage;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.ContentVoiceSearchView;

/**
 * Drives the search bar: typing asks for suggestions of the typed word (or the hot words again
 * once the input is empty), and the voice button opens the voice search, whose recognised words
 * are searched at once.
 */
public class SearchEditVoicePresenter implements SearchResultContract.ISearchVoicePresenter {
    private Activity mActivity;
    private SearchResultContract.ISearchVoiceBar searchVoiceBar;
    private SearchEditVoicePage page;
    /**
     * The voice panel shows over this view; the page's root when none is given.
     */
    private final View voiceAnchor;
    private ContentVoiceSearchView voiceSearchView;

    /**
     * @param keyWord the word the bar opened with; the page already shows it
     * @param hint    shown in the empty input, and searched when the search key is pressed there
     */
    public SearchEditVoicePresenter(Activity activity, SearchResultContract.ISearchVoiceBar searchVoiceBar,
                                    SearchEditVoicePage page, String keyWord, String hint, View voiceAnchor) {
        this.mActivity = activity;
        this.searchVoiceBar = searchVoiceBar;
        this.voiceAnchor = voiceAnchor;
        setView(page);
        if (!TextUtils.isEmpty(hint)) {
            page.setHint(hint);
        }
    }

    @Override
    public void setView(SearchResultContract.ISearchVoiceView view) {
        this.page = (SearchEditVoicePage) view;
        if (page != null) {
            page.setPresenter(this);
        }
    }

    @Override
    public void changeEditText(Editable editable) {
        if (page == null || searchVoiceBar == null) {
            return;
        }
        String word = editable == null ? "" : editable.toString().trim();
        page.showVoiceOrDelete(true);
        if (TextUtils.isEmpty(word)) {
            // Back to the hot words and history.
            searchVoiceBar.getHotWord("", false);
        } else {
            // Suggestions only; the search itself waits for the search key or a suggestion tap.
            searchVoiceBar.search(word, true);
        }
    }

    @Override
    public void clickVoice() {
        if (mActivity == null || mActivity.isFinishing() || page == null) {
            return;
        }
        if (voiceSearchView == null) {
            View anchor = voiceAnchor != null ? voiceAnchor : page.getRootView();
            voiceSearchView = new ContentVoiceSearchView(mActivity, anchor);
            voiceSearchView.setRecgonizeCallback(new AbstractBusinessDataCallBack() {
                @Override
                public void onDataSucess(Object... objData) {
                    if (objData == null || objData.length == 0 || !(objData[0] instanceof String)) {
                        return;
                    }
                    String word = ((String) objData[0]).trim();
                    if (TextUtils.isEmpty(word) || page == null || searchVoiceBar == null) {
                        return;
                    }
                    page.setEditText(word);
                    searchVoiceBar.search(word);
                }
            });
        }
        voiceSearchView.show();
    }

    @Override
    public void destory() {
        if (page != null) {
            page.destory();
        }
        page = null;
        searchVoiceBar = null;
        mActivity = null;
        voiceSearchView = null;
    }
}
