/*
 * Builds a rounded card view for one refund product from a RefundProductMuteEntity.Productinfo.
 * The init block inflates the item layout into this frame and then fills the title, the
 * description and the cover image from the entity. The description joins the name of each entry in
 * entityList into one line.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.apply.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.parentsmeeting.modules.xesmall.R
import com.evrirex.parentsmeeting.modules.xesmall.entity.RefundProductMuteEntity

class OrderRefundCourseMuteProd(context: Context, var entity: RefundProductMuteEntity.Productinfo) :
    FrameLayout(context) {
    private var view: View? = null
    private var title: TextView? = null
    private var desc: TextView? = null
    private var cover: ImageView? = null
    private var parent: View? = null

    /**
     * initViews must run before bindData, because bindData writes into the views that initViews
     * looks up; with the order reversed, every null-safe call would silently skip.
     */
    init {
        initViews()
        initEvents()
        bindData()
    }

    private fun initViews() {
        // With attachToRoot true, inflate returns this frame itself, so the lookups below search
        // the inflated children.
        view = LayoutInflater.from(context).inflate(
            R.layout.item_order_list_course_mute_prod,
            this, true
        )
        title = view?.findViewById(R.id.tv_order_list_course_mute_prod_name)
        desc = view?.findViewById(R.id.tv_order_list_course_mute_prod_desc)
        cover = view?.findViewById(R.id.iv_order_list_course_mute_prod_img)
        parent = view?.findViewById(R.id.parent)
        parent?.background = context.resources.getDrawable(R.drawable.bg_corners_12_f7f7f8)
    }

    private fun initEvents() {

    }

    private fun bindData() {
        title?.text = entity.productName
        desc?.let {
            // Join the kind names with full-width commas, dropping the trailing one
            var descStr = ""
            entity.entityList?.let { tempList ->
                for (tempEntity in tempList) {
                    descStr += "${tempEntity.name}，"
                }
            }
            // For names "A" and "B" the loop gives "A，B，" and the cut gives "A，B". A null or empty
            // list leaves the text empty, so nothing is trimmed.
            if (descStr.isNotEmpty()) {
                descStr = descStr.substring(0, descStr.length - 1)
            }
            it.text = descStr
        }
        // The 12 corner radius matches the 12-corner background set on the parent.
        ImageLoader.with(context).rectRoundCorner(12).load(entity.productImg).into(cover)
    }


}
