/*
 * Renders a mixed list of search result cards in a RecyclerView, picking a layout and holder for
 * each item from that card's cardType. getItemViewType hands cardType to onCreateViewHolder, which
 * maps the values 1 to 9 to holders. onBindViewHolder then branches on the holder's class and
 * casts list[position] to the entity class that holder expects. The merge entity supplies the
 * search id for the "more" card and the channel data for the brand card, so each cardType in the
 * list must match its element's class or binding throws.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity.SearchCourseBannerEntity
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.entity.SearchRecEntity
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultChannelEntity
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.SearchResultMergeEntity
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.recommond.bean.NoResultWrapperBean
import com.evrirex.parentsmeeting.modules.contentcenter.subject.adapter.BaseViewHolder
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchblack.SearchBlackTagsAdapter
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchbrand.SearchBrandController
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchbrand.SearchBrandEntity
import com.evrirex.ui.entity.SearchCardEntity
import com.evrirex.ui.entity.coursecard.CourseListItemEntity

/**
 * mPresenter reaches only the course holder, keyWord goes to the channel and "more" holders, and
 * entity is read by the "more" card (searchid) and the brand card.
 */
class SearchResultAllAdapter(
        var mContext: Context,
        var mPresenter: SearchResultContract.ISearchResultMergePresenter<Any>,
        var list: List<SearchCardEntity>,
        var entity: SearchResultMergeEntity,
        var keyWord: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * viewType is the item's cardType, and any value outside 1 to 9, such as 0, falls through to
     * the end-card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_new_search_result_course_parent, parent, false)
                return SearchResultCourseViewHolder(view, mContext, mPresenter)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_new_search_result_channle_parent, parent, false)
                return SearchCommViewHolder(view, keyWord)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_new_search_result_more_parent, parent, false)
                return SearchResultMoreViewHolder(view, entity.searchid, keyWord)
            }
            4 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_new_search_result_end_parent, parent, false)
                return SearchResultEndViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_search_item_banner_iv, parent, false)
                return SearchResultBannerIconViewHolder(view, mContext)
            }
            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_new_search_result_banner_and_coupon, parent, false)
                return SearchResultBannerAndCouponViewHolder(view, mContext)
            }
            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_new_search_result_only_coupon, parent, false)
                return SearchResultPnluCouponViewHolder(view, mContext)
            }
            8 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.content_template_search_black_tags, parent, false)
                // Tag clicks from this holder are only written to the error log, and nothing else
                // reacts to them.
                val listener = object : SearchBlackTagsAdapter.OnNoResultTagClickListener {
                    override fun onTagClick(s: String?) {
                        Log.e("%%%%%%", "onTagClick: $s")
                    }
                }
                return SearchResultTagsViewHolder(view, mContext, listener)
            }
            9 -> {
                // Each created brand holder gets its own SearchBrandController, which also builds
                // the row's view.
                return ChannelCardViewHolder(mContext, parent, SearchBrandController(mContext))
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_new_search_result_end_parent, parent, false)
                return SearchResultEndViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        // Both branches give list.size, so an empty list shows no rows.
        return if (list.isEmpty()) 0 else list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SearchResultCourseViewHolder) {
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Only row 0 gets a 12dp top margin, and only when the list starts with a course card.
            // Every other course row is set back to 0 because recycled holders keep their earlier
            // layout params.
            if (list[0].cardType == 1 && position == 0)
                lp.topMargin = XesDensityUtils.dp2px(12f)
            else
                lp.topMargin = XesDensityUtils.dp2px(0f)
            holder.itemView.layoutParams = lp
            // A cardType 1 item must be a CourseListItemEntity, or this cast throws
            // ClassCastException.
            val object1 = list[position] as CourseListItemEntity
            holder.bindData(0, object1)
        } else if (holder is SearchCommViewHolder) {
            val object1 = list[position] as SearchResultChannelEntity
            holder.bindData(object1.type, object1)
        } else if (holder is SearchResultTagsViewHolder) {
            // Tag rows get 12dp side margins so they are inset from the screen edges.
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            lp.marginStart = XesDensityUtils.dp2px(12f)
            lp.marginEnd = XesDensityUtils.dp2px(12f)
            holder.itemView.layoutParams = lp
            val entity = list[position] as SearchRecEntity
            holder.onBindData(entity.words, position)
        } else if (holder is SearchResultBannerIconViewHolder) {
            val entity = list[position] as SearchCourseBannerEntity
            holder.bind(entity.imgUrl, entity.jumpUrl, entity.showId, entity.clickId)
        } else if (holder is SearchResultBannerAndCouponViewHolder) {
            val entity = list[position] as SearchRecEntity
            holder.bind(entity)
        } else if (holder is SearchResultPnluCouponViewHolder) {
            val entity = list[position] as SearchRecEntity
            holder.bind(entity)
        } else if (holder is ChannelCardViewHolder) {
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            lp.marginStart = XesDensityUtils.dp2px(12f)
            lp.marginEnd = XesDensityUtils.dp2px(12f)
            holder.itemView.layoutParams = lp
            // The brand row ignores list[position] and binds the first template entity of the
            // merge entity's channel. Every type 9 row therefore shows the same brand, and an
            // empty templateEntities list throws here.
            val noResultWrapperBean = NoResultWrapperBean()
            noResultWrapperBean.channel = entity.searchResultChannelEntity
            noResultWrapperBean.type = 6
            noResultWrapperBean.brandEntity = entity.searchResultChannelEntity.templateEntities[0] as SearchBrandEntity
            holder.onBindData(noResultWrapperBean.brandEntity, position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returning the card's own type ties each item to one branch in both onCreateViewHolder
        // and onBindViewHolder.
        return list[position].cardType
    }

    /**
     * The row's view comes from controller.onCreateView, so the controller owns the layout that
     * onBindData later fills.
     */
    class ChannelCardViewHolder(context: Context, parent: ViewGroup, private val controller: SearchBrandController)
        : BaseViewHolder(controller.onCreateView(parent.context, parent)) {
        private val activity: Context
        private val screenWidth: Int
        fun onBindData(brandEntity: SearchBrandEntity, position: Int) {
            if (controller != null) {
                try {
                    val templateLayout = brandEntity.templateLayout
                    // Scale the template to the available width, keeping its aspect ratio
                    if (templateLayout != null) {
                        // The target width is the holder's screen width minus 144dp. For example,
                        // at 3x density a 1080px screen gives 1080 - 36*12 = 648. A 300x100
                        // template then becomes 648x216, and the integer division truncates any
                        // remainder.
                        val width: Int = screenWidth - XesDensityUtils.dp2px(12f) * 12
                        val height = templateLayout.height * width / templateLayout.width
                        // The template layout is resized in place. Binding the same entity again
                        // scales from the stored size, which keeps the same width and roughly the
                        // same height.
                        templateLayout.width = width
                        templateLayout.height = height
                    }
                    // The controller is bound only after the resize, so it lays out the template
                    // at the scaled size.
                    controller.onBindData(null, brandEntity, position)
                    // The 8dp top and bottom padding is set on every bind, overriding whatever the
                    // controller's view had.
                    itemView.setPadding(
                            XesDensityUtils.dp2px(0f), XesDensityUtils.dp2px(8f)
                            , XesDensityUtils.dp2px(0f), XesDensityUtils.dp2px(8f)
                    )
                } catch (e: Exception) {
                    // Any failure, including division by zero when a template width is 0, is only
                    // printed, and the row is left as it was.
                    e.printStackTrace()
                }
            }
        }

        init {
            activity = context
            // The width is read once, when the holder is created, and reused for every later bind
            // of this holder.
            screenWidth = XesScreenUtils.getSuggestWidth(context, true)
        }
    }
}
