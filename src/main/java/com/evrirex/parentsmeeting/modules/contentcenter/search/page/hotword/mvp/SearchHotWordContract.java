/*
 * Defines the contract between the hot-word search page and its presenter. The view receives
 * history tags, plus history words for exposure tracking. The presenter loads hot words, stores
 * history, routes clicks and reports tracking. setView pairs the two, and SearchHotWordPresenter
 * calls back the view's setPresenter inside it.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.mvp;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.data.MutiHotWordEntity;
import com.evrirex.ui.widget.tagview.Tag;
import com.evrirex.ui.widget.tagview.TagView;

import java.util.List;

import org.json.JSONObject;

/**
 * 搜索热词View&Presenter
 *
 */

public class SearchHotWordContract {

    /**
     * Package-private, so only types in this package can name the presenter side; the view
     * interface below is public.
     */
    interface ISearchHotWordPresenter {

        void getHotWord(AbstractBusinessDataCallBack callBack);

        List<Tag> getTags(Context context, MutiHotWordEntity hotWordEntity);

        void clickHistory(TagView tagView, Tag tag);

        void destroy();

        void clearHistory();

        void clickSearch(TagView view, Tag tag, MutiHotWordEntity hotWordEntity);

        void clickHotSearchListItem(String searchWord, String jumpAction);

        void setView(ISearchHotWordView view);

        void getHistoryWord();

        void addHistoryWord(String word);

        /**
         * needUpdate also decides whether the restored history words are passed to
         * setBuryHistroyWord for exposure reporting.
         */
        void getHistroyWord(boolean needUpdate);

        void buryShowHotWord(List<MutiHotWordEntity.MutilHotWordContent> contents, String hotWordListMd5, String hotwordType, String rankTabId, String lesson_id, String module_id, String trace_id);

        void clickKeyWordContent();

        String mergeJson(JSONObject clickBuryParams, JSONObject publicBuryParams);
    }

    public interface ISearchHotWordView {

        void setHistoryWord(List<Tag> tag);
        /**
         * needBury marks these words for exposure tracking; the presenter passes true whenever it
         * calls this.
         */
        void setBuryHistroyWord(List<String> tags, boolean needBury);
        void setPresenter(ISearchHotWordPresenter iAuditionPresenter);
    }
}
