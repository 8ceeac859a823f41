/*
 * Provides two RecyclerView view holders for search result rows. Each is made by a static
 * getInstance factory and bound with setEntity(entity, position, context), which picks the row's
 * item from the entity by position and returns early for positions outside the list. A tap first
 * opens the row's target page and then reports the click. The report goes to the
 * OnItemClickListener when one is given, otherwise to the merge presenter, and is not sent at all
 * when both are null. Course rows are CourseCard widgets. Creator rows are drawn by an
 * ItemSearchResultCreatorPager, with a new ItemSearchResultCreatorPresenter made for each holder.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.merge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.common.business.JumpBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultCreatorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.creator.item.ItemSearchResultCreatorPager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.creator.item.ItemSearchResultCreatorPresenter;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.OutlineEntity;
import com.evrirex.ui.widget.CourseCard;

import java.util.List;

/**
 * Rows of the search result lists: a course card row and a creator row, each bound from the whole
 * SearchResultMergeEntity by position. The course list and the creator list of the "more" pages
 * use them through their own adapters.
 */
public class SearchResultMergeAdapter {

    /**
     * A tap on a row, after the row has opened its page.
     */
    public interface OnItemClickListener {
        /**
         * position is the index that was passed to setEntity when the row was bound, not a lookup
         * at tap time.
         */
        void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * One course of entity.getCourseList(). A tap opens the course detail; a tap on an outline
     * entry opens that entry's page.
     */
    public static class CourseViewHolder extends RecyclerView.ViewHolder {
        private final CourseCard courseCard;
        private final OnItemClickListener onItemClickListener;
        /**
         * Set only on the merged result page; the "more" pages report their clicks through the
         * listener.
         */
        private final SearchResultContract.ISearchResultMergePresenter mergePresenter;
        /**
         * Replaced on every valid bind. The click listener reads this field, so a tap always uses
         * the item of the latest bind.
         */
        private CourseListItemEntity item;

        private CourseViewHolder(CourseCard courseCard, OnItemClickListener onItemClickListener,
                                 SearchResultContract.ISearchResultMergePresenter mergePresenter) {
            super(courseCard);
            this.courseCard = courseCard;
            this.onItemClickListener = onItemClickListener;
            this.mergePresenter = mergePresenter;
        }

        public static CourseViewHolder getInstance(Context context, OnItemClickListener onItemClickListener,
                                                   SearchResultContract.ISearchResultMergePresenter mergePresenter) {
            CourseCard courseCard = new CourseCard(context);
            courseCard.setDividerColorRes(R.color.transparent);
            // The card is built in code rather than inflated, so it needs RecyclerView layout
            // params to fill the row width and wrap its height.
            courseCard.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new CourseViewHolder(courseCard, onItemClickListener, mergePresenter);
        }

        /**
         * Rows past the end of the course list stay as they are.
         */
        public void setEntity(SearchResultMergeEntity entity, final int position, final Context context) {
            if (entity == null || entity.getCourseList() == null || position < 0 || position >= entity.getCourseList().size()) {
                return;
            }
            item = entity.getCourseList().get(position);
            courseCard.updateViews(item, position);
            courseCard.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    if (item == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // The course id is turned into its text form and stored under "vCourseId".
                    bundle.putString("vCourseId", "" + item.getCourseId());
                    // Navigation happens before the click is reported, so the report runs even
                    // though the detail page has already started.
                    EvriRexRouter.startModule(context, "/xesmallCourseDetail/xrsmodule", bundle);
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, CourseViewHolder.this, position);
                    } else if (mergePresenter != null) {
                        // The presenter receives empty strings for the two extra codes.
                        mergePresenter.clickCourseItem(v, item.getCourseId(), "", "");
                    }
                }
            });
            courseCard.setOutLineListener(new CourseCard.OutLineClickListener() {
                @Override
                public void outLineClick(View view, String scheme, List<OutlineEntity> list) {
                    // A null or empty scheme does nothing; the outline list is not used.
                    if (!TextUtils.isEmpty(scheme)) {
                        JumpBll.getInstance(context).startMoudle(Uri.parse(scheme));
                    }
                }
            });
        }
    }

    /**
     * One creator of entity.getSearchResultCreatorEntity().getList(), drawn by
     * ItemSearchResultCreatorPager. A tap on the row or on a label opens the creator's page.
     */
    public static class CreatorViewHolder extends RecyclerView.ViewHolder {
        private final ItemSearchResultCreatorPager pager;
        private final OnItemClickListener onItemClickListener;
        private final SearchResultContract.ISearchResultMergePresenter mergePresenter;
        private CreatorViewHolder(ItemSearchResultCreatorPager pager, OnItemClickListener onItemClickListener,
                                  SearchResultContract.ISearchResultMergePresenter mergePresenter) {
            super(pager.getView());
            this.pager = pager;
            this.onItemClickListener = onItemClickListener;
            this.mergePresenter = mergePresenter;
        }

        public static CreatorViewHolder getInstance(Context context, ViewGroup parent, OnItemClickListener onItemClickListener,
                                                    String keyWord, SearchResultContract.ISearchResultMergePresenter mergePresenter) {
            // The pager and its presenter are created per holder, with the RecyclerView parent
            // handed to the pager.
            ItemSearchResultCreatorPager pager = new ItemSearchResultCreatorPager(context,
                    new ItemSearchResultCreatorPresenter(context, keyWord), parent);
            return new CreatorViewHolder(pager, onItemClickListener, mergePresenter);
        }

        public void setEntity(SearchResultMergeEntity entity, final int position, final Context context) {
            if (entity == null || entity.getSearchResultCreatorEntity() == null
                    || entity.getSearchResultCreatorEntity().getList() == null
                    || position < 0 || position >= entity.getSearchResultCreatorEntity().getList().size()) {
                return;
            }
            // Captured as final per bind, so the listener set below belongs to this item and
            // position.
            final SearchResultCreatorEntity.ItemEntity item = entity.getSearchResultCreatorEntity().getList().get(position);
            pager.setEntity(item, position);
            itemView.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    if (item == null) {
                        return;
                    }
                    // The creator page opens only when jumpUrl is set and the context is an
                    // Activity. In every other case the click is still reported.
                    if (!TextUtils.isEmpty(item.getJumpUrl()) && context instanceof Activity) {
                        StartPath.start((Activity) context, item.getJumpUrl());
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, CreatorViewHolder.this, position);
                    } else if (mergePresenter != null) {
                        // The presenter receives empty strings for the entrance code, the index
                        // and both exp tags.
                        mergePresenter.clickCreatorItem(v, item.getCreatorId(), "", "", "", "");
                    }
                }
            });
        }
    }
}
