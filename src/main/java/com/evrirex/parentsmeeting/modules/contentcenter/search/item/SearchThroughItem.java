/*
 * Renders a direct-hit search result of view type 2 with an icon, a title, an optional subtitle
 * and a button caption. It logs a show event for the title each time the row is attached to a
 * window. Because rows are recycled, the attach listener added during a bind is stored as a tag on
 * the item view, keyed by the result container's id. convert removes the stored listener before
 * adding another, so a reused row does not pile up listeners or report earlier titles.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.SearchThroughEntity;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class SearchThroughItem implements RItemViewInterface<SearchThroughEntity> {

    private ConstraintLayout clSearchThroughResult;
    private ImageView ivContentSearchTeacherIcon;
    private TextView tvSearchThroughResultTitle;
    private TextView tvSearchThroughResultContent;
    private TextView tvJump;
    private View divider;
    private Context context;

    public SearchThroughItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_search_through;
    }

    @Override
    public boolean isShowView(SearchThroughEntity item, int position) {
        return 2 == item.getViewType();
    }

    @Override
    public void initView(ViewHolder holder, int position) {
        ivContentSearchTeacherIcon = (ImageView) holder.getView(R.id.iv_content_search_through_icon);
        tvSearchThroughResultTitle = (TextView) holder.getView(R.id.tv_search_through_result_title);
        tvSearchThroughResultContent = (TextView) holder.getView(R.id.tv_search_through_result_content);
        tvJump = (TextView) holder.getView(R.id.tv_jump);
        divider = holder.getView(R.id.tv_content_search_teacher_divider);
        clSearchThroughResult = (ConstraintLayout) holder.getView(R.id.cl_search_through_result);
    }

    @Override
    public void convert(ViewHolder holder, SearchThroughEntity item, int position) {

        // A null item leaves the row as it was last bound.
        if (item == null) {
            return;
        }
        // With no image URL the load is skipped, so the icon view keeps whatever it last showed.
        if (!TextUtils.isEmpty(item.getImg())) {
            ImageLoader.with(context)
                    .load(item.getImg())
                    .asCircle()
                    .placeHolder(R.drawable.icon_search_through_result)
                    .error(R.drawable.icon_search_through_result)
                    .into(ivContentSearchTeacherIcon);
        }
        // The container's view id doubles as the tag key, and the tag holds only the listener from
        // the previous bind.
        View.OnAttachStateChangeListener oldListener =
                (View.OnAttachStateChangeListener) holder.itemView.getTag(R.id.cl_search_through_result);
        if (oldListener != null) {
            holder.itemView.removeOnAttachStateChangeListener(oldListener);
            holder.itemView.setTag(R.id.cl_search_through_result, null);
        }
        // With an empty title, the old title text is not replaced and no show event is registered
        // for this bind.
        if (!TextUtils.isEmpty(item.getTitle())) {
            tvSearchThroughResultTitle.setText(item.getTitle());
            // Fires each time the row enters the window, for example when it is scrolled back into
            // view, so the same title can be logged more than once.
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    BuryUtil.show(R.string.show_02_22_005, item.getTitle());
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            };
            holder.itemView.addOnAttachStateChangeListener(listener);
            holder.itemView.setTag(R.id.cl_search_through_result, listener);
        }

        if (!TextUtils.isEmpty(item.getSubtitle())) {
            tvSearchThroughResultContent.setText(item.getSubtitle());
            tvSearchThroughResultContent.setVisibility(View.VISIBLE);
        } else {
            tvSearchThroughResultContent.setVisibility(View.GONE);
        }

        // Without button text, the previous caption stays.
        if (!TextUtils.isEmpty(item.getButtonText())) {
            tvJump.setText(item.getButtonText());
        }

    }


}
