/*
 * Fetches the search hot words over HTTP and turns them into display tags. getHotWord asks the
 * injected SearchHotWordHttpManager for the data, has the injected CourseSearchHttpParser build a
 * MutiHotWordEntity from the response, and passes that entity to the caller's callback. getTags
 * works apart from the network fields: it maps an entity's contents into styled, truncated Tag
 * objects.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.mvp;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.hotword.data.MutiHotWordEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.CourseSearchHttpParser;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.http.SearchHotWordHttpManager;
import com.evrirex.ui.widget.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

public class SearchHotWordViewModel {
    SearchHotWordHttpManager searchHotWordHttpManager;
    CourseSearchHttpParser parser;

    public SearchHotWordViewModel(SearchHotWordHttpManager searchHotWordHttpManager, CourseSearchHttpParser parser) {
        this.searchHotWordHttpManager = searchHotWordHttpManager;
        this.parser = parser;
    }

    /**
     * Builds one Tag per non-null content entry, in list order. A null entry is skipped but still
     * uses up its index, so tag ids are content positions: contents [a, null, b] give tags with
     * ids 0 and 2. Null contents give an empty list.
     */
    public List<Tag> getTags(Context context, MutiHotWordEntity mutiHotWordEntity) {
        List<Tag> list = new ArrayList<>();
        List<MutiHotWordEntity.MutilHotWordContent> contents = mutiHotWordEntity.getContents();
        for (int i = 0; contents != null && i < contents.size(); i++) {
            MutiHotWordEntity.MutilHotWordContent tagNameBean = contents.get(i);
            if (tagNameBean == null) {
                continue;
            }
            Tag tag = new Tag();
            tag.setId(i);
            tag.setBackgroundResId(R.drawable.gb_corners_24_f4f4f4);
            tag.setChecked(false);
            tag.setTextSize(15);
            tag.setTextColor(R.color.COLOR_333333);
            String name = tagNameBean.getName();
            // The untruncated name is stored first, so the shortened title below never loses the
            // full text.
            tag.setCompleteText(name);
            // 目前最多显示12个字
            if (!TextUtils.isEmpty(name)) {
                // A 15-character name keeps its first 12 characters plus an ellipsis, 13 visible
                // characters in all. Names of 12 or fewer characters stay as they are, and a null
                // name passes through unchanged.
                if (name.length() > 12) {
                    name = name.substring(0, 12) + "…";
                }
            }
            tag.setTitle(name);
            // Padding values are in dp and are converted to pixels for the tag.
            tag.setTopPadding(XesDensityUtils.dp2px(5));
            tag.setBottomPadding(XesDensityUtils.dp2px(5));
            tag.setLeftPadding(XesDensityUtils.dp2px(12));
            tag.setRightPadding(XesDensityUtils.dp2px(12));
            // Only an icon value of 1 adds the fire drawable; any other value leaves the tag with
            // no left drawable.
            if (tagNameBean.getIcon() == 1) {
                tag.setLeftDrawableResId(R.drawable.bg_search_hot_word_left_fire);
            }
            list.add(tag);
        }
        return list;
    }

    /**
     * The request is asynchronous, and the callback gets data only on success. The error and
     * failure handlers are empty, so hotWordCallBack receives no call in those cases.
     */
    public void getHotWord(final AbstractBusinessDataCallBack hotWordCallBack) {
        searchHotWordHttpManager.getHotWord(new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                MutiHotWordEntity hotWordEntity = parser.hotWordsIndexParser(responseEntity);
                // The entity reaches the callback before the raw JSON is logged. If parsing
                // throws, the exception leaves onPmSuccess and the callback is not called.
                hotWordCallBack.onDataSucess(hotWordEntity);
                Loger.i("====voice search hotwords net   " + responseEntity.getJsonObject().toString());
                responseEntity.getJsonObject();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
            }
        });
    }
}
