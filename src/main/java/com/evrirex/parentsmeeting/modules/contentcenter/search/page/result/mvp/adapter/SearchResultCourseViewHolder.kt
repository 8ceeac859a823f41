/*
 * Binds one course search result onto a CourseCard and wires its two tap paths. Each bind reports
 * a show event through the presenter. A card tap routes to the course detail module with the
 * course id and sends a click event with the presenter's search and trace ids. An outline tap
 * jumps to the given URI and passes up to two outline names to the presenter.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.adapter

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.xrs.bury.xrsbury.XrsBury
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.business.JumpBll
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.merge.SearchResultMergePresenter
import com.evrirex.ui.entity.coursecard.CourseListItemEntity
import com.evrirex.ui.entity.coursecard.OutlineEntity
import com.evrirex.ui.widget.CourseCard

/**
 * 课程卡片
 */
class SearchResultCourseViewHolder internal constructor(itemView: View, var context: Context, var mPresenter: SearchResultContract.ISearchResultMergePresenter<Any>) : RecyclerView.ViewHolder(itemView) {
    private var courseView: CourseCard? = null

    init {
        courseView = itemView.findViewById(R.id.course_card)
    }

    /**
     * type is not read here; both listeners are replaced on every bind, so a recycled holder acts
     * only on its latest data, and the adapter position goes out as pos in show and click events.
     */
    fun bindData(type: Int, data: CourseListItemEntity) {
        mPresenter.buryShowResultCoursePager("", data.courseId, "", "2", "", position.toString())
        courseView?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                val bundle = Bundle()
                bundle.putString("vCourseId", "" + data.courseId)
                EvriRexRouter.startModule(context, "/xesmallCourseDetail/xrsmodule", bundle)

                val map: HashMap<String, String> = HashMap()
                map["courseId"] = data.courseId
                map["search_cardtype"] = "2"
                map["pos"] = position.toString()
                // Both ids are read by casting the presenter to SearchResultMergePresenter, so any
                // other implementation of the contract throws ClassCastException on tap.
                map["search_id"] = (mPresenter as SearchResultMergePresenter).searchId
                map["trace_id"] = (mPresenter as SearchResultMergePresenter).traceId
                XrsBury.clickBury4id("click_02_23_001", map)
            }
        })
        courseView?.setOutLineListener(object : CourseCard.OutLineClickListener {
            override fun outLineClick(view: View?, s: String?, list: MutableList<OutlineEntity>?) {
                val uri = Uri.parse(s)
                JumpBll.getInstance(BaseApplication.getContext()).startMoudle(uri)

                if (mPresenter != null) {
                    // The array is sized to the whole outline list but only the first two slots
                    // are filled; for five outlines the presenter gets [name0, name1, null, null,
                    // null].
                    val outlineitems = arrayOfNulls<String>(list!!.size)
                    for (i in list.indices) {
                        if (i < 2) {
                            outlineitems[i] = list[i].name
                        } else {
                            break
                        }
                    }
                    mPresenter.clickCourseOutlineItem(view, data.courseId, position, outlineitems)
                }
            }
        })
        courseView?.updateViews(data, 0)
    }
}
