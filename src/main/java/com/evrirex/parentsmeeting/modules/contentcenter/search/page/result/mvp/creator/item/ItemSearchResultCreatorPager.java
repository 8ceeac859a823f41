/*
 * Builds one creator row of the search results and fills it from a creator item: the round avatar,
 * the name and introduction parsed as HTML, an optional identity line and the label tags. Tag taps
 * go to the presenter together with the last bound item and its position. The constructor inflates
 * the layout and registers itself with the presenter through setView. Before setEntity runs, a tap
 * passes a null item and position 0. After destory the presenter is gone, so taps are ignored.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.creator.item;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultCreatorEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;
import com.evrirex.parentsmeeting.modules.contentcenter.widget.SearchTagListView;
import com.evrirex.ui.widget.tagview.Tag;
import com.evrirex.ui.widget.tagview.TagListView;
import com.evrirex.ui.widget.tagview.TagView;

import java.util.List;

public class ItemSearchResultCreatorPager implements SearchResultContract.ISearchResultCourseItemView {
    Context mContext;
    private View mView;
    private ImageView imageView;
    private TextView tvHeader;
    private TextView tvIdentity;
    private SearchTagListView tagLisView;
    TextView tvIntroduce;
    View sepatorView;
    /**
     * pos and searchResultCreatorEntity keep the last successful binding, so the tag listener can
     * report which item was tapped.
     */
    private int pos;
    SearchResultCreatorEntity.ItemEntity searchResultCreatorEntity;
    private SearchResultContract.ISearchResultCourseItemPresenter presenter;

    public ItemSearchResultCreatorPager(Context mContext, ItemSearchResultCreatorPresenter presenter, ViewGroup container) {
        this.mContext = mContext;
        // attachToRoot is false: the container only supplies layout params, and the caller adds
        // the row returned by getView.
        mView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result_creator, container, false);
        imageView = mView.findViewById(R.id.iv_search_result_creator_teacher_head);
        tvHeader = mView.findViewById(R.id.tv_search_result_creator_teacher);
        tvIdentity = mView.findViewById(R.id.tv_search_result_creator_identity);
        tagLisView = mView.findViewById(R.id.ls_search_result_creator_tag);
        tagLisView.setClickable(false);
        tvIntroduce = mView.findViewById(R.id.tv_search_result_creator_introduce);
        sepatorView = mView.findViewById(R.id.view_xesmall_creatore_item_pader);
        this.presenter = presenter;
        // Registering the view gives the presenter a back reference to this row. A null presenter
        // leaves the row static, with no tags and no click handling.
        if (presenter != null) {
            presenter.setView(this);
        }
        initListener();
    }

    private void initListener() {
        tagLisView.setOnTagClickListener(new TagListView.OnTagClickListener() {
            @Override
            public void onTagClick(TagView tView, Tag tag) {
                // presenter is null after destory, or if none was given, so taps then do nothing.
                if (presenter != null) {
                    presenter.click(mContext, tView, searchResultCreatorEntity, pos);
                }
            }
        });
    }


    public void setEntity(SearchResultCreatorEntity.ItemEntity searchResultCreatorEntity, int pos) {
        // A null item keeps the previous binding, pos included, unchanged.
        if (searchResultCreatorEntity == null) {
            return;
        }
        this.pos = pos;
        this.searchResultCreatorEntity = searchResultCreatorEntity;
        // An empty avatar URL skips the load, so a reused row keeps the image it showed before.
        if (!TextUtils.isEmpty(searchResultCreatorEntity.getCreatorAvatar())) {
            ImageLoader.with(mContext)
                    .load(searchResultCreatorEntity.getCreatorAvatar())
                    .asCircle()
                    .into(imageView);
        }
        if (tagLisView != null) {
            if (presenter != null) {
                // The avatar margins depend on the tags. With no tags (getTags returns null or
                // empty) the tag list is hidden and the avatar gets 18dp top and bottom margins.
                // With tags it gets 16dp, so the row keeps a similar height either way.
                List<Tag> tags = presenter.getTags(searchResultCreatorEntity.getCreatorLabel());
                if (tags == null || tags.size() == 0) {
                    tagLisView.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // The margins are changed only when the avatar sits in a ConstraintLayout.
                    // setLayoutParams then applies them.
                    if (layoutParams != null && layoutParams instanceof ConstraintLayout.LayoutParams) {
                        ((ConstraintLayout.LayoutParams) layoutParams).topMargin = XesDensityUtils.dp2px(18);
                        ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin = XesDensityUtils.dp2px(18);
                        imageView.setLayoutParams(layoutParams);
                    }
                } else {
                    tagLisView.setTags(tags);
                    tagLisView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    if (layoutParams != null && layoutParams instanceof ConstraintLayout.LayoutParams) {
                        ((ConstraintLayout.LayoutParams) layoutParams).topMargin = XesDensityUtils.dp2px(16);
                        ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin = XesDensityUtils.dp2px(16);
                        imageView.setLayoutParams(layoutParams);
                    }
                }
            } else {
                // Without a presenter the tags are hidden, but the avatar margins are not changed.
                tagLisView.setVisibility(View.GONE);
            }
        }

        // Markup in the name and introduction is rendered as styled text, not shown literally.
        tvHeader.setText(Html.fromHtml(searchResultCreatorEntity.getCreatorName()));
        tvIntroduce.setText(Html.fromHtml(searchResultCreatorEntity.getCreatorIntroduction()));
        String identity = searchResultCreatorEntity.getIdentityInfo();
        if (!TextUtils.isEmpty(identity)) {
            tvIdentity.setVisibility(View.VISIBLE);
            // A non-empty identity is shown after a "· " separator, for example "· X". An empty
            // identity hides the view, so a reused row does not show stale text.
            tvIdentity.setText("· " + identity);
        } else {
            tvIdentity.setVisibility(View.GONE);
        }

    }

    @Override
    public void setPresenter(SearchResultContract.ISearchResultCourseItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void destory() {
        this.presenter = null;
        this.mContext = null;
    }

    /**
     * Nothing in this class shows the separator again, so once hidden it stays hidden for this
     * instance.
     */
    public void hideShadow() {
        if (sepatorView != null) {
            sepatorView.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView() {
        return mView;
    }
}
