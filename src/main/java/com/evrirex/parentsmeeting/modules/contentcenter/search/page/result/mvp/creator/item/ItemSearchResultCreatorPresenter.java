/*
 * Presenter for creator rows. It turns a creator's label strings into styled, unchecked Tag
 * objects for the row's tag list. On a tap it opens the item's jump URL through StartPath. It
 * holds the view registered by setView and the construction context until destory clears both.
 * click uses the context passed to it rather than the stored one.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.creator.item;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultCreatorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultCommonUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.ui.widget.tagview.Tag;

import java.util.ArrayList;
import java.util.List;

public class ItemSearchResultCreatorPresenter implements SearchResultContract.ISearchResultCourseItemPresenter {
    Context mContext;
    String keyWord;
    protected BaseApplication mBaseApplication;
    protected ShareDataManager mShareDataManager;
    SearchResultContract.ISearchResultCourseItemView searchResultCourseItemView;

    public ItemSearchResultCreatorPresenter(Context mContext, String keyWord) {
        this.mContext = mContext;
        this.keyWord = keyWord;
    }

    @Override
    public void setView(SearchResultContract.ISearchResultCourseItemView searchResultCourseItemView) {
        this.searchResultCourseItemView = searchResultCourseItemView;
    }

    @Override
    public void destory() {
        this.searchResultCourseItemView = null;
        this.mContext = null;
    }

    @Override
    public void click(Context mContext, View view, SearchResultCreatorEntity.ItemEntity searchResultCreatorEntity, int pos) {
        // The tap is ignored unless there is an item with a non-empty jump URL.
        if (searchResultCreatorEntity != null && !TextUtils.isEmpty(searchResultCreatorEntity.getJumpUrl())) {
            // The passed context must be an Activity, or the cast throws ClassCastException.
            StartPath.start((Activity) mContext, searchResultCreatorEntity.getJumpUrl());
        }

    }

    @Override
    public void buryShowCreatorItem(String keyword, String contentId, String contentName, String position, String status, String taskName, String type) {
    }

    private String getSetUserGradeId() {
        // Reads the grade code from the signed-in user's info entity through the UserBll
        // singleton.
        return UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
    }

    private String getCurUserGradeId() {
        return SearchResultCommonUtils.getCurGradeId();
    }

    @Override
    public List<Tag> getTags(List<String> labelList) {
        // Returns null, not an empty list, when there are no labels. The row treats both cases the
        // same and hides its tag list.
        if (labelList == null || labelList.isEmpty()) {
            return null;
        }
        List<Tag> tagList = new ArrayList<>();
        for (int i = 0; i < labelList.size(); i++) {
            Tag tag = new Tag();
            // Each tag's id is its index in the list: labels ["a", "b"] give tags with ids 0 and 1
            // and titles "a" and "b", in the same order.
            tag.setId(i);
            tag.setBackgroundResId(R.drawable.shape_corners_20dp_solid_1afe9b43);
            tag.setChecked(false);
            tag.setTextSize(12);
            tag.setTextColor(R.color.COLOR_BE8243);
            tag.setTitle(labelList.get(i));
            // Padding is converted from dp to pixels: 16dp on the left and right, 1dp on the top
            // and bottom.
            tag.setLeftPadding(XesDensityUtils.dp2px(16));
            tag.setRightPadding(XesDensityUtils.dp2px(16));
            tag.setTopPadding(XesDensityUtils.dp2px(1));
            tag.setBottomPadding(XesDensityUtils.dp2px(1));
            tagList.add(tag);
        }
        return tagList;
    }
}
