/*
 * Builds one order-list row for a product that bundles several items. The constructor runs
 * initViews, initEvents and bindData in that order, because the later two use the views found by
 * initViews. showRight shows the arrow and its background, and it also enables the tap that opens
 * an OrderListDetailKindPage of item names. greyMode, or a product status of 1 or 4, greys the
 * text and desaturates the cover.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.parentsmeeting.modules.xesmall.R
import com.evrirex.parentsmeeting.modules.xesmall.biz.order.detail.OrderListDetailKindPage
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.CourseServiceItemEntity
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderProductEntity

class OrderListCourseMuteProd(context: Context, var showRight:Boolean ,var greyMode: Boolean,var entity: OrderProductEntity) : FrameLayout(context) {
    private var view: View? = null
    private var cover: ImageView? = null
    private var title: TextView? = null
    private var desc: TextView? = null
    private var click: View? = null
    private var ivRight: ImageView? = null
    private var parent: View? = null

    init {
        initViews()
        initEvents()
        bindData()
    }

    private fun initViews() {
        view = LayoutInflater.from(getContext()).inflate(R.layout.item_order_list_course_mute_prod, this, true)
        title = view?.findViewById(R.id.tv_order_list_course_mute_prod_name)
        desc = view?.findViewById(R.id.tv_order_list_course_mute_prod_desc)
        cover = view?.findViewById(R.id.iv_order_list_course_mute_prod_img)
        click = view?.findViewById(R.id.view_click_area)
        ivRight = view?.findViewById(R.id.iv_order_list_course_mute_prod_right)
        parent = view?.findViewById(R.id.parent)
        if (showRight){
            ivRight?.visibility= VISIBLE
        }else{
            ivRight?.visibility= GONE
        }


       // The row background follows showRight, matching the arrow shown just above.
       if (showRight) parent?.background=(getContext().resources.getDrawable(R.drawable.bg_rag_ffffff_to_f7f7f8)) else parent?.background=(getContext().resources.getDrawable(R.drawable.shape_rec_corner_12_f7f7f8))

    }

    private fun initEvents() {
        click?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // When showRight is false, the tap does nothing.
                if (showRight){
                    val list=ArrayList<CourseServiceItemEntity>()
                    // Each item's name becomes one entry. A null entityList leaves the list empty,
                    // and the page still opens with a count of 0.
                    entity.entityList?.forEach {  list.add(CourseServiceItemEntity(it.name)) }
                    val orderListDetailKindPage= OrderListDetailKindPage(getContext(),list)
                    orderListDetailKindPage.setCourseTitle("实物明细");
                    // The count text is built from list.size, so three items give 3.
                    orderListDetailKindPage.setTvServiceTotal("共"+list.size+"件");
                    orderListDetailKindPage.show(v)
                }
            }})
    }

    private fun bindData() {
        title?.setText(entity.productName)
        desc?.let {
            var productDesc=""
            // Each name is followed by the full-width comma, so names A and B give "A，B，" before
            // the trailing one is cut below. With no items, the description is empty.
            entity.getEntityList()?.forEach { productDesc+=it.name+"，"}
            // drop the trailing separator
            if (productDesc.length > 0) productDesc = productDesc.substring(0, productDesc.length - 1)
            it.setText(productDesc)
        }
        // This overrides the constructor argument, and the property stays true afterwards.
        if (entity.productStatus==1||entity.productStatus==4) greyMode=true
        if (greyMode) { cover?.let { setImageGray(true) } }
        if (greyMode){
            title?.setTextColor(Color.parseColor("#ffadadad"))
            desc?.setTextColor(Color.parseColor("#ffadadad"))
        }else{
            title?.setTextColor(Color.parseColor("#333333"))
            desc?.setTextColor(Color.parseColor("#ff333333"))
        }
        // The image load runs after any grey filter has been set on the ImageView itself.
        ImageLoader.with(getContext()).rectRoundCorner(12).load(entity.productImg).into(cover)

    }


    /**
     * When isRefund is true, saturation 0 makes the cover render in greyscale; when false, any
     * filter is removed.
     */
    private fun setImageGray(isRefund: Boolean) {
        if (isRefund) {
            val cm = ColorMatrix()
            cm.setSaturation(0F)
            val filter = ColorMatrixColorFilter(cm)
            cover?.setColorFilter(filter)
        } else {
            cover?.setColorFilter(null)
        }
    }


}
