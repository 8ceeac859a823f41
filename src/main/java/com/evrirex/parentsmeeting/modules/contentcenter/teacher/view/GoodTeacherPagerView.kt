/*
 * Shows one tab's list of teacher cards in a RecyclerView, with a DataLoadView overlay for the
 * empty and error states. The constructor inflates the layout, sets up the load view and connects
 * the adapter. After that, the owner passes in results through setTeacherData or calls
 * showErrorView when loading fails. Tapping retry on the error overlay calls the mListener that
 * was passed in, so the owner can load again and pass the new data back in.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.teacher.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.evrirex.parentsmeeting.modules.contentcenter.R
import com.evrirex.parentsmeeting.modules.contentcenter.teacher.adapter.GoodTeacherAdapter
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.fineteacher.FineTeacherCardEntity
import com.evrirex.ui.dataload.DataLoadView

class GoodTeacherPagerView : FrameLayout {

    private var view: View? = null
    private var dataLoadView: DataLoadView? = null
    private var rv: RecyclerView? = null
    private var adapter: GoodTeacherAdapter? = null

    var tabName: String
    var mListener: () -> Unit

    /**
     * This is the backing list the adapter uses, and it is reused across loads: each
     * setTeacherData call clears it first.
     */
    private val somList = ArrayList<FineTeacherCardEntity.ItemEntity>()

    var hasLoadData = false

    constructor(mContext: Context, tabName: String, mListener: () -> Unit):super(mContext) {
        this.tabName = tabName
        this.mListener = mListener

        view = LayoutInflater.from(mContext).inflate(R.layout.layout_good_teacher_rv, this, true)
        dataLoadView = view?.findViewById(R.id.data_load_view)
        // This has to run after inflation, because configLoadView looks up the load view among the
        // inflated children.
        configLoadView()

        rv = view?.findViewById(R.id.rv_good)
        adapter = GoodTeacherAdapter()

        rv?.layoutManager = LinearLayoutManager(mContext)
        rv?.adapter = adapter
    }

    fun setTeacherData(entity: FineTeacherCardEntity) {
        somList.clear()
        // A null item list and an empty one both show the error view with arguments (4, 2). Only a
        // non-empty list hides the overlay and hands the items to the adapter.
        entity.itemList?.let {
            if (it.size == 0) {
                dataLoadView?.showErrorView(4, 2)
            } else {
                dataLoadView?.hideErrorView()
                somList.addAll(it)
                adapter?.setNewData(somList)
            }
        } ?: run {
            dataLoadView?.showErrorView(4, 2)
        }
    }

    private fun configLoadView() {
        dataLoadView = findViewById(R.id.data_load_view)
        dataLoadView?.layoutType = 1

        dataLoadView?.setShowLoadingBackground(false)
        dataLoadView?.setWebErrorTipResource("加载失败，重新试试")
        dataLoadView?.setBackGroundColor(R.color.transparent)
        // Retry after a load error re-runs the caller's load callback
        dataLoadView?.setErrorRefreshListener(object : DataLoadView.OnClickLoadListener {
            override fun onClick(v: View) {
                mListener.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }

    fun showErrorView() {
        // dataType is set to 1 before the error is shown, unlike the empty-list case, which passes
        // its values as arguments.
        dataLoadView?.dataType = 1
        dataLoadView?.showErrorView()
    }
}
